// Stand-in for the LevelPlay (ironSource / Unity) mediation SDK's entry point, which is not served.
// Init completes on the main looper; consent and meta data are kept so that they can be read back;
// impression-data listeners are kept and called by the stand-in ads when they are shown.
package com.unity3d.mediation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.unity3d.mediation.impression.LevelPlayImpressionData;
import com.unity3d.mediation.impression.LevelPlayImpressionDataListener;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class LevelPlay {

    /** Last value given to setConsent, null until it is called. */
    public static volatile Boolean consent;
    /** Every meta data key and value set. */
    public static final Map<String, String> metaData = new ConcurrentHashMap<>();

    private static final List<LevelPlayImpressionDataListener> impressionDataListeners = new CopyOnWriteArrayList<>();

    private LevelPlay() {
    }

    public static void init(Context context, LevelPlayInitRequest initRequest, LevelPlayInitListener listener) {
        // Always succeeds, without reading the context or the request; LevelPlay's own init
        // contacts its servers and can end in onInitFailed.
        post(() -> listener.onInitSuccess(new LevelPlayConfiguration()));
    }

    public static void setConsent(boolean hasConsent) {
        consent = hasConsent;
    }

    public static void setMetaData(String key, String value) {
        metaData.put(key, value);
    }

    public static void addImpressionDataListener(LevelPlayImpressionDataListener listener) {
        impressionDataListeners.add(listener);
    }

    public static void removeImpressionDataListener(LevelPlayImpressionDataListener listener) {
        impressionDataListeners.remove(listener);
    }

    /** Stand-in plumbing: runs the block on the main looper, as the SDK calls back there. */
    public static void post(Runnable block) {
        new Handler(Looper.getMainLooper()).post(block);
    }

    /** Stand-in plumbing: hands one impression to every registered listener. */
    public static void dispatchImpression(LevelPlayImpressionData impressionData) {
        for (LevelPlayImpressionDataListener listener : impressionDataListeners) {
            listener.onImpressionSuccess(impressionData);
        }
    }
}
