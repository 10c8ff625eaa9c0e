package unnamed;

/**
 * Handed to ValueSerializer; nothing in the SDK uses it beyond the signature.
 */
public interface JsonSerializationContext {
}
