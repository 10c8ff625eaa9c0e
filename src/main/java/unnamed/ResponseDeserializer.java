package unnamed;

/**
 * Turns the body of an API response into its response object.
 */
public interface ResponseDeserializer<R> {
    /**
     * Declared to throw any Exception, so callers must catch broadly around it.
     */
    R deserialize(String body) throws Exception;
}
