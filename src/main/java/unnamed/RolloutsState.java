/*
 * Value object for a set of rollout assignments, where equality, hash and text all come from that
 * set alone. The set is stored as passed, so later changes to it also change how this object
 * compares.
 */
package unnamed;

import java.util.HashSet;

public final class RolloutsState {
    public final HashSet assignments;

    public RolloutsState(HashSet rolloutAssignments) {
        this.assignments = rolloutAssignments;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof RolloutsState)) {
            return false;
        }
        return this.assignments.equals(((RolloutsState) obj).assignments);
    }

    @Override
    public final int hashCode() {
        // Equal sets give equal hashes, which keeps hashCode consistent with equals.
        return this.assignments.hashCode() ^ 1000003;
    }

    @Override
    public final String toString() {
        return "RolloutsState{rolloutAssignments=" + this.assignments + "}";
    }
}
