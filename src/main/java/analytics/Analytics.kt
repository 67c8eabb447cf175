/*
 * Defines an event timestamp marker and the playback counters that event handlers update in place.
 */
package analytics

import playback.PlaybackFailure

/** When a player event happened. */
class EventStamp

/** Playback metrics that the player's events update. */
class MetricsCollector {
  var pendingFailure : PlaybackFailure? = null
  var droppedFrames = 0
  var playedFrames = 0
  var lastDataType = 0
}
