// Stand-in for Firebase Messaging's client-event extension, not usable here: it holds an event's
// fields and serialises them.
package com.google.firebase.messaging.reporting

import org.json.JSONObject

class MessagingClientEventExtension(private val event : Map<String, Any?>) {
  /**
   * Firebase's class encodes protobuf here, not JSON.
   */
  fun toByteArray() : ByteArray = JSONObject(event).toString().toByteArray()
}
