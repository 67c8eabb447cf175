// Stand-in for the Tencent COS SDK's logger, which is not served: it keeps every setting it is
// given, where the logging reads it.
package com.tencent.qcloud.core.logger

import java.io.File

object COSLogger {
  /** The logger's own level type. */
  enum class Level { VERBOSE, DEBUG, INFO, WARN, ERROR }

  @JvmStatic var deviceID : String? = null
  @JvmStatic var deviceModel : String? = null
  @JvmStatic var appVersion : String? = null
  @JvmStatic var extras : Map<*, *>? = null
  @JvmStatic var minLevel : Level? = null
  @JvmStatic var logcatMinLevel : Level? = null
  @JvmStatic var fileMinLevel : Level? = null
  @JvmStatic var clsMinLevel : Level? = null
  var logcat = false
  var logFile = false
  var logFileKey : ByteArray? = null
  var logFileIv : ByteArray? = null
  /** Topic id, endpoint, and secret id and key when given. */
  var clsChannel : List<String> = emptyList()
  val sensitiveRules = HashMap<String, Regex>()

  /** The directory that the log files go to. */
  @JvmStatic val logRootDir : String = File(System.getProperty("java.io.tmpdir"), "QCloudLogs").path

  @JvmStatic fun setLogFileEncryptionKey(key : ByteArray, iv : ByteArray) {
    logFileKey = key
    logFileIv = iv
  }

  @JvmStatic fun setCLsChannel(topicId : String, endpoint : String) {
    clsChannel = listOf(topicId, endpoint)
  }

  @JvmStatic fun setCLsChannel(topicId : String, endpoint : String, secretId : String, secretKey : String) {
    clsChannel = listOf(topicId, endpoint, secretId, secretKey)
  }

  @JvmStatic fun addSensitiveRule(ruleName : String, regex : String) {
    sensitiveRules[ruleName] = Regex(regex)
  }

  @JvmStatic fun removeSensitiveRule(ruleName : String) {
    sensitiveRules.remove(ruleName)
  }

  @JvmStatic fun enableLogcat(enable : Boolean) {
    logcat = enable
  }

  @JvmStatic fun enableLogFile(enable : Boolean) {
    logFile = enable
  }
}
