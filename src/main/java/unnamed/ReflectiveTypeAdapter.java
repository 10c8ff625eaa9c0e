/*
 * Wraps the adapter for a declared type and picks an adapter by runtime type when writing. Reads
 * always go to the delegate. On write, a non-null value whose declared type is Object, a type
 * variable or a plain Class is matched by its runtime class. When that differs, the mapper's
 * adapter for it is used, unless that adapter is the reflective one and the delegate is not, in
 * which case the delegate wins.
 */
package unnamed;

import java.io.IOException;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

final class ReflectiveTypeAdapter<T> extends ValueAdapter<T> {
  private final Type declaredType;
  private final ValueAdapter<T> delegate;
  private final JsonMapper mapper;
  
  ReflectiveTypeAdapter(JsonMapper mapper, ValueAdapter<T> typeAdapter, Type type) {
    this.mapper = mapper;
    delegate = typeAdapter;
    declaredType = type;
  }
  
  private Type resolveType(Type type, Object value) {
    // A null value keeps the declared type, so nulls always go to the delegate.
    if (value != null && (type == Object.class || type instanceof TypeVariable || type instanceof Class)) {
      type = value.getClass();
    }
    
    return type;
  }
  
  @Override
  public T read(JsonInput input) throws IOException {
    return delegate.read(input);
  }
  
  @Override
  public void write(JsonOutput output, T value) throws IOException {
    Type runtimeType = resolveType(declaredType, value);
    // With declared type Animal and a value of exact class Animal, getClass equals declaredType
    // and the delegate writes. With a Dog value, the adapter for Dog is fetched instead.
    if (runtimeType != declaredType) {
      ValueAdapter chosen = mapper.getAdapter(TypeReference.get(runtimeType));
      if (chosen instanceof ReflectiveAdapters.Adapter && !(delegate instanceof ReflectiveAdapters.Adapter)) {
        chosen = delegate;
      }
      chosen.write(output, value);
      return;
    }

    delegate.write(output, value);
  }

}
