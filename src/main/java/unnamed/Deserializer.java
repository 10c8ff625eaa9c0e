/*
 * Turns an AbstractValueType into a T for the given target type, with the help of a context.
 */
package unnamed;

import java.lang.reflect.Type;

public interface Deserializer<T> {
  T deserialize(AbstractValueType json, Type type, DeserializationContext context)
    throws WrappedRuntimeException;
}
