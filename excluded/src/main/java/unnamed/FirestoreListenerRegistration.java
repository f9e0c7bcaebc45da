/*
 * Implements Firestore's ListenerRegistration over a stored async event listener, client and query
 * listener plus a kind tag. remove() passes those three objects to one of two static helpers,
 * picked by the tag.
 */
package unnamed;

import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.core.AsyncEventListener;
import com.google.firebase.firestore.core.FirestoreClient;
import com.google.firebase.firestore.core.QueryListener;

public final class FirestoreListenerRegistration implements ListenerRegistration {
    public final int kind;
    public final AsyncEventListener listener;
    public final FirestoreClient client;
    public final QueryListener queryListener;

    public FirestoreListenerRegistration(AsyncEventListener asyncEventListener, FirestoreClient firestoreClient, QueryListener queryListener, int i) {
        this.kind = i;
        this.listener = asyncEventListener;
        this.client = firestoreClient;
        this.queryListener = queryListener;
    }

    @Override
    public final void remove() {
        // Kind 0 goes to the DocumentReference helper; every other value, not just 1, falls
        // through to the Query helper.
        switch (this.kind) {
            case 0:
                DocumentReference.a(this.listener, this.client, this.queryListener);
                return;
            default:
                Query.f(this.listener, this.client, this.queryListener);
                return;
        }
    }
}
