/*
 * Unchecked exception that can carry a message, a cause, or both; parseJson declares it.
 */
package unnamed;

public class WrappedRuntimeException extends RuntimeException {
    /**
     * A fixed ID keeps the serialized form stable across builds.
     */
    static final long serialVersionUID = -4086729973971783390L;

    public WrappedRuntimeException(String message) {
        super(message);
    }

    public WrappedRuntimeException(String message, Throwable cause) {
        super(message, cause);
    }

    public WrappedRuntimeException(Throwable cause) {
        super(cause);
    }
}
