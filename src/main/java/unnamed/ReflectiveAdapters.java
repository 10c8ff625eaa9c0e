/*
 * Wraps Gson TypeAdapters as ValueAdapters that pass read and write through unchanged. The wrap
 * method returns the subclass Adapter when the Gson adapter is Gson's reflective one, so callers
 * can tell reflective adapters apart by their type.
 */
package unnamed;

import com.google.gson.TypeAdapter;
import com.google.gson.internal.bind.ReflectiveTypeAdapterFactory;

import java.io.IOException;

/**
 * Project-side wrappers of the served Gson adapters. Adapter marks the field-by-field (reflective)
 * ones, which ReflectiveTypeAdapter treats as weaker than an explicitly chosen adapter.
 */
public final class ReflectiveAdapters {

    private ReflectiveAdapters() {
    }

    /**
     * Any non-reflective adapter, a custom one included, becomes a plain Wrapped.
     */
    static <T> ValueAdapter<T> wrap(TypeAdapter<T> gsonAdapter) {
        return gsonAdapter instanceof ReflectiveTypeAdapterFactory.Adapter
                ? new Adapter<T>(gsonAdapter) : new Wrapped<T>(gsonAdapter);
    }

    static class Wrapped<T> extends ValueAdapter<T> {
        private final TypeAdapter<T> gsonAdapter;

        Wrapped(TypeAdapter<T> gsonAdapter) {
            this.gsonAdapter = gsonAdapter;
        }

        @Override
        public T read(JsonInput input) throws IOException {
            // The input goes straight to Gson, so JsonInput must be a Gson JsonReader type, and
            // JsonOutput likewise a JsonWriter.
            return gsonAdapter.read(input);
        }

        @Override
        public void write(JsonOutput output, T value) throws IOException {
            gsonAdapter.write(output, value);
        }
    }

    public static final class Adapter<T> extends Wrapped<T> {
        Adapter(TypeAdapter<T> gsonAdapter) {
            super(gsonAdapter);
        }
    }
}
