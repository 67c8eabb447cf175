// Stand-in for media3's MIDI decoder extension, which is not served: the extractor recognises nothing.
package androidx.media3.decoder.midi

import androidx.media3.extractor.Extractor
import androidx.media3.extractor.ExtractorInput
import androidx.media3.extractor.ExtractorOutput
import androidx.media3.extractor.PositionHolder

class MidiExtractor : Extractor {
  /**
   * media3's MidiExtractor accepts input that opens with a MIDI header.
   */
  override fun sniff(input : ExtractorInput) = false
  override fun init(output : ExtractorOutput) {}
  override fun read(input : ExtractorInput, seekPosition : PositionHolder) = Extractor.RESULT_END_OF_INPUT
  override fun seek(position : Long, timeUs : Long) {}
  override fun release() {}
}
