/*
 * Declares how one logger call is served and answered through a callback.
 */
package app.bridge

import app.notifications.ResultCallback

/** Serves one logger call of the Dart side and replies through the callback. */
interface MessageHandler {
  fun dispatchLoggerCall(message : Any?, callback : ResultCallback)
}
