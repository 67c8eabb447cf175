/*
 * Describes codecs by mime type and supported formats, and maps a derived format's mime type to
 * its base one.
 */
package codecs

import player.TrackFormat

/** A codec: the mime type it declares and the formats it supports. */
class CodecDescriptor(val mimeType : String?, private val supportedFormats : Set<TrackFormat>) {
  fun isFormatSupported(format : TrackFormat, throwIfNot : Boolean) : Boolean {
    val supported = format in supportedFormats
    // An unsupported format throws IllegalArgumentException only when throwIfNot is true;
    // otherwise false is returned.
    require(supported || !throwIfNot) { "Format not supported: " + format.mimeType }
    return supported
  }
}

interface CodecScorer {
  fun filter(codec : Any?) : Int
}

object CodecSelector {
  /** The mime type of the base format that a codec may declare for [format], or null. */
  fun alternativeMimeType(format : TrackFormat) : String? = when (format.mimeType) {
    "audio/eac3-joc" -> "audio/eac3"
    "video/dolby-vision" -> "video/hevc"
    else -> null
  }
}
