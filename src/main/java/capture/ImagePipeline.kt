/*
 * Collects the images that a camera reader hands out.
 */
package capture

import androidx.camera.core.ImageProxy
import androidx.camera.core.impl.ImageReaderProxy

/** Takes the images of a reader; [pendingCount] counts those announced and not yet processed. */
class ImagePipeline {
  val lock = Any()
  var pendingCount = 0
  val images = ArrayList<ImageProxy>()

  fun acquireImage(reader : ImageReaderProxy) {
    // A null from the reader is skipped rather than stored.
    reader.acquireNextImage()?.let { images.add(it) }
  }
}
