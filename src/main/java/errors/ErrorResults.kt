/*
 * Turns a throwable into the three-element reply list that failed channel calls send back to the
 * caller.
 */
package errors

import android.util.Log

object ErrorResults {
  /** The reply list of a failed call: the throwable's class, its message, and its cause and stack trace. */
  @JvmStatic fun wrapError(error : Throwable) : ArrayList<Any?> =
    arrayListOf(error.javaClass.simpleName, error.message,
        "Cause: " + error.cause + ", Stacktrace: " + Log.getStackTraceString(error))
}
