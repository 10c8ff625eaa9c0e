/*
 * Bridges Gson's JsonElement tree to ValueAdapter: ELEMENT reads one whole value with Gson's tree
 * adapter, wrapping anything other than null in a Node. On write it unwraps a Node, and any other
 * value is written as JSON null.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.MalformedJsonException;

import java.io.IOException;

/**
 * ELEMENT reads and writes whole value trees; JSON null is DefaultInstance.
 */
public final class JsonCodec {

    /**
     * Only holds the static adapter; it is never instantiated.
     */
    private JsonCodec() {
    }

    /** A parsed node other than null, over the served Gson tree. */
    static final class Node extends AbstractValueType {
        final JsonElement element;

        Node(JsonElement element) {
            this.element = element;
        }

        @Override
        public boolean equals(Object other) {
            // Equality and hash both delegate to the wrapped element, so two Nodes read from
            // structurally equal JSON compare equal.
            return other instanceof Node && element.equals(((Node) other).element);
        }

        @Override
        public int hashCode() {
            return element.hashCode();
        }

        @Override
        public String toString() {
            return element.toString();
        }
    }

    /**
     * One tree adapter shared by read and write.
     */
    private static final TypeAdapter<JsonElement> TREE = new Gson().getAdapter(JsonElement.class);

    public static final ValueAdapter<AbstractValueType> ELEMENT = new ValueAdapter<AbstractValueType>() {
        @Override
        public AbstractValueType read(JsonInput input) throws IOException {
            JsonElement element;
            try {
                element = TREE.read(input);
            } catch (MalformedJsonException e) {
                // Malformed text becomes JsonReaderException, the same type JsonInput.peek throws,
                // so callers catch a single exception for bad input.
                throw new JsonReaderException(e.getMessage());
            }
            // An empty read (null) and an explicit JSON null both map to the shared
            // DefaultInstance.
            return element == null || element.isJsonNull() ? DefaultInstance.INSTANCE : new Node(element);
        }

        @Override
        public void write(JsonOutput output, AbstractValueType value) throws IOException {
            // DefaultInstance, or any value other than a Node, is written as null.
            TREE.write(output, value instanceof Node ? ((Node) value).element : JsonNull.INSTANCE);
        }
    };
}
