package unnamed;

/**
 * Card brands; only the enabled ones are offered for card payments.
 */
enum CardType {
    VISA("Visa", true), MASTERCARD("MasterCard", true), AMEX("American Express", true),
    DISCOVER("Discover", true), JCB("JCB", false), MAESTRO("Maestro", false);

    /**
     * false keeps the brand out of the card payments offered.
     */
    final boolean enabled;
    private final String name;

    CardType(String name, boolean enabled) {
        this.name = name;
        this.enabled = enabled;
    }

    /**
     * The display name, which differs from name().
     */
    String getName() {
        return name;
    }
}
