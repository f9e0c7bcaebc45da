/*
 * One class plays many roles, chosen by the int kind, while value holds the state for that role.
 * Most methods cast value to the type their role needs, so calling a method on an instance built
 * for another kind throws ClassCastException. Kind 1 is a regex compiler that appends instructions
 * to a Program and links Fragments through patch lists, with compileNode recursing over the node
 * tree. Other kinds keep per-thread context maps, a collection parent index, a consent source map
 * or a header array, or wrap message outputs for length-delimited writes. The rest forward
 * callbacks, dispatch listeners, and store app-link campaign ids in lazily opened shared
 * preferences.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;
import android.view.MotionEvent;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.internal.client.zze;
import com.google.android.gms.ads.internal.util.client.zzo;
import com.google.android.gms.ads.mediation.InitializationCompleteCallback;
import com.google.android.gms.auth.api.identity.SavePasswordRequest;
import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.database.core.Repo;
import com.google.firebase.database.core.view.QuerySpec;
import com.google.firebase.firestore.model.ResourcePath;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.text.Charsets;

import org.json.JSONObject;

public final class TaggedWrapper implements CollectionIndex, ContextMapStore, ListenSource, ValueProvider, SeiSink, TouchSignalListener, RemoteCall, ByteSourceFactory, Continuation, VoidAction, InitializationCompleteCallback, ListenerCall, JsonSignals, AdSignals {
    /**
     * State for the role chosen by kind; its type differs per kind, and some constructors leave it
     * null.
     */
    public Object value;
    public final int kind;

    public static final BoundedCache cache = new BoundedCache(10);
    /**
     * Inclusive rune range pairs that cover every code point except 10, the line feed;
     * compileRange maps exactly this set to op 11.
     */
    public static final int[] DIGIT_RANGES = {0, 9, 11, 1114111};
    /**
     * The whole Unicode range as one inclusive pair; compileRange maps it to op 10.
     */
    public static final int[] FULL_RANGE = {0, 1114111};

    public static volatile TaggedWrapper sInstance;

    public TaggedWrapper(int kind) {
        this.kind = kind;
        // Kind 1 starts an empty regex Program with room for 10 instructions and 2 capture slots.
        // Kind 2 starts a thread-local context map, kind 9 a parent index and kind 18 an empty
        // consent map. Every other kind gets a lazy factory for the shared preferences that
        // getPreferences resolves.
        switch (kind) {
            case 1: {
                Program prog = new Program(1);
                prog.insts = new Instruction[10];
                prog.count = 0;
                prog.numCaptures = 2;
                value = prog;
                // Fills slot 0 with an op 5 instruction, so no compiled fragment can start at
                // index 0. concatFragments and the alternation case of compileNode rely on index 0
                // to mark a fragment that never matches.
                newInstruction(5);
                return;
            }
            case 2:
                new ThreadLocal<>();
                value = new MapThreadLocal();
                return;
            case 9:
                value = new ParentIndex(1);
                return;
            case 18:
                value = new EnumMap<>(ConsentType.class);
                return;
            default:
                value = Lazies.lazyOf(InitializerLambdas.preferencesFactory);
                return;
        }
    }

    public TaggedWrapper(Object value, int kind) {
        this.kind = kind;
        this.value = value;
    }

    public TaggedWrapper(int i, boolean flag) {
        kind = i;
    }

    public TaggedWrapper(int i, Object first, Object second) {
        kind = i;
        value = second;
    }

    public TaggedWrapper(ModuleGraph graph) {
        kind = 24;
        BaseProvider baseProvider = graph.baseProvider;
        // Kind 24 composes one factory from the graph's providers, adding a DerivedProvider built
        // over the base provider.
        DerivedProvider derived = new DerivedProvider(baseProvider, 22);
        PrimaryProvider primary = graph.primaryProvider;
        SecondaryProvider secondary = graph.secondaryProvider;
        InstanceProvider first = graph.firstInstance;
        InstanceProvider second = graph.secondInstance;
        InstanceProvider third = graph.thirdInstance;
        value = new ComposedFactory(primary, secondary, derived, first, second, third);
    }

    public TaggedWrapper(ByteOutput output) {
        kind = 15;
        this.value = output;
        // Back-link from the output to this wrapper. writeNestedMessage hands this wrapper to
        // schema.writeTo, so nested writes come back through the same output.
        output.wrapper = this;
    }

    public TaggedWrapper(Watcher watcher) {
        kind = 21;
        // Fails at construction on a null watcher rather than later inside execute.
        Objects.requireNonNull(watcher);
        this.value = watcher;
    }

    public TaggedWrapper(EnumMap map) {
        kind = 18;
        // Copies the entries into a new map, so later changes to the caller's map leave this one
        // unchanged.
        EnumMap copy = new EnumMap<>(ConsentType.class);
        value = copy;
        copy.putAll(map);
    }

    public TaggedWrapper(ArrayList list) {
        kind = 16;
        // The list is wrapped, not copied. Callers can't change it through value, but changes made
        // to the original list still show through.
        value = Collections.unmodifiableList(list);
    }

    public TaggedWrapper(CodedOutput output) {
        kind = 17;
        byte[] empty = ProtoInternal.emptyBytes;
        // A null output reports the name output and then throws NullPointerException, which throw
        // null raises.
        if (output == null) {
            NullChecks.reportNull("output");
            throw null;
        }
        this.value = output;
        output.wrapper = this;
    }

    public TaggedWrapper(HeaderListBuilder builder) {
        kind = 6;
        ArrayList entries = (ArrayList) builder.namesAndValues;
        // Flattens the builder's list into an array that alternates name and value, the layout
        // that toString for kind 6 reads in pairs.
        this.value = (String[]) entries.toArray(new String[entries.size()]);
    }

    public TaggedWrapper(ConfigSource source) {
        kind = 10;
        this.value = ValueWrappers.wrap(source.entries);
    }

    public TaggedWrapper(InputStream stream) {
        kind = 7;
        // Decodes the stream as UTF-8; recycleBuffer later returns this reader's byte buffer to
        // the shared pool.
        value = new CharsetReader(stream, Charsets.UTF_8);
    }

    @Override
    public String getNextCollectionGroup() {
        return null;
    }

    /**
     * Appends an instruction with the given op and returns a Fragment that starts at its index
     * with out 0. Callers that leave the new instruction's own exit open set out to index << 1
     * afterwards.
     */
    public Fragment newInstruction(final int op) {
        Program prog = (Program) value;
        // Grows by doubling when full: 10 slots at count 10 become 20, so appends stay amortized
        // constant time.
        if (prog.count >= ((Instruction[]) prog.insts).length) {
            prog.insts = Arrays.copyOf((Instruction[]) prog.insts, ((Instruction[]) prog.insts).length * 2);
        }
        int i = prog.count++;
        Instruction inst = new Instruction();
        inst.op = op;
        ((Instruction[]) prog.insts)[i] = inst;
        return new Fragment(i, 0, 1);
    }

    /**
     * Emits an op 8 range instruction over atoms, which hold a single rune or inclusive low-high
     * pairs, then switches to a specific op for a few exact shapes.
     */
    public Fragment compileRange(final int flags, final int[] atoms) {
        Fragment a = newInstruction(8);
        Program prog = (Program) value;
        int index = a.index;
        Instruction inst = ((Instruction[]) prog.insts)[index];
        inst.runes = atoms;
        // Only bit 1 of flags is kept, and only when the range is a single rune whose simpleFold
        // differs from itself; otherwise the flag is cleared.
        int foldFlag = flags & 1;
        // Case folding only matters for a single rune that has another case
        if (atoms.length != 1 || UnicodeFolding.simpleFold(atoms[0]) == atoms[0]) {
            foldFlag = 0;
        }
        inst.arg = foldFlag;
        // Low bit 0 in a patch entry names the out field, so the instruction's out is left open
        // for the next fragment.
        a.out = index << 1;
        // Since && binds tighter than ||, op 9 covers an unfolded single rune or a pair with equal
        // ends such as {97, 97}. The whole range 0 to 1114111 becomes op 10, the DIGIT_RANGES set
        // becomes op 11, and anything else stays op 8.
        if ((foldFlag & 1) == 0 && atoms.length == 1 || atoms.length == 2 && atoms[0] == atoms[1]) {
            inst.op = 9;
        } else if (atoms.length == 2 && atoms[0] == 0 && atoms[1] == 1114111) {
            inst.op = 10;
        } else if (atoms.length == 4 && atoms[0] == 0 && atoms[1] == 9 && atoms[2] == 11 && atoms[3] == 1114111) {
            inst.op = 11;
        }
        return a;
    }

    /**
     * Builds a repeat: an op 1 branch where one field enters the body e and the other is the
     * fragment's exit, with the body's exits patched back to the branch. When b is true the body
     * goes in arg and out stays open (patch entry index << 1); otherwise the body goes in out and
     * arg stays open (index << 1 | 1).
     */
    public Fragment compileAlternate(final Fragment e, final boolean b) {
        Fragment a = newInstruction(1);
        Program prog = (Program) value;
        int index = a.index;
        Instruction inst = ((Instruction[]) prog.insts)[index];
        if (b) {
            inst.arg = e.index;
            a.out = index << 1;
        } else {
            inst.out = e.index;
            a.out = index << 1 | 1;
        }
        // Linking the body's exits back to the branch is what makes it loop. Because the fragment
        // starts at the branch, the body may run zero times.
        prog.patch(e.out, index);
        return a;
    }

    /**
     * Emits an op 3 instruction holding cap and raises numCaptures to at least cap + 1. For
     * example, caps 4 and 5 from a node with cap 2 leave numCaptures at 6.
     */
    public Fragment compileCapture(final int cap) {
        Fragment a = newInstruction(3);
        a.out = a.index << 1;
        Program prog = (Program) value;
        ((Instruction[]) prog.insts)[a.index].arg = cap;
        if (prog.numCaptures < (cap + 1)) {
            prog.numCaptures = cap + 1;
        }
        return a;
    }

    /**
     * An op 7 instruction with its out open, used for empty concatenations, empty alternations and
     * empty literal strings.
     */
    public Fragment compileEmpty() {
        Fragment a = newInstruction(7);
        a.out = a.index << 1;
        return a;
    }

    /**
     * Writes a nested message as a length-delimited field: a tag with wire type 2, then the
     * serialized size as a varint, then the body. The size must be known first because the prefix
     * comes before the body. schema.writeTo gets this wrapper so nested fields go through the same
     * output.
     */
    public void writeMessage(final int fieldNumber, final Object value, final MessageSchema schema) throws IOException {
        LiteMessage message = (LiteMessage) value;
        CodedOutput out = (CodedOutput) this.value;
        out.writeTag(fieldNumber, 2);
        out.writeUInt32NoTag(message.getSerializedSize(schema));
        schema.writeTo(message, this);
    }

    /**
     * Maps a numeric code to a source and stores it for type: -30 gives TCF, -20 and 0 both give
     * API, -10 gives MANIFEST, 30 gives INITIALIZATION, and any other code gives UNSET.
     */
    public void putSourceCode(ConsentType type, int code) {
        ConsentSource source;
        if (code == -30) {
            source = ConsentSource.TCF;
        } else if (code == -20) {
            source = ConsentSource.API;
        } else if (code == -10) {
            source = ConsentSource.MANIFEST;
        } else if (code == 0) {
            source = ConsentSource.API;
        } else if (code == 30) {
            source = ConsentSource.INITIALIZATION;
        } else {
            source = ConsentSource.UNSET;
        }
        ((EnumMap) value).put(type, source);
    }

    public void putValue(ConsentType type, ConsentSource source) {
        ((EnumMap<ConsentType, ConsentSource>) value).put(type, source);
    }

    /**
     * Same length-delimited layout as writeMessage, for ByteOutput and ByteSchema.
     */
    public void writeNestedMessage(int fieldNumber, Object value, ByteSchema schema) throws IOException {
        ByteOutput out = (ByteOutput) this.value;
        ByteMessage message = (ByteMessage) value;
        out.writeTag(fieldNumber, 2);
        out.writeUInt32NoTag(message.getSerializedSize(schema));
        schema.writeTo(message, this);
    }

    /**
     * Joins two fragments in sequence by patching first's open exits to second's start; the result
     * starts where first does and exits where second does.
     */
    public Fragment concatFragments(final Fragment first, final Fragment second) {
        int start = first.index;
        // Index 0 marks a fragment that never matches, so a sequence that contains one never
        // matches either and collapses to the same marker.
        if (start == 0 || second.index == 0) {
            return new Fragment(0, 0, 1);
        }
        ((Program) value).patch(first.out, second.index);
        return new Fragment(start, second.out, 1);
    }

    /**
     * Emits an op 4 instruction carrying arg; compileNode's cases 6 to 11 pass the single bits 1
     * through 32.
     */
    public Fragment compileLiteral(final int arg) {
        Fragment a = newInstruction(4);
        Program prog = (Program) value;
        ((Instruction[]) prog.insts)[a.index].arg = arg;
        a.out = a.index << 1;
        return a;
    }

    /**
     * Compiles a node tree recursively into the Program, choosing the case by
     * SwitchMaps.opIndex(node.op). Each case returns a Fragment that names its start instruction
     * and its open exits.
     */
    public Fragment compileNode(final RegexNode node) {
        Program prog = (Program) value;
        switch (SwitchMaps.opIndex(node.op)) {
            case 0: {
                return new Fragment(0, 0, 1);
            }
            case 1: {
                return compileEmpty();
            }
            case 2: {
                // A literal string becomes one single-rune range per rune, chained in order. Runes
                // {104, 105} give two instructions, with the first one's exit patched to the
                // second.
                int[] runes = node.runes;
                if (runes.length == 0) {
                    return compileEmpty();
                }
                Fragment result = null;
                for (int i = 0, length = runes.length; i < length; i++) {
                    int[] single = {runes[i]};
                    Fragment f = compileRange(node.flags, single);
                    if (result == null) {
                        result = f;
                    } else {
                        result = concatFragments(result, f);
                    }
                }
                return result;
            }
            case 3: {
                return compileRange(node.flags, node.runes);
            }
            case 4: {
                // Every rune except 10, which compileRange turns into op 11.
                return compileRange(0, DIGIT_RANGES);
            }
            case 5: {
                // Every rune from 0 to 1114111, which compileRange turns into op 10.
                return compileRange(0, FULL_RANGE);
            }
            case 6: {
                return compileLiteral((int)1);
            }
            case 7: {
                return compileLiteral((int)(1<<1));
            }
            case 8: {
                return compileLiteral((int)(1<<2));
            }
            case 9: {
                return compileLiteral((int)(1<<3));
            }
            case 10: {
                return compileLiteral((int)(1<<4));
            }
            case 11: {
                return compileLiteral((int)(1<<5));
            }
            case 12: {
                // Captures come in pairs: cap << 1 before the body and cap << 1 | 1 after it, so
                // cap 1 gives slots 2 and 3.
                Fragment open = compileCapture(node.cap << 1);
                Fragment sub = compileNode(node.subs[0]);
                Fragment close = compileCapture(node.cap << 1 | 1);
                return concatFragments(concatFragments(open, sub), close);
            }
            case 13: {
                Fragment sub = compileNode(node.subs[0]);
                // A repeat that can also run zero times; flag bit 32 picks which branch field
                // holds the body.
                return compileAlternate(sub, (node.flags & 32) != 0);
            }
            case 14: {
                Fragment sub = compileNode(node.subs[0]);
                boolean nonGreedy = (node.flags & 32) != 0;
                Fragment loop = compileAlternate(sub, nonGreedy);
                // Entry stays at the body, so the body runs at least once before the branch can
                // loop back or exit.
                return new Fragment(sub.index, loop.out, 1);
            }
            case 15: {
                Fragment sub = compileNode(node.subs[0]);
                boolean nonGreedy = (node.flags & 32) != 0;
                // Optional body: one branch field enters sub and the other stays open. append
                // merges that open field with sub's own exits, so either path leads to whatever
                // follows.
                Fragment alt = newInstruction(1);
                int index = alt.index;
                Instruction inst = ((Instruction[]) prog.insts)[index];
                if (nonGreedy) {
                    inst.arg = sub.index;
                    alt.out = index << 1;
                } else {
                    inst.out = sub.index;
                    alt.out = index << 1 | 1;
                }
                alt.out = prog.append(alt.out, sub.out);
                return alt;
            }
            case 17: {
                RegexNode[] subs = node.subs;
                if (subs.length == 0) {
                    return compileEmpty();
                }
                Fragment result = null;
                // Concatenates all subs in order; an empty list compiles to an empty instruction.
                for (int i = 0, length = subs.length; i < length; i++) {
                    Fragment f = compileNode(subs[i]);
                    if (result == null) {
                        result = f;
                    } else {
                        result = concatFragments(result, f);
                    }
                }
                return result;
            }
            case 18: {
                RegexNode[] subs = node.subs;
                if (subs.length == 0) {
                    return compileEmpty();
                }
                // Alternation folds left. Each new choice f gets a branch whose out is the choice
                // built so far and whose arg is f, with their exits appended. For subs A, B and C
                // this gives branch(branch(A, B), C).
                Fragment result = null;
                for (int i = 0, length = subs.length; i < length; i++) {
                    Fragment f = compileNode(subs[i]);
                    // A never-matching fragment (index 0) adds no choice: a leading one is
                    // replaced by the next fragment, and a later one is skipped.
                    if (result == null || result.index == 0) {
                        result = f;
                    } else if (f.index != 0) {
                        Fragment alt = newInstruction(1);
                        Instruction inst = ((Instruction[]) prog.insts)[alt.index];
                        inst.out = result.index;
                        inst.arg = f.index;
                        alt.out = prog.append(result.out, f.out);
                        result = alt;
                    }
                }
                return result;
            }
        }
        // Every opIndex without a case above ends here.
        Failures.illegalState("regexp: unhandled case in compile");
        return null;
    }

    @Override
    public void addFieldIndex(IndexDefinition index) {

    }

    @Override
    public void updateCollectionGroup(String name, IndexPosition position) {

    }

    @Override
    public Map getCopyOfContextMap() {
        // Returns a copy of the current thread's map, or null if none is set, so callers can't
        // change the stored map through the result.
        Map map = (Map) ((MapThreadLocal) value).get();
        if (map != null) {
            return new HashMap<>(map);
        }
        return null;
    }

    @Override
    public IndexPosition getMinOffsetForGroup(String name) {
        return IndexPosition.EMPTY;
    }

    @Override
    public IndexPosition getMinOffset(com.google.firebase.firestore.core.h h) {
        return IndexPosition.EMPTY;
    }

    @Override
    public int getIndexType(com.google.firebase.firestore.core.h h) {
        return 1;
    }

    @Override
    public Collection getFieldIndexes() {
        return Collections.emptyList();
    }

    @Override
    public List getDocumentsMatchingTarget(com.google.firebase.firestore.core.h h) {
        return null;
    }

    @Override
    public void stopListening(QuerySpec query) {

    }

    @Override
    public void addToCollectionParentIndex(ResourcePath collectionPath) {
        ((ParentIndex) value).add(collectionPath);
    }

    @Override
    public List getCollectionParents(String collectionId) {
        // Returns a new list copy of the parents for collectionId, or an empty list for an unknown
        // id.
        HashSet parents = (HashSet) ((ParentIndex) value).parentsById.get(collectionId);
        return parents != null ? new ArrayList<>(parents) : Collections.emptyList();
    }

    @Override
    public void deleteFieldIndex(IndexDefinition index) {

    }

    @Override
    public void setContextMap(Map arg) {
        // Stores a copy, so later changes to arg don't reach this thread's map; a null arg stores
        // null.
        HashMap copy = null;
        if (arg != null) {
            copy = new HashMap(arg);
        }
        ((MapThreadLocal) value).set(copy);
    }

    @Override
    public void clear() {
        MapThreadLocal holder = (MapThreadLocal) value;
        ThreadLocal tl = holder;
        Map map = (Map) tl.get();
        // Empties the map in place, then drops this thread's entry; when no map is set, nothing
        // happens.
        if (map != null) {
            map.clear();
            holder.remove();
        }
    }

    @Override
    public void updateIndexEntries(DocumentBatch documents) {}

    /**
     * Queues a TaggedTask of kind 7 holding this wrapper, the query and onComplete onto the Repo
     * through q.
     */
    @Override
    public void startListening(final QuerySpec spec, final ListenTag tag, final ListenCallback hash, final ListenCallback onComplete) {
        ((Repo) value).q(new TaggedTask(7, this, spec, onComplete));
    }

    @Override
    public void consume(long presentationTimeUs, ParsableBytes buffer) {
        Helpers.consumeSei(presentationTimeUs, buffer, (SampleOutput[]) ((SeiOutputs) value).outputs);
    }

    /**
     * Each call builds a new object. Kind 4 builds a TaggedComponent from the held context with a
     * kind 19 factory and parser. Any other kind builds a ServiceModule around the config that the
     * held provider returns.
     */
    @Override
    public Object get() {
        switch (kind) {
            case 4: {
                Context context = (Context) ((ContextHolder) value).context;
                TaggedFactory factory = new TaggedFactory(19);
                TaggedParser parser = new TaggedParser(19);
                return new TaggedComponent(4, context, factory, parser);
            }
            default: {
                ServiceConfig config = (ServiceConfig) ((ServiceProvider) value).get();
                return new ServiceModule(config);
            }
        }
    }

    /**
     * Kind picks both the listener callback and how value is cast: 25 is an ad failure, 26 is an
     * event, and anything else is a result.
     */
    @Override
    public void dispatch(Object listener) {
        switch (kind) {
            case 25 -> {
                ((AdFailureListener) listener).onAdFailed((zze) value);
            }
            case 26 -> {
                ((EventSink) listener).onEvent((EventPayload) value);
            }
            default -> {
                ((ResultSink) listener).onResult((ResultPayload) value);
            }
        }
    }

    /**
     * Each call wraps the held byte array in a new ArrayByteSource.
     */
    @Override
    public ByteSource openSource() {
        AtomicInteger atomicInteger = SourceRegistry.openCount;
        return new ArrayByteSource((byte[]) value);
    }

    /**
     * Returns the reader's backing byte array to the shared ByteArrayPool, unless adding its
     * length to the pool's total would reach PoolLimits.MAX_SIZE.
     */
    public void recycleBuffer() {
        CharsetReader reader = (CharsetReader) value;
        ByteArrayPool pool = ByteArrayPool.INSTANCE;
        byte[] bArr = reader.byteBuffer.array();
        bArr.getClass();
        // The size check and the add run under the pool's lock, so concurrent recycles see a
        // consistent total.
        synchronized (pool) {
            int totalSize = pool.totalSize;
            if (bArr.length + totalSize < PoolLimits.MAX_SIZE) {
                pool.totalSize = totalSize + bArr.length / 2;
                pool.arrays.addLast(bArr);
            }
        }
    }

    /**
     * Sends the save request to the remote identity service by writing a SaveCallback that
     * completes the task source, then the request, then sending transaction code 2. The remote
     * side reads the parcel in the order it was written, so these writes must not be reordered.
     */
    @Override
    public void accept(Object obj, Object obj2) throws RemoteException {
        SavePasswordRequest savePasswordRequest = (SavePasswordRequest) value;
        ServiceClient client = (IdentityClient) obj;
        TaskCompletionSource source = (TaskCompletionSource) obj2;
        SaveCallback callback = new SaveCallback(source, 0);
        ServiceProxy service = (IdentityService) client.getService();

        Parcel parcel = service.obtainParcel();
        int flags = ParcelHelper.flags;
        parcel.writeStrongBinder(callback);
        ParcelHelper.writeParcelable(parcel, savePasswordRequest);
        service.transact(2, parcel);
    }

    /**
     * Resolves the lazy preferences factory on first use. Returns null when this object is listed
     * in crashingObjects, or when resolving throws, after reporting the error.
     */
    public SharedPreferences getPreferences() {
        if (ExceptionReporter.crashingObjects.contains(this)) {
            return null;
        }
        try {
            return (SharedPreferences) ((Lazy2) value).getValue();
        } catch (Throwable th) {
            ExceptionReporter.handleThrowable(this, th);
            return null;
        }
    }

    /**
     * Passes the launching intent's data Uri on to handleAppLinkData. An intent without data does
     * nothing, and any throwable is reported instead of propagated.
     */
    public void handleActivityIntent(Activity activity) {
        try {
            if (ExceptionReporter.crashingObjects.contains(this)) {
                return;
            }
            activity.getClass();
            Uri data = activity.getIntent().getData();
            if (data != null) {
                Intent intent = activity.getIntent();
                intent.getClass();
                handleAppLinkData(data, intent);
            }
        } catch (Throwable th) {
            ExceptionReporter.handleThrowable(this, th);
        }
    }

    /**
     * Attaches a token to the held call: the task's string result on success, or, after logging
     * the failure, the placeholder NO_RECAPTCHA so the call still proceeds.
     */
    @Override
    public Object then(Task task) {
        RecaptchaCall client = (RecaptchaCall) value;
        if (!task.isSuccessful()) {
            Throwable exception = task.getException();
            Objects.requireNonNull(exception);
            Log.e("RecaptchaCallWrapper",
                "Failed to get Recaptcha token, error - " + exception.getMessage()
                    + "\n\n Failing open with a fake token.");
            String str2 = "NO_RECAPTCHA";

            return client.withToken(str2);
        }
        return client.withToken((String) task.getResult());
    }

    @Override
    public String toString() {
        int i = 0;
        switch (kind) {
            case 6: {
                StringBuilder builder = new StringBuilder();
                String[] entries = (String[]) this.value;
                // Prints one name: value line per pair; an odd trailing element is dropped because
                // pairs is length / 2. For {a, 1, b, 2} the result is a: 1 and then b: 2, each
                // followed by a newline.
                int pairs = entries.length / 2;
                for (; i < pairs; i++) {
                    int index = i * 2;
                    String entry = null;
                    builder.append(index >= 0 && index < entries.length ? entries[index] : null);
                    builder.append(": ");
                    if (++index >= 0 && index < entries.length) {
                        entry = entries[index];
                    }
                    builder.append(entry);
                    builder.append("\n");
                }
                return builder.toString();
            }
            case 18: {
                // Starts with 1, then appends each ConsentType's source code in enum order, using
                // UNSET for types with no entry.
                StringBuilder builder = new StringBuilder("1");
                ConsentType[] types = ConsentType.values();
                int length = types.length;
                for (; i < length; i++) {
                    ConsentType type = types[i];
                    ConsentSource source = (ConsentSource) ((EnumMap) this.value).get(type);
                    if (source == null) {
                        source = ConsentSource.UNSET;
                    }
                    builder.append(source.code);
                }
                return builder.toString();
            }
            default:
                return super.toString();
        }
    }

    /**
     * Looks for campaign ids first in the Uri's al_applink_data query parameter, read as JSON, and
     * then in the intent's al_applink_data bundle extra. The first value found is saved under
     * campaign_ids in the shared preferences.
     */
    public void handleAppLinkData(Uri uri, Intent intent) {
        if (ExceptionReporter.crashingObjects.contains(this)) {
            return;
        }
        try {
            intent.getClass();
            String target = null;
            if (!ExceptionReporter.crashingObjects.contains(this)) {
                try {
                    String appLinkData = uri.getQueryParameter("al_applink_data");
                    if (appLinkData != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(appLinkData);
                            // getString throws when the key is missing. That lands in the catch
                            // below and leaves target null, so the bundle extra is tried next.
                            target = jsonObject.getString("campaign_ids");
                        } catch (Exception e) {
                            Log.d("AppLinkManager", "Fail to parse Applink data from Uri");
                        }
                    }
                } catch (Throwable th) {
                    ExceptionReporter.handleThrowable(this, th);
                }
            }
            if (target == null) {
                String result = null;
                if (!ExceptionReporter.crashingObjects.contains(this)) {
                    try {
                        BaseBundle applinkData = intent.getBundleExtra("al_applink_data");
                        if (applinkData != null) {
                            result = applinkData.getString("campaign_ids");
                        }
                    } catch (Throwable th) {
                        ExceptionReporter.handleThrowable(this, th);
                    }
                }
                target = result;
            }
            if (target != null) {
                getPreferences().edit().putString("campaign_ids", target).apply();
            }
        } catch (Throwable th2) {
            ExceptionReporter.handleThrowable(this, th2);
        }
    }

    @Override
    public void start() {}

    @Override
    public void onTouchEvent(MotionEvent motionEvent) {

    }

    /**
     * Forwards to the held proxy; a RemoteException is passed to zzo.zzg with an empty message
     * instead of propagating.
     */
    @Override
    public void onInitializationFailed(String str) {
        InitializationCallbackProxy callback = (InitializationCallbackProxy) value;
        try {
            callback.onInitializationFailed(str);
        } catch (RemoteException e) {
            zzo.zzg("", e);
        }
    }

    @Override
    public void onInitializationFailed(AdError adError) {
        InitializationCallbackProxy callback = (InitializationCallbackProxy) value;
        try {
            // The AdError is forwarded as its toString text.
            callback.onInitializationFailed(adError.toString());
        } catch (RemoteException e) {
            zzo.zzg("", e);
        }
    }

    @Override
    public void onInitializationSucceeded() {
        InitializationCallbackProxy callback = (InitializationCallbackProxy) value;
        try {
            callback.onInitializationSucceeded();
        } catch (RemoteException e) {
            zzo.zzg("", e);
        }
    }

    /**
     * Forwards the flag to the host's controller under the host's key.
     */
    public void setEnabled(boolean z) {
        ControllerHost host = (ControllerHost) value;
        host.controller.setEnabled(host.key, z);
    }

    @Override
    public void execute() {
        // Kind 21 refreshes the watcher's observer. Any other kind unregisters _videoMediaView
        // from the view's media session, if it has one, while holding the session's lock.
        switch (kind) {
            case 21 ->
                ((Watcher) value).observer.refresh();
            default -> {
                MediaSession session = ((MediaViewHolder) value).session;
                if (session != null) {
                    synchronized (session) {
                        session.tracker.unregister("_videoMediaView");
                    }
                }
            }
        }
    }

    @Override
    public JSONObject getStateJson() {
        return null;
    }

    @Override
    public JSONObject getEventJson() {
        return null;
    }
}
