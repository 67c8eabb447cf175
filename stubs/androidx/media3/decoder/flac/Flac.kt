// Stand-in for media3's FLAC decoder extension, which is not served: its native library can't be
// had, so availability is a switch, on by default, and the extractor recognises nothing.
package androidx.media3.decoder.flac

import androidx.media3.extractor.Extractor
import androidx.media3.extractor.ExtractorInput
import androidx.media3.extractor.ExtractorOutput
import androidx.media3.extractor.PositionHolder

object FlacLibrary {
  var available = true

  @JvmStatic fun isAvailable() = available
}

class FlacExtractor(val flags : Int) : Extractor {
  /**
   * media3's FlacExtractor instead returns true for input opening with the FLAC marker.
   */
  override fun sniff(input : ExtractorInput) = false
  override fun init(output : ExtractorOutput) {}
  override fun read(input : ExtractorInput, seekPosition : PositionHolder) = Extractor.RESULT_END_OF_INPUT
  override fun seek(position : Long, timeUs : Long) {}
  override fun release() {}
}
