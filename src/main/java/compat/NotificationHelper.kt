/*
 * Looks up the platform notification manager from a context.
 */
package compat

import android.app.NotificationManager
import android.content.Context

class NotificationHelper(context : Context) {
  val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
}
