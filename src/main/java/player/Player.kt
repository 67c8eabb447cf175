/*
 * Declares player data marker types, a track format with an optional mime type, and the listener
 * for player changes.
 */
package player

import text.TextCues

class PlayerInfo

class PlayerAttributes

class PlayerParameters

class TrackFormat(val mimeType : String?)

interface PlayerListener {
  fun onInfoChanged(info : PlayerInfo)
  fun onAttributesChanged(attributes : PlayerAttributes)
  fun onCuesChanged(cues : TextCues)
  fun onParametersChanged(parameters : PlayerParameters)
  fun onItemsChanged(items : List<*>)
}
