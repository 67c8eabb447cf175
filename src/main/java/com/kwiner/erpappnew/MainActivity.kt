/*
 * Fills handlers in onCreate with an activity-backed DispatchAdapter and one ChannelDispatcher per
 * logger call, each built with the number that selects its call.
 */
package com.kwiner.erpappnew

import android.app.Activity
import android.os.Bundle
import app.bridge.ChannelDispatcher
import app.notifications.DispatchAdapter

/**
 * The app's start: creates the channel handlers and hands them on in [handlers], where the Dart side
 * finds each by the channel or call it serves.
 */
class MainActivity : Activity() {
  @JvmField val handlers = HashMap<String, Any>()

  override fun onCreate(savedInstanceState : Bundle?) {
    super.onCreate(savedInstanceState)
    // The activity itself is the adapter's target, with selector 0.
    handlers["notifications"] = DispatchAdapter(this, 0)
    // The logger calls in the order of ChannelDispatcher's selectors 10 to 25; any other selector
    // serves setClsMinLevel.
    listOf("setDeviceID", "setDeviceModel", "setAppVersion", "setExtras", "setLogFileEncryptionKey",
        "getLogRootDir", "setCLsChannel", "setCLsChannelWithSecret", "addSensitiveRule",
        "removeSensitiveRule", "setCloseBeacon", "enableLogcat", "enableLogFile", "setMinLevel",
        "setLogcatMinLevel", "setFileMinLevel")
      .forEachIndexed { i, call -> handlers[call] = ChannelDispatcher(10 + i) }
    // Kept outside the list so it gets 0, not 10 plus its index as there: enableLogcat, at index
    // 11, gets 21.
    handlers["setClsMinLevel"] = ChannelDispatcher(0)
  }
}
