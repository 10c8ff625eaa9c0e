package print.io;

/**
 * The SDK version and a comparison of dotted version texts against it.
 */
public class BuildVersion {

    public static final String SDK_VERSION = "3.1.34";

    /**
     * Compares the SDK version with the given one, part by part as numbers ("3.1.4" is below
     * "3.1.34"; a missing part counts as 0): negative when the SDK is older, 0 when equal,
     * positive when newer.
     */
    public static int compare(String version) {
        // Each part is parsed with Integer.parseInt, so a part that is not a plain number (e.g.
        // "34-beta" or the empty part in "3..1") throws NumberFormatException.
        String[] sdk = SDK_VERSION.split("\\.");
        String[] other = version.split("\\.");
        for (int i = 0; i < Math.max(sdk.length, other.length); i++) {
            int a = i < sdk.length ? Integer.parseInt(sdk[i]) : 0;
            int b = i < other.length ? Integer.parseInt(other[i]) : 0;
            if (a != b) {
                // The first differing part decides: "3.2" against "3.1.34" stops at 2 vs 1 and
                // returns 1.
                return a < b ? -1 : 1;
            }
        }
        return 0;
    }
}
