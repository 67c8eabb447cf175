/*
 * Declares an empty marker type for load information.
 */
package loading

class LoadInfo
