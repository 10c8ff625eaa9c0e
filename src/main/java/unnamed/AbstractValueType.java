package unnamed;

/**
 * A node of a parsed JSON document. The empty value is DefaultInstance; every other node is a
 * JsonCodec.Node over the served Gson tree.
 */
public abstract class AbstractValueType {
}
