/*
 * Abstract random-access list base that passes false to its BaseList constructor.
 */
package unnamed;

import java.util.RandomAccess;

public abstract class ImmutableList
extends BaseList
implements RandomAccess {
    protected ImmutableList() {
        super(false);
    }
}
