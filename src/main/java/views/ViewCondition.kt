/*
 * Declares a test of whether a given view has focus.
 */
package views

import android.view.View

interface ViewCondition {
  fun isFocused(view : View) : Boolean
}
