/*
 * Serves several unrelated callback interfaces from one class: media playback listeners, extractor
 * constructor lookup, bundle decoding and a Firebase component factory. The final variant field
 * picks the behavior inside the methods that switch on it. Constructors that take event data keep
 * only a variant, either the one passed in or a fixed 0 or 1. Static helpers build messages by
 * concatenation and throw them as errors.
 */
package unnamed;

import android.os.Bundle;

import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.source.LoadEventInfo;
import androidx.media3.exoplayer.source.MediaLoadData;
import androidx.media3.extractor.DefaultExtractorsFactory;
import androidx.media3.extractor.Extractor;

import com.google.android.exoplayer2.Bundleable;
import com.google.android.exoplayer2.DeviceInfo;
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory$ExtensionLoader$ConstructorSupplier;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.util.FlagSet;
import com.google.firebase.platforminfo.GlobalLibraryVersionRegistrar;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public final class EventDispatcher implements ListenerSet.Event,
      com.google.android.exoplayer2.util.ListenerSet.IterationFinishedEvent, ListenerSet.IterationFinishedEvent,
      DefaultExtractorsFactory$ExtensionLoader$ConstructorSupplier,
      DefaultExtractorsFactory.ExtensionLoader.ConstructorSupplier, Bundleable.Creator, ComponentCreator {
   public final int variant;

   /**
    * The event arguments are discarded; only variant 1 is recorded.
    */
   public EventDispatcher(int count, long elapsed, AnalyticsListener.EventTime time) {
      this.variant = 1;
   }

   /**
    * The message is the prefix followed by the value; for example, prefix "bad size " with 7 gives
    * "bad size 7".
    */
   public static void throwIoError(Object value, String prefix) throws IOException {
      throw new IOException(new StringBuilder(prefix).append(value).toString());
   }

   public static void throwAssertionError(String prefix, Object first, Object second, Object third) {
      String message = new StringBuilder(prefix).append(first).append(second).append(third).toString();
      throw new AssertionError(message);
   }

   /**
    * IOException is checked, yet this method declares none; sneakyThrow lets it escape unchanged.
    */
   public static void throwIoErrorWithCause(String message, Throwable cause) {
      try {
         throw new IOException(message, cause);
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   @Override
   public Bundleable fromBundle(Bundle bundle) {
      // Variants 23 and 24 decode track selector parameters and overrides; any other variant
      // decodes device info.
      switch (this.variant) {
         case 23:
            return DefaultTrackSelector.Parameters.a(bundle);
         case 24:
            return DefaultTrackSelector.SelectionOverride.a(bundle);
         default:
            return DeviceInfo.a(bundle);
      }
   }

   @Override
   public Constructor getConstructor() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException,
         InvocationTargetException {
      Constructor constructor = null;
      switch (this.variant) {
         case 19:
            return com.google.android.exoplayer2.extractor.DefaultExtractorsFactory.b();
         // Variant 20 returns null when the FLAC library reports it is unavailable, so callers
         // must handle a missing constructor; a missing class or method surfaces as a reflection
         // exception.
         case 20: {
            int[] extensionFlags = DefaultExtractorsFactory.f;
            // The FLAC extractor is only offered when its native library is available.
            return Boolean.TRUE.equals(Class.forName("androidx.media3.decoder.flac.FlacLibrary")
                  .getMethod("isAvailable", null).invoke(null, null))
                  ? Class.forName("androidx.media3.decoder.flac.FlacExtractor").asSubclass(Extractor.class)
                  .getConstructor(int.class) : constructor;
         }
         case 21:
            return com.google.android.exoplayer2.extractor.DefaultExtractorsFactory.c();
         // Every variant other than 19 to 21 looks up the MIDI extractor's no-argument
         // constructor, which throws ClassNotFoundException when that class is absent.
         default: {
            int[] extensionFlags = DefaultExtractorsFactory.f;
            return Class.forName("androidx.media3.decoder.midi.MidiExtractor").asSubclass(Extractor.class)
                  .getConstructor(null);
         }
      }
   }

   @Override
   public void invoke(Object o) {
      // The cast fails for a non-listener, and each branch only calls getClass(), which throws on
      // null; no listener method is invoked.
      AnalyticsListener listener = (AnalyticsListener) o;
      switch (this.variant) {
         case 0:
            listener.getClass();
            return;
         case 1:
            listener.getClass();
            return;
         case 2:
            listener.getClass();
            return;
         case 3:
            listener.getClass();
            return;
         case 4:
            listener.getClass();
            return;
         case 5:
            listener.getClass();
            return;
         case 7:
            listener.getClass();
            return;
         case 8:
            listener.getClass();
            return;
         case 9:
            listener.getClass();
            return;
         case 10:
            listener.getClass();
            return;
         case 12:
            listener.getClass();
            return;
         case 13:
            listener.getClass();
            return;
         case 14:
            listener.getClass();
            return;
         case 15:
            listener.getClass();
            return;
         case 16:
            listener.getClass();
            return;
         case 17:
            listener.getClass();
            return;
         default:
            listener.getClass();
            return;
      }
   }

   @Override
   public Object create(ComponentHolder container) {
      // Builds the version publisher from the container's provider for unqualified LibraryVersion
      // and the process-wide registrar.
      return new LibraryVersionPublisher(container.getProvider(QualifiedKey.unqualified(LibraryVersion.class)),
            GlobalLibraryVersionRegistrar.getInstance());
   }

   public EventDispatcher(int variant) {
      this.variant = variant;
   }

   /**
    * Keeps variant 0 and drops its arguments.
    */
   public EventDispatcher(int count, AnalyticsListener.EventTime time, boolean flag) {
      this.variant = 0;
   }

   public EventDispatcher(AnalyticsListener.EventTime time, int variant) {
      this.variant = variant;
   }

   public EventDispatcher(AnalyticsListener.EventTime time, long value, int variant, byte marker) {
      this.variant = variant;
   }

   public EventDispatcher(AnalyticsListener.EventTime time, LoadEventInfo info, MediaLoadData data, int variant) {
      this.variant = variant;
   }

   public EventDispatcher(AnalyticsListener.EventTime time, Object value, int variant) {
      this.variant = variant;
   }

   @Override
   public void invoke(Object o, FlagSet set) {
      // The legacy player flavor forwards to the collector's static g, while the media3 overload
      // below only casts the listener.
      DefaultAnalyticsCollector.g((com.google.android.exoplayer2.analytics.AnalyticsListener) o, set);
   }

   @Override
   public void invoke(Object o, androidx.media3.common.FlagSet set) {
      AnalyticsListener listener = (AnalyticsListener) o;
   }

   // Rethrows any throwable without wrapping it.
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
