/*
 * Maps channel log levels to the logger's levels by name, and offers a warning shortcut and a
 * main-thread check.
 */
package logging

import android.os.Looper
import android.util.Log
import com.tencent.qcloud.core.logger.COSLogger

/** The logger channel's levels; a message carries the ordinal. */
enum class LogLevel { VERBOSE, DEBUG, INFO, WARN, ERROR }

object LogLevelConverter {
  /**
   * Matched by name, not ordinal, so WARN becomes COSLogger.Level.WARN.
   */
  @JvmStatic fun toLoggerLevel(level : LogLevel) : COSLogger.Level = COSLogger.Level.valueOf(level.name)
}

object Logger {
  fun warn(tag : String, message : String) {
    Log.w(tag, message)
  }
}

object ThreadChecks {
  fun checkMainThread() {
    check(Looper.myLooper() == Looper.getMainLooper()) { "Not in application's main thread" }
  }
}
