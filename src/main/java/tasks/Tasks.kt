/*
 * Models a finished task's outcome and the continuation that runs on it.
 */
package tasks

/** A task's outcome: its result, or the exception it failed with. */
class PendingTask(@JvmField val result : Any?, @JvmField val exception : Exception?)

interface TaskContinuation {
  fun processBroadcast(task : PendingTask) : Any?
}
