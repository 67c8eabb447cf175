/*
 * Declares an asynchronous transform from any input to a Guava ListenableFuture.
 */
package async

import com.google.common.util.concurrent.ListenableFuture

interface AsyncTransform {
  fun apply(input : Any?) : ListenableFuture<*>?
}
