/*
 * Async step that, in both of its kinds, submits a TaggedCallable built from the chain's store and
 * the held payload to that store's executor. It then registers the resulting future with the
 * chain's tracker and returns it for the next stage.
 */
package unnamed;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.List;

public final class ChainedFutureFunction implements AsyncStep {

    public final int kind;
    public final FutureChain owner;
    public final Payload source;

    public ChainedFutureFunction(FutureChain instance, Payload payload, int kind) {
        this.kind = kind;
        owner = instance;
        source = payload;
    }

    @Override
    public final ListenableFuture apply(Object object) {
        int kind = this.kind;
        Payload payload = source;
        FutureChain chain = owner;
        // Kind 0 expects a Void input and any other kind expects a List. The input is only cast,
        // so it never changes the submitted work, but a value of another type throws
        // ClassCastException.
        switch (kind) {
            case 0: {
                Void unused = (Void) object;
                DataStore store = chain.store;
                TrackedFuture instance = Helpers.submit(
                    store.executor,
                    new TaggedCallable(
                        store,
                        payload,
                        13,
                        false));
                chain.tracker.track(20303, instance);
                return instance;
            }
            default: {
                List list = (List) object;
                DataStore store = chain.store;
                TrackedFuture instance = Helpers.submit(
                    store.executor,
                    new TaggedCallable(
                        store,
                        payload,
                        13,
                        false));
                chain.tracker.track(20303, instance);
                return instance;
            }
        }
    }
}
