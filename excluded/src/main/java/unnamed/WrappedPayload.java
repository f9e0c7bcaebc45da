/*
 * Final BasePayload subclass that hands its PayloadSource straight to the superclass.
 */
package unnamed;

public final class WrappedPayload
extends BasePayload {
    public WrappedPayload(PayloadSource p) {
        super(p);
    }
}
