package unnamed;

/**
 * Names the billing library reports about itself with each tracking hit.
 */
final class PayPalConstants {
    static final String PRODUCT = "PayPal Android SDK";
    /**
     * Fixed strings, sent unchanged with every hit.
     */
    static final String VERSION = "1.0";
    static final String BUILD = "1";
    static final String CHANNEL = "mobile";
    static final String SOURCE = "msdk";

    private PayPalConstants() {
    }
}
