/*
 * Receives media load and format events for one child source and re-posts them to listeners
 * through the host's event handler. Each callback first maps the child's period id into the outer
 * namespace with resolvePair(); events whose id can't be matched are dropped without posting
 * anything. The window index each callback receives is ignored; the posted pair always carries
 * periodInfo.firstWindowIndex instead.
 */
package unnamed;

import android.util.Pair;

import java.io.IOException;

public final class MediaSourceEventForwarder implements MediaEventListener, MediaSourceEventListenerSet {
    public final MediaSourceHost host;
    public final MediaPeriodInfo periodInfo;

    public MediaSourceEventForwarder(MediaSourceHost mediaSourceHost, MediaPeriodInfo mediaPeriodInfo) {
        this.host = mediaSourceHost;
        this.periodInfo = mediaPeriodInfo;
    }

    /**
     * Returns (firstWindowIndex, id) for a posted event, or null when the id is unknown. A null id
     * is not an error: it yields (firstWindowIndex, null).
     */
    public final Pair resolvePair(MediaPeriodId mediaPeriodId) {
        MediaPeriodId resolvedId = null;
        MediaPeriodInfo mediaPeriodInfo = this.periodInfo;
        if (mediaPeriodId != null) {
            int i = 0;
            // Matching is by sequenceNumber alone, and the first match wins. Example: stored ids
            // with sequence numbers 5 and 7 and an incoming id with number 7 and periodUid U give
            // an id whose periodUid becomes Pair(holderUid, U); an incoming number 9 gives null.
            while (i < mediaPeriodInfo.mediaPeriodIds.size()) {
                if (((MediaPeriodId) mediaPeriodInfo.mediaPeriodIds.get(i)).sequenceNumber == mediaPeriodId.sequenceNumber) {
                    Object periodUid = mediaPeriodId.periodUid;
                    Object holderUid = mediaPeriodInfo.uid;
                    int seed = ConcatenatedTimeline.seed;
                    // Wrapping the uid with this holder's uid keeps period uids from different
                    // children distinct once they are merged.
                    resolvedId = mediaPeriodId.copyWithPeriodUid(Pair.create(holderUid, periodUid));
                    break;
                }
                i++;
            }
            if (resolvedId == null) {
                // An unmatched non-null id aborts the whole event, because every caller skips
                // posting on null.
                return null;
            }
        }
        return Pair.create(mediaPeriodInfo.firstWindowIndex, resolvedId);
    }

    @Override
    public final void onLoadCanceled(int i, MediaPeriodId mediaPeriodId, LoadEventInfo2 loadEventInfo, MediaLoadData2 mediaLoadData) {
        Pair resolvePair = resolvePair(mediaPeriodId);
        if (resolvePair != null) {
            // Posting defers delivery to the handler's thread instead of calling listeners on the
            // loading thread. This path differs from onLoadCompleted only in the trailing 1 versus
            // 0 passed to LoadEventTask.
            LoadEventTask task = new LoadEventTask(this, resolvePair, loadEventInfo, mediaLoadData, 1);
            ((EventHandler) this.host.eventHandler).post(task);
        }
    }

    @Override
    public final void onLoadCompleted(int i, MediaPeriodId mediaPeriodId, LoadEventInfo2 loadEventInfo, MediaLoadData2 mediaLoadData) {
        Pair resolvePair = resolvePair(mediaPeriodId);
        if (resolvePair != null) {
            LoadEventTask task = new LoadEventTask(this, resolvePair, loadEventInfo, mediaLoadData, 0);
            ((EventHandler) this.host.eventHandler).post(task);
        }
    }

    @Override
    public final void onDownstreamFormatChanged(int i, MediaPeriodId mediaPeriodId, MediaLoadData2 mediaLoadData) {
        Pair resolvePair = resolvePair(mediaPeriodId);
        if (resolvePair != null) {
            MultiArgTask task = new MultiArgTask(8, this, resolvePair, mediaLoadData);
            ((EventHandler) this.host.eventHandler).post(task);
        }
    }

    @Override
    public final void onLoadError(int i, MediaPeriodId mediaPeriodId, LoadEventInfo2 loadEventInfo, MediaLoadData2 mediaLoadData, IOException error, boolean wasCanceled) {
        Pair resolvePair = resolvePair(mediaPeriodId);
        if (resolvePair != null) {
            LoadErrorTask task = new LoadErrorTask(this, resolvePair, loadEventInfo, mediaLoadData, error, wasCanceled);
            ((EventHandler) this.host.eventHandler).post(task);
        }
    }

    @Override
    public final void onLoadStarted(int i, MediaPeriodId mediaPeriodId, LoadEventInfo2 loadEventInfo, MediaLoadData2 mediaLoadData, int retryCount) {
        Pair resolvePair = resolvePair(mediaPeriodId);
        if (resolvePair != null) {
            LoadStartTask task = new LoadStartTask(this, resolvePair, loadEventInfo, mediaLoadData, retryCount);
            ((EventHandler) this.host.eventHandler).post(task);
        }
    }
}
