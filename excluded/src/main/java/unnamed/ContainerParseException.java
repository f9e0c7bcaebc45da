/*
 * Final BaseParseException subtype whose three constructors pass a message, a cause or both,
 * together with an int code, unchanged to the superclass.
 */
package unnamed;

public final class ContainerParseException extends BaseParseException {
    public ContainerParseException(String message, int code) {
        super(message, code);
    }

    public ContainerParseException(Throwable cause, int code) {
        super(cause, code);
    }

    public ContainerParseException(String message, Throwable cause, int code) {
        super(message, cause, code);
    }
}
