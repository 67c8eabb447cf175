package keys

/** A key event sent to the Dart side, with the responder that waits for its reply. */
class KeyEventRequest(val handler : Any?)
