/*
 * Routes many unrelated callback interfaces through one object. Each constructor stores a target
 * and an integer kind, and each callback casts target to the type that its kind expects and then
 * acts on it. The callbacks cover player and metrics updates, subtitle cues, codec filtering,
 * camera images, key-event replies, notification channel calls and future completers. The only
 * state is these two fields, so callers must pair kind and target consistently, because a mismatch
 * fails with ClassCastException only when the callback runs.
 */
package app.notifications

import analytics.EventStamp
import analytics.MetricsCollector
import android.app.Notification
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Log
import androidx.camera.core.impl.ImageReaderProxy
import async.AsyncTransform
import capture.ImagePipeline
import channels.CallHandler
import channels.ReplyHandler
import codecs.CodecDescriptor
import codecs.CodecScorer
import codecs.CodecSelector
import com.google.common.util.concurrent.ListenableFuture
import com.google.gson.Gson
import com.kwiner.erpappnew.MainActivity
import compat.NotificationHelper
import concurrent.SettableFutureHolder
import concurrent.SurfaceOutputHandle
import cues.EncodedSample
import cues.SubtitleBuffer
import cues.TimedCues
import encoding.CueEncoder
import events.ListenerEvent
import events.ValueConsumer
import functions.Transform
import futures.FutureCompleter
import futures.FutureResolver
import input.KeyEventResponder
import java.io.IOException
import keys.KeyEventRequest
import loading.LoadInfo
import logging.Logger
import logging.ThreadChecks
import mapping.Mapper
import media.MediaEntry
import media.MediaRepository
import okhttp3.Call
import okhttp3.EventListener
import org.json.JSONException
import org.json.JSONObject
import outcome.Outcome
import playback.BufferCounters
import playback.PlaybackFailure
import playback.PlayerSession
import player.PlayerAttributes
import player.PlayerInfo
import player.PlayerListener
import player.PlayerParameters
import player.TrackFormat
import results.MethodResult
import source.LoadData
import subtitles.CueSink
import text.TextCues

/**
 * Shared callback object; [kind] selects which behaviour each callback performs on [target].
 */
class DispatchAdapter : FutureResolver, ReplyHandler, Mapper, ImageReaderProxy.OnImageAvailableListener,
    ValueConsumer, ListenerEvent, AsyncTransform, Transform, EventListener.Factory, CodecScorer, CallHandler {
  /**
   * Selects the branch in transform, applyState, accept, onImageAvailable and attachCompleter.
   * Values that no branch names fall to each method's default branch.
   */
  @JvmField val kind : Int
  /**
   * Object the callback acts on. Each branch casts it to a different type, so it must match the
   * kind it was stored with.
   */
  @JvmField val target : Any

  /**
   * Load-error form. It fixes kind at 18, so applyState copies loadData's dataType onto the
   * collector. The other arguments are not kept.
   */
  constructor (eventTime : EventStamp, loadInfo : LoadInfo, loadData : LoadData, error : IOException, wasCanceled : Boolean) {
    this.kind = 18
    this.target = loadData
  }

  constructor (eventTime : EventStamp, target : Any, kind : Int) {
    this.kind = kind
    this.target = target
  }

  /**
   * Fixes kind at 19, which no branch names, so applyState only casts the listener.
   */
  constructor (eventTime : EventStamp, target : Any, timestamp : Long) {
    this.kind = 19
    this.target = target
  }

  constructor (target : Any, kind : Int) {
    this.kind = kind
    this.target = target
  }

  override fun apply(input : Any?) : ListenableFuture<*>? {
    // Treats target as a one-argument function and returns its result as a future. A non-future
    // result fails the cast.
    return (target as (Any?) -> Any?)(input) as ListenableFuture<*>?
  }

  override fun transform(input : Any?) : Any? {
    return when (kind) {
      // Kind 2 returns the entry unchanged. It only checks that target is a MediaRepository.
      2 -> {
        val entry = input as MediaEntry?
        target as MediaRepository
        entry
      }
      else -> (target as (Any?) -> Any?)(input) as Outcome?
    }
  }

  /**
   * Every branch except the default pushes target into the listener. Kind 12 reads the info from
   * the session's current state at call time, not at construction.
   */
  override fun applyState(listener : Any?) {
    when (kind) {
      9 -> (listener as PlayerListener).onInfoChanged(target as PlayerInfo)
      10 -> (listener as PlayerListener).onAttributesChanged(target as PlayerAttributes)
      11 -> (listener as PlayerListener).onCuesChanged(target as TextCues)
      12 -> (listener as PlayerListener).onInfoChanged((target as PlayerSession).state.playerInfo)
      13 -> (listener as PlayerListener).onParametersChanged(target as PlayerParameters)
      14 -> (listener as PlayerListener).onItemsChanged(target as List<*>)
      16 -> (listener as MetricsCollector).pendingFailure = target as PlaybackFailure
      17 -> {
        val collector = listener as MetricsCollector
        val counters = target as BufferCounters
        // Adds to the collector's running totals instead of replacing them, so repeated calls
        // accumulate.
        collector.droppedFrames += counters.droppedBuffers
        collector.playedFrames += counters.renderedBuffers
      }
      18 -> (listener as MetricsCollector).lastDataType = (target as LoadData).dataType
      else -> listener as MetricsCollector
    }
  }

  override fun accept(value : Any?) {
    val cues = value as TimedCues?
    when (kind) {
      // Kind 6 requires non-null cues; null throws at the `!!`.
      6 -> {
        val buffer = target as SubtitleBuffer
        val timed = cues!!
        val data = CueEncoder.encode(timed.cues, timed.durationUs)
        val sample = EncodedSample(data, timed.startTimeUs)
        // Every sample is kept in the buffer, even one that is not written below.
        buffer.samples.add(sample)
        val outputStartTimeUs = buffer.outputStartTimeUs
        // -9223372036854775807L marks an unset output start time
        if (outputStartTimeUs == -9223372036854775807L || timed.startTimeUs >= outputStartTimeUs) {
          // Writes only when no output start is set or the cue starts at or after it. For example,
          // with output start 1,000,000 µs, a cue at 500,000 µs is stored but not written.
          buffer.writeSample(sample)
        }
      }
      else -> (target as CueSink).onCues(cues)
    }
  }

  override fun filter(codec : Any?) : Int {
    val descriptor = codec as CodecDescriptor
    val format = target as TrackFormat
    val formatMimeType = format.mimeType
    val codecMimeType = descriptor.mimeType
    val mimeTypeMatches = codecMimeType == formatMimeType || codecMimeType == CodecSelector.alternativeMimeType(format)
    // Scores 1 if the codec's MIME type equals the format's or its alternative, and the codec
    // supports the format; otherwise 0. An unsupported format scores 0 even when the MIME type
    // matches.
    return if (!mimeTypeMatches || !descriptor.isFormatSupported(format, false)) 0 else 1
  }

  override fun onImageAvailable(imageReader : ImageReaderProxy) {
    when (kind) {
      4 -> {
        val pipeline = target as ImagePipeline

        // The count is raised under the pipeline lock before acquireImage, so any code reading it
        // under that lock already sees this image as pending.
        synchronized(pipeline.lock) {
          pipeline.pendingCount++
        }

        pipeline.acquireImage(imageReader)
      }
      else -> {
        target as ChannelCall
        try {
          // Any image that arrives here is closed at once. An IllegalStateException while
          // acquiring is ignored, and the callback simply returns.
          val image = imageReader.acquireLatestImage()
          if (image != null) {
            ThreadChecks.checkMainThread()
            Logger.warn("CaptureNode", "Discarding ImageProxy which was inadvertently acquired: $image")
            image.close()
          }
        } catch (e: IllegalStateException) {
        }
      }
    }
  }

  override fun create(call : Call) : EventListener {
    // Every call gets the same listener instance.
    return target as EventListener
  }

  override fun handleKeyEvent(reply : Any?) {
    // A null reply or unreadable JSON reports the key event as not handled.
    var handled = false
    if (reply != null) {
      try {
        handled = (reply as JSONObject).getBoolean("handled")
      } catch (e: JSONException) {
        Log.e("KeyEventChannel", "Unable to unpack JSON message: " + e)
      }
    }
    ((target as KeyEventRequest).handler as KeyEventResponder).onKeyEventHandled(handled)
  }

  /**
   * Each recognised method ends with exactly one success or error call, and unknown methods get
   * notImplemented.
   */
  override fun onMethodCall(call : ChannelCall, result : MethodResult) {
    val context : Context = target as MainActivity
    val method = call.method
    if (method == "resetBadge") {
      // The badge broadcast is sent only for this one manufacturer string. Other devices go
      // straight to success.
      if (Build.MANUFACTURER.lowercase() == "vivo") {
        try {
          val intent = Intent()
          intent.setAction("launcher.action.CHANGE_APPLICATION_NOTIFICATION_NUM")
          intent.putExtra("packageName", "com.example.erpclient")
          intent.putExtra("className", "com.kwiner.erpappnew.MainActivity")
          intent.putExtra("notificationNum", 0)
          context.applicationContext.sendBroadcast(intent)
        } catch (e: Exception) {
          result.error("RESET_BADGE_ERROR", e.message, null)
          // Returning here keeps success from also being sent after the error.
          return
        }
      }
      result.success(null)
    } else if (method == "clearAllNotifications") {
      try {
        NotificationHelper(context).manager.cancelAll()
        result.success(null)
      } catch (e: Exception) {
        result.error("CLEAR_ALL_ERROR", e.message, null)
      }
    } else if (method == "clearNotification") {
      val id = call.argument("id") as Int?
      if (id != null) {
        try {
          NotificationHelper(context).manager.cancel(null, id)
          result.success(null)
        } catch (e: Exception) {
          result.error("CLEAR_ERROR", e.message, null)
        }
      } else {
        // A missing or null id is rejected before any cancel is attempted.
        result.error("INVALID_ARGUMENT", "id value is null", null)
      }
    } else if (method == "getNotifications") {
      val activeNotifications = NotificationHelper(context).manager.activeNotifications
      val list = ArrayList<Any>()
      for (notification in activeNotifications) {
        val extras : Bundle? = notification.notification.extras
        // A missing title or text becomes an empty string, so every map has all three keys.
        val title : String = extras?.getCharSequence(Notification.EXTRA_TITLE)?.toString() ?: ""
        val content : String = notification.notification.extras.getCharSequence(Notification.EXTRA_TEXT)?.toString() ?: ""
        list.add(mapOf("id" to notification.id, "title" to title, "content" to content))
      }
      // The list is sent as a JSON string rather than as a structured value.
      result.success(Gson().toJson(list))
    } else {
      result.notImplemented()
    }
  }

  /**
   * Stores the completer where the target will later resolve it, and returns a label that
   * describes the future.
   */
  override fun attachCompleter(completer : FutureCompleter) : Any {
    return when (kind) {
      0 -> {
        val tracker = target as RequestCompletionTracker
        tracker.completer = completer
        "RequestCompleteListener[" + tracker + "]"
      }
      20 -> {
        val holder = target as SettableFutureHolder
        holder.completer = completer
        "SettableFuture hashCode: " + holder.hashCode()
      }
      else -> {
        (target as SurfaceOutputHandle).closeCompleter = completer
        "SurfaceOutputImpl close future complete"
      }
    }
  }
}
