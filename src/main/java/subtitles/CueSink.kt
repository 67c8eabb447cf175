/*
 * Declares a receiver for a possibly null batch of timed cues.
 */
package subtitles

import cues.TimedCues

fun interface CueSink {
  fun onCues(cues : TimedCues?)
}
