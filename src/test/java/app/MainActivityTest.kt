/*
 * Drives the handlers that MainActivity registers, under Robolectric. Notification calls go
 * through the notifications handler with a recording MethodResult. Logger calls go through the
 * named dispatchers with a collecting callback. Results are checked against the notification
 * manager and the COSLogger stub's fields.
 */
package app

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import app.bridge.MessageHandler
import app.notifications.ChannelCall
import app.notifications.ResultCallback
import channels.CallHandler
import com.kwiner.erpappnew.MainActivity
import com.tencent.qcloud.core.logger.COSLogger
import logging.LogLevel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import results.MethodResult

/** The start, and the notifications and logger channels through the handlers that MainActivity created. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
  /**
   * setup() runs the activity through create and resume, so handlers is filled before any test
   * calls it.
   */
  private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
  private val manager = activity.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
  private val replies = ArrayList<Any?>()
  /**
   * Records one entry per answer: the success value, the error code alone, or the string
   * notImplemented. A test can then compare a whole sequence of calls at once.
   */
  private val result = object : MethodResult {
    override fun success(value : Any?) { replies.add(value) }
    override fun error(code : String, message : String?, details : Any?) { replies.add(code) }
    override fun notImplemented() { replies.add("notImplemented") }
  }

  /**
   * A missing key, or a handler that is not a CallHandler, fails the cast before any call is made.
   */
  private fun call(method : String, arguments : Map<*, *>? = null) =
    (activity.handlers["notifications"] as CallHandler).onMethodCall(ChannelCall(method, arguments), result)

  /** Calls a logger handler and answers its one reply list. */
  private fun log(call : String, message : Any?) : List<*> {
    val lists = ArrayList<List<*>>()
    (activity.handlers[call] as MessageHandler).dispatchLoggerCall(message, ResultCallback { lists.add(it) })
    // single() fails unless the handler replied exactly once before returning, so a late or double
    // reply breaks the test.
    return lists.single()
  }

  /**
   * A small icon is set because NotificationManager rejects a notification without one. The title
   * may be null, to exercise the empty-string fallback.
   */
  private fun post(id : Int, title : String?) = manager.notify(id,
      Notification.Builder(activity, "orders").setSmallIcon(android.R.drawable.ic_dialog_info).setContentTitle(title).build())

  @Test fun startCreatesHandlersThatReply() {
    call("getNotifications")
    assertEquals(listOf("[]"), replies)
    // A setter replies with a list holding only null; the message's first element becomes the
    // device id.
    assertEquals(listOf(null), log("setDeviceID", arrayListOf("device-1")))
    assertEquals("device-1", COSLogger.deviceID)
  }

  @Test fun getNotificationsListsTheActiveOnes() {
    post(7, "Order")
    post(8, null)
    call("getNotifications")
    // The null title of id 8 comes back as an empty string. Content is empty for both, since
    // neither notification sets text.
    assertEquals("""[{"id":7,"title":"Order","content":""},{"id":8,"title":"","content":""}]""", replies.single())
  }

  @Test fun clearingNeedsAnIdAndOtherMethodsAreNotImplemented() {
    post(1, "a")
    post(2, "b")
    call("clearNotification", mapOf("id" to 1))
    assertEquals(listOf(2), manager.activeNotifications.map { it.id })
    call("clearNotification", mapOf<String, Any>())
    call("clearAllNotifications")
    assertEquals(0, manager.activeNotifications.size)
    call("openSettings")
    // Replies in call order: id 1 cleared, the call without an id rejected as INVALID_ARGUMENT,
    // all cleared, then openSettings unhandled.
    assertEquals(listOf(null, "INVALID_ARGUMENT", null, "notImplemented"), replies)
  }

  @Test fun resetBadgeBroadcastsOnVivoOnly() {
    val application = shadowOf(activity.application)
    ShadowBuild.setManufacturer("samsung")
    call("resetBadge")
    assertTrue(application.broadcastIntents.isEmpty())
    ShadowBuild.setManufacturer("vivo")
    call("resetBadge")
    val intent = application.broadcastIntents.single()
    // The intent names the package and the activity class and resets the count to 0. The -1
    // default proves the extra is really present.
    assertEquals("launcher.action.CHANGE_APPLICATION_NOTIFICATION_NUM", intent.action)
    assertEquals(activity.packageName, intent.getStringExtra("packageName"))
    assertEquals(activity.javaClass.name, intent.getStringExtra("className"))
    assertEquals(0, intent.getIntExtra("notificationNum", -1))
    assertEquals(listOf(null, null), replies)
  }

  @Test fun loggerCallsApplyTheirSettings() {
    // Each channel call replaces the whole stored list, so the secret variant leaves four entries,
    // not six.
    log("setCLsChannel", arrayListOf("topic", "host"))
    assertEquals(listOf("topic", "host"), COSLogger.clsChannel)
    log("setCLsChannelWithSecret", arrayListOf("topic", "host", "id", "key"))
    assertEquals(listOf("topic", "host", "id", "key"), COSLogger.clsChannel)
    log("addSensitiveRule", arrayListOf("phone", "\\d{11}"))
    log("removeSensitiveRule", arrayListOf("phone"))
    assertTrue(COSLogger.sensitiveRules.isEmpty())
    assertEquals(listOf(COSLogger.logRootDir), log("getLogRootDir", null))
    // Each ordinal maps to the level of the same name, for example 3 to WARN; setClsMinLevel is
    // served by the selector-0 dispatcher.
    for (level in LogLevel.values()) {
      log("setClsMinLevel", arrayListOf(level.ordinal))
      assertEquals(level.name, COSLogger.clsMinLevel!!.name)
    }
  }

  @Test fun badMessagesReplyTheErrorList() {
    // Errors come back as the wrapError list instead of being thrown. setMinLevel with 5 fails
    // because LogLevel's ordinals run 0 to 4. The key message has no second element to read. "yes"
    // is not a boolean.
    for ((call, message, error) in listOf(
        Triple("setDeviceModel", null, "AssertionError"),
        Triple("setAppVersion", arrayListOf(null), "NullPointerException"),
        Triple("enableLogcat", arrayListOf("yes"), "ClassCastException"),
        Triple("setLogFileEncryptionKey", arrayListOf(ByteArray(16)), "IndexOutOfBoundsException"),
        Triple("setMinLevel", arrayListOf(5), "ArrayIndexOutOfBoundsException"))) {
      val reply = log(call, message)
      assertEquals(call, error, reply[0])
      assertTrue(call, (reply[2] as String).contains("Stacktrace"))
    }
  }
}
