/*
 * Declares a one-method mapping from any input to any output.
 */
package mapping

interface Mapper {
  fun transform(input : Any?) : Any?
}
