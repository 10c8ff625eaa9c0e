package unnamed;

/**
 * The text is not valid JSON.
 */
public class JsonParseException extends WrappedRuntimeException {

    public JsonParseException(Throwable cause) {
        // Unchecked, with the cause kept.
        super(cause);
    }
}
