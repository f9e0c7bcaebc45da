/*
 * Bridges Unity's banner and MREC calls to the ad SDK, keeping at most one ad view per ad unit ID
 * in adViews and laying it out inside a single full-screen FrameLayout over the activity's
 * content. Each created view is placed either by one of nine layout positions or by dp
 * coordinates, and positionModes records which, so a later position update can reject the other
 * kind. Settings such as extra parameters, local extra parameters and custom data can arrive
 * before the view exists; they are buffered per ad unit and replayed once by getOrCreateAdView.
 * Calls that change views are posted with runOnUiThread, while the maps and the auto-refresh set
 * are read and written on the calling thread.
 */
package com.garsavan.unity_bridge.internal;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.DisplayCutout;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowInsets;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.sdk.AppLovinSdkUtils;
import com.garsavan.GarsavanSdk;
import com.garsavan.ads.GarsavanAdView;
import com.garsavan.ads.GarsavanAdsAdViewCallback;
import com.garsavan.internal.di.ServiceFactory;
import com.garsavan.internal.util.GarsavanLogger;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Objects;

import kotlin.Pair;
import kotlin.jvm.functions.Function0;

import org.json.JSONException;
import org.json.JSONObject;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.NoWhenBranchMatchedException;

/**
 * Translates all Unity-facing banner method calls for either the banner or the MREC format.
 */
public final class UnityBannerBridge {

    /**
     * Used as the view context, for dp/pixel conversion, to read window insets and the visible
     * frame, and to post work to the UI thread.
     */
    public final Activity activity;
    /**
     * Fixed at construction; it picks MREC or banner ad creation and sizing, and makes the
     * banner-only calls (background color, adaptive height, width) log a warning and return.
     */
    public final boolean isMrec;
    /** Yields the mediation type (ServiceFactory 15); BannerSizeTask picks the adaptive height by it. */
    public final Function0<Object> sizeProvider;
    /**
     * Called on every position or coordinate layout build, so the insets are read fresh each time
     * rather than cached.
     */
    public final Function0<Rect> safeAreaProvider;

    /**
     * One ad view per ad unit ID; views are only added here, by getOrCreateAdView, and this class
     * never removes them.
     */
    public final LinkedHashMap<String, GarsavanAdView> adViews = new LinkedHashMap<>();
    /**
     * POSITION or COORDS per ad unit, written on each create call; updatePosition rejects any unit
     * whose mode is not POSITION, including a unit that was never created.
     */
    public final LinkedHashMap<String, AdLayoutMode> positionModes = new LinkedHashMap<>();
    /**
     * Kept even for units that have no view yet, so a stopAutoRefresh made before creation is
     * still applied right after the first load in both create methods.
     */
    public final LinkedHashSet<String> autoRefreshDisabledIds = new LinkedHashSet<>();
    /**
     * Buffered server-side parameters per ad unit, drained and removed by getOrCreateAdView, so
     * each buffered value is applied once.
     */
    public final LinkedHashMap<String, Map<String, String>> pendingExtraParameters = new LinkedHashMap<>();
    public final LinkedHashMap<String, Map<String, Object>> pendingLocalExtraParameters = new LinkedHashMap<>();
    /**
     * A key may map to null here, which is why getOrCreateAdView tests containsKey instead of the
     * value.
     */
    public final LinkedHashMap<String, String> pendingCustomData = new LinkedHashMap<>();
    /**
     * Used only in log messages, as "MREC" or "BANNER".
     */
    public final String adFormatName;

    /**
     * Created at most once; the first read adds the container to the activity's content, which
     * must happen on the UI thread.
     */
    public final Lazy<FrameLayout> containerView;

    public UnityBannerBridge(Activity activity, boolean isMrec) {
        // Both providers are built before the null check on activity; the lambda only captures the
        // activity and does not use it until invoked.
        Function0<Object> sizeProvider = new ServiceFactory(15);
        Function0<Rect> safeAreaProvider = () -> getSafeArea(activity);
        Objects.requireNonNull(activity, "activity");
        this.activity = activity;
        this.isMrec = isMrec;
        this.sizeProvider = sizeProvider;
        this.safeAreaProvider = safeAreaProvider;
        this.adFormatName = isMrec ? "MREC" : "BANNER";
        // Deferred with a lazy so the constructor itself does not add a view to the activity.
        this.containerView = LazyKt.lazy(this::createContainer);

        // Posting the first read to the UI thread makes the container get created and added there
        // early, instead of by whichever thread first asks for it.
        activity.runOnUiThread(this::getContainer);
    }

    public final FrameLayout getContainer() {
        return containerView.getValue();
    }

    /**
     * The full-screen layer laid over the activity's content that holds this bridge's ad view. It
     * stays hidden until an ad view is attached.
     */
    private FrameLayout createContainer() {
        // Starting GONE keeps the empty overlay out of layout and drawing until attachAdView makes
        // it visible.
        FrameLayout container = new FrameLayout(activity);
        container.setVisibility(View.GONE);
        activity.addContentView(container, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return container;
    }

    /**
     * The display cutout's safe insets in pixels; all zero before the window is attached or
     * without a cutout.
     */
    private static Rect getSafeArea(Activity activity) {
        Rect safeArea = new Rect();
        // getRootWindowInsets returns null while the decor view is not attached, which leaves the
        // rect at zero.
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        DisplayCutout cutout = insets != null ? insets.getDisplayCutout() : null;
        if (cutout != null) {
            safeArea.set(cutout.getSafeInsetLeft(), cutout.getSafeInsetTop(),
                    cutout.getSafeInsetRight(), cutout.getSafeInsetBottom());
        }
        return safeArea;
    }

    /** Attaches a new view at a layout position, hidden until it is shown. */
    private void attachAtPosition(GarsavanAdView adView, BannerType position) {
        // The view is hidden after being attached, so the container becomes visible while the ad
        // itself stays hidden until a show call.
        attachAdView(adView, createPositionLayoutParams(position));
        adView.setVisibility(View.GONE);
    }

    public final void show(String adUnitId) {
        // Queued on the UI thread with mode code 2; hide and destroy queue the same task type with
        // codes 0 and 1.
        activity.runOnUiThread(new BannerVisibilityTask(this, adUnitId, 2));
    }

    public final void hide(String adUnitId) {
        activity.runOnUiThread(new BannerVisibilityTask(this, adUnitId, 0));
    }

    public final void destroy(String adUnitId) {
        activity.runOnUiThread(new BannerVisibilityTask(this, adUnitId, 1));
    }

    public final void updatePositionCoordinates(String adUnitId, double xCoordinate, double yCoordinate) {
        // Queued with mode 1, the coordinate update for an existing unit;
        // createAdViewAtCoordinates uses the same task type with mode 0 and the view itself.
        activity.runOnUiThread(new BannerPositionTask(this, adUnitId, xCoordinate, yCoordinate, 1));
    }

    /**
     * Moves a view placed by layout position to another position; the mirror of the coordinate
     * update in BannerPositionTask. positionName is the text Unity passed, for the log.
     */
    public final void updatePosition(String adUnitId, BannerType position, String positionName) {
        // This method touches view layout directly without posting to the UI thread, unlike the
        // public calls above it.
        GarsavanAdView adView = adViews.get(adUnitId);
        if (adView == null) {
            GarsavanLogger.INSTANCE.logWarning("UnityBanners", "updateAdPosition called but " + adFormatName + " not found for adUnitId: " + adUnitId, null);
        } else if (positionModes.get(adUnitId) != AdLayoutMode.POSITION) {
            GarsavanLogger.INSTANCE.logWarning("UnityBanners", "updateAdPosition(adUnitId, position) was called for adUnitId '" + adUnitId + "', but this ad uses coordinate layout. Use updateAdPosition(xCoordinate, yCoordinate) instead.", null);
        } else {
            FrameLayout.LayoutParams params = createPositionLayoutParams(position);
            ViewGroup.LayoutParams layoutParams = adView.getLayoutParams();
            FrameLayout.LayoutParams currentLp = layoutParams instanceof FrameLayout.LayoutParams ? (FrameLayout.LayoutParams) layoutParams : null;
            // Keeps an explicit pixel size already set on the view, as the coordinate update does.
            if (currentLp != null) {
                // MATCH_PARENT (-1) and WRAP_CONTENT (-2) fail the greater-than-zero test, so only
                // a real pixel size replaces the freshly computed one.
                if (currentLp.width > 0) {
                    params.width = currentLp.width;
                }
                if (currentLp.height > 0) {
                    params.height = currentLp.height;
                }
            }
            // A view already in the container only needs new params; one that was detached
            // elsewhere goes through attachAdView, which also clears the container.
            if (adView.getParent() == getContainer()) {
                adView.setLayoutParams(params);
            } else {
                attachAdView(adView, params);
            }
            GarsavanLogger.INSTANCE.logInfo("UnityBanners", "Updated " + adFormatName + " position for adUnitId: " + adUnitId + " to " + positionName);
        }
    }

    public final void createAdViewAtPosition(String adUnitId, BannerType position,
            GarsavanAdsAdViewCallback callback) {
        // Both create methods end with the same sequence: get or create the view, record its
        // layout mode, load, reapply a stored auto-refresh stop, then attach on the UI thread.
        Objects.requireNonNull(adUnitId, "adUnitId");
        Objects.requireNonNull(callback, "callback");
        // If a view already exists for this ID it is reused, and the callback passed here is not
        // installed on it.
        GarsavanAdView adView = getOrCreateAdView(adUnitId, callback);
        positionModes.put(adUnitId, AdLayoutMode.POSITION);
        GarsavanLogger.INSTANCE.logInfo("UnityBanners",
                "createAdView called with position: " + position);
        adView.load();
        // The stop comes after load, so a unit marked before creation still gets its first ad and
        // then stops refreshing.
        if (autoRefreshDisabledIds.contains(adUnitId)) {
            adView.stopAutoRefresh();
        }
        // Attachment is posted, so the view may load before it is in the hierarchy.
        activity.runOnUiThread(() -> attachAtPosition(adView, position));
    }

    public final void createAdViewAtCoordinates(String adUnitId, double originX, double originY,
            GarsavanAdsAdViewCallback callback) {
        Objects.requireNonNull(adUnitId, "adUnitId");
        Objects.requireNonNull(callback, "callback");
        GarsavanAdView adView = getOrCreateAdView(adUnitId, callback);
        positionModes.put(adUnitId, AdLayoutMode.COORDS);
        GarsavanLogger.INSTANCE.logInfo("UnityBanners",
                "createAdView called with coordinates: x=" + originX + ", y=" + originY);
        adView.load();
        if (autoRefreshDisabledIds.contains(adUnitId)) {
            adView.stopAutoRefresh();
        }
        activity.runOnUiThread(
                new BannerPositionTask(this, adView, originX, originY, 0));
    }

    /**
     * Get or create a banner/MREC ad view for the given ad unit ID.
     * Buffered properties are applied on creation.
     */
    public final GarsavanAdView getOrCreateAdView(String adUnitId, GarsavanAdsAdViewCallback callback) {
        GarsavanAdView existing = adViews.get(adUnitId);
        // An existing view is returned as is; the new callback and any buffered values are not
        // applied to it.
        if (existing != null) return existing;

        GarsavanAdView adView;
        // Banner and MREC views differ only in the SDK create call; the rest of setup is shared.
        if (isMrec) {
            adView = GarsavanSdk.getAds().createMrecAdView(adUnitId);
        } else {
            adView = GarsavanSdk.getAds().createBannerAdView(adUnitId);
        }
        adView.setListener(callback);
        // A color of 0 is fully transparent, so an unfilled banner shows the content behind it;
        // setBackgroundColor can later replace it for banners.
        adView.setBackgroundColor(0);
        // The view is registered before the buffers are replayed, so any setter called from now on
        // goes to the view directly rather than to a buffer.
        adViews.put(adUnitId, adView);

        // remove both reads and clears the buffer, so values are replayed only on this first
        // creation; they are applied in call order because the buffer is a LinkedHashMap.
        Map<String, String> pendingExtra = pendingExtraParameters.remove(adUnitId);
        if (pendingExtra != null) {
            for (Map.Entry<String, String> e : pendingExtra.entrySet()) {
                adView.setExtraParameterForKey(e.getKey(), e.getValue());
            }
        }
        Map<String, Object> pendingLocalExtra = pendingLocalExtraParameters.remove(adUnitId);
        if (pendingLocalExtra != null) {
            for (Map.Entry<String, Object> e : pendingLocalExtra.entrySet()) {
                adView.setLocalExtraParameterForKey(e.getKey(), e.getValue());
            }
        }
        if (pendingCustomData.containsKey(adUnitId)) {
            // remove returns the buffered string, which may be null if null was what was set.
            adView.setCustomData(pendingCustomData.remove(adUnitId));
        }
        return adView;
    }

    public final FrameLayout.LayoutParams createPositionLayoutParams(BannerType position) {
        // Only the height is used for banners, since their width becomes MATCH_PARENT below; an
        // MREC uses both values.
        Pair<Integer, Integer> size = getAdSizeDp();
        int adWidthDp = size.getFirst();
        int adHeightDp = size.getSecond();
        GarsavanLogger.INSTANCE.logInfo(
                "UnityBanners", adFormatName + " size: " + adWidthDp + "x" + adHeightDp + " dp");

        int gravity;
        boolean shouldStretch = !isMrec;
        // Example on a 2.0-density screen: an MREC of 300x250 dp gives 600x500 px, while a banner
        // gets full width and only its adaptive height converted to pixels.
        int widthPx = shouldStretch
                ? ViewGroup.LayoutParams.MATCH_PARENT
                : AppLovinSdkUtils.dpToPx(activity, adWidthDp);
        FrameLayout.LayoutParams params =
                new FrameLayout.LayoutParams(widthPx, AppLovinSdkUtils.dpToPx(activity, adHeightDp));
        // The switch is on the enum's declaration order, so reordering BannerType's constants
        // would change which gravity each one gets.
        switch (position.ordinal()) {
            case 0:
                gravity = 8388659; // START | TOP
                break;
            case 1:
                gravity = 49; // CENTER_HORIZONTAL | TOP
                break;
            case 2:
                gravity = 8388661; // END | TOP
                break;
            case 3:
                gravity = 8388627; // START | CENTER_VERTICAL
                break;
            case 4:
                gravity = 17; // CENTER_HORIZONTAL | CENTER_VERTICAL
                break;
            case 5:
                gravity = 8388629; // END | CENTER_VERTICAL
                break;
            case 6:
                gravity = 8388691; // START | BOTTOM
                break;
            case 7:
                gravity = 81; // CENTER_HORIZONTAL | BOTTOM
                break;
            case 8:
                gravity = 8388693; // END | BOTTOM
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        params.gravity = gravity;

        // Apply the safe-area insets as margins.
        Rect safeArea = safeAreaProvider.invoke();
        // All four insets become margins, so a top-anchored ad clears a top cutout and a
        // bottom-anchored one clears a bottom cutout.
        params.setMargins(safeArea.left, safeArea.top, safeArea.right, safeArea.bottom);

        return params;
    }

    public final FrameLayout.LayoutParams createCoordinateLayoutParams(
            double originX, double originY) {
        Pair<Integer, Integer> size = getAdSizeDp();
        int adWidthDp = size.getFirst();
        int adHeightDp = size.getSecond();

        // Unlike position layout, both dimensions are explicit pixels here, so a banner placed by
        // coordinates does not stretch to full width.
        int widthPx = AppLovinSdkUtils.dpToPx(activity, adWidthDp);
        int heightPx = AppLovinSdkUtils.dpToPx(activity, adHeightDp);
        // The cast truncates toward zero before conversion, so an origin of 12.7 dp is placed as
        // 12 dp.
        int originXDp = (int) originX;
        int originYDp = (int) originY;
        int originXPx = AppLovinSdkUtils.dpToPx(activity, originXDp);
        int originYPx = AppLovinSdkUtils.dpToPx(activity, originYDp);
        GarsavanLogger.INSTANCE.logInfo("UnityBanners",
                adFormatName + " size (coords): " + adWidthDp + " x " + adHeightDp
                        + " dp at (" + originX + ", " + originY + ") dp");
        FrameLayout.LayoutParams params =
                new FrameLayout.LayoutParams(widthPx, heightPx);
        params.gravity = 8388659; // START | TOP
        Rect safeArea = safeAreaProvider.invoke();
        // Example at density 2.0 with a top safe inset of 80 px: originY 10 dp becomes 20 px and a
        // top margin of 100 px; origins are offsets from the safe area's corner, not from the
        // screen edge.
        params.setMargins(safeArea.left + originXPx, safeArea.top + originYPx,
                safeArea.right, safeArea.bottom);
        return params;
    }

    public final void attachAdView(GarsavanAdView adView, FrameLayout.LayoutParams params) {
        // Clearing the container first means it holds at most one ad view, so attaching one unit's
        // view removes any other unit's view from the screen.
        getContainer().removeAllViews();
        if (adView.getParent() != null) {
            ViewParent parent = adView.getParent();
            // The view is detached from its current parent before addView, since a view that still
            // has a parent cannot be added to another.
            ViewGroup parentGroup = parent instanceof ViewGroup ? (ViewGroup) parent : null;
            if (parentGroup != null) {
                parentGroup.removeView(adView);
            }
        }
        // The container is made visible here, while the ad view's own visibility is left to the
        // caller.
        getContainer().setVisibility(View.VISIBLE);
        getContainer().addView(adView, params);
    }

    public final void loadAd(String adUnitId) {
        Objects.requireNonNull(adUnitId, "adUnitId");
        GarsavanAdView adView = adViews.get(adUnitId);
        if (adView == null) {
            GarsavanLogger.INSTANCE.logWarning(
                    "UnityBanners",
                    "load called but " + adFormatName + " not found for adUnitId: " + adUnitId, null);
            return;
        }
        // Manual loading is allowed only after stopAutoRefresh for this unit; otherwise the call
        // is dropped with a warning.
        if (!autoRefreshDisabledIds.contains(adUnitId)) {
            GarsavanLogger.INSTANCE.logWarning(
                    "UnityBanners",
                    "load() ignored for adUnitId '" + adUnitId
                            + "': auto-refresh is enabled and handles loading."
                            + " Call stopAutoRefresh() first if you want to load manually.", null);
            return;
        }
        adView.load();
    }

    public final String getAdViewLayout(String adUnitId) throws JSONException {
        Objects.requireNonNull(adUnitId, "adUnitId");
        GarsavanAdView adView = adViews.get(adUnitId);
        if (adView == null) {
            GarsavanLogger.INSTANCE.logWarning(
                    "UnityBanners",
                    "getAdViewLayout called but " + adFormatName + " not found for adUnitId: " + adUnitId, null);
            // An empty string, not JSON, signals a missing unit to the caller.
            return "";
        }
        int[] location = new int[2];
        // getLocationOnScreen gives window-relative screen pixels, which are converted to dp to
        // match the units Unity passes in.
        adView.getLocationOnScreen(location);
        int originX = AppLovinSdkUtils.pxToDp(activity, location[0]);
        int originY = AppLovinSdkUtils.pxToDp(activity, location[1]);
        int width = AppLovinSdkUtils.pxToDp(activity, adView.getWidth());
        int height = AppLovinSdkUtils.pxToDp(activity, adView.getHeight());
        JSONObject json = new JSONObject();
        // Every value is stored as a string, so the JSON reads like
        // {"origin_x":"0","origin_y":"24","width":"411","height":"50"}.
        json.put("origin_x", String.valueOf(originX));
        json.put("origin_y", String.valueOf(originY));
        json.put("width", String.valueOf(width));
        json.put("height", String.valueOf(height));
        String jsonString = json.toString();
        Objects.requireNonNull(jsonString, "toString(...)");
        return jsonString;
    }

    public final void setBackgroundColor(String adUnitId, String hexColor) {
        Objects.requireNonNull(adUnitId, "adUnitId");
        Objects.requireNonNull(hexColor, "hexColor");
        if (isMrec) {
            GarsavanLogger.INSTANCE.logWarning("UnityBanners",
                    "setBackgroundColor is only supported for banner ads", null);
            return;
        }
        GarsavanAdView adView = adViews.get(adUnitId);
        if (adView == null) {
            GarsavanLogger.INSTANCE.logWarning("UnityBanners",
                    "setBackgroundColor called but " + adFormatName + " not found for adUnitId: " + adUnitId, null);
            return;
        }
        int color;
        try {
            // Parsed on the calling thread so a bad code is logged and dropped here; for example
            // "#FF0000" gives opaque red, while a code with no leading # throws and is rejected.
            color = Color.parseColor(hexColor);
        } catch (IllegalArgumentException e) {
            GarsavanLogger.INSTANCE.logError("UnityBanners",
                    "Invalid hex color code for " + adFormatName + ": " + hexColor, e, false);
            return;
        }
        // The parsed color is captured by the lambda, so only the view update runs on the UI
        // thread.
        activity.runOnUiThread(() -> adView.setBackgroundColor(color));
    }

    public final double getAdaptiveBannerHeight(double width) {
        if (isMrec) {
            GarsavanLogger.INSTANCE.logWarning("UnityBanners",
                    "getAdaptiveBannerHeight is only supported for banner ads", null);
            return 0.0;
        }
        // Zero or negative widths return 0.0 before the SDK is asked for a size.
        if (width <= 0) {
            GarsavanLogger.INSTANCE.logWarning("UnityBanners",
                    "getAdaptiveBannerHeight called with non-positive width (" + width + "), returning 0", null);
            return 0.0;
        }
        return MaxAdFormat.BANNER
                .getAdaptiveSize(((int) width), activity)
                .getHeight();
    }

    /**
     * Returns the effective ad size in dp. Banners use the SDK's adaptive sizing;
     * MRECs use the SDK's fixed MREC size.
     */
    public final Pair<Integer, Integer> getAdSizeDp() {
        if (isMrec) {
            AppLovinSdkUtils.Size mrecSize = MaxAdFormat.MREC.getSize();
            Integer w = mrecSize.getWidth();
            Integer h = mrecSize.getHeight();
            return new Pair<>(w, h);
        }
        Rect usableRect = new Rect();
        // The visible display frame leaves out system bars, so the adaptive height is computed for
        // the width the app can actually show.
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(usableRect);
        // Example: a 1080 px wide frame at density 2.625 gives about 411 dp, and the adaptive
        // height is requested for that width.
        int widthDp = AppLovinSdkUtils.pxToDp(activity, usableRect.width());
        int heightDp = MaxAdFormat.BANNER.getAdaptiveSize(widthDp, activity).getHeight();
        Integer w = widthDp;
        Integer h = heightDp;
        return new Pair<>(w, h);
    }

    /** Validates the requested banner width and applies it to the ad view on the UI thread. */
    public final void setWidth(float widthDp, String adUnitId) {
        Objects.requireNonNull(adUnitId, "adUnitId");
        if (isMrec) {
            GarsavanLogger.INSTANCE.logWarning("UnityBanners",
                    "setWidth is only supported for banner ads", null);
            return;
        }
        GarsavanAdView adView = adViews.get(adUnitId);
        if (adView == null) {
            GarsavanLogger.INSTANCE.logWarning("UnityBanners",
                    "setWidth called but " + adFormatName + " not found for adUnitId: " + adUnitId, null);
            return;
        }
        // Validation runs on the calling thread, and only a positive width is passed on to
        // BannerSizeTask on the UI thread.
        if (widthDp <= 0) {
            GarsavanLogger.INSTANCE.logInfo("UnityBanners",
                    "setWidth called with non-positive width (" + widthDp + ") for adUnitId: " + adUnitId + ", ignoring");
            return;
        }
        activity.runOnUiThread(new BannerSizeTask(widthDp, this, adView, adUnitId));
    }

    public final void startAutoRefresh(String adUnitId) {
        Objects.requireNonNull(adUnitId, "adUnitId");
        // The set is updated before the view lookup, so the choice is remembered even when no view
        // exists yet and is applied to a view created later.
        autoRefreshDisabledIds.remove(adUnitId);
        GarsavanAdView adView = adViews.get(adUnitId);
        if (adView != null) {
            adView.startAutoRefresh();
        } else {
            GarsavanLogger.INSTANCE.logWarning("UnityBanners",
                    "startAutoRefresh called but " + adFormatName + " not found for adUnitId: " + adUnitId, null);
        }
    }

    public final void stopAutoRefresh(String adUnitId) {
        Objects.requireNonNull(adUnitId, "adUnitId");
        // Added before the lookup so a unit stopped before creation is stopped right after its
        // first load in either create method.
        autoRefreshDisabledIds.add(adUnitId);
        GarsavanAdView adView = adViews.get(adUnitId);
        if (adView != null) {
            adView.stopAutoRefresh();
        } else {
            GarsavanLogger.INSTANCE.logWarning("UnityBanners",
                    "stopAutoRefresh called but " + adFormatName + " not found for adUnitId: " + adUnitId, null);
        }
    }

    public final void setExtraParameterForKey(String adUnitId, String key, String value) {
        Objects.requireNonNull(adUnitId, "adUnitId");
        Objects.requireNonNull(key, "key");
        GarsavanAdView adView = adViews.get(adUnitId);
        if (adView == null) {
            // Repeated calls for the same key before creation overwrite the buffered value, so
            // only the last one is replayed.
            Map<String, String> pending = pendingExtraParameters.get(adUnitId);
            if (pending == null) {
                pending = new LinkedHashMap<>();
                pendingExtraParameters.put(adUnitId, pending);
            }
            pending.put(key, value);
            GarsavanLogger.INSTANCE.logInfo("UnityBanners",
                    "setExtraParameterForKey called before " + adFormatName
                            + " was created for adUnitId: " + adUnitId
                            + ". Buffering value to apply on creation.");
            return;
        }
        // Once the view exists the value goes straight to it and the buffer for this unit stays
        // unused.
        adView.setExtraParameterForKey(key, value);
    }

    /**
     * The value comes first in this signature, unlike setExtraParameterForKey, and may be any
     * object, including null.
     */
    public final void setLocalExtraParameterForKey(Object value, String adUnitId, String key) {
        Objects.requireNonNull(adUnitId, "adUnitId");
        Objects.requireNonNull(key, "key");
        GarsavanAdView adView = adViews.get(adUnitId);
        if (adView == null) {
            Map<String, Object> pending = pendingLocalExtraParameters.get(adUnitId);
            if (pending == null) {
                pending = new LinkedHashMap<>();
                pendingLocalExtraParameters.put(adUnitId, pending);
            }
            pending.put(key, value);
            GarsavanLogger.INSTANCE.logInfo("UnityBanners",
                    "setLocalExtraParameterForKey called before " + adFormatName
                            + " was created for adUnitId: " + adUnitId
                            + ". Buffering value to apply on creation.");
            return;
        }
        adView.setLocalExtraParameterForKey(key, value);
    }

    public final void setCustomData(String adUnitId, String customData) {
        Objects.requireNonNull(adUnitId, "adUnitId");
        GarsavanAdView adView = adViews.get(adUnitId);
        if (adView == null) {
            // A later call before creation replaces the buffered value; null is buffered as well.
            pendingCustomData.put(adUnitId, customData);
            GarsavanLogger.INSTANCE.logInfo("UnityBanners",
                    "setCustomData called before " + adFormatName
                            + " was created for adUnitId: " + adUnitId + ". Buffering value to apply on creation.");
            return;
        }
        adView.setCustomData(customData);
    }

    public final void setPlacement(String adUnitId, String placement) {
        Objects.requireNonNull(adUnitId, "adUnitId");
        GarsavanAdView adView = adViews.get(adUnitId);
        // Placement is not buffered: a call made before the view exists is logged and dropped.
        if (adView != null) {
            adView.setPlacement(placement);
        } else {
            GarsavanLogger.INSTANCE.logWarning("UnityBanners",
                    "setPlacement called but " + adFormatName + " not found for adUnitId: " + adUnitId, null);
        }
    }
}
