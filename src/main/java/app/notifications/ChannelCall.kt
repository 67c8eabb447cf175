/*
 * Models a channel call, the callback that takes its reply list, and a holder for a request's
 * completer.
 */
package app.notifications

import futures.FutureCompleter

/** A method call from the Dart side: its name and its arguments, a map or null. */
class ChannelCall(@JvmField val method : String?, private val arguments : Map<*, *>?) {
  /**
   * A null arguments map gives null for every key.
   */
  fun argument(key : String) : Any? = arguments?.get(key)
}

/** Takes the reply list of a channel call. */
fun interface ResultCallback {
  fun onResult(reply : List<*>)
}

/** Keeps the completer of a request until the request completes. */
class RequestCompletionTracker {
  var completer : FutureCompleter? = null
}
