/*
 * Declares a single-method callback that receives any value.
 */
package listeners

interface ValueConsumer {
  fun doNothing(value : Any?)
}
