package unnamed;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Keeps a generic type at runtime: new TypeReference&lt;List&lt;X&gt;&gt;() {}.getType(). It is its
 * own class: the served Gson refuses indirect subclasses of its TypeToken.
 */
public class TypeReference<T> {
    private final Type type;

    protected TypeReference() {
        Type superclass = getClass().getGenericSuperclass();
        // A raw subclass has no type argument, so it fails here rather than later.
        if (!(superclass instanceof ParameterizedType)) {
            throw new IllegalStateException("TypeReference needs a type argument");
        }
        // Only the direct superclass is read: in new TypeReference<List<X>>() {} this gives
        // List<X>.
        type = ((ParameterizedType) superclass).getActualTypeArguments()[0];
    }

    private TypeReference(Type type) {
        this.type = type;
    }

    public Type getType() {
        return type;
    }

    /**
     * For a Type already in hand; the Object type argument says nothing about it.
     */
    public static TypeReference<?> get(Type type) {
        return new TypeReference<Object>(type);
    }
}
