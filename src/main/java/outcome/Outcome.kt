/*
 * Declares an empty marker type for an outcome.
 */
package outcome

class Outcome
