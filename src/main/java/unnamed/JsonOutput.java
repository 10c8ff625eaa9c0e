package unnamed;

import com.google.gson.stream.JsonWriter;

import java.io.Writer;

/**
 * JSON token writer (the served Gson writer).
 */
public class JsonOutput extends JsonWriter {

    public JsonOutput(Writer out) {
        // Adds nothing to the Gson writer.
        super(out);
    }
}
