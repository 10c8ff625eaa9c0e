package unnamed;

/**
 * Unchecked exception thrown by parseJson, so callers need no checked handling.
 */
public class WrappedRuntimeException extends RuntimeException {
    /**
     * Fixed id keeps serialized instances compatible while it stays unchanged.
     */
    static final long serialVersionUID = -4086729973971783390L;

    public WrappedRuntimeException(String str) {
        super(str);
    }

    public WrappedRuntimeException(String str, Throwable th) {
        super(str, th);
    }

    public WrappedRuntimeException(Throwable th) {
        super(th);
    }
}
