package unnamed;

import java.io.IOException;

/**
 * Reads and writes values of T as JSON.
 */
public abstract class ValueAdapter<T> {

    /**
     * ReflectiveAdapters implements both by forwarding to a Gson adapter.
     */
    public abstract T read(JsonInput input) throws IOException;

    public abstract void write(JsonOutput output, T value) throws IOException;
}
