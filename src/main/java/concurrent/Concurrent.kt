/*
 * Two holders, each keeping a future completer handed to it.
 */
package concurrent

import futures.FutureCompleter

class SettableFutureHolder {
  var completer : FutureCompleter? = null
}

class SurfaceOutputHandle {
  var closeCompleter : FutureCompleter? = null
}
