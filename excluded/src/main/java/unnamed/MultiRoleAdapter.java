/*
 * Packs many unrelated roles into one class, chosen by the `kind` each constructor sets, with
 * every collaborator stored in two untyped slots, `delegate` and `holder`. Each method casts those
 * slots to the types its role needs, so an instance only works for the methods that match its
 * constructor; any other call fails with a ClassCastException or a null dereference. The roles
 * include instance-ID state in shared preferences, an in-memory remote document cache, SQLite
 * storage for bundles and named queries, a two-tier bitmap cache, write-tree lookups for database
 * views, an OkHttp callback that resumes a continuation, a sequential future chain, auth error
 * mapping and stream listener forwarding. Some roles need calls in a set order: the document cache
 * needs setIndexManager before add or removeAll.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;
import android.util.SparseArray;

import androidx.collection.ArrayMap;
import androidx.collection.LruCache;
import androidx.core.content.ContextCompat;

import coil.memory.MemoryCache;

import com.facebook.share.model.ShareContent;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.firebase.FirebaseException;
import com.google.firebase.Timestamp;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthUserCollisionException;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.MultiFactorInfo;
import com.google.firebase.auth.PhoneMultiFactorInfo;
import com.google.firebase.auth.TotpMultiFactorInfo;
import com.google.firebase.auth.internal.InternalAuthProvider;
import com.google.firebase.auth.internal.zzad;
import com.google.firebase.auth.internal.zzaj;
import com.google.firebase.auth.internal.zzao;
import com.google.firebase.auth.zzc;
import com.google.firebase.crashlytics.internal.common.CrashlyticsController;
import com.google.firebase.crashlytics.internal.persistence.FileStore;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.database.core.EventRegistration;
import com.google.firebase.database.core.Path;
import com.google.firebase.database.core.view.QuerySpec;
import com.google.firebase.database.snapshot.IndexedNode;
import com.google.firebase.database.snapshot.Node;
import com.google.firebase.firestore.bundle.BundleMetadata;
import com.google.firebase.firestore.model.Document;
import com.google.firebase.firestore.model.DocumentKey;
import com.google.firebase.firestore.model.ResourcePath;
import com.google.firebase.inject.Deferred;
import com.google.firebase.remoteconfig.ConfigUpdateListener;
import com.google.firebase.remoteconfig.ConfigUpdateListenerRegistration;
import com.google.firebase.remoteconfig.internal.ConfigRealtimeHandler;
import com.google.protobuf.AbstractMessageLite;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.coroutines.CoroutineContext;
import kotlin.text.StringsKt;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Each instance fulfils only the interfaces whose methods match the slot types its constructor
 * stored; the rest of this long list is satisfied only at compile time.
 */
public final class MultiRoleAdapter
implements InstanceProvider, ConfigUpdateListenerRegistration, SuccessContinuation, StreamListener, RemoteDocumentStore, StackTraceTrimmer, Callback, ValueEventListener, BundleStore, StrongBitmapCache, AuthTokenSource, com.facebook.internal.n {
    /**
     * One log store shared by every FileStore-based instance. The session constructor calls
     * closeLogFile on this shared object before it uses it as a fallback.
     */
    public static final NoOpLogStore sharedPool = new NoOpLogStore(15);
    // Selects which of the merged roles this instance plays.
    public int kind;
    /**
     * Role-specific first slot. Its type depends on the constructor. The document cache methods
     * reassign it to the map that insert and remove return.
     */
    public Object delegate;
    /**
     * Role-specific second slot. Like delegate, it has no fixed type, and setIndexManager replaces
     * it after construction.
     */
    public Object holder;

    /**
     * Builds the instance-ID store: preferences in delegate and an in-memory map of timestamps in
     * holder, keyed by the raw name given to recordTimestamp.
     */
    public MultiRoleAdapter(Context context) {
        this.kind = 23;
        this.holder = new ArrayMap(0);
        SharedPreferences sharedPreferences = context.getSharedPreferences("com.google.android.gms.appid", 0);
        this.delegate = sharedPreferences;
        // The marker file is kept in the directory the log message calls the no backup dir. After
        // a restore it is missing while restored preferences exist, and only that combination
        // clears the state.
        File file = new File(ContextCompat.g(context), "com.google.android.gms.appid-no-backup");
        if(!file.exists()) {
            try {
                if(file.createNewFile()) {
                    boolean empty;
                    // Reads the preferences under the same lock that clearState and
                    // recordTimestamp use, so a concurrent write cannot interleave.
                    synchronized(this) {
                        empty = sharedPreferences.getAll().isEmpty();
                    }
                    if(!empty) {
                        Log.i("FirebaseInstanceId", "App restored, clearing state");
                        this.clearState();
                    }
                }
            }
            catch(IOException ioException) {
                // Failing to create the marker is not fatal. State is kept, and the error is only
                // logged when debug logging (level 3) is enabled for this tag.
                if(Log.isLoggable("FirebaseInstanceId", 3)) {
                    String s = String.valueOf(ioException.getMessage());
                    // String.valueOf turns a null message into "null", so s is never null here.
                    Log.d("FirebaseInstanceId", s.length() == 0 ? new String("Error creating file in no backup dir: ") : "Error creating file in no backup dir: " + s);
                }
            }
        }
    }

    /**
     * Leaves both slots null, and the flag is ignored. The caller must fill the slots before any
     * role method runs.
     */
    public MultiRoleAdapter(int kind, boolean z) {
        this.kind = kind;
    }

    /**
     * The argument order is holder then delegate, the reverse of the three-argument constructor
     * below.
     */
    public MultiRoleAdapter(Object holder, Object delegate, int kind, boolean z) {
        this.kind = kind;
        this.holder = holder;
        this.delegate = delegate;
    }

    public MultiRoleAdapter(int kind, Object delegate, Object holder) {
        this.kind = kind;
        this.delegate = delegate;
        this.holder = holder;
    }

    /**
     * Stores the executor in delegate and an empty ArrayMap in holder.
     */
    public MultiRoleAdapter(ThreadPoolExecutor executor) {
        this.kind = 19;
        this.holder = new ArrayMap(0);
        this.delegate = executor;
    }

    /**
     * The flag in holder starts false. newExtractorInstance sets it once the extension class
     * cannot be found, and after that it stops asking the supplier.
     */
    public MultiRoleAdapter(ExtensionConstructorSupplier supplier) {
        this.kind = 28;
        this.delegate = supplier;
        this.holder = new AtomicBoolean(false);
    }

    /**
     * The fallback TrimStrategy(16) in holder is used only when the strategies leave a trace
     * longer than 1024 frames.
     */
    public MultiRoleAdapter(StackTraceTrimmer[] strategies) {
        this.kind = 12;
        this.delegate = strategies;
        this.holder = new TrimStrategy(16);
    }

    /**
     * The getClass call throws at once if request is null, instead of failing later inside
     * onFailure.
     */
    public MultiRoleAdapter(RequestInfo request, AwaitContinuation continuation) {
        this.kind = 13;
        request.getClass();
        this.delegate = request;
        this.holder = continuation;
    }

    /**
     * holder starts empty. getToken reads it, so until something sets a provider, token requests
     * answer the listener with null.
     */
    public MultiRoleAdapter(Deferred deferred) {
        this.kind = 2;
        this.delegate = deferred;
        this.holder = new AtomicReference();
        deferred.a(new ProviderCallback(this, 2));
    }

    /**
     * holder keeps the query's NodeIndex. filterEventsForIndex checks the event cache's index
     * against it before looking up previous child names.
     */
    public MultiRoleAdapter(QuerySpec querySpec) {
        this.kind = 7;
        this.delegate = querySpec;
        this.holder = querySpec.b.g;
    }

    public MultiRoleAdapter(FileStore store) {
        this.kind = 1;
        this.delegate = store;
        this.holder = sharedPool;
    }

    /**
     * Without a session name, the instance keeps the shared no-op store. With one, it logs to a
     * FileLogStore on the file that store.c returns for s and "userlog".
     */
    public MultiRoleAdapter(FileStore store, String s) {
        this(store);
        LogStore noOpStore = MultiRoleAdapter.sharedPool;
        noOpStore.closeLogFile();
        this.holder = noOpStore;
        if(s != null) {
            File file = store.c(s, "userlog");
            this.holder = new FileLogStore(file);
        }
    }

    /**
     * The registry and the policy are both checked for null before they are stored, so a null
     * argument fails during construction.
     */
    public MultiRoleAdapter(String defaultPolicy) {
        this.kind = 3;
        PolicyRegistry registry = PolicyRegistry.getDefault();
        NullChecks.check(registry, "registry");
        this.delegate = registry;
        NullChecks.check(defaultPolicy, "defaultPolicy");
        this.holder = defaultPolicy;
    }

    /**
     * holder is a strong LRU cache bounded by maxSize that also receives this instance. Entries
     * too large for it are routed to the weak cache in delegate by put.
     */
    public MultiRoleAdapter(int maxSize, WeakBitmapCache weakCache) {
        this.kind = 16;
        this.delegate = weakCache;
        this.holder = new BitmapLruCache(maxSize, this);
    }

    /**
     * Kind 29 gets a growable byte buffer, starting at 512 bytes, with a DataOutputStream writing
     * into it.
     */
    public MultiRoleAdapter(int kind) {
        this.kind = kind;
        switch(kind) {
            case 29: {
                ByteArrayOutputStream stream = new ByteArrayOutputStream(512);
                this.delegate = stream;
                this.holder = new DataOutputStream(stream);
                return;
            }
            default: {
                // Every other kind starts the future chain with an already completed future, so
                // the first executeWithFuture task has no predecessor to wait on.
                this.delegate = new AtomicReference(ImmediateFutures.DONE);
                this.holder = new CompositeHolder(5);
                return;
            }
        }
    }

    /**
     * Keeps the shared task state and its future together so cancelScheduledTask can set the flag
     * and cancel the future as one operation.
     */
    public MultiRoleAdapter(TaskState state, ScheduledFuture future) {
        this.kind = 24;
        this.delegate = state;
        NullChecks.check(future, "future");
        this.holder = future;
    }

    /**
     * Builds s, "|T|", s1, "|", s2. The capacity is the part lengths plus 4 for the two
     * separators. Nulls in s and s1 count as "null", but a null s2 throws. Example: ("a", "b",
     * "c") gives "a|T|b|c".
     */
    public static String buildTokenString(String s, String s1, String s2) {
        StringBuilder builder = new StringBuilder(IntOps.sum(String.valueOf(s).length(), 4, String.valueOf(s1).length(), s2.length()));
        TextAppend.appendParts(builder, s, "|T|", s1, "|");
        builder.append(s2);
        return builder.toString();
    }

    /**
     * Appends the fixed suffix "|S|cre", which is the extra 6 in the capacity. Example: "abc"
     * becomes "abc|S|cre". recordTimestamp uses the result as the preference key.
     */
    public static String formatStorageKey(String s) {
        return TextJoin.appendToString(new StringBuilder(String.valueOf(s).length() + 6), s, "|S|cre");
    }

    /**
     * Empties the in-memory timestamps and the preferences together. commit writes synchronously,
     * so the clear is persisted before this returns.
     */
    public synchronized void clearState() {
        ((ArrayMap)this.holder).clear();
        ((SharedPreferences)this.delegate).edit().clear().commit();
    }

    /**
     * Keeps only the changes of eventType and sorts them with EventComparator, then hands each
     * sorted change to every registration that accepts the type. Each registration therefore sees
     * the changes in the same order, and events grows by changes times registrations.
     */
    public void filterEventsForIndex(ArrayList events, int eventType, ArrayList changes, List registrations, IndexedNode eventCache) {
        ArrayList filtered = new ArrayList();
        for(Object object : changes) {
            ChangeEvent change = (ChangeEvent)object;
            if(IntOps.matches(change.eventType, eventType)) {
                filtered.add(change);
            }
        }
        Collections.sort(filtered, new EventComparator(this, 0));
        for(Object object : filtered) {
            ChangeEvent change = (ChangeEvent)object;
            for(EventRegistration registration : (List<EventRegistration>)registrations) {
                if(registration.g(eventType)) {
                    ChangeEvent prepared;
                    // Changes of types 5 and 1 pass through unchanged. All other types are rebuilt
                    // with the name of the child that precedes them in the event cache.
                    if(!IntOps.matches(change.eventType, 5) && !IntOps.matches(change.eventType, 1)) {
                        ChildName childKey = change.childKey;
                        Node childNode = change.snapshot.b;
                        NodeIndex queryIndex = (NodeIndex)this.holder;
                        NodeIndex cacheIndex = eventCache.d;
                        // A previous name is only meaningful in the query's own ordering, so a
                        // cache indexed any other way (and not the default) makes the method fail
                        // and return.
                        if(!cacheIndex.equals(NodeIndexes.DEFAULT) && !cacheIndex.equals(queryIndex)) {
                            Faults.fail("Index not available in IndexedNode!");
                            return;
                        }
                        eventCache.c();
                        ChildName prevName;
                        // When the cache's sorted children equal IndexedNode.e, the previous name
                        // is asked of the cached node. Otherwise it is the predecessor of
                        // (childKey, childNode) in the sorted set, or null when the child comes
                        // first.
                        if(ObjectChecks.areEqual(eventCache.c, IndexedNode.e)) {
                            prevName = eventCache.b.L(childKey);
                        }
                        else {
                            SortedChildren children = eventCache.c;
                            NamedChild lookup = new NamedChild(childKey, childNode);
                            NamedChild predecessor = (NamedChild)children.backingSet.getPredecessor(lookup);
                            prevName = predecessor == null ? null : predecessor.name;
                        }
                        prepared = new ChangeEvent(change.eventType, change.snapshot, change.childKey, prevName, change.oldSnapshot);
                    }
                    else {
                        prepared = change;
                    }
                    // The event added is whatever the registration builds from the prepared change
                    // and this instance's QuerySpec.
                    events.add(registration.b(prepared, ((QuerySpec)this.delegate)));
                }
            }
        }
    }

    /**
     * namesAndValues alternates name, value. The name must be non-empty and the value non-null,
     * and both may only contain characters 0x20 to 0x7E. A tab fails the check even though the
     * value is trimmed afterwards.
     */
    public void addHeader(String s, String s1) {
        ArrayList namesAndValues = (ArrayList)((HeaderBuilder)this.holder).namesAndValues;
        if(s.isEmpty()) {
            Faults.fail("name is empty");
            return;
        }
        int nameLength = s.length();
        for(int i = 0; i < nameLength; ++i) {
            char c = s.charAt(i);
            if(c <= 0x1F || c >= 0x7F) {
                Faults.fail(String.format(Locale.US, "Unexpected char %#04x at %d in header name: %s", Integer.valueOf(c), Integer.valueOf(i), s));
                return;
            }
        }
        if(s1 == null) {
            Faults.fail("value == null");
            return;
        }
        int valueLength = s1.length();
        for(int i = 0; i < valueLength; ++i) {
            char c = s1.charAt(i);
            if(c <= 0x1F || c >= 0x7F) {
                Faults.fail(String.format(Locale.US, "Unexpected char %#04x at %d in header value: %s", Integer.valueOf(c), Integer.valueOf(i), s1));
                return;
            }
        }
        // Drops every earlier pair whose name matches ignoring case. Two removes at i take out the
        // name and then the value shifted into its place, and i -= 2 rechecks that slot. Example:
        // ["A","1","B","2"] plus "a" becomes ["B","2","a",value].
        for(int i = 0; i < namesAndValues.size(); i += 2) {
            if(s.equalsIgnoreCase(((String)namesAndValues.get(i)))) {
                namesAndValues.remove(i);
                namesAndValues.remove(i);
                i -= 2;
            }
        }
        namesAndValues.add(s);
        // The value is checked before it is trimmed but stored trimmed, so " x " is saved as "x".
        namesAndValues.add(s1.trim());
    }

    /**
     * Records the first time s was seen. The first call stores the current time, and later calls
     * reuse the stored value. Example: a first call at 1000 and another at 5000 both put 1000 into
     * the map.
     */
    public synchronized void recordTimestamp(String s) {
        long timestamp = System.currentTimeMillis();
        String key = MultiRoleAdapter.formatStorageKey(s);
        SharedPreferences sharedPreferences = (SharedPreferences)this.delegate;
        if(!sharedPreferences.contains(key)) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(MultiRoleAdapter.formatStorageKey(s), String.valueOf(timestamp));
            editor.commit();
        }
        else {
            String stored = sharedPreferences.getString(MultiRoleAdapter.formatStorageKey(s), null);
            // A missing or non-numeric stored value yields 0 rather than an exception.
            if(stored == null) {
                timestamp = 0L;
            }
            else {
                try {
                    timestamp = Long.parseLong(stored);
                }
                catch(NumberFormatException unused) {
                    timestamp = 0L;
                }
            }
        }
        ((ArrayMap)this.holder).put(s, timestamp);
    }

    /**
     * Asks the write tree for a complete node at fullPath, which is derived from the base path in
     * delegate and the argument. A null result passes through.
     */
    public Node resolveNode(Path path) {
        CompositeHolder writeTree = (CompositeHolder)this.holder;
        Path fullPath = ((Path)this.delegate).l(path);
        return ((WriteMerge)writeTree.primary).getCompleteNode(fullPath);
    }

    /**
     * Serializes tasks. The atomic swap gives each caller a distinct predecessor, so concurrent
     * calls still form one chain, and each task starts only after the previous future completes.
     */
    public ListenableFuture executeWithFuture(AsyncSupplier supplier, Executor executor) {
        // Checks that executor is not null before any state is swapped.
        executor.getClass();
        SequencedExecutor sequencedExecutor = new SequencedExecutor(RunState.NOT_RUN);
        sequencedExecutor.delegate = executor;
        sequencedExecutor.sequencer = this;
        TaggedTask task = new TaggedTask(8, sequencedExecutor, supplier);
        PendingFuture pendingFuture = new PendingFuture();
        ListenableFuture previous = (ListenableFuture)((AtomicReference)this.delegate).getAndSet(pendingFuture);
        TrustedTask trustedTask = new TrustedTask();
        trustedTask.task = new TrustedCallable(trustedTask, task);
        previous.addListener(trustedTask, sequencedExecutor);
        // Callers get a read-only view, so they cannot complete the chained task themselves.
        // Cleanup listens on both the view and the task, so it runs however the task ends.
        ListenableFuture result = FutureViews.readOnly(trustedTask);
        FutureCleanup cleanup = new FutureCleanup(trustedTask, pendingFuture, previous, result, sequencedExecutor, 2);
        DirectExecutor directExecutor = DirectExecutor.INSTANCE;
        result.addListener(cleanup, directExecutor);
        trustedTask.addListener(cleanup, directExecutor);
        return result;
    }

    /**
     * While the unavailable flag is false, the constructor is fetched again on each call. A
     * missing class sets the flag for good, any other lookup error is rethrown wrapped, and an
     * error during instantiation is logged and gives null.
     */
    public ExtensionExtractor newExtractorInstance(Object... args) {
        AtomicBoolean unavailable = (AtomicBoolean)this.holder;
        Constructor constructor = null;
        // Only the lookup and the flag update sit inside the lock. Instantiation happens outside
        // it, so a slow constructor does not block other callers.
        synchronized(unavailable) {
            if(!unavailable.get()) {
                try {
                    constructor = ((ExtensionConstructorSupplier)this.delegate).getConstructor();
                }
                catch(ClassNotFoundException unused) {
                    ((AtomicBoolean)this.holder).set(true);
                }
                catch(Exception exception) {
                    throw new RuntimeException("Error instantiating extension", exception);
                }
            }
        }
        if(constructor == null) {
            return null;
        }
        try {
            return (ExtensionExtractor)constructor.newInstance(args);
        }
        catch(Exception exception) {
            LogUtil.logError("Unexpected error creating extractor", exception);
            return null;
        }
    }

    /**
     * A null status means success. Otherwise the failure becomes an MFA-required error when the
     * operation holds an MFA response, a collision exception for certain codes when a credential
     * is pending, and a generic mapped exception in every other case.
     */
    public void completeWithResult(Object result, Status status) {
        AuthOperation operation = (AuthOperation)this.delegate;
        TaskCompletionSource completionSource = (TaskCompletionSource)this.holder;
        ArgChecks.checkNotNull(completionSource, "completion source cannot be null");
        if(status == null) {
            completionSource.setResult(result);
            return;
        }
        if(operation.mfaResponse != null) {
            FirebaseAuth auth = FirebaseAuth.getInstance(operation.app);
            CompositeHolder mfaResponse = operation.mfaResponse;
            // The user is only passed to the resolver for the two reauthentication APIs, and it is
            // null for all others.
            FirebaseUser user = !"reauthenticateWithCredential".equals(operation.getApiName())
                    && !"reauthenticateWithCredentialWithData".equals(operation.getApiName()) ? null : operation.user;
            SparseArray errorMessages = AuthErrors.MESSAGES;
            auth.getClass();
            mfaResponse.getClass();
            // The error code and message always come from the MESSAGES entry for 17078, whatever
            // code status holds.
            Pair pair = (Pair)AuthErrors.MESSAGES.get(17078);
            String code = (String)pair.first;
            String message = (String)pair.second;
            List factors = (List)mfaResponse.secondary;
            // The factor list is copied three times. Two copies are filtered into phone and TOTP
            // lists for the resolver, and the third feeds sessionInfo. A factor of any other type
            // calls Faults.fail and returns.
            ArrayList factorCopy = CommonUtils.copyOf(factors);
            ArrayList phoneFactors = new ArrayList();
            for(Object object : factorCopy) {
                MultiFactorInfo info = (MultiFactorInfo)object;
                if(info instanceof PhoneMultiFactorInfo) {
                    phoneFactors.add((PhoneMultiFactorInfo)info);
                }
            }
            ArrayList secondCopy = CommonUtils.copyOf(factors);
            ArrayList totpFactors = new ArrayList();
            for(Object object : secondCopy) {
                MultiFactorInfo info = (MultiFactorInfo)object;
                if(info instanceof TotpMultiFactorInfo) {
                    totpFactors.add((TotpMultiFactorInfo)info);
                }
            }
            ArrayList thirdCopy = CommonUtils.copyOf(factors);
            String session = (String)mfaResponse.primary;
            // The session string must be non-empty before it is stored in sessionInfo.
            ArgChecks.checkNotEmpty(session);
            zzao sessionInfo = new zzao();
            sessionInfo.d = new ArrayList<>();
            sessionInfo.e = new ArrayList<>();
            for(Object object : thirdCopy) {
                MultiFactorInfo info = (MultiFactorInfo)object;
                if(info instanceof PhoneMultiFactorInfo) {
                    sessionInfo.d.add((PhoneMultiFactorInfo)info);
                    continue;
                }
                if(!(info instanceof TotpMultiFactorInfo)) {
                    Faults.fail("MultiFactorInfo must be either PhoneMultiFactorInfo or TotpMultiFactorInfo. The factorId of this MultiFactorInfo: "
                            .concat(info.g0()));
                    return;
                }
                sessionInfo.e.add((TotpMultiFactorInfo)info);
            }
            sessionInfo.c = session;
            String appName = auth.getApp().getName();
            zzc credential = (zzc)mfaResponse.tertiary;
            zzad mfaUser = (zzad)user;
            zzaj resolver = new zzaj(phoneFactors, sessionInfo, appName, credential, mfaUser, totpFactors);
            completionSource.setException(new MfaRequiredError(code, message, resolver));
            return;
        }
        AuthCredential pendingCredential = operation.pendingCredential;
        if(pendingCredential != null) {
            String pendingEmail = operation.pendingEmail;
            SparseArray errorMessages = AuthErrors.MESSAGES;
            int statusCode = status.getStatusCode();
            FirebaseException exception;
            // Only codes 17012, 17007 and 17025 become a collision exception carrying the pending
            // credential and email. When the table lacks the code, the message defaults to "An
            // internal error has occurred.".
            if(statusCode != 17012 && statusCode != 17007 && statusCode != 17025) {
                exception = AuthErrors.toException(status);
            }
            else {
                Pair pair = (Pair)AuthErrors.MESSAGES.get(statusCode);
                String message = AuthErrors.describe(status, pair == null ? "An internal error has occurred." : ((String)pair.second));
                String codeName = AuthErrors.codeName(statusCode);
                exception = new FirebaseAuthUserCollisionException(codeName, message).zza(pendingCredential).zza(pendingEmail);
            }
            completionSource.setException(exception);
            return;
        }
        completionSource.setException(AuthErrors.toException(status));
    }

    /**
     * Scans the sorted document map from the first key under basePath and stops at the first key
     * outside it. The map is ordered, so every candidate sits in one contiguous run.
     */
    @Override
    public HashMap getMatching(CacheQuery query, ReadOffset offset, Set keys, TrimStrategy context) {
        HashMap results = new HashMap();
        query.getClass();
        BasePath basePath;
        if(query instanceof PathCacheQuery) {
            basePath = ((PathCacheQuery)query).target.path;
        }
        else {
            // A collection-group query uses its canonicalized group name as the base path instead
            // of a target path.
            basePath = ResourcePath.u(PathStrings.canonicalize(((GroupCacheQuery)query).collectionGroup));
        }
        // Appending an empty segment gives the lowest key that can sit under basePath, which is
        // where the iteration starts.
        ResourcePath prefix = (ResourcePath)basePath.append("");
        DocumentKey startKey = new DocumentKey(prefix);
        Iterator iterator = ((SortedDocumentMap)this.delegate).iteratorFrom(startKey);
        while(iterator.hasNext()) {
            Map.Entry entry = (Map.Entry)iterator.next();
            Document document = (Document)entry.getValue();
            DocumentKey documentKey = (DocumentKey)entry.getKey();
            if(!basePath.isPrefixOf(documentKey.b)) {
                break;
            }
            // A document is skipped when it is nested more than one segment below basePath
            // (basePath rooms keeps rooms/a but skips rooms/a/m/b), or when its read offset is not
            // after offset. It is also skipped when it is neither in keys nor matched by the
            // query, so listed keys bypass the match.
            if(documentKey.b.segments.size() > basePath.segments.size() + 1 || ReadOffset.fromDocument(document).compareWith(offset) <= 0
                    || !keys.contains(document.getKey()) && !query.matches(document)) {
                continue;
            }
            results.put(document.getKey(), document.a());
        }
        return results;
    }

    /**
     * Never returns null. A key that is absent gives an invalid-document placeholder for that key.
     */
    @Override
    public MutableDoc getDocument(DocumentKey documentKey) {
        Document document = (Document)((SortedDocumentMap)this.delegate).get(documentKey);
        return document == null ? MutableDoc.newInvalidDocument(documentKey) : document.a();
    }

    /**
     * The strong cache's limit is read under its lock. A bitmap whose allocation size fits is
     * wrapped with its extras and size and given to the strong cache. A larger one (limit 100,
     * size 150) goes to the weak cache after the strong cache's e is called with the key.
     */
    @Override
    public void put(MemoryCache.Key key, Bitmap bitmap, Map extras) {
        int size = BitmapSizes.allocationSize(bitmap);
        LruCache cache = (BitmapLruCache)this.holder;
        int limit;
        synchronized(cache.c) {
            limit = cache.a;
        }
        LruCache strongCache = (BitmapLruCache)this.holder;
        if(size <= limit) {
            strongCache.d(key, new CachedBitmap(bitmap, extras, size));
            return;
        }
        strongCache.e(key);
        ((WeakBitmapCache)this.delegate).put(key, bitmap, extras, size);
    }

    /**
     * The create time is split into seconds and nanos columns, and INSERT OR REPLACE lets a bundle
     * ID be saved again.
     */
    @Override
    public void saveBundleMetadata(BundleMetadata bundleMetadata) {
        SqlitePersistence persistence = (SqlitePersistence)this.delegate;
        Timestamp createTime = bundleMetadata.c.timestamp;
        persistence.execute(
                "INSERT OR REPLACE INTO bundles (bundle_id, schema_version, create_time_seconds, create_time_nanos, total_documents, total_bytes) VALUES (?, ?, ?, ?, ?, ?)",
                new Object[]{bundleMetadata.a, bundleMetadata.b, createTime.getSeconds(), createTime.getNanoseconds(), bundleMetadata.d, bundleMetadata.e});
    }

    /**
     * Binds the bundle ID to the query and maps the first row with a RowReader that also receives
     * the ID.
     */
    @Override
    public BundleMetadata getBundleMetadata(String s) {
        CompositeHolder statement = ((SqlitePersistence)this.delegate).query("SELECT schema_version, create_time_seconds, create_time_nanos, total_documents,  total_bytes FROM bundles WHERE bundle_id = ?");
        statement.bind(s);
        return (BundleMetadata)statement.readFirst(new RowReader(s, 2));
    }

    /**
     * Encodes the query target with the serializer and stores it as proto bytes. A limitType
     * matching 1 maps to FIRST and anything else to LAST, and the read time is split into seconds
     * and nanos.
     */
    @Override
    public void saveNamedQuery(BundledNamedQuery namedQuery) {
        BundledQueryData bundledQuery = namedQuery.bundledQuery;
        Timestamp readTime = namedQuery.readTime.timestamp;
        QueryTargetData target = ((RemoteSerializer)((ValueBox)this.holder).value).encodeQueryTarget(bundledQuery.target);
        BundledQueryBuilder builder = BundledQueryMessage.newBuilder();
        builder.setLimitType(IntOps.matches(bundledQuery.limitType, 1) ? LimitType.FIRST : LimitType.LAST);
        builder.setParent(target.getParent());
        builder.setStructuredQuery(target.getStructuredQuery());
        AbstractMessageLite message = (BundledQueryMessage)builder.build();
        SqlitePersistence persistence = (SqlitePersistence)this.delegate;
        persistence.execute(
                "INSERT OR REPLACE INTO named_queries (name, read_time_seconds, read_time_nanos, bundled_query_proto) VALUES (?, ?, ?, ?)",
                new Object[]{namedQuery.name, readTime.getSeconds(), readTime.getNanoseconds(), message.toByteArray()});
    }

    /**
     * onHeaders, onReady and onMessages forward straight to the wrapped listener. onClosed also
     * counts the outcome first.
     */
    @Override
    public void onHeaders(StreamHeaders headers) {
        ((StreamListener)this.delegate).onHeaders(headers);
    }

    /**
     * Builds a new repository on every call from the lazy providers. Kind 17 pairs a service with
     * a coroutine context, and every other kind pairs a local source with a remote source.
     */
    @Override
    public Object get() {
        switch(this.kind) {
            case 17: {
                return new ServiceRepository(((ServiceApi)((LazyProvider)this.delegate).get()), ((CoroutineContext)((ValueBox)this.holder).value));
            }
            default: {
                return new DataRepository(((LocalSource)((LazyProvider)this.delegate).get()), ((RemoteSource)((LazyProvider)this.holder).get()));
            }
        }
    }

    /**
     * Native-dialog parameters are built from what the delegate's a() returns and the ShareContent
     * in holder.
     */
    @Override
    public Bundle getParameters() {
        return ShareParameters.forNativeDialog(((com.facebook.internal.a)this.delegate).a(), ((ShareContent)this.holder));
    }

    /**
     * One entry per key, using getDocument, so absent keys map to invalid placeholders. Duplicate
     * keys collapse into a single entry.
     */
    @Override
    public HashMap getAll(Iterable keys) {
        HashMap results = new HashMap();
        for(DocumentKey documentKey : (Iterable<DocumentKey>)keys) {
            results.put(documentKey, this.getDocument(documentKey));
        }
        return results;
    }

    /**
     * Requires setIndexManager first. Each key is removed from the map and recorded as a
     * no-document at SnapshotTime.NONE, and the index manager then receives every removal in one
     * call.
     */
    @Override
    public void removeAll(ArrayList keys) {
        InternalAsserts.check(((DocumentIndexManager)this.holder) != null, "setIndexManager() not called");
        SortedDocumentMap removed = DocumentMaps.EMPTY;
        for(Object object : keys) {
            DocumentKey documentKey = (DocumentKey)object;
            this.delegate = ((SortedDocumentMap)this.delegate).remove(documentKey);
            removed = removed.insert(documentKey, MutableDoc.newNoDocument(documentKey, SnapshotTime.NONE));
        }
        ((DocumentIndexManager)this.holder).updateIndexEntries(removed);
    }

    /**
     * Must run before add or removeAll, which assert that holder is set.
     */
    @Override
    public void setIndexManager(DocumentIndexManager indexManager) {
        this.holder = indexManager;
    }

    /**
     * Binds the name to the query and maps the first row with a RowReader built from this instance
     * and the name.
     */
    @Override
    public BundledNamedQuery getNamedQuery(String s) {
        CompositeHolder statement = ((SqlitePersistence)this.delegate).query("SELECT read_time_seconds, read_time_nanos, bundled_query_proto FROM named_queries WHERE name = ?");
        statement.bind(s);
        return (BundledNamedQuery)statement.readFirst(new RowReader(this, s));
    }

    /**
     * Legacy-dialog parameters come from the same two inputs as getParameters.
     */
    @Override
    public Bundle l() {
        return LegacyShareParameters.forLegacyDialog(((com.facebook.internal.a)this.delegate).a(), ((ShareContent)this.holder));
    }

    /**
     * Levels 40 and above pass -1 to the strong cache's h. Levels 10 to 19 pass half the current
     * size (800 becomes 400). Levels below 10 and from 20 to 39 change nothing.
     */
    @Override
    public void trimMemory(int level) {
        if(level >= 40) {
            ((BitmapLruCache)this.holder).h(-1);
            return;
        }
        if(10 <= level && level < 20) {
            LruCache cache = (BitmapLruCache)this.holder;
            int currentSize;
            synchronized(cache.c) {
                currentSize = cache.d_3;
            }
            cache.h(currentSize / 2);
        }
    }

    /**
     * Both checks must pass: an index manager must be set, and readTime must not be NONE. A copy
     * with readTime set replaces any earlier entry, and documentKey.k() is passed to
     * addToCollectionParentIndex.
     */
    @Override
    public void add(MutableDoc document, SnapshotTime readTime) {
        DocumentKey documentKey = document.key;
        InternalAsserts.check(((DocumentIndexManager)this.holder) != null, "setIndexManager() not called");
        InternalAsserts.check(!readTime.equals(SnapshotTime.NONE), "Cannot add document to the RemoteDocumentCache with a read time of zero");
        SortedDocumentMap documents = (SortedDocumentMap)this.delegate;
        MutableDoc copy = document.a();
        copy.readTime = readTime;
        this.delegate = documents.insert(documentKey, copy);
        ((DocumentIndexManager)this.holder).addToCollectionParentIndex(documentKey.k());
    }

    /**
     * Traces of up to 1024 frames are returned as they are. Otherwise the loop only visits
     * strategies[0], so the array must be non-empty, and holder's TrimStrategy handles whatever is
     * still longer than 1024.
     */
    @Override
    public StackTraceElement[] getTrimmedStackTrace(StackTraceElement[] elements) {
        if(elements.length <= 1024) {
            return elements;
        }
        StackTraceTrimmer[] strategies = (StackTraceTrimmer[])this.delegate;
        StackTraceElement[] trimmed = elements;
        for(int i = 0; i < 1; ++i) {
            StackTraceTrimmer strategy = strategies[i];
            if(trimmed.length <= 1024) {
                break;
            }
            trimmed = strategy.getTrimmedStackTrace(elements);
        }
        if(trimmed.length > 1024) {
            return ((TrimStrategy)this.holder).getTrimmedStackTrace(trimmed);
        }
        return trimmed;
    }

    @Override  // com.google.firebase.database.ValueEventListener
    public void onCancelled(DatabaseError databaseError) {
        ((ValueEventListener)this.delegate).onCancelled(databaseError);
    }

    /**
     * The listener is removed before forwarding, so a later change to the query does not deliver a
     * second snapshot.
     */
    @Override  // com.google.firebase.database.ValueEventListener
    public void onDataChange(DataSnapshot dataSnapshot) {
        ((Query)this.holder).removeEventListener(this);
        ((ValueEventListener)this.delegate).onDataChange(dataSnapshot);
    }

    /**
     * Nothing happens when the continuation is already cancelled. A WrappedIOException is replaced
     * by its cause when it has one, and any other exception passes through unchanged except socket
     * timeouts.
     */
    @Override  // okhttp3.Callback
    public void onFailure(Call call, IOException ioException) {
        Throwable failure;
        call.getClass();
        ioException.getClass();
        AwaitContinuation continuation = (AwaitContinuation)this.holder;
        if(AwaitContinuation.STATE.get(continuation) instanceof CancelledState) {
            return;
        }
        RequestInfo request = (RequestInfo)this.delegate;
        if(ioException instanceof WrappedIOException) {
            Throwable cause = ioException.getCause();
            failure = cause == null ? ioException : cause;
        }
        else if(ioException instanceof SocketTimeoutException) {
            String message = ioException.getMessage();
            if(message != null && StringsKt.B(message, "connect", true)) {
                failure = TimeoutErrors.forConnect(request, ioException);
            }
            else {
                failure = TimeoutErrors.forRead(request, ioException);
            }
        }
        else {
            failure = ioException;
        }
        ResultCompanion companion = Results.COMPANION;
        continuation.resumeWith(new ResultFailure(failure));
    }

    /**
     * A cancelled call resumes nothing. Otherwise the continuation receives the response itself.
     */
    @Override  // okhttp3.Callback
    public void onResponse(Call call, Response response) {
        call.getClass();
        response.getClass();
        if(!call.isCanceled()) {
            AwaitContinuation continuation = (AwaitContinuation)this.holder;
            ResultCompanion companion = Results.COMPANION;
            continuation.resumeWith(response);
        }
    }

    @Override
    public void onReady() {
        ((StreamListener)this.delegate).onReady();
    }

    /**
     * Only the strong cache is consulted. A hit is rewrapped with its bitmap and extras, and a
     * miss gives null.
     */
    @Override
    public CacheValue getEntry(MemoryCache.Key key) {
        CachedBitmap cached = (CachedBitmap)((BitmapLruCache)this.holder).c(key);
        return cached == null ? null : new CacheValue(cached.bitmap, cached.extras);
    }

    @Override
    public Map getAll(String s, ReadOffset offset, int limit) {
        throw new UnsupportedOperationException("getAll(String, IndexOffset, int) is not supported.");
    }

    /**
     * Removes the listener while holding the handler's lock, so the removal does not interleave
     * with other code that locks the handler.
     */
    @Override
    public void remove() {
        ConfigRealtimeHandler configRealtimeHandler = (ConfigRealtimeHandler)this.holder;
        ConfigUpdateListener configUpdateListener = (ConfigUpdateListener)this.delegate;
        synchronized(configRealtimeHandler) {
            configRealtimeHandler.a.remove(configUpdateListener);
        }
    }

    /**
     * When no provider has been set, the listener gets null at once. Otherwise the token arrives
     * later through the success or failure listener.
     */
    @Override
    public void getToken(boolean forceRefresh, TokenResultListener listener) {
        InternalAuthProvider provider = (InternalAuthProvider)((AtomicReference)this.holder).get();
        if(provider != null) {
            provider.getAccessToken(forceRefresh).addOnSuccessListener(new TokenSuccessListener(listener, 1)).addOnFailureListener(new TokenFailureListener(listener, 1));
            return;
        }
        listener.onResult(null);
    }

    /**
     * The success or failure counter is updated before forwarding, so it already reflects the
     * close when the delegate sees it.
     */
    @Override
    public void onClosed(StreamStatus status, StreamProgress progress, StreamHeaders trailers) {
        CallCounters counters = ((TracedStream)this.holder).call.counters;
        if(status.isOk()) {
            ((Counter)counters.succeeded).increment();
        }
        else {
            ((Counter)counters.failed).increment();
        }
        ((StreamListener)this.delegate).onClosed(status, progress, trailers);
    }

    /**
     * Null settings complete at once with null and send nothing. Otherwise the returned task waits
     * for both the controller task and the report sending, and the session ID in delegate is
     * passed only when includeSessionId is set.
     */
    @Override  // com.google.android.gms.tasks.SuccessContinuation
    public Task then(Object object) {
        AppSettings settings = (AppSettings)object;
        CrashSendContext sendContext = (CrashSendContext)this.holder;
        CrashlyticsController controller = (CrashlyticsController)sendContext.controller;
        String s = null;
        if(settings == null) {
            Log.w("FirebaseCrashlytics", "Received null app settings, cannot send reports at crash time.", null);
            return Tasks.forResult(null);
        }
        Task task = CrashlyticsController.a(controller);
        ReportSender sender = controller.m;
        WorkerExecutor executor = controller.e.a;
        return Tasks.whenAll(task, sender.sendReports(sendContext.includeSessionId ? ((String)this.delegate) : s, executor));
    }

    /**
     * Only kind 9 describes its wrapped listener; every other kind uses Object's default.
     */
    @Override
    public String toString() {
        switch(this.kind) {
            case 9: {
                DescriptionBuilder builder = CommonUtils.toStringHelper(this);
                builder.add(((StreamListener)this.delegate), "delegate");
                return builder.toString();
            }
            default: {
                return super.toString();
            }
        }
    }

    /**
     * A complete node from the write tree at the child path wins. Failing that, a child the cache
     * holds completely is returned with the child's pending writes applied, and otherwise the
     * result is null.
     */
    public Node findNode(ChildName childKey, CachedNode cache) {
        CompositeHolder writeTree = (CompositeHolder)this.holder;
        Path path = (Path)this.delegate;
        writeTree.getClass();
        Path childPath = path.d(childKey);
        Node node = ((WriteMerge)writeTree.primary).getCompleteNode(childPath);
        if(node != null) {
            return node;
        }
        if(cache.isCompleteForChild(childKey)) {
            WriteMerge childMerge = ((WriteMerge)writeTree.primary).childMerge(childPath);
            return childMerge.apply(cache.indexedNode.b.a(childKey));
        }
        return null;
    }

    @Override
    public void onMessages(MessageSource source) {
        ((StreamListener)this.delegate).onMessages(source);
    }

    /**
     * With a complete node at the path, the result is just that node's children. Otherwise each
     * child of node has its pending writes applied, and complete children from the merge tree are
     * added last, so on equal names the written value replaces the merged one.
     */
    public Node mergeNode(Node node) {
        CompositeHolder writeTree = (CompositeHolder)this.holder;
        Path path = (Path)this.delegate;
        writeTree.getClass();
        Node result = EmptyNodes.INSTANCE;
        Node complete = ((WriteMerge)writeTree.primary).getCompleteNode(path);
        if(complete != null) {
            if(!complete.X()) {
                for(NamedChild child : (Iterable<NamedChild>)complete) {
                    result = result.Z(child.name, child.node);
                }
            }
            return result;
        }
        WriteMerge merge = ((WriteMerge)writeTree.primary).childMerge(path);
        for(NamedChild child : (Iterable<NamedChild>)node) {
            Node merged = merge.childMerge(new Path(child.name)).apply(child.node);
            result = result.Z(child.name, merged);
        }
        ArrayList completeChildren = new ArrayList();
        TreeNode tree = merge.tree;
        Object rootValue = tree.value;
        // A value at the merge tree root supplies all complete children. Without one, only direct
        // children that hold a value are used.
        if(rootValue != null) {
            for(NamedChild child : (Iterable<NamedChild>)(Node)rootValue) {
                completeChildren.add(new NamedChild(child.name, child.node));
            }
        }
        else {
            for(Map.Entry entry : (Iterable<Map.Entry>)tree.children) {
                TreeNode childTree = (TreeNode)entry.getValue();
                if(childTree.value != null) {
                    completeChildren.add(new NamedChild(((ChildName)entry.getKey()), ((Node)childTree.value)));
                }
            }
        }
        for(Object object : completeChildren) {
            NamedChild child = (NamedChild)object;
            result = result.Z(child.name, child.node);
        }
        return result;
    }

    /**
     * At least one snapshot must be non-null. A complete node in the write tree gives null, and
     * otherwise the server snapshot's child at path is returned as it is or with the pending
     * writes applied, depending on whether the merge tree is empty.
     */
    public Node calculateCompleteSnapshot(Path path, Node existingEventSnap, Node existingServerSnap) {
        CompositeHolder writeTree = (CompositeHolder)this.holder;
        Path basePath = (Path)this.delegate;
        writeTree.getClass();
        StateChecks.verify("Either existingEventSnap or existingServerSnap must exist", existingEventSnap != null || existingServerSnap != null);
        Path fullPath = basePath.l(path);
        if(((WriteMerge)writeTree.primary).getCompleteNode(fullPath) != null) {
            return null;
        }
        WriteMerge merge = ((WriteMerge)writeTree.primary).childMerge(fullPath);
        return merge.tree.isEmpty() ? existingServerSnap.e(path) : merge.apply(existingServerSnap.e(path));
    }

    /**
     * The flag is set before cancel(false), so a run that has already started is not interrupted
     * but can see that it was cancelled.
     */
    public void cancelScheduledTask() {
        ((TaskState)this.delegate).cancelled = true;
        ((ScheduledFuture)this.holder).cancel(false);
    }
}
