package unnamed;

/**
 * Reading or writing the JSON stream failed.
 */
public class JsonIoException extends WrappedRuntimeException {

    public JsonIoException(Throwable cause) {
        // Unchecked, with the cause kept.
        super(cause);
    }
}
