/*
 * Exercises DispatchAdapter, which wraps one target with a selector or extra values and serves
 * whichever callback role a test calls on it. The roles are key-event replies, player and metrics
 * events, cue buffering, codec scoring, image handling, completer attachment, transforms and an
 * OkHttp listener factory.
 */
package app.notifications

import analytics.EventStamp
import analytics.MetricsCollector
import androidx.camera.core.ImageProxy
import androidx.camera.core.impl.ImageReaderProxy
import capture.ImagePipeline
import codecs.CodecDescriptor
import com.google.common.util.concurrent.Futures
import concurrent.SettableFutureHolder
import concurrent.SurfaceOutputHandle
import cues.SubtitleBuffer
import cues.TimedCues
import futures.FutureCompleter
import input.KeyEventResponder
import java.io.ByteArrayInputStream
import java.io.DataInputStream
import java.io.IOException
import keys.KeyEventRequest
import loading.LoadInfo
import media.MediaEntry
import media.MediaRepository
import okhttp3.Call
import okhttp3.EventListener
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.mockito.Mockito.mock
import org.mockito.Mockito.verify
import org.mockito.Mockito.`when`
import org.robolectric.RobolectricTestRunner
import outcome.Outcome
import playback.BufferCounters
import playback.PlaybackFailure
import playback.PlayerSession
import player.PlayerAttributes
import player.PlayerInfo
import player.PlayerListener
import player.PlayerParameters
import player.TrackFormat
import source.LoadData
import text.TextCues

@RunWith(RobolectricTestRunner::class)
class DispatchAdapterTest {
  @Test fun keyEventReplyReachesTheResponder() {
    val answers = ArrayList<Boolean>()
    val adapter = DispatchAdapter(KeyEventRequest(KeyEventResponder { answers.add(it) }), 0)
    adapter.handleKeyEvent(JSONObject("""{"handled":true}"""))
    adapter.handleKeyEvent(null)
    adapter.handleKeyEvent(JSONObject("{}"))
    // Only a reply whose handled field is true gives true; a null reply or a missing field gives
    // false.
    assertEquals(listOf(true, false, false), answers)
  }

  @Test fun playerEventsReachTheListener() {
    val listener = mock(PlayerListener::class.java)
    val info = PlayerInfo()
    val attributes = PlayerAttributes()
    val cues = TextCues()
    val session = PlayerSession(PlayerSession.State(PlayerInfo()))
    val parameters = PlayerParameters()
    val items = listOf("song")
    // Selectors 9 to 14 pair with the targets in list order: info 9, attributes 10, cues 11,
    // session 12, parameters 13, items 14.
    listOf(info, attributes, cues, session, parameters, items).forEachIndexed { i, target ->
      DispatchAdapter(target, 9 + i).applyState(listener)
    }
    verify(listener).onInfoChanged(info)
    verify(listener).onAttributesChanged(attributes)
    verify(listener).onCuesChanged(cues)
    // The session is forwarded as its state's PlayerInfo, a separate instance from info, so each
    // onInfoChanged check matches one call.
    verify(listener).onInfoChanged(session.state.playerInfo)
    verify(listener).onParametersChanged(parameters)
    verify(listener).onItemsChanged(items)
  }

  @Test fun playbackMetricsAddUp() {
    val collector = MetricsCollector()
    val failure = PlaybackFailure()
    DispatchAdapter(failure, 16).applyState(collector)
    // Selector 17 sums across events: dropped 3 + 2 = 5, rendered 10 + 5 = 15 played.
    DispatchAdapter(BufferCounters(3, 10), 17).applyState(collector)
    DispatchAdapter(BufferCounters(2, 5), 17).applyState(collector)
    // This five-part event records the load data's type, 4, as lastDataType.
    DispatchAdapter(EventStamp(), LoadInfo(), LoadData(4), IOException(), false).applyState(collector)
    assertSame(failure, collector.pendingFailure)
    assertEquals(listOf(5, 15, 4), listOf(collector.droppedFrames, collector.playedFrames, collector.lastDataType))
    DispatchAdapter(EventStamp(), "state", 0L).applyState(collector)
    // The three-part event needs a MetricsCollector as its listener; any other type fails the
    // cast.
    assertThrows(ClassCastException::class.java) { DispatchAdapter(EventStamp(), "state", 0L).applyState("listener") }
  }

  @Test fun cuesAreEncodedAndBufferedFromTheOutputStart() {
    val buffer = SubtitleBuffer(100)
    val adapter = DispatchAdapter(buffer, 6)
    adapter.accept(TimedCues(50, listOf("early"), 20))
    adapter.accept(TimedCues(150, listOf("late"), 30))
    // Both samples are kept, at 50 and 150. Only the cue at 150, past the output start of 100, is
    // written.
    assertEquals(listOf(50L, 150L), buffer.samples.map { it.startTimeUs })
    val written = DataInputStream(ByteArrayInputStream(buffer.output.toByteArray()))
    // The bytes follow CueEncoder's layout: duration 30, one cue, its text, and nothing after.
    assertEquals(listOf(30L, 1, "late"), listOf(written.readLong(), written.readInt(), written.readUTF()))
    assertEquals(-1, written.read())
    val unset = SubtitleBuffer(-9223372036854775807L)
    DispatchAdapter(unset, 6).accept(TimedCues(0, listOf("a"), 1))
    // With the start unset, the sample is written whole, so the output and data sizes agree.
    assertEquals(unset.samples.single().data.size, unset.output.size())
    val passed = ArrayList<TimedCues?>()
    val cues = TimedCues(0, listOf("b"), 1)
    // Selector 0 with a CueSink target hands the same cues on unchanged.
    DispatchAdapter(subtitles.CueSink { passed.add(it) }, 0).accept(cues)
    assertEquals(listOf(cues), passed)
  }

  @Test fun filterScoresMatchingSupportedCodecs() {
    val dolby = TrackFormat("video/dolby-vision")
    val hevc = TrackFormat("video/hevc")
    // Dolby Vision scores 1 on an HEVC codec through its base mime type. A mime mismatch or an
    // unsupported format scores 0.
    assertEquals(1, DispatchAdapter(dolby, 0).filter(CodecDescriptor("video/hevc", setOf(dolby))))
    assertEquals(1, DispatchAdapter(hevc, 0).filter(CodecDescriptor("video/hevc", setOf(hevc))))
    assertEquals(0, DispatchAdapter(hevc, 0).filter(CodecDescriptor("video/hevc", setOf(dolby))))
    assertEquals(0, DispatchAdapter(hevc, 0).filter(CodecDescriptor("video/avc", setOf(hevc))))
  }

  @Test fun imagesAreCountedAndAcquiredElseClosed() {
    val image = mock(ImageProxy::class.java)
    val reader = mock(ImageReaderProxy::class.java)
    `when`(reader.acquireNextImage()).thenReturn(image)
    val pipeline = ImagePipeline()
    // Selector 4 counts the announcement and acquires the next image into the pipeline.
    DispatchAdapter(pipeline, 4).onImageAvailable(reader)
    assertEquals(1, pipeline.pendingCount)
    assertEquals(listOf(image), pipeline.images)
    `when`(reader.acquireLatestImage()).thenReturn(image)
    // Other targets take the latest image and close it at once.
    DispatchAdapter(ChannelCall("capture", null), 0).onImageAvailable(reader)
    verify(image).close()
    `when`(reader.acquireLatestImage()).thenThrow(IllegalStateException("closed"))
    // No assertion follows: the test passes only if the reader's IllegalStateException does not
    // escape.
    DispatchAdapter(ChannelCall("capture", null), 0).onImageAvailable(reader)
  }

  @Test fun completersAreStoredOnTheirTargets() {
    val completer = FutureCompleter()
    val tracker = RequestCompletionTracker()
    val holder = SettableFutureHolder()
    val surface = SurfaceOutputHandle()
    // Each target stores the completer, and attachCompleter returns a tag for it; selectors 20 and
    // 1 choose the holder and surface tags.
    assertEquals("RequestCompleteListener[$tracker]", DispatchAdapter(tracker, 0).attachCompleter(completer))
    assertEquals("SettableFuture hashCode: " + holder.hashCode(), DispatchAdapter(holder, 20).attachCompleter(completer))
    assertEquals("SurfaceOutputImpl close future complete", DispatchAdapter(surface, 1).attachCompleter(completer))
    assertEquals(listOf(completer, completer, completer), listOf(tracker.completer, holder.completer, surface.closeCompleter))
  }

  @Test fun transformsRunTheTargetFunction() {
    // A function target's future is returned as is, so get() reads v!.
    assertEquals("v!", DispatchAdapter({ input : Any? -> Futures.immediateFuture("$input!") }, 0).apply("v")!!.get())
    val outcome = Outcome()
    assertSame(outcome, DispatchAdapter({ _ : Any? -> outcome }, 0).transform("input"))
    val entry = MediaEntry()
    // Selector 2 with a repository hands the input back unchanged.
    assertSame(entry, DispatchAdapter(MediaRepository(), 2).transform(entry))
  }

  @Test fun everyCallGetsTheTargetListener() {
    val listener = object : EventListener() {}
    val adapter = DispatchAdapter(listener, 0)
    // create returns the one target listener for every call.
    assertSame(listener, adapter.create(mock(Call::class.java)))
    assertSame(listener, adapter.create(mock(Call::class.java)))
  }
}
