package unnamed;

import java.io.IOException;

/**
 * Malformed JSON met while reading a JsonInput.
 */
public class JsonReaderException extends IOException {

    public JsonReaderException(String message) {
        // Carries the message only, not the Gson exception it replaces.
        super(message);
    }
}
