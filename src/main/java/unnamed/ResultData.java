package unnamed;

/**
 * The outcome of a failed payment call. The billing stand-in gives no details, so it carries none.
 */
final class ResultData {
}
