/*
 * A single Runnable whose kind field, set at construction, selects one of many unrelated jobs in
 * run() and, for a few kinds, a matching description in toString(). owner holds the object the job
 * acts on and arg its payload. Each kind casts both to the types that job expects, so pairing a
 * kind with the wrong objects fails with a ClassCastException only when it runs. Kind 21 is the
 * worker loop of a SequentialExecutor: run() calls drain(), which takes queued tasks one at a time
 * and keeps the task in progress in arg so toString() can report it.
 */
package unnamed;

import android.view.SurfaceHolder;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.google.android.gms.tasks.Task;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GetTokenResult;
import com.google.firebase.auth.zzat;
import com.google.firebase.database.core.DatabaseConfig;
import com.google.firebase.database.core.Repo;
import com.google.firebase.database.core.view.QuerySpec;
import com.google.firebase.storage.UploadTask;
import com.google.firebase.storage.network.NetworkRequest;

import java.io.EOFException;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public final class SequentialWorker implements Runnable {
    /**
     * Fixed at construction; the switch statements in run() and toString() dispatch on it, and
     * unknown values reach their default branches.
     */
    public final int kind;
    /**
     * Not final because kind 21 reuses it to hold the task currently running, and clears it after
     * that task ends.
     */
    public Object arg;
    public final Object owner;

    /**
     * Kind 28: arg is the name of the FirebaseApp whose token run() refreshes, so it is rejected
     * up front when empty.
     */
    public SequentialWorker(DelayedTaskRunner delayedTaskRunner, String prefCategoryName) {
        this.kind = 28;
        this.owner = delayedTaskRunner;
        Checks.checkNotEmpty(prefCategoryName);
        this.arg = prefCategoryName;
    }

    /**
     * Kind 21 starts with a null arg, which toString() reads as "no task running".
     */
    public SequentialWorker(SequentialExecutor executor) {
        this.kind = 21;
        this.owner = executor;
    }

    /**
     * The boolean is never read; it only separates this signature from the (int, Object, Object)
     * constructor.
     */
    public SequentialWorker(Object owner, Object arg, int kind, boolean unused) {
        this.kind = kind;
        this.owner = owner;
        this.arg = arg;
    }

    public SequentialWorker(int kind, Object arg, Object owner) {
        this.kind = kind;
        this.arg = arg;
        this.owner = owner;
    }

    // Runs queued tasks until the queue is empty; restores the interrupt flag if a task was interrupted.
    public void drain() {
        // Rules: only one worker may be RUNNING per executor; the state check and the switch to
        // RUNNING happen together under the queue lock, so two workers can't both pass.
        SequentialExecutor executor = (SequentialExecutor) this.owner;
        boolean hasSetRunning = false;
        boolean interruptedDuringTask = false;
        try {
            while (true) {
                synchronized (executor.queue) {
                    // The state check runs only on the first pass; later passes already own the
                    // RUNNING state and only need to poll.
                    if (!hasSetRunning) {
                        if (executor.workerState == 4) {
                            // Another worker is already draining this queue, so this one exits
                            // without counting a run.
                            return;
                        }
                        executor.workerRunCount++;
                        executor.workerState = 4;
                        hasSetRunning = true;
                    }
                    // Polling and the switch to IDLE on empty share one lock hold. A task queued
                    // just before this empty check is therefore still seen by this worker.
                    this.arg = (Runnable) executor.queue.poll();
                    if (this.arg == null) {
                        executor.workerState = 1;
                        return;
                    }
                }
                // Clears any interrupt before each task so one task's interrupt can't leak into
                // the next, while remembering it for the finally block.
                interruptedDuringTask |= Thread.interrupted();
                try {
                    ((Runnable) this.arg).run();
                } catch (Exception e) {
                    // Exceptions are logged and swallowed so one failing task doesn't stop the
                    // queue; Errors are not caught here and escape to run().
                    SequentialExecutor.LOG.get().log(Level.SEVERE, "Exception while executing runnable " + ((Runnable) this.arg), e);
                } finally {
                    // Cleared even on failure so toString() never reports a finished task as
                    // running.
                    this.arg = null;
                }
            }
        } finally {
            // Restores the interrupt status that the Thread.interrupted() calls cleared, so the
            // thread's owner still sees it.
            if (interruptedDuringTask) {
                Thread.currentThread().interrupt();
            }
        }
    }

    @Override
    public String toString() {
        switch (this.kind) {
            case 0:
                {
                    // Kinds 0 and 10 describe themselves by appending a single node holding the
                    // owner callback to the describer's chain and rendering it.
                    StringDescriber describer = new StringDescriber(SequentialWorker.class.getSimpleName());
                    ResultCallback callback = (ResultCallback) this.owner;
                    ValueHolder holder = new ValueHolder(26, false);
                    ((ValueHolder) describer.tail).next = holder;
                    describer.tail = holder;
                    holder.value = callback;
                    return describer.toString();
                }
            case 10:
                {
                    DescriptionBuilder g = Descriptions.of(this);
                    FutureListener listener = (FutureListener) this.owner;
                    LinkedNode node = new LinkedNode(9);
                    ((LinkedNode) g.tail).next = node;
                    g.tail = node;
                    node.value = listener;
                    return g.toString();
                }
            case 21:
                String str;
                Runnable runnable = (Runnable) this.arg;
                // A task in progress takes precedence over the executor state in the description.
                if (runnable != null) {
                    return "SequentialExecutorWorker{running=" + runnable + "}";
                }
                StringBuilder append = new StringBuilder("SequentialExecutorWorker{state=");
                // States map as 1 IDLE, 2 QUEUING, 3 QUEUED, 4 RUNNING; any other value prints
                // "null".
                switch (((SequentialExecutor) this.owner).workerState) {
                    case 1:
                        str = "IDLE";
                        break;
                    case 2:
                        str = "QUEUING";
                        break;
                    case 3:
                        str = "QUEUED";
                        break;
                    case 4:
                        str = "RUNNING";
                        break;
                    default:
                        str = "null";
                        break;
                }
                return append.append(str).append("}").toString();
            default:
                return super.toString();
        }
    }

    @Override
    public final void run() {
        Link scheduledHedge = null;
        // Starts true and is cleared only by kind 17 when hedging goes ahead; kind 12 passes it to
        // a state check and the default kind to its pending test.
        boolean flag = true;
        switch (this.kind) {
            case 0:
                {
                    ResultCallback callback = (ResultCallback) this.owner;
                    ListenableFuture listenableFuture = (ListenableFuture) this.arg;
                    // Fast path: a future that can report its failure directly skips the exception
                    // wrapping in getDone.
                    if (listenableFuture instanceof FailureAwareFuture) {
                        Throwable failure = ((FailureAwareFuture) listenableFuture).getFailure();
                        if (failure != null) {
                            callback.onFailure(failure);
                            return;
                        }
                    }
                    Object result;
                    try {
                        result = FutureHelpers.getDone(listenableFuture);
                    } catch (ExecutionException e) {
                        callback.onFailure(e.getCause());
                        return;
                    } catch (Throwable th) {
                        callback.onFailure(th);
                        return;
                    }
                    // Exactly one of onSuccess and onFailure is called per run, and onSuccess only
                    // after getDone returned without throwing.
                    callback.onSuccess(result);
                    return;
                }
            case 1:
                ((ReceiverRegistration) this.owner).context.unregisterReceiver((NetworkReceiver) this.arg);
                return;
            case 2:
                ((PendingCall) this.owner).cancel(CallStatus.DEADLINE_EXCEEDED.withDescription(((StringBuilder) this.arg).toString()), true);
                return;
            case 3:
                ((PendingCall) this.owner).listener.deliver(this.arg);
                return;
            case 4:
                ((DelayedCallListener) this.owner).delegate.onMessage(this.arg);
                return;
            case 5:
                ((DelayedStreamListener) this.owner).delegate.onHeaders((HeaderBlock) this.arg);
                return;
            case 6:
                ((DelayedStreamListener) this.owner).delegate.onPayload((Payload) this.arg);
                return;
            case 7:
                ((DelayedStreamListener) this.owner).delegate.onClosed((CallStatus) this.arg);
                return;
            case 8:
                ((StreamCallbacks) ((StreamHolder) this.owner).realStream).messagesAvailable((MessageSupplier) this.arg);
                return;
            case 9:
                ((AdListener) this.arg).onError((Ad) this.owner, new AdError(-1, "Can't load Audience Network Dex. Please, check that audience_network folder is inside of assets folder."));
                return;
            // Same flow as kind 0, but the future's value is discarded and onSuccess takes no
            // argument.
            case 10:
                {
                    FutureListener listener = (FutureListener) this.owner;
                    Future future = (Future) this.arg;
                    if (future instanceof CompletableFutureBase) {
                        Throwable failure = ((CompletableFutureBase) future).tryGetFailure();
                        if (failure != null) {
                            listener.onFailure(failure);
                            return;
                        }
                    }
                    try {
                        if (false) {
                            throw (ExecutionException) null;
                        }
                        FutureResults.getDone(future);
                    } catch (ExecutionException e) {
                        listener.onFailure(e.getCause());
                        return;
                    } catch (Throwable th) {
                        listener.onFailure(th);
                        return;
                    }
                    listener.onSuccess();
                    return;
                }
            case 11:
                // Shutdown runs at most once in effect: a manager already in SHUTDOWN is left as
                // it is.
                if (((ConnectionManager) this.owner).stateInfo.state != ConnState.SHUTDOWN) {
                    ConnectionManager manager = (ConnectionManager) this.owner;
                    manager.shutdownReason = (CallStatus) this.arg;
                    ClientTransport activeTransport = manager.activeTransport;
                    ClientTransport pendingTransport = manager.pendingTransport;
                    // Both transports are detached before the state change so nothing that reacts
                    // to SHUTDOWN still finds them; they are shut down only at the end.
                    manager.activeTransport = null;
                    manager.pendingTransport = null;
                    ConnectionManager.gotoState(manager, ConnState.SHUTDOWN);
                    manager.addressIndex.reset();
                    // With no transports left, shutdown can finish at once, so SubchannelTask 2 is
                    // queued on the sync context.
                    if (manager.transports.isEmpty()) {
                        manager.syncContext.execute(new SubchannelTask(manager, 2));
                    }
                    // The code below mutates timer state, which requires being on the sync
                    // context; this throws otherwise.
                    manager.syncContext.throwIfNotInThisContext();
                    ScheduledHandle reconnectTask = manager.reconnectTask;
                    // A pending reconnect is cancelled and the backoff policy dropped, so a later
                    // connect starts with fresh backoff.
                    if (reconnectTask != null) {
                        reconnectTask.cancel();
                        manager.reconnectTask = null;
                        manager.reconnectPolicy = null;
                    }
                    ScheduledHandle shutdownTask = manager.shutdownTask;
                    // A delayed transport shutdown is brought forward: the timer is cancelled and
                    // that transport is shut down now with the same reason.
                    if (shutdownTask != null) {
                        shutdownTask.cancel();
                        manager.shutdownTransport.shutdown((CallStatus) this.arg);
                        manager.shutdownTask = null;
                        manager.shutdownTransport = null;
                    }
                    if (activeTransport != null) {
                        activeTransport.shutdown((CallStatus) this.arg);
                    }
                    if (pendingTransport != null) {
                        pendingTransport.shutdown((CallStatus) this.arg);
                    }
                }
                return;
            case 12:
                // Handles the end of the transport held in the Link. Nothing is done after
                // SHUTDOWN or when the transport is neither active nor pending.
                if (((ConnectionManager) ((Link) this.owner).owner).stateInfo.state != ConnState.SHUTDOWN) {
                    TrackedTransport activeTransport = ((ConnectionManager) ((Link) this.owner).owner).activeTransport;
                    Link link = (Link) this.owner;
                    TrackedTransport transport = (TrackedTransport) link.value;
                    ConnectionManager manager = (ConnectionManager) link.owner;
                    // Losing the active transport sends the manager to IDLE and rewinds the
                    // address list to the start.
                    if (activeTransport == transport) {
                        manager.activeTransport = null;
                        manager.addressIndex.reset();
                        ConnectionManager.gotoState(manager, ConnState.IDLE);
                    } else if (manager.pendingTransport == transport) {
                        boolean connecting = manager.stateInfo.state == ConnState.CONNECTING;
                        // A pending transport only exists while CONNECTING; any other state fails
                        // this check.
                        Conditions.checkStateWithArg(manager.stateInfo.state, "Expected state is CONNECTING, actual state is %s", connecting);
                        AddressIndex index = manager.addressIndex;
                        AddressGroup group = (AddressGroup) index.groups.get(index.groupIndex);
                        // Advances to the next address, moving to the next group after the last
                        // address in a group. Example: groups A{a1,a2} and B{b1} at A position 1
                        // become B position 0, and since group 1 is less than 2 groups, b1 is
                        // tried next.
                        if (++index.position >= group.addresses.size()) {
                            index.groupIndex++;
                            index.position = 0;
                        }
                        AddressIndex current = manager.addressIndex;
                        int groupIndex = current.groupIndex;
                        int size = current.groups.size();
                        if (groupIndex < size) {
                            ConnectionManager.startNewTransport(manager);
                        } else {
                            // Every address has failed, e.g. from B position 0 the group index
                            // becomes 2, not less than 2, so the manager enters TRANSIENT_FAILURE
                            // and schedules a reconnect.
                            manager.pendingTransport = null;
                            manager.addressIndex.reset();
                            CallStatus status = (CallStatus) this.arg;
                            manager.syncContext.throwIfNotInThisContext();
                            // A failure state needs an error status; an OK status here is
                            // rejected.
                            Conditions.checkArgument("The error status must not be OK", !status.isOk());
                            manager.setState(new StateInfo(ConnState.TRANSIENT_FAILURE, status));
                            // The backoff policy is created once per failure streak and kept, so
                            // successive failures step through its growing delays.
                            if (manager.reconnectPolicy == null) {
                                manager.backoffProvider.getClass();
                                manager.reconnectPolicy = BackoffPolicies.newPolicy();
                            }
                            long backoffNanos = manager.reconnectPolicy.nextBackoffNanos();
                            // Time already spent connecting counts toward the backoff. Example: a
                            // 1 s backoff after 300 ms of connecting leaves a 700 ms delay.
                            long delayNanos = backoffNanos - manager.connectingTimer.elapsedNanos();
                            manager.eventLogger.log("TRANSIENT_FAILURE ({0}). Will reconnect after {1} ns", 2, new Object[]{ConnectionManager.printShortStatus(status), delayNanos});
                            // Only one reconnect may be scheduled at a time; a leftover task fails
                            // this check.
                            Conditions.checkState("previous reconnectTask is not done", manager.reconnectTask != null ? false : flag);
                            manager.reconnectTask = manager.syncContext.schedule(manager.scheduledExecutor, new SubchannelTask(manager, 0), delayNanos, TimeUnit.NANOSECONDS);
                        }
                    }
                }
                return;
            case 13:
                {
                    NameResolverListener resolverListener = (NameResolverListener) this.owner;
                    CallStatus status = (CallStatus) this.arg;
                    Logger logger = ChannelImpl.logger;
                    ChannelImpl channel = resolverListener.channel;
                    logger.log(Level.WARNING, "[{0}] Failed to resolve name. status={1}", new Object[]{channel.logId, status});
                    RealChannel realChannel = channel.realChannel;
                    // A channel still on the initial config selector gets a null one, so calls
                    // stop waiting for a first resolution.
                    if (realChannel.configSelector.get() == ChannelImpl.INITIAL_SELECTOR) {
                        realChannel.updateConfigSelector(null);
                    }
                    // The failure goes to the channel log only on entering state 3, so repeated
                    // failures in a row are logged once.
                    if (channel.resolutionState != 3) {
                        channel.channelLogger.log("Failed to resolve name: {0}", 3, status);
                        channel.resolutionState = 3;
                    }
                    LbHelper helper = resolverListener.helper;
                    // Errors reach the balancer only if this listener's helper is still the
                    // channel's current one; a replaced helper is ignored.
                    if (helper == channel.lbHelper) {
                        ((BalancerDelegate) helper.balancer.delegate).handleResolutionError(status);
                    }
                    return;
                }
            case 14:
                PendingCall pendingCall = (PendingCall) this.arg;
                RealChannel realChannel = (RealChannel) this.owner;
                ChannelImpl channel = realChannel.channel;
                // Once a real config selector is set, the call is processed right away instead of
                // queued.
                if (realChannel.configSelector.get() != ChannelImpl.INITIAL_SELECTOR) {
                    pendingCall.reprocess();
                    return;
                }
                // The set is created lazily, and only its creation marks the pending-calls marker
                // as in use. Insertion order is kept and a call added twice is stored once.
                if (channel.pendingCalls == null) {
                    channel.pendingCalls = new LinkedHashSet<>();
                    channel.inUseAggregator.updateObjectInUse(channel.pendingCallsMarker, true);
                }
                channel.pendingCalls.add(pendingCall);
                return;
            case 15:
                {
                    Repo repo = (Repo) this.owner;
                    ListenerEntry entry = (ListenerEntry) this.arg;
                    // Registers the entry's listener with the repo, using a QuerySpec built from
                    // the entry's path.
                    repo.o(new QueryEventRegistration(repo, entry.listener, QuerySpec.a(entry.path)));
                    return;
                }
            case 16:
                // Lookup and iteration run under the registry map's lock so the map can't change
                // meanwhile; a config with no entry does nothing.
                synchronized (((RepoRegistry) this.owner).repos) {
                    if (((RepoRegistry) this.owner).repos.containsKey((DatabaseConfig) this.arg)) {
                        for (Repo repo2 : (Collection<Repo>) ((Map) ((RepoRegistry) this.owner).repos.get((DatabaseConfig) this.arg)).values()) {
                            repo2.c.h("repo_interrupt");
                        }
                    }
                }
                return;
            case 17:
                {
                    // Hedging decisions are made under the stream's lock; starting, cancelling and
                    // draining the substream happen after it is released.
                    Object lock = ((RetriableStream) ((BiTask) this.owner).first).lock;
                    synchronized (lock) {
                        BiTask task = (BiTask) this.owner;
                        // A cancelled Link means this hedge is no longer wanted, and flag stays
                        // true so the substream is discarded below.
                        if (!((Link) task.second).cancelled) {
                            RetriableStream stream = (RetriableStream) task.first;
                            stream.state = stream.state.addActiveHedge((Substream) this.arg);
                            boolean scheduleNext = stream.hasPotentialHedging(stream.state);
                            if (scheduleNext) {
                                Throttle throttle = stream.throttle;
                                // The throttle vetoes another hedge when its token count is at or
                                // below the threshold. Example: threshold 5 with 5 tokens stops
                                // it, 6 tokens allow it.
                                if (throttle != null && throttle.tokenCount.get() <= throttle.threshold) {
                                    scheduleNext = false;
                                }
                            }
                            if (scheduleNext) {
                                // The new Link is published in scheduledHedging under the lock;
                                // its future is attached only after the lock is released.
                                scheduledHedge = new Link(stream.lock);
                                stream.scheduledHedging = scheduledHedge;
                            } else {
                                StreamState state = stream.state;
                                // With no further hedge, hedging is frozen by copying the state
                                // with hedgingFrozen true; an already frozen state is reused as
                                // is.
                                stream.state = !state.hedgingFrozen
                                        ? new StreamState((List) state.buffer, (Collection) state.drainedSubstreams, (Collection) state.activeHedges, (Substream) state.winningSubstream, state.cancelled,
                                        state.passThrough, true, state.hedgingAttemptCount) : state;
                                stream.scheduledHedging = null;
                            }
                            flag = false;
                        }
                    }
                    if (flag) {
                        // The unneeded substream is still started with a drain listener and then
                        // cancelled with "Unneeded hedging".
                        Substream substream = (Substream) this.arg;
                        substream.stream.start(new PairTask(19, (RetriableStream) ((BiTask) this.owner).first, substream));
                        ((Substream) this.arg).stream.cancel(CallStatus.CANCELLED.withDescription("Unneeded hedging"));
                    } else {
                        if (scheduledHedge != null) {
                            RetriableStream stream = (RetriableStream) ((BiTask) this.owner).first;
                            // The next hedge attempt is a kind 18 BiTask delayed by the hedging
                            // policy's delay.
                            scheduledHedge.setFuture(stream.scheduledExecutor.schedule(new BiTask(stream, scheduledHedge, 18, false), stream.hedgingPolicy.delayNanos, TimeUnit.NANOSECONDS));
                        }
                        ((RetriableStream) ((BiTask) this.owner).first).drain((Substream) this.arg);
                    }
                    return;
                }
            case 18:
                ((RetriableStream) ((PairTask) this.owner).target).masterListener.messagesAvailable((MessageSupplier) this.arg);
                return;
            case 19:
                {
                    RetriableStream stream = (RetriableStream) ((PairTask) this.owner).target;
                    Substream substream = (Substream) this.arg;
                    StreamMarker marker = RetriableStream.MARKER;
                    stream.drain(substream);
                    return;
                }
            case 20:
                ((ScheduledWork) this.owner).pendingRunnable = null;
                ((WorkRunnable) this.arg).run();
                return;
            case 21:
                try {
                    drain();
                    return;
                } catch (Error e) {
                    synchronized (((SequentialExecutor) this.owner).queue) {
                        ((SequentialExecutor) this.owner).workerState = 1;
                    }
                    throw e;
                }
            case 22:
                {
                    NetworkRequest request = (UploadRequest) this.arg;
                    UploadTask uploadTask = (UploadTask) this.owner;
                    // Fetches the auth and app check tokens from the upload task and passes them,
                    // with the app's context, to the request.
                    String authToken = TokenUtils.getAuthToken(uploadTask.f);
                    String appCheckToken = TokenUtils.getAppCheckToken(uploadTask.g);
                    request.n(uploadTask.a.getApp().getApplicationContext(), authToken, appCheckToken);
                    return;
                }
            case 23:
                {
                    WebSocketConnection connection = (WebSocketConnection) ((SocketEventTask) this.owner).target;
                    Throwable error = (WebSocketException) this.arg;
                    // An EOF cause is logged without the exception; any other error is logged with
                    // it. Both paths then close the connection.
                    if (error.getCause() != null && error.getCause() instanceof EOFException) {
                        ((LinkedNode) connection.logger).debug("WebSocket reached EOF.", null);
                    } else {
                        ((LinkedNode) connection.logger).debug("WebSocket error.", error);
                    }
                    WebSocketConnection.handleClose(connection);
                    return;
                }
            case 24:
                SurfaceRenderer renderer = (SurfaceRenderer) this.owner;
                SurfaceRenderer.prepare(renderer);
                // The surface holder is sent only when the renderer has a handler; without one,
                // nothing is sent after prepare().
                if (SurfaceRenderer.handler(renderer) != null) {
                    SurfaceRenderer.handler(renderer).obtainMessage(110, (SurfaceHolder) this.arg).sendToTarget();
                    return;
                }
                return;
            case 25:
                IgniteAuthenticationComponent component = (IgniteAuthenticationComponent) this.owner;
                // Any failure to read or parse the version is reported and logged, and falls back
                // to ServiceVersion(false, ""), the same value used when the service isn't ready.
                if (component.isServiceReady()) {
                    try {
                        component.serviceVersion = VersionParser.parse(new JSONObject(component.service.version()));
                    } catch (Exception e) {
                        ErrorReporter.report(ErrorType.ONE_DT_GENERAL_ERROR, e);
                        LogUtil.error("%s: resolveIgniteServiceVersion : unable to resolve version : %s", new Object[]{"IgniteAuthenticationComponent", e.toString()});
                        component.serviceVersion = new ServiceVersion(false, "");
                    }
                } else {
                    component.serviceVersion = new ServiceVersion(false, "");
                }
                // The callback is posted to the main thread after either outcome, once
                // serviceVersion is set.
                MainThread.HANDLER.post((VersionCallback) this.arg);
                return;
            case 26:
                {
                    PairTask task = (PairTask) this.arg;
                    EventSink sink = (EventSink) this.owner;
                    String tag = Tags.TAG;
                    ServiceClient client = (ServiceClient) task.target;
                    client.getClass();
                    DeferredCall call = new DeferredCall(sink, 17);
                    CommandQueue queue = client.service.commandQueue;
                    // The call is queued with code 25 and then flushed.
                    queue.enqueue(25, call);
                    queue.flush();
                    return;
                }
            case 27:
                {
                    PairTask task = (PairTask) this.arg;
                    Registrant registrant = (Registrant) this.owner;
                    task.getClass();
                    String tag = Tags.TAG;
                    ((ServiceClient) task.target).service.registry.register(registrant);
                    return;
                }
            case 28:
                {
                    FirebaseApp instance = FirebaseApp.getInstance((String) this.arg);
                    zzat config = AuthRegistry.get(instance).config;
                    FirebaseAuth auth;
                    // Without a stored config, the default FirebaseAuth instance for the app is
                    // used.
                    if (config == null) {
                        auth = FirebaseAuth.getInstance(instance);
                    } else {
                        auth = FirebaseAuth.zza(instance, config);
                    }
                    if (auth.zzi()) {
                        // The true argument forces a token refresh instead of returning a cached
                        // token; only failures get a listener.
                        Task<GetTokenResult> accessToken = auth.getAccessToken(true);
                        DelayedTaskRunner.logger.info("Token refreshing started");
                        accessToken.addOnFailureListener(new TokenRefreshFailureListener(this, 0));
                    }
                    return;
                }
            default:
                ServiceHost host = (ServiceHost) this.arg;
                host.checkReady();
                // When the flag says so, this same runnable is reposted to the host's scheduler
                // and does nothing more on this pass.
                if (RuntimeFlags.shouldRepost()) {
                    host.getScheduler().post(this);
                    return;
                }
                DelayedCheck check = (DelayedCheck) this.owner;
                // A non-zero pendingTime means a check is due. It is reset before firing, so a
                // second run without a new time does nothing. Example: 1234 fires once, then 0
                // skips.
                boolean pending = check.pendingTime == 0L ? false : flag;
                check.pendingTime = 0L;
                if (pending) {
                    check.fire();
                    return;
                }
                return;
        }
    }
}
