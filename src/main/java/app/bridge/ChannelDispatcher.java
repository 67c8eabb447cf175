/*
 * ChannelDispatcher is one class that stands in for several small callback interfaces, and the int
 * fixed at construction picks the branch each method runs. For the logger bridge, the handler
 * reads positional arguments from an ArrayList and checks them for null. It then applies them to
 * COSLogger static settings or to the report flag on CosXmlBaseService, and always replies to the
 * callback with a list, either holding one success value or built by ErrorResults from a caught
 * failure. Other methods project ValuePair fields, serialize messaging events, look up media3
 * extractor constructors by reflection and forward to Firebase helpers.
 */
package app.bridge;

import app.notifications.ResultCallback;

import errors.ErrorResults;

import tasks.PendingTask;
import tasks.TaskContinuation;

import views.ViewCondition;

import android.content.Context;
import android.view.View;

import androidx.media3.extractor.Extractor;

import com.google.firebase.FirebaseCommonRegistrar;
import com.google.firebase.messaging.FcmBroadcastProcessor;
import com.google.firebase.messaging.reporting.MessagingClientEventExtension;
import com.google.firebase.platforminfo.LibraryVersionComponent;
import com.tencent.cos.xml.CosXmlBaseService;
import com.tencent.qcloud.core.logger.COSLogger;

import functions.ConstructorProvider;
import functions.ValueTransformer;

import listeners.ValueConsumer;

import logging.LogLevel;
import logging.LogLevelConverter;

import model.ValuePair;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Map;

/**
 * Implements several small callback interfaces at once; {@code selector} chooses which
 * behaviour each method runs.
 */
public final class ChannelDispatcher
    implements MessageHandler,
        ViewCondition,
        ConstructorProvider,
        TaskContinuation,
        ValueConsumer,
        ValueTransformer,
        LibraryVersionComponent.VersionExtractor {

  /**
   * Fixed for the life of the instance, so one object always takes the same branch in every
   * method; each method reads its own range of values and sends anything unmatched to its default
   * branch.
   */
  public final int selector;

  public ChannelDispatcher(int selector) {
    this.selector = selector;
  }

  public ChannelDispatcher(Object target, int selector) {
    this.selector = selector;
  }

  /**
   * Ignores selector and simply reports whether the view or one of its descendants holds focus.
   */
  @Override
  public boolean isFocused(View view) {
    return view.hasFocus();
  }

  @Override
  public Object apply(Object value) {
    // Values 1 and 2 read a ValuePair field; any other selector treats the input as a
    // MessagingClientEventExtension, so a wrong input type fails with ClassCastException.
    switch (selector) {
      case 1:
        return ((ValuePair) value).first;
      case 2:
        return ((ValuePair) value).second;
      default:
        return ((MessagingClientEventExtension) value).toByteArray();
    }
  }

  public Constructor findExtractorConstructor() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
    // Only 28 takes the FLAC branch; any other value resolves the MIDI extractor, and reflection
    // failures such as a missing class surface as the declared checked exceptions.
    switch (selector) {
      case 28:
        // FlacLibrary.isAvailable is invoked statically via a null receiver; anything other than
        // Boolean.TRUE, including a null return, yields null instead of a constructor, so callers
        // must handle null here.
        return !Boolean.TRUE.equals(
                Class.forName("androidx.media3.decoder.flac.FlacLibrary")
                    .getMethod("isAvailable")
                    .invoke(null))
            ? null
            : Class.forName("androidx.media3.decoder.flac.FlacExtractor")
                .asSubclass(Extractor.class)
                .getConstructor(int.class);

      default:
        // Resolves the public no-argument constructor, unlike the FLAC branch, which looks up a
        // constructor taking a single int.
        return Class.forName("androidx.media3.decoder.midi.MidiExtractor")
            .asSubclass(Extractor.class)
            .getConstructor();
    }
  }

  @Override
  public void dispatchLoggerCall(Object message, ResultCallback callback) {
    // Starts empty; a successful branch inserts null at index 0 so the reply is a one-element
    // list, while a caught failure replaces the whole list with whatever ErrorResults.wrapError
    // builds.
    ArrayList result = new ArrayList();
    switch (selector) {
      case 10:
        try {
          // The cast sits inside the try, so a message that is not an ArrayList becomes a
          // ClassCastException that is turned into an error reply rather than escaping.
          ArrayList args = (ArrayList) message;
          if (args == null) {
            // AssertionError is an Error, so the multi-catch below also converts a null message
            // into an error reply.
            throw new AssertionError();
          }

          // An empty list makes get(0) throw IndexOutOfBoundsException, which is likewise caught
          // and reported through the callback.
          String deviceId = (String) args.get(0);
          if (deviceId == null) {
            throw new NullPointerException("deviceIDArg unexpectedly null.");
          }

          COSLogger.setDeviceID(deviceId);
          result.add(0, null);
        } catch (Error | RuntimeException e) {
          result = ErrorResults.wrapError(e);
        }
        break;
      case 11:
        try {
          ArrayList args = (ArrayList) message;
          if (args == null) {
            throw new AssertionError();
          }

          String deviceModel = (String) args.get(0);
          if (deviceModel == null) {
            throw new NullPointerException("deviceModelArg unexpectedly null.");
          }

          COSLogger.setDeviceModel(deviceModel);
          result.add(0, null);
        } catch (Error | RuntimeException e) {
          result = ErrorResults.wrapError(e);
        }
        break;
      case 12:
        try {
          ArrayList args = (ArrayList) message;
          if (args == null) {
            throw new AssertionError();
          }

          String appVersion = (String) args.get(0);
          if (appVersion == null) {
            throw new NullPointerException("appVersionArg unexpectedly null.");
          }

          COSLogger.setAppVersion(appVersion);
          result.add(0, null);
        } catch (Error | RuntimeException e) {
          result = ErrorResults.wrapError(e);
        }
        break;
      case 13:
        try {
          ArrayList args = (ArrayList) message;
          if (args == null) {
            throw new AssertionError();
          }

          Map extras = (Map) args.get(0);
          if (extras == null) {
            throw new NullPointerException("extrasArg unexpectedly null.");
          }

          COSLogger.setExtras(extras);
          result.add(0, null);
        } catch (Error | RuntimeException e) {
          result = ErrorResults.wrapError(e);
        }
        break;
      case 14:
        try {
          ArrayList args = (ArrayList) message;
          if (args == null) {
            throw new AssertionError();
          }

          // Both byte arrays are handed straight to COSLogger after the null checks; their lengths
          // are not checked here.
          byte[] key = (byte[]) args.get(0);
          if (key == null) {
            throw new NullPointerException("keyArg unexpectedly null.");
          }

          byte[] iv = (byte[]) args.get(1);
          if (iv == null) {
            throw new NullPointerException("ivArg unexpectedly null.");
          }

          COSLogger.setLogFileEncryptionKey(key, iv);
          result.add(0, null);
        } catch (Error | RuntimeException e) {
          result = ErrorResults.wrapError(e);
        }
        break;
      case 15:
        try {
          // Unlike the setters, this branch never reads the message, so a null or malformed
          // message still yields the log root directory as the single result.
          result.add(0, COSLogger.getLogRootDir());
        } catch (Error | RuntimeException e) {
          result = ErrorResults.wrapError(e);
        }
        break;
      case 16:
        try {
          ArrayList args = (ArrayList) message;
          if (args == null) {
            throw new AssertionError();
          }

          String topicId = (String) args.get(0);
          if (topicId == null) {
            throw new NullPointerException("topicIdArg unexpectedly null.");
          }

          // Arguments are positional: index 0 is the topic id and index 1 the endpoint; case 17
          // adds two more strings at indexes 2 and 3 for the four-argument overload.
          String endpoint = (String) args.get(1);
          if (endpoint == null) {
            throw new NullPointerException("endpointArg unexpectedly null.");
          }

          COSLogger.setCLsChannel(topicId, endpoint);
          result.add(0, null);
        } catch (Error | RuntimeException e) {
          result = ErrorResults.wrapError(e);
        }
        break;
      case 17:
        try {
          ArrayList args = (ArrayList) message;
          if (args == null) {
            throw new AssertionError();
          }

          String topicId = (String) args.get(0);
          if (topicId == null) {
            throw new NullPointerException("topicIdArg unexpectedly null.");
          }

          String endpoint = (String) args.get(1);
          if (endpoint == null) {
            throw new NullPointerException("endpointArg unexpectedly null.");
          }

          String secretId = (String) args.get(2);
          if (secretId == null) {
            throw new NullPointerException("secretIdArg unexpectedly null.");
          }

          String secretKey = (String) args.get(3);
          if (secretKey == null) {
            throw new NullPointerException("secretKeyArg unexpectedly null.");
          }

          COSLogger.setCLsChannel(topicId, endpoint, secretId, secretKey);
          result.add(0, null);
        } catch (Error | RuntimeException e) {
          result = ErrorResults.wrapError(e);
        }
        break;
      case 18:
        try {
          ArrayList args = (ArrayList) message;
          if (args == null) {
            throw new AssertionError();
          }

          String ruleName = (String) args.get(0);
          if (ruleName == null) {
            throw new NullPointerException("ruleNameArg unexpectedly null.");
          }

          String regex = (String) args.get(1);
          if (regex == null) {
            throw new NullPointerException("regexArg unexpectedly null.");
          }

          COSLogger.addSensitiveRule(ruleName, regex);
          result.add(0, null);
        } catch (Error | RuntimeException e) {
          result = ErrorResults.wrapError(e);
        }
        break;
      case 19:
        try {
          ArrayList args = (ArrayList) message;
          if (args == null) {
            throw new AssertionError();
          }

          String ruleName = (String) args.get(0);
          if (ruleName == null) {
            throw new NullPointerException("ruleNameArg unexpectedly null.");
          }

          COSLogger.removeSensitiveRule(ruleName);
          result.add(0, null);
        } catch (Error | RuntimeException e) {
          result = ErrorResults.wrapError(e);
        }
        break;
      case 20:
        try {
          ArrayList args = (ArrayList) message;
          if (args == null) {
            throw new AssertionError();
          }

          // A non-Boolean element fails the cast and is reported as an error; a valid value is
          // later unboxed into the static report flag.
          Boolean isCloseBeacon = (Boolean) args.get(0);
          if (isCloseBeacon == null) {
            throw new NullPointerException("isCloseBeaconArg unexpectedly null.");
          }

          // Writes a static field, so the setting is process-wide rather than tied to this
          // dispatcher or to any one service instance.
          CosXmlBaseService.IS_CLOSE_REPORT = isCloseBeacon;
          result.add(0, null);
        } catch (Error | RuntimeException e) {
          result = ErrorResults.wrapError(e);
        }
        break;
      case 21:
        try {
          ArrayList args = (ArrayList) message;
          if (args == null) {
            throw new AssertionError();
          }

          Boolean enable = (Boolean) args.get(0);
          if (enable == null) {
            throw new NullPointerException("enableArg unexpectedly null.");
          }

          COSLogger.enableLogcat(enable);
          result.add(0, null);
        } catch (Error | RuntimeException e) {
          result = ErrorResults.wrapError(e);
        }
        break;
      case 22:
        try {
          ArrayList args = (ArrayList) message;
          if (args == null) {
            throw new AssertionError();
          }

          Boolean enable = (Boolean) args.get(0);
          if (enable == null) {
            throw new NullPointerException("enableArg unexpectedly null.");
          }

          COSLogger.enableLogFile(enable);
          result.add(0, null);
        } catch (Error | RuntimeException e) {
          result = ErrorResults.wrapError(e);
        }
        break;
      case 23:
        try {
          ArrayList args = (ArrayList) message;
          if (args == null) {
            throw new AssertionError();
          }

          // Cases 23 to 25 and the default share this decoding and differ only in which COSLogger
          // minimum-level setter receives the result.
          LogLevel minLevel;
          if (args.get(0) == null) {
            minLevel = null;
          } else {
            // The integer is an ordinal into LogLevel.values(), for example 0 picks the first
            // declared constant; a negative or too-large index throws
            // ArrayIndexOutOfBoundsException, which the catch turns into an error reply.
            minLevel = LogLevel.values()[(Integer) args.get(0)];
          }

          // Can only be true when the list element itself was null, since a successful array
          // lookup never yields null.
          if (minLevel == null) {
            throw new NullPointerException("minLevelArg unexpectedly null.");
          }

          // LogLevelConverter maps the bridge enum to the logger's own level type before it is
          // applied.
          COSLogger.setMinLevel(LogLevelConverter.toLoggerLevel(minLevel));
          result.add(0, null);
        } catch (Error | RuntimeException e) {
          result = ErrorResults.wrapError(e);
        }
        break;
      case 24:
        try {
          ArrayList args = (ArrayList) message;
          if (args == null) {
            throw new AssertionError();
          }

          LogLevel minLevel;
          if (args.get(0) == null) {
            minLevel = null;
          } else {
            minLevel = LogLevel.values()[(Integer) args.get(0)];
          }

          if (minLevel == null) {
            throw new NullPointerException("minLevelArg unexpectedly null.");
          }

          COSLogger.setLogcatMinLevel(LogLevelConverter.toLoggerLevel(minLevel));
          result.add(0, null);
        } catch (Error | RuntimeException e) {
          result = ErrorResults.wrapError(e);
        }
        break;
      case 25:
        try {
          ArrayList args = (ArrayList) message;
          if (args == null) {
            throw new AssertionError();
          }

          LogLevel minLevel;
          if (args.get(0) == null) {
            minLevel = null;
          } else {
            minLevel = LogLevel.values()[(Integer) args.get(0)];
          }

          if (minLevel == null) {
            throw new NullPointerException("minLevelArg unexpectedly null.");
          }

          COSLogger.setFileMinLevel(LogLevelConverter.toLoggerLevel(minLevel));
          result.add(0, null);
        } catch (Error | RuntimeException e) {
          result = ErrorResults.wrapError(e);
        }
        break;
      // Reached by any selector outside 10 to 25, so an unexpected value silently sets the CLS
      // minimum level instead of failing.
      default:
        try {
          ArrayList args = (ArrayList) message;
          if (args == null) {
            throw new AssertionError();
          }

          LogLevel minLevel;
          if (args.get(0) == null) {
            minLevel = null;
          } else {
            minLevel = LogLevel.values()[(Integer) args.get(0)];
          }

          if (minLevel == null) {
            throw new NullPointerException("minLevelArg unexpectedly null.");
          }

          COSLogger.setClsMinLevel(LogLevelConverter.toLoggerLevel(minLevel));
          result.add(0, null);
        } catch (Error | RuntimeException e) {
          result = ErrorResults.wrapError(e);
        }
    }

    // Sits outside every try, so the callback is reached on both the success path and every
    // caught-failure path, once per call.
    callback.onResult(result);
  }

  @Override
  public String extract(Object value) {
    // The cast runs before the switch, so a non-Context argument throws ClassCastException for
    // every selector and is not caught here.
    Context context = (Context) value;
    switch (selector) {
      // Values 3, 4 and 5 choose specific FirebaseCommonRegistrar helpers; any other selector
      // falls to the default helper.
      case 3:
        return FirebaseCommonRegistrar.c(context);
      case 4:
        return FirebaseCommonRegistrar.b(context);
      case 5:
        return FirebaseCommonRegistrar.d(context);
      default:
        return FirebaseCommonRegistrar.a(context);
    }
  }

  /**
   * Deliberately empty: the value is accepted and discarded whatever the selector.
   */
  @Override
  public void doNothing(Object value) {
  }

  @Override
  public Object processBroadcast(PendingTask task) {
    // Only 7 is singled out; every other selector, including those meant for other methods, routes
    // the task to the default FcmBroadcastProcessor helper.
    switch (selector) {
      case 7:
        return FcmBroadcastProcessor.d(task);
      default:
        return FcmBroadcastProcessor.c(task);
    }
  }
}
