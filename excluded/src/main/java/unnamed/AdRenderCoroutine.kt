/*
 * Runs many unrelated suspend blocks through one state-machine coroutine class: `kind` picks the
 * block that `invokeSuspend` executes, and `resumeLabel` records which suspension point a resumed
 * call continues from. `invoke` asks `create` for a fresh instance, copying the captured `first`,
 * `second` and `third` slots or putting the invocation argument into `first`, then starts it with
 * Unit. Each block casts the three slots to the types it needs. Several blocks also reuse `first`
 * and `second` to keep locals alive across a suspension. The blocks cover channel and flow
 * forwarding, byte copies into channels and files, request timeouts, image requests, ad
 * show-failure events, mutex-guarded persistence, bid-response reprocessing, view visibility
 * polling and showing a VAST ad.
 */
package unnamed

import android.content.Context
import android.graphics.Rect
import android.os.StatFs
import android.view.View

import coil.target.GenericViewTarget

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.garsavan.ads.GarsavanAdInternalDto
import com.garsavan.ads.internal.adapter.applovin.ApplovinInterstitialAd
import com.garsavan.ads.internal.adapter.applovin.ApplovinRewardedAd
import com.garsavan.ads.internal.adapter.levelplay.LevelPlayInterstitialAd
import com.garsavan.ads.internal.adapter.levelplay.LevelPlayRewardedAd
import com.garsavan.internal.backend.model.InitOutcome
import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.internal.ilrd.IlrdEventsRepository
import com.moloco.sdk.publisher.createAdInfo
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.VastActivity
import com.unity3d.mediation.LevelPlayAdError
import com.unity3d.mediation.LevelPlayAdInfo

import java.io.Closeable
import java.io.File
import java.io.RandomAccessFile
import java.nio.channels.FileChannel
import java.util.concurrent.CancellationException

import org.json.JSONArray
import org.json.JSONObject

/**
 * Coroutine body shared by several suspend blocks; [kind] selects the block that runs.
 */
class AdRenderCoroutine(
    @JvmField var first: Any?,
    @JvmField var second: Any?,
    @JvmField val third: Any?,
    completion: CoroutineContinuation?,
    @JvmField val kind: Int,
) : BaseSuspendLambda(2, completion), Function2<Any?, Any?, Any?> {

    /** Label of the suspension point to resume from. */
    @JvmField
    var resumeLabel: Int = 0

    /**
     * Leaves `first` null. `create` uses this constructor when `first` will take the invocation
     * argument, and also for kinds 17 and 23, whose label 0 does not read `first`.
     */
    constructor(second: Any?, third: Any?, completion: CoroutineContinuation?, kind: Int) :
        this(null, second, third, completion, kind)

    /**
     * Leaves `first` and `second` null. Kinds 3 and 21 receive the invocation argument into
     * `first`. Kinds 15 and 16 start with both slots empty and later use them to hold the mutex
     * and repository across suspensions.
     */
    constructor(third: Any?, completion: CoroutineContinuation?, kind: Int) :
        this(null, null, third, completion, kind)

    /**
     * Body of kind 20. At label 0 it reads the load result in `loaded.h`. An s0 result has its
     * payload handed to `listener.a`, and any result other than s0 or t0 goes to
     * `WhenBranches.noMatch`. A t0 result carries the media. If the media file is missing, it
     * builds and records a diagnostic event and reports the missing-file error. Otherwise it sets
     * the `VastActivity` statics and runs `VastShowBlock` on the main dispatcher, resuming at
     * label 1. The show path ends with `showingState.updateState(null, false)` whether it
     * completes or throws; the early error returns skip that call.
     */
    private fun showVastAd(result: Any?): Any? {
        val listener = second as com.moloco.sdk.internal.publisher.g1
        val ad = first as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.s
        val showingState = ad.i
        val recorder = ad.e
        val appContext: Context = ad.b
        val loaded = ad.h
        // The marker is compared by identity (`===`) after each suspending call to tell whether
        // the call suspended or returned a value directly.
        val suspended = SuspendState.COROUTINE_SUSPENDED
        when (resumeLabel) {
            0 -> {
                // If the coroutine was started or resumed with a failed result, this rethrows that
                // failure before any work is done.
                ResultChecks.throwOnFailure(result)
                val loadResult = loaded.h
                // With an s0 result nothing is shown: its payload is cast to the error type,
                // passed to `listener.a`, and the block finishes with Unit.
                if (loadResult is com.moloco.sdk.internal.s0) {
                    listener.a(loadResult.a as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors.c)
                    return Unit
                }
                // Only s0 and t0 are handled. Any other value reaches `WhenBranches.noMatch`, and
                // null is returned after it.
                if (loadResult !is com.moloco.sdk.internal.t0) {
                    WhenBranches.noMatch()
                    return null
                }
                val media = loadResult.a as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.a
                // The existence check is done on `media.a.b` at show time. A missing file stops
                // the show, and the rest of this branch only gathers diagnostics.
                if (!media.a.b.exists()) {
                    MolocoLogger.info("VastFullscreenAdImpl", "VAST ad media file does not exist")
                    val mediaFile = media.a.b
                    val cacheDir = appContext.cacheDir
                    var storage: com.moloco.sdk.internal.utils.c? = null
                    // Any exception from `StatFs` is swallowed, leaving `storage` null. The
                    // storage bucket then becomes null and is left out of the recorded event.
                    try {
                        val parent = cacheDir.parent
                        // Measures the filesystem that holds the cache directory's parent. When
                        // `parent` is null it falls back to the cache directory's own absolute
                        // path.
                        val statFs = StatFs(parent ?: cacheDir.absolutePath)
                        val availableBytes = statFs.availableBytes
                        val totalBytes = statFs.totalBytes
                        storage = com.moloco.sdk.internal.utils.c(availableBytes, totalBytes)
                    } catch (e: Exception) {
                    }
                    // Share of the storage in use, as a bucket
                    val storageBucket: String? = if (storage != null) {
                        val total = storage.b
                        // Worked example: with `storage.b` = 1000 and `storage.a` = 300, the
                        // result is (700 × 100) / 1000 = 70 percent. Integer division truncates,
                        // so 74.9 becomes 74. A total of 0 gives null, which avoids dividing by
                        // zero.
                        val usedPercent: Int? = if (total > 0L) ((total - storage.a) * 100L / total).toInt() else null
                        if (usedPercent != null) {
                            // Bucket edges: 49 → "low", 50 and 74 → "medium", 75 and above →
                            // "high".
                            if (usedPercent < 50) {
                                "low"
                            } else if (usedPercent < 75) {
                                "medium"
                            } else {
                                "high"
                            }
                        } else {
                            null
                        }
                    } else {
                        null
                    }
                    val externalCacheDir = appContext.externalCacheDir
                    val mediaPath = mediaFile.absolutePath
                    // The external cache is tested first. The prefix test is case-sensitive
                    // because `ignoreCase` is false. A media path under neither cache directory
                    // gives a null type, which is left out of the event.
                    val locationType: String? =
                        if (externalCacheDir != null && mediaPath.startsWith(externalCacheDir.absolutePath, false)) {
                            "external"
                        } else if (mediaPath.startsWith(appContext.cacheDir.absolutePath, false)) {
                            "internal"
                        } else {
                            null
                        }
                    val parentFile = mediaFile.parentFile
                    // Reads `loaded.h` again instead of reusing `loadResult`. Only a t0 value
                    // yields a progress number; anything else makes progress null.
                    val currentLoad = loaded.h
                    val loadedResult = if (currentLoad is com.moloco.sdk.internal.t0) currentLoad else null
                    // Download progress of the media stream, in percent
                    val progress: Int? = if (loadedResult != null) {
                        val loadedMedia =
                            loadedResult.a as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.a?
                        if (loadedMedia != null) {
                            val streams = loaded.d
                            // Looks up the stream state for the media key `loadedMedia.a.d` in
                            // `streams.c`.
                            val streamState = streams.c.a(loadedMedia.a.d)
                            // State c counts as 100 percent. State e gives `stats.a * 100 /
                            // stats.b`; for example, 250 of 1000 gives 25, and a zero total gives
                            // null. State d gives null. Any other state goes to
                            // `WhenBranches.noMatch`, and the whole show returns null.
                            when (streamState) {
                                is com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.stream.c -> 100
                                is com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.stream.e -> {
                                    val stats = streamState.b
                                    val total = stats.b
                                    if (total > 0L) (stats.a * 100L / total).toInt() else null
                                }
                                is com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.stream.d -> null
                                else -> {
                                    WhenBranches.noMatch()
                                    return null
                                }
                            }
                        } else {
                            null
                        }
                    } else {
                        null
                    }
                    var downloadBucket: String? = null
                    // Worked buckets: 33 → "0-33", 34 → "34-66", 66 → "34-66", 99 → "67-99", 100 →
                    // "100". A null progress leaves the bucket null, and it is omitted from the
                    // event.
                    if (progress != null) {
                        downloadBucket = if (progress <= 33) {
                            "0-33"
                        } else if (progress <= 66) {
                            "34-66"
                        } else if (progress < 100) {
                            "67-99"
                        } else {
                            "100"
                        }
                    }
                    // The log line prints every diagnostic, including nulls. The recorded event
                    // below adds only the non-null attributes, except `cache_dir_exists`, which is
                    // always present.
                    MolocoLogger.info(
                        "VastFullscreenAdImpl",
                        """
                            ACM Event: vast_show_file_not_exists
                            - storage_bucket_at_show: $storageBucket
                            - storage_bucket_at_load: ${loaded.m}
                            - download_bucket_at_show: $downloadBucket
                            - cache_location_type: $locationType
                            - cache_dir_exists: ${parentFile != null && parentFile.exists()}
                        """.trimIndent()
                    )
                    val loadTimer = loaded.l
                    // The load timer, when one was kept, is passed to `recorder.b` before the
                    // diagnostic event is recorded.
                    if (loadTimer != null) {
                        recorder.b(loadTimer)
                    }
                    // The event builder created for "vast_show_file_not_exists" is kept in a
                    // `ValueHolder`. Each optional attribute is added to that same builder and
                    // stored back, so all of them end up on the single event recorded by
                    // `recorder.a`.
                    val event = ValueHolder(0)
                    val count = com.moloco.sdk.acm.f("vast_show_file_not_exists")
                    count.a("cache_dir_exists", (parentFile != null && parentFile.exists()).toString())
                    event.value = count
                    if (storageBucket != null) {
                        count.a("storage_bucket_at_show", storageBucket)
                        event.value = count
                    }
                    val loadBucket = loaded.m
                    if (loadBucket != null) {
                        val current = event.value as com.moloco.sdk.acm.f
                        current.a("storage_bucket_at_load", loadBucket)
                        event.value = current
                    }
                    if (downloadBucket != null) {
                        val current = event.value as com.moloco.sdk.acm.f
                        current.a("download_bucket_at_show", downloadBucket)
                        event.value = current
                    }
                    if (locationType != null) {
                        val current = event.value as com.moloco.sdk.acm.f
                        current.a("cache_location_type", locationType)
                        event.value = current
                    }
                    // After recording, the missing-file error goes to `listener.a`. The block
                    // returns Unit without touching `showingState`.
                    recorder.a(event.value as com.moloco.sdk.acm.f)
                    listener.a(com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors.l.VAST_AD_EXOPLAYER_SET_MEDIA_FILE_NOT_EXISTS_ERROR)
                    return Unit
                }
                // Everything from building the callbacks to starting the show runs in this try.
                // Any throwable clears the showing state through `updateState(null, false)` and is
                // then rethrown.
                try {
                    val options = third as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.t
                    // `di.d` receives the ad object, its class, the method name `onClose` and its
                    // JVM signature `()V`. The result is the close callback stored on
                    // `VastActivity`.
                    val onClose = com.garsavan.internal.di.d(
                        0, ad,
                        com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.s::class.java, "onClose",
                        "onClose()V", 0, 8
                    )
                    val renderOptions = ad.d
                    val adId = ad.c.f
                    val eventRecorder = ad.e
                    val onShown = CallbackFunction(12, ad, listener)
                    // The label is set before the suspending call, so a later resume enters branch
                    // 1 instead of repeating the show.
                    resumeLabel = 1
                    // These are static fields, so they are process-wide. They are assigned before
                    // `VastShowBlock` starts, so that block and the activity can read them.
                    VastActivity.p = renderOptions
                    VastActivity.n = onClose
                    VastActivity.q_2 = eventRecorder
                    // `withContext` runs `VastShowBlock` on the main dispatcher. It returns either
                    // the suspended marker or the block's value; the value is not used.
                    val shown = CoroutineBuilders.withContext(
                        MainDispatcherHolder.dispatcher,
                        VastShowBlock(media, options, onShown, appContext, adId, null, 7), this
                    )
                    if (shown === suspended) {
                        return suspended
                    }
                } catch (e: Throwable) {
                    showingState.updateState(null, false)
                    throw e
                }
            }
            // Resume after the show. A failed result still clears the showing state before it is
            // rethrown, which mirrors the catch around the label-0 path.
            1 -> {
                try {
                    ResultChecks.throwOnFailure(result)
                } catch (e: Throwable) {
                    showingState.updateState(null, false)
                    throw e
                }
            }
            else -> {
                StateErrors.throwIllegalState("call to 'resume' before 'invoke' with coroutine")
                return null
            }
        }
        // Reached when the show finished without suspending, or after a successful resume. The
        // showing state is cleared in both cases.
        showingState.updateState(null, false)
        return Unit
    }

    /**
     * Builds a fresh instance for each invocation. Kinds 0, 1, 2, 4, 6, 7, 19 and 22 keep `second`
     * and `third` and take the argument as `first`. Kinds 3 and 21 keep only `third` plus the
     * argument. Kinds 5, 8–14, 18, 20, 24 and 25 copy all three slots and ignore the argument.
     * Kinds 15 and 16 keep only `third`. Kinds 17 and 23 keep `second` and `third`. Any other kind
     * becomes 26, which the `else` branch of `invokeSuspend` handles.
     */
    override fun create(value: Any?, completion: CoroutineContinuation): CoroutineContinuation {
        when (kind) {
            0, 1, 2, 4, 6, 7, 19, 22 -> {
                val coroutine = AdRenderCoroutine(second, third, completion, kind)
                coroutine.first = value
                return coroutine
            }
            3, 21 -> {
                val coroutine = AdRenderCoroutine(third, completion, kind)
                coroutine.first = value
                return coroutine
            }
            5, 8, 9, 10, 11, 12, 13, 14, 18, 20, 24, 25 ->
                return AdRenderCoroutine(first, second, third, completion, kind)
            15, 16 -> return AdRenderCoroutine(third, completion, kind)
            17, 23 -> return AdRenderCoroutine(second, third, completion, kind)
            else -> return AdRenderCoroutine(second, third, completion, 26)
        }
    }

    /**
     * Creates a new coroutine from the first argument and the continuation in `p2`, then runs it
     * once with Unit. The result of that first step is returned.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (kind) {
            // Kind 21's body loops forever and only ever returns the suspended marker, so its
            // result is discarded and the marker is returned directly.
            21 -> {
                (create(p1, p2 as CoroutineContinuation) as AdRenderCoroutine).invokeSuspend(Unit)
                return SuspendState.COROUTINE_SUSPENDED
            }
            else -> return (create(p1, p2 as CoroutineContinuation) as AdRenderCoroutine).invokeSuspend(Unit)
        }
    }

    /**
     * Dispatches on `kind`. Within each block, label 0 is the first run, and higher labels
     * continue after a suspension. `result` carries the awaited call's value or failure and is
     * checked with `throwOnFailure` before use.
     */
    public override fun invokeSuspend(result: Any?): Any? {
        val suspended = SuspendState.COROUTINE_SUSPENDED
        when (kind) {
            // Kind 0 builds a channel from the `ChannelFlowSource` in `third`, in the scope passed
            // as `first`. It then forwards every element into the `FlowSink` in `second` through
            // `ChannelEmitters.emitAll`.
            0 -> {
                when (resumeLabel) {
                    0 -> {
                        ResultChecks.throwOnFailure(result)
                        val scope = first as CoroutineScopeHandle
                        val sink = second as FlowSink
                        val channel = (third as ChannelFlowSource).produce(scope)
                        resumeLabel = 1
                        // `emitAll` may suspend many times internally. This block resumes only
                        // once, at label 1, after all elements have been forwarded.
                        if (ChannelEmitters.emitAll(sink, channel, true, this) === suspended) {
                            return suspended
                        }
                    }
                    1 -> ResultChecks.throwOnFailure(result)
                    else -> {
                        StateErrors.throwIllegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                return Unit
            }
            // Kind 1 sends `third` into the channel held in `second`. The outcome is wrapped in
            // `ChannelOutcome`: Unit on success, or `ChannelClosed` carrying the exception on
            // failure. A failing send is therefore reported through the return value and never
            // thrown.
            1 -> {
                val outcome: Any? = when (resumeLabel) {
                    0 -> {
                        ResultChecks.throwOnFailure(result)
                        val channel = second as SendChannelHandle
                        try {
                            resumeLabel = 1
                            if (channel.send(this, third) === suspended) {
                                return suspended
                            }
                            Unit
                        } catch (e: Throwable) {
                            // The failure is caught both on the direct path and on resume. It
                            // becomes an `OutcomeFailure`, which is converted to `ChannelClosed`
                            // below.
                            OutcomeFailure(e)
                        }
                    }
                    1 -> {
                        try {
                            ResultChecks.throwOnFailure(result)
                            Unit
                        } catch (e: Throwable) {
                            OutcomeFailure(e)
                        }
                    }
                    else -> {
                        StateErrors.throwIllegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                val value: Any = if (outcome !is OutcomeFailure) {
                    Unit
                } else {
                    // Example: if `send` throws e, the block returns
                    // `ChannelOutcome(ChannelClosed(e))`. A successful send returns
                    // `ChannelOutcome(Unit)`.
                    ChannelClosed(Outcome.exceptionOrNull(outcome))
                }
                return ChannelOutcome(value)
            }
            // Kind 2 copies the whole `ByteSource` in `second` into the writer scope's channel,
            // with a limit of `Long.MAX_VALUE` bytes. Any failure cancels the job in `third`
            // before being rethrown. A `CancellationException` is passed to the job as it is; any
            // other throwable is wrapped as a "Receive failed" cancellation with the original as
            // its cause.
            2 -> {
                val job = third as TransferJob
                val copied: Any? = when (resumeLabel) {
                    0 -> {
                        ResultChecks.throwOnFailure(result)
                        val scope = first as WriterScope
                        try {
                            val source = second as ByteSource
                            val target = scope.channel
                            resumeLabel = 1
                            // The copied count comes back either directly or, after a suspension,
                            // as `result` in branch 1.
                            val copiedBytes = ByteCopies.copyTo(source, target, Long.MAX_VALUE, this)
                            if (copiedBytes === suspended) {
                                return suspended
                            }
                            copiedBytes
                        } catch (e: CancellationException) {
                            JobCancellation.cancel(job, e)
                            throw e
                        } catch (e: Throwable) {
                            JobCancellation.cancel(job, Cancellations.cancellationException("Receive failed", e))
                            throw e
                        }
                    }
                    1 -> {
                        try {
                            ResultChecks.throwOnFailure(result)
                            result
                        } catch (e: CancellationException) {
                            JobCancellation.cancel(job, e)
                            throw e
                        } catch (e: Throwable) {
                            JobCancellation.cancel(job, Cancellations.cancellationException("Receive failed", e))
                            throw e
                        }
                    }
                    else -> {
                        StateErrors.throwIllegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                // The count is converted to Long and then discarded. A failing cast still follows
                // the same cancel-then-rethrow rule.
                try {
                    (copied as Number).toLong()
                } catch (e: CancellationException) {
                    JobCancellation.cancel(job, e)
                    throw e
                } catch (e: Throwable) {
                    JobCancellation.cancel(job, Cancellations.cancellationException("Receive failed", e))
                    throw e
                }
                return Unit
            }
            // Kind 3 opens the `File` in `third` in "rw" mode and copies the reader scope's
            // channel into its `FileChannel`. It then sets the file length to the copied byte
            // count, so bytes left over from a longer earlier file are cut off. `closeFinally`
            // closes the file on every exit, receiving the exception whenever one occurred.
            3 -> {
                val closeable: Closeable
                val file: RandomAccessFile
                val copied: Any?
                when (resumeLabel) {
                    0 -> {
                        ResultChecks.throwOnFailure(result)
                        val scope = first as ReaderScope
                        file = RandomAccessFile(third as File, "rw")
                        closeable = file
                        copied = try {
                            val source = scope.channel
                            val channel: FileChannel = file.channel
                            // Locals do not survive a suspension, so the file is kept in both
                            // `first` and `second`. Branch 1 restores it from them.
                            first = closeable
                            second = closeable
                            resumeLabel = 1
                            val copiedBytes = FileChannelCopies.copyTo(source, channel, Long.MAX_VALUE, this)
                            if (copiedBytes === suspended) {
                                return suspended
                            }
                            copiedBytes
                        } catch (e: Throwable) {
                            CloseableSupport.closeFinally(closeable, e)
                            throw e
                        }
                    }
                    1 -> {
                        file = second as RandomAccessFile
                        closeable = first as Closeable
                        copied = try {
                            ResultChecks.throwOnFailure(result)
                            result
                        } catch (e: Throwable) {
                            CloseableSupport.closeFinally(closeable, e)
                            throw e
                        }
                    }
                    else -> {
                        StateErrors.throwIllegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                try {
                    // Example: an existing 10,000-byte file receives 4,000 copied bytes;
                    // `setLength(4000)` drops the trailing 6,000 old bytes.
                    file.setLength((copied as Number).toLong())
                } catch (e: Throwable) {
                    CloseableSupport.closeFinally(closeable, e)
                    throw e
                }
                CloseableSupport.closeFinally(closeable, null)
                return Unit
            }
            // Kind 4 collects the `FlowSource` in `second` through an `AbortingCollector`, built
            // from the condition in `third` and the sink in `first`. An `AbortFlowException` whose
            // owner is this collector ends the collection quietly, after `ensureActive` checks for
            // cancellation. An abort thrown for another collector is rethrown.
            4 -> {
                val collector: AbortingCollector
                when (resumeLabel) {
                    0 -> {
                        ResultChecks.throwOnFailure(result)
                        val sink = first as FlowSink
                        val source = second as FlowSource
                        collector = AbortingCollector(third as FlowCondition, sink)
                        try {
                            // The collector is kept in `first` so branch 1 can compare it with the
                            // exception's owner after a resume.
                            first = collector
                            resumeLabel = 1
                            if (source.collect(collector, this) === suspended) {
                                return suspended
                            }
                        } catch (e: AbortFlowException) {
                            // The owner check uses identity. Nested aborting collectors therefore
                            // each catch only their own abort and pass other aborts outward.
                            if (e.owner !== collector) {
                                throw e
                            }
                            JobSupport.ensureActive(context)
                        }
                    }
                    1 -> {
                        collector = first as AbortingCollector
                        try {
                            ResultChecks.throwOnFailure(result)
                        } catch (e: AbortFlowException) {
                            if (e.owner !== collector) {
                                throw e
                            }
                            JobSupport.ensureActive(context)
                        }
                    }
                    else -> {
                        StateErrors.throwIllegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                return Unit
            }
            // Kind 5 waits `first` milliseconds, then cancels the job in `third` with a
            // `RequestTimeoutException`. The exception is built from the request URL and the
            // configured request timeout.
            5 -> {
                val request = second as RequestData
                when (resumeLabel) {
                    0 -> {
                        ResultChecks.throwOnFailure(result)
                        val timeoutMillis = first as Long
                        resumeLabel = 1
                        if (Delays.delay(timeoutMillis, this) === suspended) {
                            return suspended
                        }
                    }
                    1 -> ResultChecks.throwOnFailure(result)
                    else -> {
                        StateErrors.throwIllegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                val url = request.url
                // `applyOrigin` is called on the URL before it is formatted into the builder, so
                // the message text is produced after that call.
                url.applyOrigin()
                val builder = StringBuilder(256)
                UrlFormatting.appendTo(url, builder)
                // The timeout value is read from the request's engine capabilities map. A missing
                // map or a missing timeout entry passes a null timeout to the exception.
                val capabilities = request.attributes.getOrNull(EngineKeys.CAPABILITIES) as Map<*, *>?
                val settings = capabilities?.get(TimeoutCapability.INSTANCE) as TimeoutSettings?
                val error: Throwable = RequestTimeoutException(builder.toString(), settings?.requestTimeoutMillis, null)
                val log = TimeoutLog.LOGGER
                if (log.isTraceEnabled()) {
                    // The trace line is written only when trace logging is enabled, so no message
                    // is built otherwise.
                    log.trace("Request timeout: $url")
                }
                val job = third as JobHandle
                // The job is cancelled with the exception's message as its reason and the
                // exception itself as the cause.
                JobSupport.cancel(job, error.message!!, error)
                return Unit
            }
            // Kind 6 pumps the `PumpSource` in `third` into the writer scope's channel, using
            // buffers from the `BufferPool` in `second`. It then flushes and closes that channel.
            // Label 1 resumes after the pump, and label 2 after the close.
            6 -> {
                val scope: WriterScope
                when (resumeLabel) {
                    0 -> {
                        ResultChecks.throwOnFailure(result)
                        scope = first as WriterScope
                        val pool = second as BufferPool
                        val source = third as PumpSource
                        val channel = scope.channel
                        first = scope
                        resumeLabel = 1
                        // The scope is kept in `first` during the pump so that branch 1 can still
                        // reach its channel for the flush and close.
                        if (ChannelPump(source, pool, channel, 8193L).run(true, this) === suspended) {
                            return suspended
                        }
                    }
                    1 -> {
                        scope = first as WriterScope
                        ResultChecks.throwOnFailure(result)
                    }
                    2 -> {
                        ResultChecks.throwOnFailure(result)
                        return Unit
                    }
                    else -> {
                        StateErrors.throwIllegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                val channel = scope.channel
                // `first` is cleared before the last suspension, because only the channel obtained
                // just above is still needed.
                first = null
                resumeLabel = 2
                if (channel.flushAndClose(this) === suspended) {
                    return suspended
                }
                return Unit
            }
            // Kind 7 starts `ImageExecuteBlock` asynchronously in the scope from `first`, on the
            // immediate main dispatcher. When the request target is a `GenericViewTarget`, it gets
            // the request manager for `target.c()` and calls `attach`. It then awaits the deferred
            // result and returns it.
            7 -> {
                val request = second as ImageRequestHandle
                when (resumeLabel) {
                    0 -> {
                        ResultChecks.throwOnFailure(result)
                        val scope = first as CoroutineScopeHandle
                        val deferred = CoroutineBuilders.async(
                            scope, MainDispatcherHolder.dispatcher.immediate,
                            ImageExecuteBlock(third as ImageLoaderHandle, request, null, 1), 2
                        )
                        // The attach step runs after the async job has started and before the
                        // await.
                        val target = request.target
                        if (target is GenericViewTarget<*>) {
                            ViewRequestManagers.forView(target.c()).attach()
                        }
                        resumeLabel = 1
                        // Returns what `await` gives: either the suspended marker or the finished
                        // value. On resume, branch 1 returns the value delivered in `result`.
                        return deferred.await(this)
                    }
                    1 -> {
                        ResultChecks.throwOnFailure(result)
                        return result
                    }
                    else -> {
                        StateErrors.throwIllegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
            }
            // Kind 8 reads identifiers from the dto in `second` and from the tracker in `first`,
            // plus the detail string in `third`, and passes all of them to `repository.q.l`. The
            // block returns Unit after that call completes.
            8 -> {
                val dto = second as GarsavanAdInternalDto
                val tracker = first as AdLoadTracker
                when (resumeLabel) {
                    0 -> {
                        ResultChecks.throwOnFailure(result)
                        val repository = tracker.repository as com.garsavan.internal.repository.s
                        val requestId = tracker.requestId as String
                        val adLoadId = dto.adLoadId
                        val adFormat = tracker.adFormat as String
                        val networkName = dto.networkName
                        val creativeId = dto.creativeId
                        // Both providers are invoked here, when the block runs, so the enabled
                        // flag and init outcome reflect the state at that moment.
                        val enabled = (tracker.enabledProvider as Function0<*>).invoke() as Boolean
                        val outcome = (tracker.initOutcomeProvider as Function0<*>).invoke() as InitOutcome
                        val detail = third as String
                        val adUnitId = dto.adUnitId
                        resumeLabel = 1
                        if (com.garsavan.ads.internal.repository.q.l(
                                this, outcome, repository, requestId, adLoadId, adFormat,
                                networkName, creativeId, detail, adUnitId, enabled
                            ) === suspended
                        ) {
                            return suspended
                        }
                    }
                    1 -> ResultChecks.throwOnFailure(result)
                    else -> {
                        StateErrors.throwIllegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                return Unit
            }
            // Kind 9 builds a similar report for the adapter in `first`. It calls `q.k` instead of
            // `q.l`, passes `adUnitId` before `adFormat`, and adds an extra string from
            // `adapter.e`.
            9 -> {
                val adapter = first as com.garsavan.ads.internal.adapter.applovin.a
                val dto = second as GarsavanAdInternalDto
                when (resumeLabel) {
                    0 -> {
                        ResultChecks.throwOnFailure(result)
                        val repository = adapter.a
                        val requestId = dto.requestId
                        val adLoadId = dto.adLoadId
                        val adUnitId = dto.adUnitId
                        val adFormat = dto.adFormat
                        val networkName = dto.networkName
                        val detail = third as String
                        // `adapter.c`, `adapter.d` and `adapter.e` are each invoked as functions
                        // at this point. Their results are cast to Boolean, `InitOutcome` and
                        // String.
                        val enabled = adapter.c.invoke() as Boolean
                        val outcome = adapter.d.invoke() as InitOutcome
                        val extra = adapter.e.invoke() as String
                        resumeLabel = 1
                        if (com.garsavan.ads.internal.repository.q.k(
                                this, outcome, repository, requestId, adLoadId, adUnitId,
                                adFormat, networkName, detail, extra, enabled
                            ) === suspended
                        ) {
                            return suspended
                        }
                    }
                    1 -> ResultChecks.throwOnFailure(result)
                    else -> {
                        StateErrors.throwIllegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                return Unit
            }
            // Kind 10 builds a show-failure event `g0` for the interstitial ad in `first`. The dto
            // is built by `w.c` from the `MaxAd` in `second`, the ad's request and load ids, and
            // its bid floor. The error is built by `w.a` from the ad unit id and the `MaxError` in
            // `third`. The event is emitted on the ad's `showFlow`, and `emit` may suspend until
            // it is delivered.
            10 -> {
                val ad = first as ApplovinInterstitialAd
                when (resumeLabel) {
                    0 -> {
                        ResultChecks.throwOnFailure(result)
                        val showFlow = ad.showFlow
                        val dto = com.garsavan.ads.internal.adapter.applovin.w.c(
                            second as MaxAd,
                            ad.requestId, ad.adLoadId, ad.overrideBidFloor, 8
                        )
                        val error = third as MaxError
                        val event = com.garsavan.ads.internal.adapter.g0(
                            dto,
                            com.garsavan.ads.internal.adapter.applovin.w.a(ad.adUnitId, error)
                        )
                        resumeLabel = 1
                        if (showFlow.emit(event, this) === suspended) {
                            return suspended
                        }
                    }
                    1 -> ResultChecks.throwOnFailure(result)
                    else -> {
                        StateErrors.throwIllegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                return Unit
            }
            // Kind 11 does the same as kind 10 for an `ApplovinRewardedAd`, using that ad's own
            // ids, bid floor and `showFlow`.
            11 -> {
                val ad = first as ApplovinRewardedAd
                when (resumeLabel) {
                    0 -> {
                        ResultChecks.throwOnFailure(result)
                        val showFlow = ad.showFlow
                        val dto = com.garsavan.ads.internal.adapter.applovin.w.c(
                            second as MaxAd,
                            ad.requestId, ad.adLoadId, ad.overrideBidFloor, 8
                        )
                        val error = third as MaxError
                        val event = com.garsavan.ads.internal.adapter.g0(
                            dto,
                            com.garsavan.ads.internal.adapter.applovin.w.a(ad.adUnitId, error)
                        )
                        resumeLabel = 1
                        if (showFlow.emit(event, this) === suspended) {
                            return suspended
                        }
                    }
                    1 -> ResultChecks.throwOnFailure(result)
                    else -> {
                        StateErrors.throwIllegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                return Unit
            }
            // Kind 12 builds the same kind of event for a `LevelPlayInterstitialAd`. `m0.m`
            // converts the `LevelPlayAdInfo` with the ad's ids, format and bid floor, and `m0.l`
            // converts the `LevelPlayAdError` with the ad unit id.
            12 -> {
                val ad = first as LevelPlayInterstitialAd
                when (resumeLabel) {
                    0 -> {
                        ResultChecks.throwOnFailure(result)
                        val showFlow = ad.showFlow
                        val event = com.garsavan.ads.internal.adapter.g0(
                            com.moloco.sdk.internal.publisher.m0.m(
                                second as LevelPlayAdInfo,
                                ad._requestId, ad._adLoadId, ad.adFormat, ad.overrideBidFloor
                            ),
                            com.moloco.sdk.internal.publisher.m0.l(third as LevelPlayAdError, ad.adUnitId)
                        )
                        resumeLabel = 1
                        if (showFlow.emit(event, this) === suspended) {
                            return suspended
                        }
                    }
                    1 -> ResultChecks.throwOnFailure(result)
                    else -> {
                        StateErrors.throwIllegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                return Unit
            }
            // Kind 13 does the same as kind 12 for a `LevelPlayRewardedAd`.
            13 -> {
                val ad = first as LevelPlayRewardedAd
                when (resumeLabel) {
                    0 -> {
                        ResultChecks.throwOnFailure(result)
                        val showFlow = ad.showFlow
                        val event = com.garsavan.ads.internal.adapter.g0(
                            com.moloco.sdk.internal.publisher.m0.m(
                                second as LevelPlayAdInfo,
                                ad._requestId, ad._adLoadId, ad.adFormat, ad.overrideBidFloor
                            ),
                            com.moloco.sdk.internal.publisher.m0.l(third as LevelPlayAdError, ad.adUnitId)
                        )
                        resumeLabel = 1
                        if (showFlow.emit(event, this) === suspended) {
                            return suspended
                        }
                    }
                    1 -> ResultChecks.throwOnFailure(result)
                    else -> {
                        StateErrors.throwIllegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                return Unit
            }
            // Kind 14 converts the string in `second` into parameters through `j0.g` and the
            // bridge in `first`. It passes them with the name in `third` to `repository.q.o`,
            // using the repository held in `bridge.d_3`.
            14 -> {
                val bridge = first as com.facebook.internal.j0
                when (resumeLabel) {
                    0 -> {
                        ResultChecks.throwOnFailure(result)
                        val params = com.facebook.internal.j0.g(bridge, second as String)
                        val repository = bridge.d_3 as com.garsavan.internal.repository.s
                        val name = third as String
                        resumeLabel = 1
                        if (com.garsavan.ads.internal.repository.q.o(repository, name, params, this) === suspended) {
                            return suspended
                        }
                    }
                    1 -> ResultChecks.throwOnFailure(result)
                    else -> {
                        StateErrors.throwIllegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                return Unit
            }
            // Kind 15 takes the mutex `repository.m` and reads the session through `f.e`. When a
            // session exists, it encodes it as JSON and stores it under "bid_session_store". A
            // null session stores nothing. The mutex is unlocked on every exit. Non-cancellation
            // exceptions are logged as a persistence error and the block still returns Unit;
            // cancellation and other throwables unlock and rethrow.
            15 -> {
                val mutex: MutexLock
                val repository: com.moloco.sdk.internal.bidsession.f
                when (resumeLabel) {
                    0 -> {
                        ResultChecks.throwOnFailure(result)
                        repository = third as com.moloco.sdk.internal.bidsession.f
                        val lock = repository.m
                        mutex = lock
                        // The mutex and repository are kept in `first` and `second` so they are
                        // still available if `lock` suspends.
                        first = mutex
                        second = repository
                        resumeLabel = 1
                        if (lock.lock(this) === suspended) {
                            return suspended
                        }
                    }
                    1 -> {
                        repository = second as com.moloco.sdk.internal.bidsession.f
                        mutex = first as MutexLock
                        ResultChecks.throwOnFailure(result)
                    }
                    // Resume after the store call. It uses the same error rules as the direct path
                    // below, so a failed store is logged, not thrown, unless it is a cancellation
                    // or a non-Exception throwable.
                    2 -> {
                        mutex = first as MutexLock
                        try {
                            ResultChecks.throwOnFailure(result)
                        } catch (e: CancellationException) {
                            mutex.unlock(null)
                            throw e
                        } catch (e: Exception) {
                            // If logging itself throws, the mutex is unlocked before that
                            // throwable propagates, so the lock is not left held.
                            try {
                                MolocoLogger.error("BidSessionRepository", "Error persisting bid session", e)
                            } catch (t: Throwable) {
                                mutex.unlock(null)
                                throw t
                            }
                        } catch (e: Throwable) {
                            mutex.unlock(null)
                            throw e
                        }
                        mutex.unlock(null)
                        return Unit
                    }
                    else -> {
                        StateErrors.throwIllegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                // `f.e`, the encoding and the store call all run inside this try. Errors from any
                // of them follow the unlock rules described for this kind.
                try {
                    val session = com.moloco.sdk.internal.bidsession.f.e(repository)
                    if (session != null) {
                        val json = JsonCodec.DEFAULT.encodeToString(
                            com.moloco.sdk.internal.bidsession.c.Companion.serializer(),
                            session
                        )
                        val store = repository.a_4
                        // `second` is cleared, because only the mutex is needed once the store
                        // call has been made.
                        first = mutex
                        second = null
                        resumeLabel = 2
                        // The lock stays held while suspended; it is released on resume
                        if (store.b("bid_session_store", json, this) === suspended) {
                            return suspended
                        }
                    }
                } catch (e: CancellationException) {
                    mutex.unlock(null)
                    throw e
                } catch (e: Exception) {
                    try {
                        MolocoLogger.error("BidSessionRepository", "Error persisting bid session", e)
                    } catch (t: Throwable) {
                        mutex.unlock(null)
                        throw t
                    }
                } catch (e: Throwable) {
                    mutex.unlock(null)
                    throw e
                }
                mutex.unlock(null)
                return Unit
            }
            // Kind 16 takes the mutex `repository.q` and runs `IlrdEventsRepository.b` while
            // holding it. Any throwable unlocks and is rethrown; nothing is logged in this block.
            16 -> {
                val mutex: MutexLock
                val repository: IlrdEventsRepository
                when (resumeLabel) {
                    0 -> {
                        ResultChecks.throwOnFailure(result)
                        repository = third as IlrdEventsRepository
                        val lock = repository.q
                        mutex = lock
                        first = mutex
                        second = repository
                        resumeLabel = 1
                        if (lock.lock(this) === suspended) {
                            return suspended
                        }
                    }
                    1 -> {
                        repository = second as IlrdEventsRepository
                        mutex = first as MutexLock
                        ResultChecks.throwOnFailure(result)
                    }
                    // Resume after `IlrdEventsRepository.b`. The mutex is restored from `first`
                    // and released whether the result succeeded or failed.
                    2 -> {
                        mutex = first as MutexLock
                        try {
                            ResultChecks.throwOnFailure(result)
                        } catch (e: Throwable) {
                            mutex.unlock(null)
                            throw e
                        }
                        mutex.unlock(null)
                        return Unit
                    }
                    else -> {
                        StateErrors.throwIllegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                // The repository is dropped from `second` before suspending, leaving only the
                // mutex to restore at label 2.
                try {
                    first = mutex
                    second = null
                    resumeLabel = 2
                    if (IlrdEventsRepository.b(repository, this) === suspended) {
                        return suspended
                    }
                } catch (e: Throwable) {
                    mutex.unlock(null)
                    throw e
                }
                mutex.unlock(null)
                return Unit
            }
            // Kind 17 runs `processor.a` on the response in `third`. If the first bid of the first
            // seatbid has no "adm" but carries a non-blank `ext.signaldata` string, it logs a
            // warning and runs `processor.a` again on that signal data. It then returns that
            // second result, or the signal data itself when the second result is null. Otherwise
            // it returns the first processed result, which may be null.
            17 -> {
                val response = third as String
                val processor = (second as com.facebook.a0).c_3 as com.moloco.sdk.internal.publisher.b1
                val signalData: String
                val reprocessed: Any?
                if (resumeLabel == 2) {
                    signalData = first as String
                    ResultChecks.throwOnFailure(result)
                    reprocessed = result
                } else {
                    val processed: Any?
                    when (resumeLabel) {
                        0 -> {
                            ResultChecks.throwOnFailure(result)
                            resumeLabel = 1
                            processed = processor.a(response, this)
                            if (processed === suspended) {
                                return suspended
                            }
                        }
                        1 -> {
                            ResultChecks.throwOnFailure(result)
                            processed = result
                        }
                        else -> {
                            StateErrors.throwIllegalState("call to 'resume' before 'invoke' with coroutine")
                            return null
                        }
                    }
                    // A null first result makes the JSON inspection fall back to the raw response.
                    // However, the value returned when no signal data is found is still the first
                    // result, which can be null.
                    val processedResponse = processed as String?
                    var found: String? = null
                    // An outer bid without "adm" may carry the render data in ext.signaldata
                    try {
                        // Example: `{"seatbid":[{"bid":[{"ext":{"signaldata":"S"}}]}]}` gives "S".
                        // A bid that has "adm", a non-string `signaldata`, or a blank one gives
                        // nothing. Malformed JSON is swallowed and also gives nothing.
                        val json = processedResponse ?: response
                        val seatBids: JSONArray? = JSONObject(json).optJSONArray("seatbid")
                        if (seatBids != null) {
                            val seatBid = seatBids.optJSONObject(0)
                            if (seatBid != null) {
                                val bids = seatBid.optJSONArray("bid")
                                if (bids != null) {
                                    val bid = bids.optJSONObject(0)
                                    if (bid != null && !bid.has("adm")) {
                                        val ext = bid.optJSONObject("ext")
                                        val signal = ext?.opt("signaldata") as? String
                                        if (signal != null && !signal.isBlank()) {
                                            found = signal
                                        }
                                    }
                                }
                            }
                        }
                    } catch (e: Exception) {
                    }
                    // Without signal data, the first processed result is returned as it is, and no
                    // second processing happens.
                    if (found == null) {
                        return processedResponse
                    }
                    MolocoLogger.warn(
                        "MediationBidProcessor",
                        "Received an outer bid response from the mediation platform. Continuing ad load using ext.signaldata; the mediation adapter should pass this render data directly."
                    )
                    // The signal data is kept in `first` so it survives the second suspension and
                    // can be the fallback at label 2.
                    first = found
                    resumeLabel = 2
                    reprocessed = processor.a(found, this)
                    if (reprocessed === suspended) {
                        return suspended
                    }
                    signalData = found
                }
                // Example: if the second `processor.a` returns null for signal data "S", the block
                // returns "S".
                return (reprocessed as String?) ?: signalData
            }
            // Kind 18 waits until the flow from `renderer.l()` emits a value that matches
            // condition `r0(2, null, 2)`. It then calls `listener.d` with ad info for the ad unit.
            // Next it waits for a match with `r0(2, null, 3)` and calls `onAdHidden`. A null
            // listener skips both callbacks, but the waits still happen.
            18 -> {
                val adUnitId = (third as com.moloco.sdk.internal.publisher.j1).e
                val listener = second as com.moloco.sdk.internal.publisher.a?
                val renderer = first as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.r
                // Label 2 is the resume after the second wait, so it goes straight to
                // `onAdHidden`.
                if (resumeLabel == 2) {
                    ResultChecks.throwOnFailure(result)
                } else {
                    when (resumeLabel) {
                        0 -> {
                            ResultChecks.throwOnFailure(result)
                            val state = renderer.l()
                            val condition = com.moloco.sdk.internal.publisher.r0(2, null, 2)
                            resumeLabel = 1
                            if (FlowOperations.firstMatching(state, condition, this) === suspended) {
                                return suspended
                            }
                        }
                        1 -> ResultChecks.throwOnFailure(result)
                        else -> {
                            StateErrors.throwIllegalState("call to 'resume' before 'invoke' with coroutine")
                            return null
                        }
                    }
                    // Runs after the first match, either directly or after a resume at label 1. It
                    // happens before the second wait starts.
                    listener?.d(createAdInfo(adUnitId), null)
                    val state = renderer.l()
                    val condition = com.moloco.sdk.internal.publisher.r0(2, null, 3)
                    resumeLabel = 2
                    if (FlowOperations.firstMatching(state, condition, this) === suspended) {
                        return suspended
                    }
                }
                listener?.onAdHidden(createAdInfo(adUnitId))
                return Unit
            }
            // Kind 19 launches four coroutines in the scope from `first`. Each runs `m` with the
            // controller in `second`, the bridge in `third`, and an index from 0 to 3. It then
            // collects `controller.g.d` with a `JobListCollector` that holds the list of launched
            // jobs, and returns Unit when that collection ends.
            19 -> {
                val bridge = third as com.facebook.internal.j0
                val controller = second as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.n
                when (resumeLabel) {
                    0 -> {
                        ResultChecks.throwOnFailure(result)
                        val scope = first as CoroutineScopeHandle
                        val jobs = ListBuilders.listOf(
                            arrayOf<JobHandle>(
                                CoroutineBuilders.launch(
                                    scope, null, null,
                                    com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.m(controller, bridge, null, 0),
                                    3
                                ),
                                CoroutineBuilders.launch(
                                    scope, null, null,
                                    com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.m(controller, bridge, null, 1),
                                    3
                                ),
                                CoroutineBuilders.launch(
                                    scope, null, null,
                                    com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.m(controller, bridge, null, 2),
                                    3
                                ),
                                CoroutineBuilders.launch(
                                    scope, null, null,
                                    com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.m(controller, bridge, null, 3),
                                    3
                                )
                            )
                        )
                        // All four jobs are launched before collection begins. This is why the
                        // collector can be given the finished job list.
                        val events = controller.g.d
                        val collector = JobListCollector(jobs, controller, null, 15)
                        resumeLabel = 1
                        if (FlowOperations.collect(events, collector, this) === suspended) {
                            return suspended
                        }
                    }
                    1 -> ResultChecks.throwOnFailure(result)
                    else -> {
                        StateErrors.throwIllegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                return Unit
            }
            // Kind 20 is handled separately in `showVastAd`.
            20 -> return showVastAd(result)
            // Kind 21 emits the visibility of the `View` in `third` into the sink in `first`, then
            // waits 500 ms, without end. One `Rect` is reused for every check. The sink and the
            // rect are kept in `first` and `second` across each suspension.
            21 -> {
                val view = third as View
                val rect: Rect
                val sink: FlowSink
                when (resumeLabel) {
                    0 -> {
                        ResultChecks.throwOnFailure(result)
                        sink = first as FlowSink
                        rect = Rect(0, 0, 0, 0)
                    }
                    // Label 1 resumes after an emit. It must still perform the 500 ms delay before
                    // the loop checks visibility again.
                    1 -> {
                        rect = second as Rect
                        sink = first as FlowSink
                        ResultChecks.throwOnFailure(result)
                        first = sink
                        second = rect
                        resumeLabel = 2
                        if (Delays.delay(500L, this) === suspended) {
                            return suspended
                        }
                    }
                    2 -> {
                        rect = second as Rect
                        sink = first as FlowSink
                        ResultChecks.throwOnFailure(result)
                    }
                    else -> {
                        StateErrors.throwIllegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                // Emits the view's visibility every 500 ms for as long as it is collected
                while (true) {
                    // Visible means `isShown` is true and `getGlobalVisibleRect` reports some
                    // on-screen area. Example: a view whose parent is hidden gives false; a partly
                    // scrolled-in view gives true.
                    val visible = view.isShown && view.getGlobalVisibleRect(rect)
                    first = sink
                    second = rect
                    resumeLabel = 1
                    if (sink.emit(visible, this) === suspended) {
                        // The loop breaks only when a call suspends, and the block then returns
                        // the marker. Cancellation reaches this block as a failed `result` at
                        // label 1 or 2, which `throwOnFailure` rethrows.
                        break
                    }
                    first = sink
                    second = rect
                    resumeLabel = 2
                    if (Delays.delay(500L, this) === suspended) {
                        break
                    }
                }
                // Every exit path returns the suspended marker, so this block never completes with
                // a value.
                return suspended
            }
            // Kind 22 builds a visibility flow from `x(view, null, 0)`, passes it through
            // `appevents.h.i`, and collects it with an `h` action. That action receives the view
            // from `second`, the producer from `first` and the value in `third`. The block returns
            // Unit when the collection ends.
            22 -> {
                val view = second as View
                when (resumeLabel) {
                    0 -> {
                        ResultChecks.throwOnFailure(result)
                        val producer = first as ProducerHandle
                        val visibility = com.facebook.appevents.h.i(
                            FlowOperations.flow(
                                com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.x(view, null, 0)
                            )
                        )
                        val action = com.garsavan.ads.internal.h(
                            view, producer,
                            third as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.v, null
                        )
                        resumeLabel = 1
                        if (FlowOperations.collect(visibility, action, this) === suspended) {
                            return suspended
                        }
                    }
                    1 -> ResultChecks.throwOnFailure(result)
                    else -> {
                        StateErrors.throwIllegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                return Unit
            }
            // Kind 23 unwraps the payload of the t0 result in `second` as the message and emits it
            // into the shared flow `processor.d`. Only after that emit returns does it call
            // `processor.i` with the completion script.
            23 -> {
                val processor = third as com.moloco.sdk.acm.eventprocessing.i
                val message: com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.x
                when (resumeLabel) {
                    0 -> {
                        ResultChecks.throwOnFailure(result)
                        message = (second as com.moloco.sdk.internal.t0).a as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.x
                        val events = processor.d as MutableSharedFlowHandle
                        first = message
                        resumeLabel = 1
                        if (events.emit(message, this) === suspended) {
                            return suspended
                        }
                    }
                    1 -> {
                        message = first as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.x
                        ResultChecks.throwOnFailure(result)
                    }
                    else -> {
                        StateErrors.throwIllegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                // `JSONObject.quote` adds quotes and escapes the text. Example: `message.a` = open
                // gives `mraidbridge.nativeCallComplete("open")`.
                processor.i("mraidbridge.nativeCallComplete(" + JSONObject.quote(message.a) + ")")
                return Unit
            }
            // Kind 24 passes the markup from `second`, the model from `third`, and the static
            // renderer's `d` and `k` members to `d0.a`, using the renderer's service `c`. It
            // returns Unit after that call.
            24 -> {
                when (resumeLabel) {
                    0 -> {
                        ResultChecks.throwOnFailure(result)
                        val staticRenderer = first as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.staticrenderer.d
                        val service = staticRenderer.c
                        val markup = second as String
                        val model = third as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.staticrenderer.model.a
                        val view = staticRenderer.d
                        val events = staticRenderer.k
                        resumeLabel = 1
                        if ((service as com.moloco.sdk.internal.services.d0).a(markup, model, view, events, this) === suspended) {
                            return suspended
                        }
                    }
                    1 -> ResultChecks.throwOnFailure(result)
                    else -> {
                        StateErrors.throwIllegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                return Unit
            }
            // Kind 25 collects the template renderer's `b_3.d` events with collector `n`, built
            // with the `TemplateHost` from `second` and the value in `third`. The block treats the
            // collection as never completing normally.
            25 -> {
                val error: Exception = when (resumeLabel) {
                    0 -> {
                        ResultChecks.throwOnFailure(result)
                        try {
                            val templateRenderer = first as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.f
                            val events = templateRenderer.b_3.d
                            val collector = com.garsavan.ads.internal.adapter.n(
                                2, templateRenderer,
                                second as TemplateHost,
                                third as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.a
                            )
                            resumeLabel = 1
                            // The return value of `collect` is not checked, and label 0 always
                            // returns the suspended marker after this call.
                            MutableSharedFlowHandle.collect(events, collector, this)
                            return suspended
                        } catch (e: Exception) {
                            e
                        }
                    }
                    1 -> {
                        try {
                            ResultChecks.throwOnFailure(result)
                            // A normal resume at label 1 throws `UnreachableCodeException`. That
                            // exception is caught like any other, logged, and the block returns
                            // Unit.
                            throw UnreachableCodeException(0)
                        } catch (e: Exception) {
                            e
                        }
                    }
                    else -> {
                        StateErrors.throwIllegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                // Only `Exception` subclasses are caught and logged here, at info level. Other
                // throwables propagate out of the block.
                MolocoLogger.info("TemplateWebView", "Error collecting playlist item displaying events", error)
                return Unit
            }
            else -> {
                // Kind 26, which `create` uses for any unlisted kind, returns null when the ad in
                // `second` is null. Otherwise it asks `bridge.e` for an updated ad, using the
                // markup found at `source.c.d.b`. It returns that response cast to s0, or the
                // original ad whenever the call, the resume or the cast throws an Exception.
                val response: Any?
                val fallback: com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.s0
                when (resumeLabel) {
                    0 -> {
                        ResultChecks.throwOnFailure(result)
                        val ad = second as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.s0?
                            ?: return null
                        val source = third as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.e1
                        response = try {
                            val bridge = source.d_3
                            var markup: String? = null
                            val bid = source.c
                            // The markup stays null unless both `source.c` and its `d` are
                            // present. In that case null is passed on to `bridge.e`.
                            if (bid != null) {
                                val ext = bid.d
                                if (ext != null) {
                                    markup = ext.b
                                }
                            }
                            // The ad is kept in `first` so that label 1 can fall back to it if the
                            // resumed result is a failure.
                            first = ad
                            resumeLabel = 1
                            bridge.e(ad, markup, this)
                        } catch (e: Exception) {
                            return ad
                        }
                        // This check runs only after the try succeeded. An exception thrown by the
                        // call itself has already returned the ad.
                        if (response === suspended) {
                            return suspended
                        }
                        fallback = ad
                    }
                    1 -> {
                        fallback = first as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.s0
                        response = try {
                            ResultChecks.throwOnFailure(result)
                            result
                        } catch (e: Exception) {
                            return fallback
                        }
                    }
                    else -> {
                        StateErrors.throwIllegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                // A null response is returned as null. Only a value of the wrong type falls back
                // to the original ad.
                return try {
                    response as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.s0?
                } catch (e: Exception) {
                    fallback
                }
            }
        }
    }
}
