/*
 * Models timed cue batches, encoded samples, and a buffer that keeps samples and writes the chosen
 * ones to bytes.
 */
package cues

import java.io.ByteArrayOutputStream

/** Cue texts that start at [startTimeUs] and last [durationUs]. */
class TimedCues(val startTimeUs : Long, val cues : List<String>, val durationUs : Long)

class EncodedSample(val data : ByteArray, val startTimeUs : Long)

/**
 * Keeps every sample and writes to [output] those the caller selects; [outputStartTimeUs] is unset
 * (-9223372036854775807L) unless the output starts later.
 */
class SubtitleBuffer(val outputStartTimeUs : Long) {
  val samples = ArrayList<EncodedSample>()
  val output = ByteArrayOutputStream()

  fun writeSample(sample : EncodedSample) {
    // Appends only the bytes; it does not add to samples.
    output.write(sample.data)
  }
}
