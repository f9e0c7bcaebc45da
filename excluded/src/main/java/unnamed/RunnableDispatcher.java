/*
 * Defers one call into an SDK callback or helper. The creator picks a case number and packs up to
 * three arguments. When the runnable is executed, run() casts them to the types that case expects
 * and forwards them. Nothing else is stored, so running the same instance twice repeats the same
 * call.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.browser.customtabs.CustomTabsSession;

import com.applovin.sdk.AppLovinPostbackListener;
import com.appsflyer.internal.AFb1tSDK;
import com.appsflyer.internal.AFd1bSDK;
import com.appsflyer.internal.AFj1lSDK;
import com.appsflyer.internal.AFj1vSDK;
import com.facebook.FacebookRequestError;
import com.facebook.login.CustomTabLoginMethodHandler;
import com.facebook.login.LoginClient;
import com.facebook.login.NativeAppLoginMethodHandler;
import com.inmobi.unifiedId.InMobiUnifiedIdInterface;
import com.ironsource.f3$a;
import com.garsavan.GarsavanInitCallback;
import com.garsavan.GarsavanInitResponse;
import com.garsavan.GarsavanSmartFloors;
import com.garsavan.ads.GarsavanAd;
import com.garsavan.ads.GarsavanAdError;
import com.garsavan.ads.GarsavanAdView;
import com.garsavan.ads.GarsavanAdsExpirationCallback;
import com.garsavan.ads.GarsavanAdsLoadCallback;
import com.moloco.sdk.internal.unity_bridge.MolocoUnityLoadCallback;
import com.moloco.sdk.publisher.MolocoAdError;
import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;
import com.unity3d.mediation.impression.LevelPlayImpressionDataListener;
import com.unity3d.mediation.rewarded.LevelPlayReward;

import java.util.List;
import java.util.concurrent.CancellationException;

import kotlin.Pair;
import kotlin.jvm.functions.Function2;

import org.json.JSONObject;

public final class RunnableDispatcher implements Runnable {
    /**
     * Selects the branch in run(); values 0 to 28 have their own case, and every other value,
     * negative ones included, falls to default.
     */
    public final int caseId;
    /**
     * The three slots are typed Object and only cast in run(), so a mismatch with caseId surfaces
     * as ClassCastException when the task runs, not at construction.
     */
    public final Object first;
    public final Object second;
    public final Object third;

    public RunnableDispatcher(int caseId, Object first, Object second, Object third) {
        this.caseId = caseId;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void run() {
        // Each case casts the three slots to the types its target expects and passes them on; no
        // case reads caseId again or keeps a result.
        switch (caseId) {
            case 0: com.inmobi.media.ag0.b((InMobiUnifiedIdInterface) first, (JSONObject) second, (Error) third); break;
            case 1: com.applovin.impl.sdk.network.b.e((com.applovin.impl.sdk.network.b) first, (com.applovin.impl.sdk.network.d) second, (AppLovinPostbackListener) third); break;
            case 2: com.ironsource.b9.c((com.ironsource.b9) first, (String) second, (LevelPlayImpressionDataListener) third); break;
            case 3: AFb1tSDK.a((AFb1tSDK) first, (Context) second, (Intent) third); break;
            case 4: AFd1bSDK.c((AFd1bSDK) first, (Throwable) second, (String) third); break;
            case 5: AFj1lSDK.d((AFj1lSDK) first, (AFj1vSDK) second, (Runnable) third); break;
            case 6: {
                // The task to complete is read from the source's c_3 field rather than passed in,
                // so source must already hold it when this runs.
                com.facebook.a0 source = (com.facebook.a0) first;
                com.facebook.bolts.g task = (com.facebook.bolts.g) source.c_3;
                com.facebook.bolts.e continuation = (com.facebook.bolts.e) second;
                com.facebook.bolts.g previous = (com.facebook.bolts.g) third;
                try {
                    // The continuation runs on the previous task and its value goes to task.e; a
                    // false return raises IllegalStateException inside the try, where the
                    // catch-all below receives it.
                    if (!task.e(continuation.then(previous))) {
                        throw new IllegalStateException("Cannot set the result of a completed task.");
                    }
                } catch (CancellationException e) {
                    if (!task.d()) {
                        ErrorHelper.illegalState("Cannot cancel a completed task.");
                    }
                } catch (Exception e) {
                    source.q(e);
                }
                break;
            }
            case 7: {
                CustomTabLoginMethodHandler handler = (CustomTabLoginMethodHandler) first;
                LoginClient.Request request = (LoginClient.Request) second;
                Bundle values = (Bundle) third;
                try {
                    // n gets the values and a null exception only after i returns normally; if i
                    // throws com.facebook.o, n gets null values and the exception instead.
                    handler.i(request, values);
                    handler.n(request, values, null);
                } catch (com.facebook.o e) {
                    handler.n(request, null, e);
                }
                break;
            }
            case 8: {
                NativeAppLoginMethodHandler handler = (NativeAppLoginMethodHandler) first;
                LoginClient.Request request = (LoginClient.Request) second;
                Bundle values = (Bundle) third;
                try {
                    handler.i(request, values);
                    handler.o(request, values);
                } catch (com.facebook.u e) {
                    FacebookRequestError error = e.b;
                    handler.n(request, error.e, error.a(), String.valueOf(error.c));
                } catch (com.facebook.o e) {
                    handler.n(request, null, e.getMessage(), null);
                }
                break;
            }
            case 9: {
                GarsavanInitCallback callback = (GarsavanInitCallback) first;
                GarsavanSmartFloors smartFloors = (GarsavanSmartFloors) second;
                String detail = (String) third;
                // A null callback makes this case a no-op rather than a NullPointerException.
                if (callback != null) {
                    callback.onInit(new GarsavanInitResponse(smartFloors, detail));
                }
                break;
            }
            case 10: {
                com.garsavan.ads.internal.adapter.applovin.a adapter = (com.garsavan.ads.internal.adapter.applovin.a) first;
                String adUnitId = (String) second;
                GarsavanAd ad = (GarsavanAd) third;
                // The listener is read from the adapter only when the task runs; a null listener
                // skips the call.
                Function2 listener = adapter.f;
                if (listener != null) {
                    listener.invoke(adUnitId, ad);
                }
                break;
            }
            case 11: ((GarsavanAdsExpirationCallback) first).onExpiredAdReloaded((GarsavanAd) second, (GarsavanAd) third); break;
            case 12: {
                com.garsavan.ads.internal.adapter.levelplay.f adapter = (com.garsavan.ads.internal.adapter.levelplay.f) first;
                String adUnitId = (String) second;
                LevelPlayAdError error = (LevelPlayAdError) third;
                GarsavanAdsLoadCallback callback = adapter.k;
                if (callback != null) {
                    // The error carries the ad unit id, adapter.b and the LevelPlay error code
                    // boxed as an Integer; the remaining arguments are passed as given.
                    callback.onAdLoadFailed(new GarsavanAdError(adUnitId, adapter.b, Integer.valueOf(error.getErrorCode()), null, null,
                            null, null, 120, null));
                }
                break;
            }
            case 13: {
                com.garsavan.unity_bridge.internal.g bridge = (com.garsavan.unity_bridge.internal.g) first;
                GarsavanAdView adView = (GarsavanAdView) second;
                // bridge.e converts the third slot first, and its result goes with the view to
                // bridge.a; the view is then set to visibility 8, View.GONE, hiding it.
                bridge.a(adView, bridge.e((com.garsavan.unity_bridge.internal.d) third));
                adView.setVisibility(8);
                break;
            }
            // Cases 14 and 15 call the same MolocoUnityLoadCallback method and differ only in the
            // error type whose toString() supplies the message.
            case 14: ((MolocoUnityLoadCallback) first).onAdLoadFailed((String) second, ((MolocoAdError.AdCreateError) third).toString()); break;
            case 15: ((MolocoUnityLoadCallback) first).onAdLoadFailed((String) second, ((MolocoAdError) third).toString()); break;
            case 16: com.inmobi.media.cp.a((com.inmobi.media.d70) first, (com.inmobi.media.cp) second, (String) third); break;
            case 17: com.mbridge.msdk.config.component.common.util.d.c((String) first, (String) second, (String) third); break;
            case 18: com.applovin.impl.sdk.d.a((com.applovin.impl.sdk.d) first, (com.applovin.impl.sdk.ad.b) second, (com.applovin.impl.sdk.d.b) third); break;
            case 19: f3$a.h((com.ironsource.f3) first, (View) second, (View) third); break;
            case 20: com.ironsource.fb.f((com.ironsource.fb) first, (LevelPlayReward) second, (LevelPlayAdInfo) third); break;
            case 21: com.ironsource.fb.n((com.ironsource.fb) first, (LevelPlayAdError) second, (LevelPlayAdInfo) third); break;
            case 22: com.ironsource.fb.q((com.ironsource.gd) first, (LevelPlayReward) second, (String) third); break;
            case 23: com.ironsource.fb.i((Activity) first, (com.ironsource.fb) second, (String) third); break;
            case 24: com.applovin.impl.g1.b((com.applovin.impl.g1) first, (com.applovin.impl.h1) second, (CustomTabsSession) third); break;
            case 25: com.applovin.impl.g1.a((com.applovin.impl.g1) first, (List) second, (CustomTabsSession) third); break;
            case 26: com.applovin.impl.mediation.h.q((com.applovin.impl.mediation.h) first, (String) second, (Runnable) third); break;
            case 27: com.applovin.impl.mediation.h.p((com.applovin.impl.mediation.h) first, (com.applovin.impl.c3) second, (Runnable) third); break;
            case 28: com.inmobi.media.ha0.a((com.inmobi.media.ka0) first, (ImageView) second, (Pair) third); break;
            // Any caseId not matched above, not only 29, runs the downloader call, so an
            // unexpected id reaches it with slots of whatever types were passed.
            default: com.vungle.ads.internal.downloader.i.a((com.vungle.ads.internal.downloader.i) first, (com.vungle.ads.internal.downloader.l) second, (com.vungle.ads.internal.downloader.e) third); break;
        }
    }
}
