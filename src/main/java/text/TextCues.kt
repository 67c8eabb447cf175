/*
 * Declares an empty marker type for text cues.
 */
package text

class TextCues
