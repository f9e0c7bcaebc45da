/*
 * Top-level helpers for ad rendering: pixel conversion, building a crash-report endpoint from a
 * DSN string, creating date formats, checking bid-token expiry, assembling an ad strategy, and
 * factory functions that wire show listeners and freeze watchers. The fullscreen pair shares
 * static fields on FullscreenWebviewActivity. showFullscreenAd fills those fields and launches the
 * activity through startActivityTracked. closeFullscreenAd notifies the dismiss callback, finishes
 * the activity and clears the fields. The remaining functions keep no state of their own.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.freeze

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.util.Log

import com.facebook.internal.j0
import com.garsavan.ads.internal.model.AdStrategy
import com.garsavan.ads.internal.model.AdUnit
import com.garsavan.internal.backend.model.AdFormatSettings
import com.garsavan.internal.util.InternalLogger
import com.moloco.sdk.acm.EventTag
import com.moloco.sdk.acm.recorder.LatencyRecorder
import com.moloco.sdk.acm.recorder.MetricsRecorder
import com.moloco.sdk.internal.AdEventReporter
import com.moloco.sdk.internal.AdEventReporterHolder
import com.moloco.sdk.internal.MetricsTracker
import com.moloco.sdk.internal.MetricsTrackerHolder
import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.internal.bidtoken.ServerBidToken
import com.moloco.sdk.internal.error.crash.data.network.CrashReportEndpoint
import com.moloco.sdk.internal.publisher.AdShowListenerWrapper
import com.moloco.sdk.internal.services.TrackingService
import com.moloco.sdk.internal.services.events.EventsService
import com.moloco.sdk.publisher.AdFormatType
import com.moloco.sdk.publisher.AdShowListener
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.ad.TemplateAd
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.fullscreen.FullscreenWebviewActivity
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.ControllerCallback
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.LinearController
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.LinearControllerImpl
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils
import com.safedk.android.utils.Logger

import java.lang.ref.WeakReference
import java.net.URI
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

import kotlin.jvm.functions.Function0

import org.json.JSONException
import org.json.JSONObject

import unnamed.ObservableValueImpl

fun Int.toDp(): Int {
    // Scales by the system display density and truncates toward zero, so 10 at density 2.75 gives
    // 27.
    return (this * Resources.getSystem().displayMetrics.density).toInt()
}

fun parseSentryDsn(): CrashReportEndpoint? {
    return try {
        // The DSN text is trimmed first; a blank value yields null before any URI parsing.
        val value = "".trim().ifEmpty { null }
        if (value == null) {
            null
        } else {
            val uri = URI(value)
            // Each required part (user info as the key, host, scheme, project id) must be
            // non-blank, otherwise the function returns null early instead of building a partial
            // endpoint.
            val userInfo = uri.userInfo?.takeIf { it.isBlank().not() } ?: return null
            val host = uri.host?.takeIf { it.isBlank().not() } ?: return null
            val scheme = uri.scheme?.takeIf { it.isBlank().not() } ?: return null
            // The project id is the last path segment after trailing slashes are trimmed, so a
            // path of "/a/5/" gives "5".
            val projectId = uri.path.trimEnd('/').substringAfterLast('/').takeIf { it.isBlank().not() } ?: return null

            // URI.port is -1 when the DSN has no explicit port, and in that case the port is left
            // out of the base.
            val base = if (uri.port != -1) {
                "$scheme://$host:${uri.port}"
            } else {
                "$scheme://$host"
            }
            val url = "$base/api/$projectId/envelope/"
            val header = "Sentry sentry_key=$userInfo, sentry_version=7"
            CrashReportEndpoint(url, header)
        }
    } catch (_: Exception) {
        null
    }
}

/**
 * Returns null instead of throwing when the pattern is null or invalid. Locale.ROOT keeps the
 * output independent of the device locale.
 */
fun SimpleDateFormat(format: String?, timeZone: TimeZone): SimpleDateFormat? = runCatching {
    SimpleDateFormat(format, Locale.ROOT).apply { setTimeZone(timeZone) }
}.getOrNull()

/**
 * Close the currently shown fullscreen ad.
 */
fun closeFullscreenAd() {
    MolocoLogger.info("FullscreenWebviewActivity", "Closing ad")
    // The ad and renderer are held only weakly, so clearing them just drops the references.
    FullscreenWebviewActivity.ad.clear()
    (FullscreenWebviewActivity.dismissAdCallback as ObservableValueImpl?)?.updateValue(null, false)
    FullscreenWebviewActivity.dismissAdCallback = null
    // finish() is called only on an activity that is still alive and not already finishing.
    FullscreenWebviewActivity.activity.get()?.takeIf { !it.isFinishing && !it.isDestroyed }?.finish()
    FullscreenWebviewActivity.activity.clear()
    FullscreenWebviewActivity.adRenderer.clear()
}

fun showFullscreenAd(
    context: Context?,
    dismissAdCallback: ObservableValueImpl,
    ad: TemplateAd,
    latencyRecorder: LatencyRecorder?,
    onBackPressDialogShown: ObservableValueImpl,
) {
    MolocoLogger.info("FullscreenWebviewActivity", "Showing ad")
    // These static fields carry the ad, callbacks and recorder to the activity that is started
    // below. The ad and recorder are weakly referenced, so these fields do not keep them alive.
    FullscreenWebviewActivity.ad = WeakReference<TemplateAd?>(ad)
    FullscreenWebviewActivity.dismissAdCallback = dismissAdCallback
    FullscreenWebviewActivity.onBackPressDialogShown = onBackPressDialogShown
    FullscreenWebviewActivity.adRenderer = WeakReference<LatencyRecorder?>(latencyRecorder)

    val intent = Intent(context, FullscreenWebviewActivity::class.java).apply {
        // NEW_TASK is required when the context is not an Activity, as with an application
        // context.
        flags = Intent.FLAG_ACTIVITY_NEW_TASK
    }
    startActivityTracked(context, intent)
}

fun isExpired(token: ServerBidToken, currentTimeMillis: Long): Boolean {
    val expirationTimeMillis = TimeUnit.SECONDS.toMillis(token.expirationSeconds)
    // A token counts as expired two minutes before its actual expiration
    val expired = currentTimeMillis >= expirationTimeMillis - 120000L
    MolocoLogger.debugBuildLog(
        "ServerBidTokenCache",
        "[sbt] currentTimeInMillis: $currentTimeMillis, expirationTimeMillis: $expirationTimeMillis, expiredThresholdMillis: 120000, expired: $expired"
    )
    return expired
}

fun createAdStrategy(
    rawList: List<AdUnit>?,
    settings: AdFormatSettings?
): AdStrategy {
    val list = rawList ?: emptyList()
    // Ad units without a usable id are dropped, and only their count is logged.
    val validList = list.filter { it.hasUsableAdUnitId }
    val ignoredCount = list.size - validList.size
    if (ignoredCount > 0) {
        InternalLogger.log(12, null, "Strategy", "Ignoring $ignoredCount strategy ad unit(s) with blank adUnitId")
    }
    // When settings is null, the defaults are a 20-second cooldown, a low-CPM show percentage of 0
    // and no swap.
    return AdStrategy(
        validList,
        settings?.cooldownSeconds ?: 20,
        settings?.lowCpmShowPercentage ?: 0.0f,
        settings?.swapRvInter ?: false
    )
}

fun toKeyString(tag: EventTag): String {
    // A tag with key "a" and value "b" gives "a:b".
    return "${tag.key}:${tag.value}"
}

// Collects the game request fields of a JSON response into a local map
fun parseResponse(response: String?) {
    val map = HashMap<String, String>()
    try {
        val json = JSONObject(response)
        // optString returns an empty string for absent keys, so each entry is always set.
        map["game_request_id"] = json.optString("game_request_id")
        map["payload"] = json.optString("payload")
        map["tournament_id"] = json.optString("tournament_id")
    } catch (e: JSONException) {
        Log.e("d", e.toString(), e)
    }
}

fun createShowAdapter(
    adShowListener: AdShowListener?,
    vastShowListener: TrackingService,
    queue: EventsService,
    getAdFormatType: Function0<AdFormatType>?,
    onRewardEarned: Function0<Unit>?,
    adFormatType: AdFormatType,
    acmRecorder: MetricsRecorder,
    fullscreenDelegate: Function0<Unit>? = null,
): AdShowListenerWrapper {
    // These casts throw if the holder values are not of the expected types.
    val reporter = AdEventReporterHolder.reporter.value as AdEventReporter
    val tracker = MetricsTrackerHolder.tracker.value as MetricsTracker
    val errorReporter = j0(acmRecorder)
    return AdShowListenerWrapper(
        adShowListener,
        vastShowListener,
        queue,
        getAdFormatType,
        onRewardEarned,
        reporter,
        tracker,
        adFormatType,
        acmRecorder,
        errorReporter,
        fullscreenDelegate,
    )
}

fun createRenderer(
    context: Context,
    assetRetriever: LinearController,
): FreezeWatcher {
    return FreezeWatcher(
        context,
        (assetRetriever as LinearControllerImpl).playerState,
        ControllerCallback(assetRetriever, 1),
        assetRetriever.playbackEvents
    )
}

fun startActivityTracked(context: Context?, intent: Intent?) {
    Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V")
    // A null intent is ignored, but a non-null intent with a null context throws at the
    // startActivity call.
    if (intent == null) {
        return
    }
    // The click is reported to the brand-safety utility before the activity is started.
    BrandSafetyUtils.detectAdClick(intent, "com.moloco")
    context!!.startActivity(intent)
}
