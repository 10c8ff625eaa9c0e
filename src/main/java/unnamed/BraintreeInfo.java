package unnamed;

/**
 * Stand-in: Braintree is a billing library that this build does not bundle. The crash reports ask
 * it for its version; this answers that it is not there.
 */
public class BraintreeInfo {

    /**
     * The argument is ignored.
     */
    public BraintreeInfo(Object unused) {
    }

    public String getVersion() {
        // Shown in reports where a version number would be.
        return "(not bundled)";
    }
}
