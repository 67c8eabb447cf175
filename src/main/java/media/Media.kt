/*
 * Declares two empty marker types for media entries and their repository.
 */
package media

class MediaEntry

class MediaRepository
