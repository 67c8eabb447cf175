/*
 * Checks ChannelDispatcher directly, where the number given to the constructor picks its role. The
 * roles covered are projecting pairs, serialising events, finding extractor constructors, reading
 * platform facts, continuing tasks and ignoring values. Each assertion pairs a selector with the
 * answer that role gives.
 */
package app.bridge

import android.content.pm.PackageManager
import android.view.View
import androidx.media3.decoder.flac.FlacExtractor
import androidx.media3.decoder.flac.FlacLibrary
import androidx.media3.decoder.midi.MidiExtractor
import com.google.firebase.messaging.reporting.MessagingClientEventExtension
import model.ValuePair
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import tasks.PendingTask

@RunWith(RobolectricTestRunner::class)
class ChannelDispatcherTest {
  private val context = RuntimeEnvironment.getApplication()

  @Test fun applyProjectsPairsAndEvents() {
    val pair = ValuePair("first", "second")
    // Selector 1 projects the first value and 2 the second; selector 0 expects an event, so a pair
    // fails its cast.
    assertEquals("first", ChannelDispatcher(1).apply(pair))
    assertEquals("second", ChannelDispatcher(2).apply(pair))
    val event = MessagingClientEventExtension(mapOf("event" to "open"))
    // The stub serialises the event map as JSON, so the bytes decode to that text.
    assertEquals("""{"event":"open"}""", String(ChannelDispatcher(0).apply(event) as ByteArray))
    assertThrows(ClassCastException::class.java) { ChannelDispatcher(0).apply(pair) }
  }

  @Test fun findsFlacWhenAvailableElseMidi() {
    // Selector 28 yields FlacExtractor's one-int constructor, selector 3 MidiExtractor's
    // no-argument one.
    assertTrue(ChannelDispatcher(28).findExtractorConstructor()!!.newInstance(0) is FlacExtractor)
    assertTrue(ChannelDispatcher(3).findExtractorConstructor()!!.newInstance() is MidiExtractor)
    FlacLibrary.available = false
    // The switch lives on a shared object, so finally restores it for later tests.
    try {
      assertNull(ChannelDispatcher(28).findExtractorConstructor())
    } finally {
      FlacLibrary.available = true
    }
  }

  @Test fun isFocusedFollowsTheView() {
    // Being focusable in touch mode also makes the view focusable, which requestFocus needs.
    val view = View(context).apply { isFocusableInTouchMode = true }
    assertFalse(ChannelDispatcher(0).isFocused(view))
    view.requestFocus()
    assertTrue(ChannelDispatcher(0).isFocused(view))
  }

  @Test fun extractReadsPlatformFacts() {
    // Selectors 0, 4, 3 and 5 read the target SDK, minimum SDK, device form and installer. The
    // form stays empty until the watch feature is declared.
    assertEquals("34", ChannelDispatcher(0).extract(context))
    assertEquals("24", ChannelDispatcher(4).extract(context))
    assertEquals("", ChannelDispatcher(3).extract(context))
    shadowOf(context.packageManager).setSystemFeature(PackageManager.FEATURE_WATCH, true)
    assertEquals("watch", ChannelDispatcher(3).extract(context))
    shadowOf(context.packageManager).setInstallSourceInfo(context.packageName, "store.app", "store.app")
    assertEquals("store.app", ChannelDispatcher(5).extract(context))
    assertThrows(ClassCastException::class.java) { ChannelDispatcher(3).extract("context") }
  }

  @Test fun processBroadcastContinuesTheTask() {
    val done = PendingTask(200, null)
    val failed = PendingTask(null, IllegalStateException("unbound"))
    // Selector 0 gives the result or rethrows the failure; selector 7 reports only success, as a
    // boolean.
    assertEquals(200, ChannelDispatcher(0).processBroadcast(done))
    assertEquals(true, ChannelDispatcher(7).processBroadcast(done))
    assertEquals(false, ChannelDispatcher(7).processBroadcast(failed))
    assertThrows(IllegalStateException::class.java) { ChannelDispatcher(0).processBroadcast(failed) }
  }

  @Test fun doNothingDiscardsTheValue() {
    val values = arrayListOf("kept")
    ChannelDispatcher(0).doNothing(values)
    assertEquals(listOf("kept"), values)
  }
}
