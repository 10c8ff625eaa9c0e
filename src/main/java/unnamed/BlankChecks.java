package unnamed;

/**
 * Checks whether a string has no visible content.
 */
public class BlankChecks {

	/**
	 * True for null, empty, or all-whitespace text by Character.isWhitespace: "  \t" gives true, "
	 * a " gives false.
	 */
	public static boolean isBlank(String s) {
		int strLen;
		if (s == null || (strLen = s.length()) == 0) {
			return true;
		}
		for (int i = 0; i < strLen; i++) {
			if (!Character.isWhitespace(s.charAt(i))) {
				return false;
			}
		}
		return true;
	}
	
	public static boolean isNotBlank(String s) {
		return !isBlank(s);
	}
}
