/*
 * Defers one of many unrelated actions behind a single Runnable. The int kind chosen at
 * construction selects a branch in run, which casts payload to the type that branch needs and
 * calls into it. Most branches forward to a single method of the payload's type. Kinds 5 and 9 run
 * a labelled persistence transaction, then build a fresh instance with the same kind and schedule
 * it on the payload's async queue, so each run arms the next one. Any kind without its own case
 * takes the default branch, which expects a ProcessLifecycleOwner.
 */
package unnamed;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.media3.ui.PlayerControlView;
import androidx.media3.ui.PlayerView;

import com.applovin.impl.communicator.CommunicatorMessageImpl;
import com.applovin.impl.communicator.MessagingServiceImpl;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.mediation.nativeAds.adPlacer.MaxAdPlacer;
import com.applovin.mediation.unity.MaxUnityAdManager;
import com.applovin.sdk.AppLovinCmpError;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlayerMessage;
import com.google.android.exoplayer2.util.Log;
import com.google.firebase.firestore.util.AsyncQueue;
import com.google.firebase.installations.FirebaseInstallations;
import com.helpshift.Helpshift;
import com.helpshift.migrator.MigrationFailureLogProvider;
import com.helpshift.poller.PollerController;
import com.helpshift.proactive.HelpshiftProactiveAPIConfigCollector;
import com.helpshift.proactive.ProactiveInAppEventHandler;
import com.helpshift.user.InternalUserLoginEventListener;
import com.inmobi.ads.InMobiAudio;
import com.ironsource.Fe;
import com.ironsource.Kb;
import com.ironsource.Ne;
import com.ironsource.Oe;
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.mbridge.msdk.config.dynamic.baseview.cusview.MoreOfferContainerView;

import java.util.Locale;

import org.json.JSONObject;

public final class DispatchRunnable implements Runnable {
    /**
     * Fixed at construction. Values 0 through 28 have their own case in run, and every other
     * value, negative ones included, reaches the default branch.
     */
    public final int kind;
    /**
     * Typed only as Object, so its real class must match the branch chosen by kind, or the cast in
     * run throws ClassCastException.
     */
    public final Object payload;

    /**
     * Always builds a kind 0 task. The player argument is not stored; only the message is kept as
     * payload.
     */
    public DispatchRunnable(com.google.android.exoplayer2.f player, PlayerMessage message) {
        this.kind = 0;
        this.payload = message;
    }

    // Runs the action selected by kind against the captured payload.
    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                PlayerMessage playerMessage = (PlayerMessage)this.payload;
                try {
                    com.google.android.exoplayer2.f.b(playerMessage);
                }
                catch (ExoPlaybackException exoPlaybackException) {
                    // The checked playback exception is caught here so run can keep the Runnable
                    // signature. It is logged under the ExoPlayerImplInternal tag and then handed
                    // to ErrorUtils.propagate.
                    Log.e("ExoPlayerImplInternal", "Unexpected error delivering message on external thread.", exoPlaybackException);
                    ErrorUtils.propagate(exoPlaybackException);
                }
                break;
            }
            case 1: {
                FirebaseInstallations.d((FirebaseInstallations)this.payload);
                break;
            }
            case 2: {
                Fragment.a((Fragment)this.payload);
                break;
            }
            case 3: {
                Helpshift.o((HelpshiftProactiveAPIConfigCollector)this.payload);
                break;
            }
            case 4: {
                InMobiAudio.a((InMobiAudio)this.payload);
                break;
            }
            case 5: {
                IndexBackfillScheduler scheduler = (IndexBackfillScheduler)this.payload;
                Object[] arrobject = new Object[1];
                IndexBackfillWorker worker = (IndexBackfillWorker)scheduler.backfiller;
                // The transaction result is cast to Integer and unboxed, so a null result throws
                // NullPointerException. If the transaction throws, nothing below runs and no next
                // backfill is scheduled.
                int written = (Integer)((PersistenceLayer)worker.persistence).runTransaction("Backfill Indexes", new IndexedSupplier(worker, 4));
                arrobject[0] = written;
                // The count is the only element of the argument array for the %s placeholder, so
                // 12 written documents gives the argument 12.
                LogWriter.write(1, "IndexBackfiller", "Documents written: %s", arrobject);
                AsyncQueue asyncQueue = (AsyncQueue)scheduler.asyncQueue;
                // Reschedules itself to run again after the backfill delay.
                DispatchRunnable next = new DispatchRunnable(scheduler, 5);
                // The new handle overwrites backfillTask, so the field refers to the most recently
                // scheduled run rather than the one now executing.
                scheduler.backfillTask = asyncQueue.b(TimerKind.INDEX_BACKFILL, 60000L, next);
                break;
            }
            case 6: {
                InternalUserLoginEventListener.a((InternalUserLoginEventListener)this.payload);
                break;
            }
            case 7: {
                Kb.b((Kb)this.payload);
                break;
            }
            case 8: {
                LevelPlayNativeAd.c((LevelPlayNativeAd)this.payload);
                break;
            }
            case 9: {
                GarbageCollectionScheduler scheduler = (GarbageCollectionScheduler)this.payload;
                LruCollector collector = (LruCollector)scheduler.collector;
                DocumentStore store = (DocumentStore)scheduler.store;
                // hasRun is set only after this transaction returns. An exception here leaves both
                // hasRun and gcTask untouched and stops the repeating cycle.
                CollectionResults results = (CollectionResults)((PersistenceLayer)collector.persistence).runTransaction("Collect garbage", new IndexedTask(9, collector, store));
                scheduler.hasRun = true;
                AsyncQueue asyncQueue = (AsyncQueue)scheduler.asyncQueue;
                // Reschedules itself to run again after the collection delay.
                DispatchRunnable next = new DispatchRunnable(scheduler, 9);
                // Follows the same pattern as kind 5, but with TimerKind.GARBAGE_COLLECTION and
                // 300000L in place of 60000L. The new handle replaces gcTask.
                scheduler.gcTask = asyncQueue.b(TimerKind.GARBAGE_COLLECTION, 300000L, next);
                break;
            }
            case 10: {
                MaxAdPlacer.c((MaxAdPlacer)this.payload);
                break;
            }
            case 11: {
                MaxNativeAdView.c((MaxNativeAdView)this.payload);
                break;
            }
            case 12: {
                MaxUnityAdManager.s((JSONObject)this.payload);
                break;
            }
            case 13: {
                MaxUnityAdManager.q((AppLovinCmpError)this.payload);
                break;
            }
            case 14: {
                MaxUnityAdManager.b((MaxUnityAdManager)this.payload);
                break;
            }
            case 15: {
                MessagingServiceImpl.d((CommunicatorMessageImpl)this.payload);
                break;
            }
            case 16: {
                MigrationFailureLogProvider.a((MigrationFailureLogProvider)this.payload);
                break;
            }
            case 17: {
                MoreOfferContainerView.b((MoreOfferContainerView)this.payload);
                break;
            }
            case 18: {
                Ne.g((Ne)this.payload);
                break;
            }
            case 19: {
                ((com.mbridge.msdk.config.component.common.network.d)this.payload).b();
                break;
            }
            case 20: {
                Oe.b((IronSourceError)this.payload);
                break;
            }
            case 21: {
                Oe.c((com.ironsource.cf)this.payload);
                break;
            }
            case 22: {
                Oe.i((Fe)this.payload);
                break;
            }
            case 23: {
                OnlineStatusTracker tracker = (OnlineStatusTracker)this.payload;
                // Clears the stored timeout handle first, since this task is the one that fired
                // and should no longer be held.
                tracker.timeoutTask = null;
                // The tracker must still be in state 1 here. The check's message says any other
                // state means the timer should have been canceled.
                StateChecks.check(tracker.state == 1, "Timer should be canceled if we transitioned to a different state.");
                Locale locale = Locale.ENGLISH;
                tracker.logOfflineWarning("Backend didn't respond within 10 seconds\n");
                // After logging the warning, the tracker moves to state 3.
                tracker.setState(3);
                break;
            }
            case 24: {
                ((PendingAction)this.payload).perform();
                break;
            }
            case 25: {
                PlayerControlView playerControlView = (PlayerControlView)this.payload;
                float[] speeds = PlayerControlView.C0;
                playerControlView.o();
                break;
            }
            case 26: {
                ((PlayerView)this.payload).invalidate();
                break;
            }
            case 27: {
                PollerController.a((PollerController)this.payload);
                break;
            }
            case 28: {
                ProactiveInAppEventHandler.b((ProactiveInAppEventHandler)this.payload);
                break;
            }
            default: {
                ProcessLifecycleOwner processLifecycleOwner = (ProcessLifecycleOwner)this.payload;
                LifecycleRegistry lifecycleRegistry = processLifecycleOwner.g;
                ProcessLifecycleOwner processLifecycleOwner2 = ProcessLifecycleOwner.j;
                // The two checks run in this order so that one call can emit both events. With c
                // and b both 0 and d false, d becomes true and ON_PAUSE is sent; the second test
                // then passes and sends ON_STOP. With c nonzero, ON_STOP still follows when b is 0
                // and d was already true from an earlier run.
                if (processLifecycleOwner.c == 0) {
                    processLifecycleOwner.d = true;
                    lifecycleRegistry.f(Lifecycle.Event.ON_PAUSE);
                }
                // e is set only after ON_STOP has been dispatched.
                if (processLifecycleOwner.b == 0 && processLifecycleOwner.d) {
                    lifecycleRegistry.f(Lifecycle.Event.ON_STOP);
                    processLifecycleOwner.e = true;
                }
                break;
            }
        }
    }

    /**
     * General constructor, used by the rescheduling branches. Neither argument is checked, so a
     * wrong pairing fails only when run executes.
     */
    public DispatchRunnable(Object object, int kind) {
        this.kind = kind;
        this.payload = object;
    }
}
