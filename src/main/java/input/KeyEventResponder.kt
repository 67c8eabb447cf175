/*
 * Receives whether the Dart side handled a key event.
 */
package input

fun interface KeyEventResponder {
  fun onKeyEventHandled(handled : Boolean)
}
