/*
 * Serialises a cue batch into bytes that DataInputStream can read back.
 */
package encoding

import java.io.ByteArrayOutputStream
import java.io.DataOutputStream

object CueEncoder {
  /** The duration, the number of cues and each cue's text in modified UTF-8. */
  fun encode(cues : List<String>, durationUs : Long) : ByteArray {
    val bytes = ByteArrayOutputStream()
    // writeUTF fails with UTFDataFormatException for a cue longer than 65535 encoded bytes.
    DataOutputStream(bytes).run {
      writeLong(durationUs)
      writeInt(cues.size)
      cues.forEach { writeUTF(it) }
    }
    return bytes.toByteArray()
  }
}
