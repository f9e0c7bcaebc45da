/*
 * Exposes static JVM entry points that Unity code calls over JNI, and forwards each one to
 * GarsavanSdk, to GarsavanAds, or to one of two lazily built UnityBannerBridge managers.
 * Initialization parses JSON strings for the init config, the mediation info and the CMP settings
 * into typed objects, then hands them to GarsavanSdk.initialize. It also registers a provider, so
 * the dependency container reads whichever activity Unity currently holds. Most entry points are
 * @Synchronized on this object, so concurrent Unity calls run one at a time. Calls that change
 * banner views are posted to the activity's UI thread. Consent lookups turn nullable booleans into
 * 1, 0 or -1 for the Unity side.
 */
package com.garsavan.unity_bridge

import androidx.annotation.VisibleForTesting
import com.applovin.sdk.AppLovinSdkConfiguration
import com.garsavan.GarsavanInitCallback
import com.garsavan.GarsavanInitConfig
import com.garsavan.GarsavanSdk
import com.garsavan.ads.CallbackDelivery
import com.garsavan.ads.GarsavanAdConfig
import com.garsavan.ads.GarsavanAds
import com.garsavan.ads.GarsavanAdsAdViewCallback
import com.garsavan.ads.GarsavanAdsExpirationCallback
import com.garsavan.ads.GarsavanAdsLoadCallback
import com.garsavan.ads.GarsavanAdsShowCallback
import com.garsavan.ads.GarsavanAdsShowCmpCallback
import com.garsavan.ads.GarsavanMediationInfo
import com.garsavan.ads.mediation.GarsavanApplovinFunctions
import com.garsavan.ads.mediation.GarsavanCmpFlowSettings
import com.garsavan.internal.di.DependencyContainer
import com.garsavan.internal.util.GarsavanLogger
import com.garsavan.unity_bridge.internal.BannerType
import com.garsavan.unity_bridge.internal.UnityBannerBridge
import com.unity3d.player.UnityPlayer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.json.JSONException
import org.json.JSONObject
import org.json.JSONTokener
import java.util.Locale

/**
 * Static bridge object that Unity calls via Android JNI.
 *
 * Exposes static methods that forward to [GarsavanSdk].
 */
object UnityBridge {

    private const val TAG = "UnityBridge"

    @JvmStatic
    val nativeSdkVersion: String
        get() = "2.5.3"

    /**
     * Max is exposed as a static getter. The lazy delegate calls GarsavanSdk.ads.max only once and
     * then returns the same object. If that first call throws, lazy caches nothing, and the next
     * read tries again.
     */
    object Mediation {
        /**
         * Resolved on first access and cached, so GarsavanSdk.ads must be usable by then.
         */
        @JvmStatic
        val Max: GarsavanApplovinFunctions by lazy { GarsavanSdk.ads.max }
    }

    /**
     * Read fresh on every access, so it can be null and always reflects the activity Unity holds
     * at that moment rather than at startup.
     */
    private val activity get() = UnityPlayer.currentActivity

    /**
     * Both managers are built on first use with activity!!, which throws if Unity has no current
     * activity at that point. The activity captured then stays with that manager afterwards. The
     * boolean argument is the only difference between the two: mrecManager passes true.
     */
    private val bannerManager by lazy { UnityBannerBridge(activity!!, false) }
    private val mrecManager by lazy { UnityBannerBridge(activity!!, true) }

    // ── Initialization ────────────────────────────────────────────────────

    @JvmStatic
    @Synchronized
    fun initializeWithUnitySdkVersion(
        initConfigJson: String,
        mediationInfoJson: String?,
        callback: GarsavanInitCallback,
        cmpFlowSettingsJson: String?,
        onCmpFlowComplete: GarsavanAdsShowCmpCallback?,
        unitySdkVersion: String?,
    ) {
        // The CMP settings parser catches its own errors and returns null. parseInitConfig and
        // parseMediationInfo can throw, and if they do, this method exits before anything is
        // logged or initialized.
        val cmpFlowSettings = parseCmpFlowSettings(cmpFlowSettingsJson)
        val initConfig = parseInitConfig(initConfigJson)
        // A null mediationInfoJson means no mediation info, which the log below reports as
        // analytics-only. An empty string gives the same result through parseMediationInfo.
        val mediationInfo = mediationInfoJson?.let { parseMediationInfo(it) }
        // A blank version string such as "  " is treated like null, and the log then prints it as
        // "n/a".
        val unitySdk = unitySdkVersion?.takeIf { it.isNotBlank() }

        // The API key is masked as *** in the log, and only appId is printed in clear.
        GarsavanLogger.logInfo(
            TAG,
            "initializeWithUnitySdkVersion: *** / ${initConfig.appId}" +
                " (analytics-only: ${mediationInfo == null}" +
                ", cmp=${cmpFlowSettings != null}" +
                ", unity=${unitySdk ?: "n/a"})"
        )

        // This is a lambda rather than a captured value, so every read by the SDK gets the
        // activity current at that time, not the one present during initialization.
        DependencyContainer.currentActivityProvider = {
            activity
        }

        // The application context comes from the current Unity activity, so an activity must exist
        // when this runs. A non-null CMP completion callback is adapted into a function that
        // forwards the message; a null one stays null.
        GarsavanSdk.initialize(
            context = activity.applicationContext,
            initConfig = initConfig,
            mediationInfo = mediationInfo,
            callback = callback,
            cmpFlowSettings = cmpFlowSettings,
            onCmpFlowComplete = onCmpFlowComplete?.let { wrapper ->
                { message -> wrapper.onComplete(message) }
            },
            unitySdkVersion = unitySdk,
        )
    }

    @VisibleForTesting
    internal fun parseInitConfig(json: String): GarsavanInitConfig {
        // An empty string is rejected with IllegalArgumentException. Malformed JSON, or a root
        // that is not an object, throws from kotlinx.serialization.
        require(json.isNotEmpty()) { "initConfigJson cannot be empty" }
        val obj = Json.parseToJsonElement(json).jsonObject
        // apiKey and appId are required. A missing key throws IllegalArgumentException, and a
        // non-primitive value, such as a nested object, makes jsonPrimitive throw.
        val apiKey = obj["apiKey"]?.jsonPrimitive?.content
            ?: throw IllegalArgumentException("apiKey is required in initConfigJson")
        val appId = obj["appId"]?.jsonPrimitive?.content
            ?: throw IllegalArgumentException("appId is required in initConfigJson")
        // contentOrNull maps a JSON null userId to a Kotlin null instead of a string.
        val userId = obj["userId"]?.jsonPrimitive?.contentOrNull
        // Only primitive values with non-blank content are kept, and they are not trimmed.
        // Example: {"a":"x","b":" ","c":null,"d":{}} becomes {a=x}. If nothing survives,
        // parameters is null rather than an empty map.
        val parameters = (obj["parameters"] as? JsonObject)?.let { paramsObj ->
            paramsObj.entries
                .mapNotNull { (k, v) ->
                    val s = (v as? JsonPrimitive)?.contentOrNull
                    val cleaned = s?.takeIf { it.isNotBlank() }
                    if (cleaned != null) k to cleaned else null
                }
                .toMap()
                .takeIf { it.isNotEmpty() }
        }
        return GarsavanInitConfig(
            apiKey = apiKey,
            appId = appId,
            userId = userId,
            parameters = parameters
        )
    }

    /** Enables or disables SDK logging directly on the logger. */
    @JvmStatic
    fun setLogEnabled(enabled: Boolean) {
        // Sets the logger flag directly, without the object lock that most other entry points
        // take.
        GarsavanLogger.forceLogging = enabled
    }

    // ── Internal helpers ──────────────────────────────────────────────────

    /**
     * Parses a string value as JSON; non-string values are returned unchanged.
     */
    private fun parseJsonIfString(raw: Any?): Any? {
        // Values that are not strings, such as numbers from Unity, are returned unchanged.
        val str = raw as? String ?: return raw
        val trimmed = str.trim()
        // Whitespace-only input, for example "   ", trims to empty and becomes null instead of an
        // empty string.
        if (trimmed.isEmpty()) return null
        return try {
            // The tokener reads the first JSON value. "{...}" becomes a JSONObject, "[...]" a
            // JSONArray, "true" a Boolean, and "42" a number.
            when (val parsed = JSONTokener(trimmed).nextValue()) {
                // A literal JSON null is mapped to Kotlin null, so callers never receive the
                // JSONObject.NULL sentinel.
                JSONObject.NULL -> null
                else -> parsed
            }
        } catch (e: JSONException) {
            // Text the tokener cannot read is dropped as null rather than passed on as the raw
            // string.
            null
        }
    }

    private fun parseCmpFlowSettings(json: String?): GarsavanCmpFlowSettings? {
        // Null or empty input means no CMP settings are passed to GarsavanSdk.initialize.
        if (json.isNullOrEmpty()) return null
        // Any parsing failure is logged and turned into null, so bad CMP JSON never stops
        // initialization.
        return runCatching {
            val obj = Json.parseToJsonElement(json).jsonObject
            val geographyValue = obj["debugUserGeography"]?.jsonPrimitive?.content
            // toBooleanStrictOrNull accepts only exactly "true" or "false". Values such as "TRUE"
            // or "1" fall back to false.
            GarsavanCmpFlowSettings(
                enabled = obj["enabled"]?.jsonPrimitive?.content?.toBooleanStrictOrNull() ?: false,
                showTermsAndPrivacyPolicyAlertInGdpr = obj["showTermsAndPrivacyPolicyAlertInGdpr"]?.jsonPrimitive?.content?.toBooleanStrictOrNull() ?: false,
                privacyPolicyUri = obj["privacyPolicyUri"]?.jsonPrimitive?.content,
                termsOfServiceUri = obj["termsOfServiceUri"]?.jsonPrimitive?.content,
                debugUserGeography = geographyValue
                    ?.uppercase(Locale.ROOT)
                    ?.let { name ->
                        runCatching {
                            // The name is upper-cased with Locale.ROOT first, so lowercase input
                            // still matches a constant name. An unknown name yields null here
                            // without failing the rest of the settings.
                            AppLovinSdkConfiguration.ConsentFlowUserGeography.valueOf(name)
                        }.getOrNull()
                    },
            )
        }.getOrElse {
            GarsavanLogger.logError(TAG, "Failed to parse cmpFlowSettings JSON: ${it.message}", it)
            null
        }
    }

    private fun parseMediationInfo(json: String): GarsavanMediationInfo? {
        // Unlike the CMP parser, this has no runCatching. Malformed JSON, or a mediationType that
        // is not an enum constant name, throws out through initializeWithUnitySdkVersion.
        if (json.isEmpty()) return null
        val obj = Json.parseToJsonElement(json).jsonObject

        // A missing mediationType or key returns null, which leaves the SDK in analytics-only
        // mode.
        val mediationType = obj["mediationType"]?.jsonPrimitive?.content
            ?.let { GarsavanMediationInfo.GarsavanMediationType.valueOf(it) }
            ?: return null
        val key = obj["key"]?.jsonPrimitive?.content
            ?: return null

        // Each extra value must be a primitive; a nested object or array makes jsonPrimitive
        // throw. A missing extraInformation block gives an empty map.
        val extra = obj["extraInformation"]?.jsonObject?.let { extraObj ->
            extraObj.entries.associate { (k, v) ->
                k to v.jsonPrimitive.content
            }
        }.orEmpty()

        return GarsavanMediationInfo(
            mediationType = mediationType,
            key = key,
            extraInformation = extra
        )
    }

    /**
     * Null or blank input returns null, so trackEvent sends no parameter map.
     */
    private fun parseStringMap(json: String?): Map<String, String>? {
        if (json.isNullOrBlank()) return null
        return runCatching {
            // JSON nulls are dropped, primitives keep their content, and nested objects or arrays
            // are kept as JSON text. Example: {"a":1,"b":null,"c":[1]} becomes {a="1", c="[1]"}.
            Json.parseToJsonElement(json).jsonObject.entries.mapNotNull { (key, value) ->
                when (value) {
                    is JsonNull -> null
                    is JsonPrimitive -> key to value.content
                    else -> key to value.toString()
                }
            }.toMap()
        }.getOrElse {
            // Parse failures are logged and yield null. The message names trackEvent because
            // trackEvent is this parser's only caller here.
            GarsavanLogger.logError(TAG, "Failed to parse trackEvent parameters JSON: ${it.message}", it)
            null
        }
    }

    // ── Analytics ─────────────────────────────────────────────────────────

    @JvmStatic
    @Synchronized
    fun logInstallEvent(customPayloadJson: String?) {
        // The analytics entry points pass their JSON payload strings through without parsing them
        // here.
        GarsavanSdk.analytics.logInstallEvent(customPayloadJson)
    }

    @JvmStatic
    @Synchronized
    fun logSessionStartEvent(customPayloadJson: String?) {
        GarsavanSdk.analytics.logSessionStartEvent(customPayloadJson)
    }

    @JvmStatic
    @Synchronized
    fun logCustomEvent(eventType: String, customPayloadJson: String?) {
        GarsavanSdk.analytics.logCustomEvent(eventType, customPayloadJson)
    }

    @JvmStatic
    @Synchronized
    fun logFullStateUpdateEvent(userStateAttributesJson: String) {
        GarsavanSdk.analytics.logFullStateUpdateEvent(userStateAttributesJson)
    }

    @JvmStatic
    @Synchronized
    fun logPartialStateUpdateEvent(userStateAttributesJson: String) {
        GarsavanSdk.analytics.logPartialStateUpdateEvent(userStateAttributesJson)
    }

    @JvmStatic
    @Synchronized
    fun logImpressionEvent(
        value: Double,
        type: String,
        mediator: String,
        source: String,
        placement: String?,
        customPayloadJson: String?,
    ) {
        // Arguments are forwarded by position, so their order must match the analytics method's
        // parameter order.
        GarsavanSdk.analytics.logImpressionEvent(value, type, mediator, source, placement, customPayloadJson)
    }

    @JvmStatic
    @Synchronized
    fun logPurchaseEvent(
        productId: String,
        currencyCode: String,
        totalAmount: Double,
        status: String,
        errorCode: String?,
        referenceId: String?,
        customPayloadJson: String?,
    ) {
        GarsavanSdk.analytics.logPurchaseEvent(
            productId, currencyCode, totalAmount, status, errorCode, referenceId, customPayloadJson,
        )
    }

    // ── Monetization: Interstitial ────────────────────────────────────────

    /**
     * @param overrideBidFloor Negative values (such as `-1.0`) mean no override.
     * Values `>= 0` are forwarded to `GarsavanAdConfig.setOverrideBidFloor`.
     */
    @JvmStatic
    @Synchronized
    fun loadInterstitial(adUnitId: String, overrideBidFloor: Double, callback: GarsavanAdsLoadCallback) {
        // Zero counts as an override: 0.0 builds a config. Any negative value yields a null
        // config, and so does NaN, because NaN >= 0 is false.
        val config = if (overrideBidFloor >= 0) {
            GarsavanAdConfig.Builder()
                .setOverrideBidFloor(overrideBidFloor)
                .build()
        } else null
        // A null config is passed through as is, meaning no per-load configuration.
        GarsavanSdk.ads.loadInterstitial(adUnitId, config, callback)
    }

    @JvmStatic
    @Synchronized
    fun loadInterstitial(adUnitId: String, callback: GarsavanAdsLoadCallback) {
        // Overload for Unity callers that never set a bid floor. It calls the two-argument SDK
        // load rather than passing a null config.
        GarsavanSdk.ads.loadInterstitial(adUnitId, callback)
    }

    @JvmStatic
    fun isInterstitialReady(adUnitId: String): Boolean {
        return GarsavanSdk.ads.isInterstitialReady(adUnitId)
    }

    @JvmStatic
    fun showInterstitial(
        adUnitId: String,
        placementId: String?,
        customData: String?,
        callback: GarsavanAdsShowCallback,
    ) {
        // The activity is read at call time and passed to the SDK to present the ad.
        GarsavanSdk.ads.showInterstitial(
            activity,
            adUnitId, placementId, customData, callback,
        )
    }

    // ── Monetization: Rewarded ────────────────────────────────────────────

    /**
     * @param overrideBidFloor Negative values (such as `-1.0`) mean no override.
     * Values `>= 0` are forwarded to `GarsavanAdConfig.setOverrideBidFloor`.
     */
    @JvmStatic
    @Synchronized
    fun loadRewarded(adUnitId: String, overrideBidFloor: Double, callback: GarsavanAdsLoadCallback) {
        // Applies the same bid-floor rule as loadInterstitial: a value of zero or more builds a
        // config, anything else sends null.
        val config = if (overrideBidFloor >= 0) {
            GarsavanAdConfig.Builder()
                .setOverrideBidFloor(overrideBidFloor)
                .build()
        } else null
        GarsavanSdk.ads.loadRewarded(adUnitId, config, callback)
    }

    @JvmStatic
    @Synchronized
    fun loadRewarded(adUnitId: String, callback: GarsavanAdsLoadCallback) {
        GarsavanSdk.ads.loadRewarded(adUnitId, callback)
    }

    @JvmStatic
    fun isRewardedReady(adUnitId: String): Boolean {
        return GarsavanSdk.ads.isRewardedReady(adUnitId)
    }

    @JvmStatic
    fun showRewarded(
        adUnitId: String,
        placementId: String?,
        customData: String?,
        callback: GarsavanAdsShowCallback,
    ) {
        GarsavanSdk.ads.showRewarded(
            activity,
            adUnitId, placementId, customData, callback,
        )
    }

    // ── Monetization: Banner ──────────────────────────────────────────────

    @JvmStatic
    @Synchronized
    fun createBannerWithPosition(adUnitId: String, position: String, callback: GarsavanAdsAdViewCallback) {
        val type = BannerType.parse(position)
        // The first banner call of any kind builds bannerManager, so the activity it captures is
        // the one current at that moment.
        bannerManager.createAdViewAtPosition(adUnitId, type, callback)
    }

    @JvmStatic
    @Synchronized
    fun createBannerWithCoords(adUnitId: String, xCoordinate: Double, yCoordinate: Double, callback: GarsavanAdsAdViewCallback) {
        bannerManager.createAdViewAtCoordinates(adUnitId, xCoordinate, yCoordinate, callback)
    }

    @JvmStatic
    @Synchronized
    fun createMrecWithPosition(adUnitId: String, position: String, callback: GarsavanAdsAdViewCallback) {
        val type = BannerType.parse(position)
        mrecManager.createAdViewAtPosition(adUnitId, type, callback)
    }

    @JvmStatic
    @Synchronized
    fun createMrecWithCoords(adUnitId: String, xCoordinate: Double, yCoordinate: Double, callback: GarsavanAdsAdViewCallback) {
        mrecManager.createAdViewAtCoordinates(adUnitId, xCoordinate, yCoordinate, callback)
    }

    @JvmStatic
    @Synchronized
    fun loadBanner(adUnitId: String) {
        bannerManager.loadAd(adUnitId)
    }

    @JvmStatic
    @Synchronized
    fun loadMrec(adUnitId: String) {
        mrecManager.loadAd(adUnitId)
    }

    @JvmStatic
    @Synchronized
    fun startBannerAutoRefresh(adUnitId: String) {
        bannerManager.startAutoRefresh(adUnitId)
    }

    @JvmStatic
    @Synchronized
    fun startMrecAutoRefresh(adUnitId: String) {
        mrecManager.startAutoRefresh(adUnitId)
    }

    @JvmStatic
    @Synchronized
    fun stopBannerAutoRefresh(adUnitId: String) {
        bannerManager.stopAutoRefresh(adUnitId)
    }

    @JvmStatic
    @Synchronized
    fun stopMrecAutoRefresh(adUnitId: String) {
        mrecManager.stopAutoRefresh(adUnitId)
    }

    @JvmStatic
    @Synchronized
    fun showBanner(adUnitId: String) {
        val manager = bannerManager
        // The manager is resolved while holding the lock, which builds it if needed. runOnUiThread
        // runs the block at once when already on the UI thread and otherwise queues it, so the
        // view change can happen after this method returns and releases the lock.
        manager.activity.runOnUiThread { manager.show(adUnitId) }
    }

    @JvmStatic
    @Synchronized
    fun showMrec(adUnitId: String) {
        val manager = mrecManager
        manager.activity.runOnUiThread { manager.show(adUnitId) }
    }

    @JvmStatic
    @Synchronized
    fun hideBanner(adUnitId: String) {
        val manager = bannerManager
        manager.activity.runOnUiThread { manager.hide(adUnitId) }
    }

    @JvmStatic
    @Synchronized
    fun hideMrec(adUnitId: String) {
        val manager = mrecManager
        manager.activity.runOnUiThread { manager.hide(adUnitId) }
    }

    @JvmStatic
    @Synchronized
    fun destroyBanner(adUnitId: String) {
        val manager = bannerManager
        manager.activity.runOnUiThread { manager.destroy(adUnitId) }
    }

    @JvmStatic
    @Synchronized
    fun destroyMrec(adUnitId: String) {
        val manager = mrecManager
        manager.activity.runOnUiThread { manager.destroy(adUnitId) }
    }

    @JvmStatic
    @Synchronized
    fun setBannerPlacement(adUnitId: String, placement: String?) {
        bannerManager.setPlacement(adUnitId, placement)
    }

    @JvmStatic
    @Synchronized
    fun setMrecPlacement(adUnitId: String, placement: String?) {
        mrecManager.setPlacement(adUnitId, placement)
    }

    @JvmStatic
    @Synchronized
    fun setBannerCustomData(adUnitId: String, value: String?) {
        bannerManager.setCustomData(adUnitId, value)
    }

    @JvmStatic
    @Synchronized
    fun setMrecCustomData(adUnitId: String, value: String?) {
        mrecManager.setCustomData(adUnitId, value)
    }

    @JvmStatic
    @Synchronized
    fun setBannerExtraParameter(adUnitId: String, key: String, value: String?) {
        bannerManager.setExtraParameterForKey(adUnitId, key, value)
    }

    @JvmStatic
    @Synchronized
    fun setMrecExtraParameter(adUnitId: String, key: String, value: String?) {
        mrecManager.setExtraParameterForKey(adUnitId, key, value)
    }

    @JvmStatic
    @Synchronized
    fun setBannerLocalExtraParameter(adUnitId: String, key: String, value: Any?) {
        // String values are parsed as JSON first, so "{\"k\":1}" arrives as a JSONObject and "" as
        // null. The interstitial and rewarded local extras below pass their values through
        // unparsed.
        val parsed = parseJsonIfString(value)
        bannerManager.setLocalExtraParameterForKey(parsed, adUnitId, key)
    }

    @JvmStatic
    @Synchronized
    fun setMrecLocalExtraParameter(adUnitId: String, key: String, value: Any?) {
        val parsed = parseJsonIfString(value)
        mrecManager.setLocalExtraParameterForKey(parsed, adUnitId, key)
    }

    @JvmStatic
    @Synchronized
    fun setBannerBackgroundColor(adUnitId: String, hexColorCode: String) {
        bannerManager.setBackgroundColor(adUnitId, hexColorCode)
    }

    @JvmStatic
    @Synchronized
    fun setBannerWidth(adUnitId: String, widthDp: Float) {
        // The manager takes the width first and the ad unit ID second, the reverse of the other
        // banner setters.
        bannerManager.setWidth(widthDp, adUnitId)
    }

    @JvmStatic
    @Synchronized
    @Throws(JSONException::class)
    fun getBannerLayout(adUnitId: String): String {
        // @Throws declares JSONException as checked for Java and JNI callers, so an error building
        // the layout string reaches them as that exception.
        return bannerManager.getAdViewLayout(adUnitId)
    }

    @JvmStatic
    @Synchronized
    @Throws(JSONException::class)
    fun getMrecLayout(adUnitId: String): String {
        return mrecManager.getAdViewLayout(adUnitId)
    }

    @JvmStatic
    @Synchronized
    fun getAdaptiveBannerHeight(widthDp: Double): Double {
        // Only a height calculation, but it still builds bannerManager, so it needs a current
        // activity if no banner call has run yet.
        return bannerManager.getAdaptiveBannerHeight(widthDp)
    }

    @JvmStatic
    @Synchronized
    fun updateBannerPositionCoordinates(adUnitId: String, xCoordinate: Double, yCoordinate: Double) {
        val manager = bannerManager
        manager.activity.runOnUiThread { manager.updatePositionCoordinates(adUnitId, xCoordinate, yCoordinate) }
    }

    @JvmStatic
    @Synchronized
    fun updateMrecPositionCoordinates(adUnitId: String, xCoordinate: Double, yCoordinate: Double) {
        val manager = mrecManager
        manager.activity.runOnUiThread { manager.updatePositionCoordinates(adUnitId, xCoordinate, yCoordinate) }
    }

    @JvmStatic
    @Synchronized
    fun updateBannerPosition(adUnitId: String, position: String) {
        val manager = bannerManager
        // The position string is parsed before posting to the UI thread. The raw string is also
        // passed along with the parsed type.
        val type = BannerType.parse(position)
        manager.activity.runOnUiThread { manager.updatePosition(adUnitId, type, position) }
    }

    @JvmStatic
    @Synchronized
    fun updateMrecPosition(adUnitId: String, position: String) {
        val manager = mrecManager
        val type = BannerType.parse(position)
        manager.activity.runOnUiThread { manager.updatePosition(adUnitId, type, position) }
    }

    @JvmStatic
    @Synchronized
    fun setRewardedAdExtraParameter(adUnitId: String, key: String, value: String?) {
        GarsavanSdk.ads.setRewardedAdExtraParameter(adUnitId, key, value)
    }

    @JvmStatic
    @Synchronized
    fun setInterstitialExtraParameter(adUnitId: String, key: String, value: String?) {
        GarsavanSdk.ads.setInterstitialExtraParameter(adUnitId, key, value)
    }

    @JvmStatic
    @Synchronized
    fun setRewardedAdLocalExtraParameter(adUnitId: String, key: String, value: Any?) {
        // The value goes to the SDK unchanged, unlike the banner local extras, which go through
        // parseJsonIfString.
        GarsavanSdk.ads.setRewardedAdLocalExtraParameter(adUnitId, key, value)
    }

    @JvmStatic
    @Synchronized
    fun setInterstitialLocalExtraParameter(adUnitId: String, key: String, value: Any?) {
        GarsavanSdk.ads.setInterstitialLocalExtraParameter(adUnitId, key, value)
    }

    @JvmStatic
    @Synchronized
    fun setRewardedExpiredAdReloadedCallback(callback: GarsavanAdsExpirationCallback?) {
        // Passing null forwards null to the SDK as the callback.
        GarsavanSdk.ads.setRewardedExpiredAdReloadedCallback(callback)
    }

    @JvmStatic
    @Synchronized
    fun setInterstitialExpiredAdReloadedCallback(callback: GarsavanAdsExpirationCallback?) {
        GarsavanSdk.ads.setInterstitialExpiredAdReloadedCallback(callback)
    }

    // ── Monetization: Audio ───────────────────────────────────────────────

    @JvmStatic
    @Synchronized
    fun isMuted(): Boolean = GarsavanSdk.ads.max.isMuted

    @JvmStatic
    @Synchronized
    fun setMuted(value: Boolean) {
        // Writes the max object's isMuted property directly; isMuted above reads the same property
        // back.
        GarsavanSdk.ads.max.isMuted = value
    }

    // ── Monetization: Initialization state ────────────────────────────────

    @JvmStatic
    @Synchronized
    fun isSuccessfullyInitialized(): Boolean = GarsavanSdk.ads.max.isSuccessfullyInitialized

    @JvmStatic
    @Synchronized
    fun hasSupportedCmp(): Boolean = GarsavanSdk.ads.max.hasSupportedCmp()

    @JvmStatic
    @Synchronized
    fun showCmpForExistingUser() {
        GarsavanSdk.ads.max.showCmpForExistingUser()
    }

    @JvmStatic
    @Synchronized
    fun showCmpForExistingUserWithCallback(callback: GarsavanAdsShowCmpCallback) {
        // The Unity callback interface is adapted into a lambda that forwards the completion
        // message.
        GarsavanSdk.ads.max.showCmpForExistingUserWithCallback { message -> callback.onComplete(message) }
    }

    @JvmStatic
    @Synchronized
    fun setAdReviewCreativeIdListener(listener: UnityAdReviewListener?) {
        // A null listener is forwarded as null. Otherwise the Unity listener is wrapped in a
        // lambda that passes creativeId and the ad through.
        if (listener == null) {
            GarsavanSdk.ads.max.setAdReviewCreativeIdListener(null)
        } else {
            GarsavanSdk.ads.max.setAdReviewCreativeIdListener { creativeId, ad ->
                listener.onCreativeIdGenerated(creativeId, ad)
            }
        }
    }

    @JvmStatic
    @Synchronized
    fun setExtraParameter(key: String, value: String?) {
        GarsavanSdk.ads.max.setExtraParameter(key, value)
    }

    @JvmStatic
    @Synchronized
    fun getConsentDialogState(): AppLovinSdkConfiguration.ConsentDialogState? {
        return GarsavanSdk.ads.max.consentDialogState
    }

    @JvmStatic
    @Synchronized
    fun getSpecialFeatureOptInStatus(specialFeatureId: Int): Int {
        // The SDK's nullable result is encoded for Unity by toTriState: true gives 1, false gives
        // 0, and null gives -1.
        return GarsavanSdk.ads.max.getSpecialFeatureOptInStatus(specialFeatureId).toTriState()
    }

    @JvmStatic
    @Synchronized
    fun getTcfVendorConsentStatus(vendorId: Int): Int {
        return GarsavanSdk.ads.max.getTcfVendorConsentStatus(vendorId).toTriState()
    }

    @JvmStatic
    @Synchronized
    fun getAdditionalConsentStatus(atpId: Int): Int {
        return GarsavanSdk.ads.max.getAdditionalConsentStatus(atpId).toTriState()
    }

    @JvmStatic
    @Synchronized
    fun getPurposeConsentStatus(purposeId: Int): Int {
        return GarsavanSdk.ads.max.getPurposeConsentStatus(purposeId).toTriState()
    }

    @JvmStatic
    @Synchronized
    fun showMediationDebugger() {
        GarsavanSdk.ads.max.showMediationDebugger()
    }

    /**
     * Any exception from the SDK call is logged and not rethrown to Unity. Because a parameter
     * parse error already yields a null map, the event is still sent, just without parameters.
     */
    @JvmStatic
    @Synchronized
    fun trackEvent(eventName: String, parametersJson: String?) {
        // Parameters arrive as a JSON string (or null) and are parsed into a map here.
        runCatching { GarsavanSdk.ads.max.trackEvent(eventName, parseStringMap(parametersJson)) }
            .onFailure { GarsavanLogger.logError(TAG, "trackEvent failed: ${it.message}", it) }
    }

    /**
     * Example: a null result becomes -1, which keeps "no answer" apart from an explicit false (0)
     * on the Unity side.
     */
    private fun Boolean?.toTriState(): Int = when (this) {
        true -> 1
        false -> 0
        null -> -1
    }

    // ── GarsavanAds ─────────────────────────────────────────────────────────

    @JvmStatic
    fun setRevenueCallbackDelivery(mode: String) {
        // Unknown values are logged and ignored.
        val delivery = CallbackDelivery.entries.firstOrNull { it.name == mode } ?: run {
            GarsavanLogger.logWarning(TAG, "Unknown revenue callback delivery mode: $mode")
            return
        }
        // The mode must match an enum constant name exactly, including case, so a lowercase form
        // of a valid name takes the warning path above. This entry point is not @Synchronized.
        GarsavanAds.setRevenueCallbackDelivery(delivery)
    }

    @JvmStatic
    @Synchronized
    fun isTablet(): Boolean = GarsavanSdk.ads.max.isTablet

    @JvmStatic
    @Synchronized
    fun getCountryCode(): String? = GarsavanSdk.ads.max.countryCode

    @JvmStatic
    fun setHasUserConsent(isConsent: Boolean) {
        // The privacy setters are not @Synchronized, and they pass whatever activity Unity holds
        // at call time, which may be null.
        GarsavanAds.privacySettings.setHasUserConsent(isConsent, activity)
    }

    @JvmStatic
    fun setDoNotSell(isDoNotSell: Boolean) {
        GarsavanAds.privacySettings.setDoNotSell(isDoNotSell, activity)
    }

}
