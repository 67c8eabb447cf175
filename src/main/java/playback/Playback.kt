/*
 * Models a player session's state, a playback failure and buffer counts.
 */
package playback

import player.PlayerInfo

class PlayerSession(val state : State) {
  class State(val playerInfo : PlayerInfo)
}

class PlaybackFailure

class BufferCounters(val droppedBuffers : Int, val renderedBuffers : Int)
