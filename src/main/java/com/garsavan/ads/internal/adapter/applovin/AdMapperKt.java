/*
 * Converts MAX ad, error and waterfall objects into the SDK's own data objects. toInternalDto and
 * toAdError both hand any MAX waterfall to toWaterfallInfo, so loaded ads and failures carry the
 * same per-network response list. The mappers turn MAX's empty or sentinel values into plain ones:
 * blank strings become null, missing mediated network fields become empty strings or -1, and
 * toAdError drops a negative latency. They keep no state and read only their arguments.
 * toInternalDto$default fills the optional arguments from a bit mask and then calls toInternalDto.
 */
package com.garsavan.ads.internal.adapter.applovin;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdWaterfallInfo;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxMediatedNetworkInfo;
import com.applovin.mediation.MaxNetworkResponseInfo;
import com.garsavan.ads.GarsavanAdError;
import com.garsavan.ads.GarsavanAdInternalDto;
import com.garsavan.ads.GarsavanAdNetworkResponse;
import com.garsavan.ads.GarsavanAdWaterfallInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Converts MAX SDK ad models into [GarsavanAdInternalDto], [GarsavanAdError] and [GarsavanAdWaterfallInfo].
 *
 * 将 MAX SDK 广告模型转换为 [GarsavanAdInternalDto]、[GarsavanAdError] 和 [GarsavanAdWaterfallInfo]。
 */
public abstract class AdMapperKt {
    /**
     * Maps a loaded MAX ad. A non-null formatOverride replaces MAX's format label. Both network
     * placement and revenue precision become null when they are blank. bidFloor
     * is passed through unchanged and may be null.
     */
    @NotNull
    public static final GarsavanAdInternalDto toInternalDto(@NotNull MaxAd $this$toInternalDto, @NotNull String requestId, @NotNull String adLoadId, @Nullable Double bidFloor, @Nullable String formatOverride) {
        String adUnitId = $this$toInternalDto.getAdUnitId();
        Double revenueUsd = $this$toInternalDto.getRevenue();
        String networkName = $this$toInternalDto.getNetworkName();
        String placementName = $this$toInternalDto.getPlacement();
        // The override wins even when it is an empty string, because only null falls back to MAX's
        // format label.
        String formatStr = formatOverride != null ? formatOverride : $this$toInternalDto.getFormat().getLabel();
        String creativeId = $this$toInternalDto.getCreativeId();
        // Unlike toAdError, a negative latency is not filtered here; it is boxed and passed on as
        // it is.
        long requestLatencyMs = $this$toInternalDto.getRequestLatencyMillis();
        String networkPlacementStr = $this$toInternalDto.getNetworkPlacement();
        String networkPlacement = StringsKt.isBlank(networkPlacementStr) ? null : networkPlacementStr;
        String revenuePrecisionStr = $this$toInternalDto.getRevenuePrecision();
        String revenuePrecision = StringsKt.isBlank(revenuePrecisionStr) ? null : revenuePrecisionStr;
        MaxAdWaterfallInfo waterfall = $this$toInternalDto.getWaterfall();
        // An ad without a waterfall gets a null waterfall, not an empty one.
        GarsavanAdWaterfallInfo garsavanWaterfall = waterfall != null ? toWaterfallInfo(waterfall) : null;
        // The argument order must match the GarsavanAdInternalDto constructor, with requestId and
        // adLoadId first and bidFloor last.
        return new GarsavanAdInternalDto(requestId, adLoadId, adUnitId, revenueUsd, networkName, placementName, formatStr, creativeId, Long.valueOf(requestLatencyMs), networkPlacement, revenuePrecision, garsavanWaterfall, bidFloor);
    }

    /**
     * Builds the SDK error from a MAX error, with the receiver string taken as the ad unit id. The
     * mediated code, the mediated message and the latency each become null when MAX reports
     * nothing useful for them.
     */
    @NotNull
    public static final GarsavanAdError toAdError(@NotNull String $this$toAdError, @NotNull MaxError error) {
        String message = error.getMediatedNetworkErrorMessage();
        // Mediated network details count only when they carry a message or a real code.
        boolean hasMediatedInfo = true;
        // Mediated details are dropped only when both conditions hold: the message is blank, and
        // the code is 0 or -1. A code of 5 with such a message is kept, and so is a
        // real message with code 0.
        if (StringsKt.isBlank(message) && (error.getMediatedNetworkErrorCode() == 0 || error.getMediatedNetworkErrorCode() == -1)) {
            // For example, a blank message with code -1 clears both the mediated code and the
            // mediated message below.
            hasMediatedInfo = false;
        }
        boolean hasMediatedNetworkInfo = hasMediatedInfo;
        String string = error.getMessage();
        // The top-level MAX code is always kept, whatever the mediated details hold.
        Integer codeOrNull = error.getCode();
        Integer mediatedNetworkErrorCodeOrNull = error.getMediatedNetworkErrorCode();
        Integer mediatedNetworkErrorCodeOptional = hasMediatedNetworkInfo ? mediatedNetworkErrorCodeOrNull : null;
        String mediatedNetworkErrorMessageOrNull = error.getMediatedNetworkErrorMessage();
        // Even with mediated info, a blank message is still sent as null.
        String mediatedNetworkErrorMessageOptional = hasMediatedNetworkInfo && !StringsKt.isBlank(mediatedNetworkErrorMessageOrNull) ? mediatedNetworkErrorMessageOrNull : null;
        long requestLatencyMsOrNull = error.getRequestLatencyMillis();
        // A latency of 0 is kept as 0, while -1 or any other negative value becomes null.
        Long requestLatencyMsOptional = requestLatencyMsOrNull >= 0 ? Long.valueOf(requestLatencyMsOrNull) : null;
        MaxAdWaterfallInfo waterfallInfoOrNull = error.getWaterfall();
        GarsavanAdWaterfallInfo waterfallInfoOptional$iv = waterfallInfoOrNull != null ? AdMapperKt.toWaterfallInfo(waterfallInfoOrNull) : null;
        // The MAX message comes first and the receiver id second, so swapping them would mislabel
        // the fields.
        return new GarsavanAdError(string, $this$toAdError, codeOrNull, mediatedNetworkErrorCodeOptional, mediatedNetworkErrorMessageOptional, requestLatencyMsOptional, waterfallInfoOptional$iv);
    }

    /**
     * Copies the waterfall name, test name and total latency, and maps each MAX network response,
     * in MAX's order, into a GarsavanAdNetworkResponse.
     */
    @NotNull
    public static final GarsavanAdWaterfallInfo toWaterfallInfo(@NotNull MaxAdWaterfallInfo waterfallInfo) {
        String name = waterfallInfo.getName();
        String testName = waterfallInfo.getTestName();
        long waterfallLatencyMs = waterfallInfo.getLatencyMillis();
        List<MaxNetworkResponseInfo> maxNetworkResponses = waterfallInfo.getNetworkResponses();
        Iterable $this$map$iv$iv$iv = maxNetworkResponses;
        // Kotlin's collectionSizeOrDefault gives the list's own size for a Collection, so the list
        // is sized to the number of responses; 10 is used only for other iterables.
        Collection destination$iv$iv$iv = new ArrayList(CollectionsKt.collectionSizeOrDefault($this$map$iv$iv$iv, 10));
        Iterator it = $this$map$iv$iv$iv.iterator();
        while (it.hasNext()) {
            Object item$iv$iv$iv$iv = it.next();
            MaxNetworkResponseInfo maxNetworkResponseInfo = (MaxNetworkResponseInfo) item$iv$iv$iv$iv;
            // The three known load states get lowercase names; any other state falls to
            // "not_attempted", the same as AD_LOAD_NOT_ATTEMPTED.
            String adLoadStateName = switch (maxNetworkResponseInfo.getAdLoadState()) {
                case AD_LOAD_NOT_ATTEMPTED -> "not_attempted";
                case AD_LOADED -> "loaded";
                case FAILED_TO_LOAD -> "failed_to_load";
                default -> "not_attempted";
            };
            // Each of the four mediated network strings becomes "" when the response has no
            // mediated network or that field is null, so the strings passed on are never null.
            MaxMediatedNetworkInfo mediatedNetworkOrNull = maxNetworkResponseInfo.getMediatedNetwork();
            String mediatedNetworkOrNull2 = mediatedNetworkOrNull != null ? mediatedNetworkOrNull.getName() : null;
            if (mediatedNetworkOrNull2 == null) {
                mediatedNetworkOrNull2 = "";
            }
            String networkName = mediatedNetworkOrNull2;
            MaxMediatedNetworkInfo mediatedNetworkOrNull3 = maxNetworkResponseInfo.getMediatedNetwork();
            String mediatedNetworkOrNull4 = mediatedNetworkOrNull3 != null ? mediatedNetworkOrNull3.getAdapterClassName() : null;
            if (mediatedNetworkOrNull4 == null) {
                mediatedNetworkOrNull4 = "";
            }
            String adapterClassName = mediatedNetworkOrNull4;
            MaxMediatedNetworkInfo mediatedNetworkOrNull5 = maxNetworkResponseInfo.getMediatedNetwork();
            String mediatedNetworkOrNull6 = mediatedNetworkOrNull5 != null ? mediatedNetworkOrNull5.getAdapterVersion() : null;
            if (mediatedNetworkOrNull6 == null) {
                mediatedNetworkOrNull6 = "";
            }
            String adapterVersion = mediatedNetworkOrNull6;
            MaxMediatedNetworkInfo mediatedNetworkOrNull7 = maxNetworkResponseInfo.getMediatedNetwork();
            String mediatedNetworkOrNull8 = mediatedNetworkOrNull7 != null ? mediatedNetworkOrNull7.getSdkVersion() : null;
            if (mediatedNetworkOrNull8 == null) {
                mediatedNetworkOrNull8 = "";
            }
            String sdkVersion = mediatedNetworkOrNull8;
            MaxMediatedNetworkInfo mediatedNetworkOrNull9 = maxNetworkResponseInfo.getMediatedNetwork();
            MaxMediatedNetworkInfo.InitializationStatus initializationStatus;
            // The init status is -1 when there is no mediated network or no status; otherwise it
            // is the status's own code.
            int initStatusCode = (mediatedNetworkOrNull9 == null || (initializationStatus = mediatedNetworkOrNull9.getInitializationStatus()) == null) ? -1 : initializationStatus.getCode();
            boolean isBidding = maxNetworkResponseInfo.isBidding();
            long latencyMs = maxNetworkResponseInfo.getLatencyMillis();
            MaxError errorOrNull = maxNetworkResponseInfo.getError();
            // With no error on a response, both errorCode and errorMessage stay null. A successful
            // entry therefore carries no error data.
            Integer errorCode = errorOrNull != null ? Integer.valueOf(errorOrNull.getCode()) : null;
            MaxError errorOrNull2 = maxNetworkResponseInfo.getError();
            String errorMessage = errorOrNull2 != null ? errorOrNull2.getMessage() : null;
            destination$iv$iv$iv.add(new GarsavanAdNetworkResponse(adLoadStateName, networkName, adapterClassName, adapterVersion, sdkVersion, initStatusCode, isBidding, latencyMs, errorCode, errorMessage));
        }
        return new GarsavanAdWaterfallInfo(name, testName, waterfallLatencyMs, (List) destination$iv$iv$iv);
    }

    /**
     * Bit 4 of mask marks bidFloor as not given. For example, mask 4 turns a passed 1.5 into null,
     * and mask 0 keeps 1.5. formatOverride is always null here, so MAX's format label is used.
     */
    @NotNull
    public static GarsavanAdInternalDto toInternalDto$default(MaxAd maxAd, String requestId, String adLoadId, Double bidFloor, int mask) {
        if ((mask & 4) != 0) {
            bidFloor = null;
        }
        return toInternalDto(maxAd, requestId, adLoadId, bidFloor, null);
    }
}
