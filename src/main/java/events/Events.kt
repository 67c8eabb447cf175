/*
 * Declares callbacks that apply state to a listener or take a value.
 */
package events

interface ListenerEvent {
  fun applyState(listener : Any?)
}

interface ValueConsumer {
  fun accept(value : Any?)
}
