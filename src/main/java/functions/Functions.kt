/*
 * Declares a reflective extractor-constructor lookup and two generic value transforms.
 */
package functions

import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException

interface ConstructorProvider {
  /**
   * A null result means no constructor was found; the listed reflective exceptions may also
   * escape.
   */
  @Throws(ClassNotFoundException::class, IllegalAccessException::class, NoSuchMethodException::class, InvocationTargetException::class)
  fun findExtractorConstructor() : Constructor<*>?
}

interface ValueTransformer {
  fun apply(value : Any?) : Any?
}

interface Transform {
  fun transform(input : Any?) : Any?
}
