package unnamed;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * Object to JSON and back through the fields of the objects (the served Gson), with PascalCase keys
 * like the print API.
 */
public class JsonMapper {
    /**
     * UPPER_CAMEL_CASE maps the field productId to the key "ProductId".
     */
    private final Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE).create();

    public String toJson(Object value) {
        return gson.toJson(value);
    }

    public <T> T fromJson(String json, Type type) {
        // Taking a Type allows generic targets such as a list of a bean.
        return gson.fromJson(json, type);
    }

    @SuppressWarnings("unchecked")
    public <T> ValueAdapter<T> getAdapter(TypeReference<T> type) {
        // The cast is unchecked; it holds only if type.getType() describes T.
        return ReflectiveAdapters.wrap((com.google.gson.TypeAdapter<T>) gson.getAdapter(TypeToken.get(type.getType())));
    }
}
