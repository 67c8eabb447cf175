/*
 * Declares the three ways a channel call can be answered.
 */
package results

interface MethodResult {
  fun success(value : Any?)
  fun error(code : String, message : String?, details : Any?)
  fun notImplemented()
}
