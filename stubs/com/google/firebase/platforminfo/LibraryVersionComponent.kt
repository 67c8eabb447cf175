// Stand-in for Firebase's platform-info component, not usable here: the extractor type alone.
package com.google.firebase.platforminfo

object LibraryVersionComponent {
  /** Reads one version fact from a context. */
  interface VersionExtractor {
    fun extract(context : Any?) : String?
  }
}
