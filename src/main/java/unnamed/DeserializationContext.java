package unnamed;

/**
 * Handed to the tree-form Deserializer; nothing in the SDK uses it beyond the signature.
 */
public interface DeserializationContext {
}
