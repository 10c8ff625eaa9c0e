package unnamed;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.MalformedJsonException;

import java.io.IOException;
import java.io.Reader;

/**
 * JSON token reader (the served Gson reader); malformed text is reported as JsonReaderException.
 */
public class JsonInput extends JsonReader {

    public JsonInput(Reader in) {
        super(in);
    }

    @Override
    public JsonToken peek() throws IOException {
        try {
            // Only peek converts; Gson's own exception and this one are both IOExceptions.
            return super.peek();
        } catch (MalformedJsonException e) {
            throw new JsonReaderException(e.getMessage());
        }
    }
}
