/*
 * Declares a future completer and a resolver that attaches one.
 */
package futures

/** Completes a future when handed to the code that produces its value. */
class FutureCompleter

interface FutureResolver {
  fun attachCompleter(completer : FutureCompleter) : Any
}
