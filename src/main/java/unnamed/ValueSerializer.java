package unnamed;

import java.lang.reflect.Type;

/**
 * Turns a source object, given its declared type and a context, into a value tree.
 */
public interface ValueSerializer<T> {
  AbstractValueType serialize(T src, Type typeOfSrc, JsonSerializationContext context);
}
