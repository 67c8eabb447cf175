/*
 * Declares the handler contracts for channel method calls and key-event replies.
 */
package channels

import app.notifications.ChannelCall
import results.MethodResult

interface CallHandler {
  fun onMethodCall(call : ChannelCall, result : MethodResult)
}

interface ReplyHandler {
  fun handleKeyEvent(reply : Any?)
}
