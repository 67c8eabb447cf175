// Stand-in for the Tencent COS SDK's base service, which is not served: its report switch alone.
package com.tencent.cos.xml

object CosXmlBaseService {
  @JvmField var IS_CLOSE_REPORT = false
}
