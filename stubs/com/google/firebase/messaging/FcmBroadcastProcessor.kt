// Stand-in for Firebase Messaging's broadcast processor, whose c and d are not in the served
// library: the continuations that follow a push broadcast's task.
package com.google.firebase.messaging

import tasks.PendingTask

object FcmBroadcastProcessor {
  /** The task's result; a failed task's exception is thrown. */
  @JvmStatic fun c(task : PendingTask) : Any? = task.exception?.let { throw it } ?: task.result

  /** Whether the task succeeded. */
  @JvmStatic fun d(task : PendingTask) : Any = task.exception == null
}
