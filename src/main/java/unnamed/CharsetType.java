package unnamed;

/**
 * Character sets the SDK reads and writes text in, by their standard names.
 */
enum CharsetType {
    UTF_8("UTF-8"), ISO_8859_1("ISO-8859-1"), US_ASCII("US-ASCII");

    /**
     * Standard names, accepted wherever Java takes a charset name.
     */
    private final String name;

    CharsetType(String name) {
        this.name = name;
    }

    String getName() {
        return name;
    }
}
