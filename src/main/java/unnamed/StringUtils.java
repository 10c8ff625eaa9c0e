/*
 * Null-tolerant string checks and transforms: null counts as both empty and blank, and the case
 * and trim helpers return null for null instead of throwing.
 */
package unnamed;

public class StringUtils {
    
    public static boolean isEmpty(String string) {
        return (string == null || string.length() == 0);
    }
    
    public static boolean isNotEmpty(String string) {
        return !isEmpty(string);
    }
    
    public static boolean isBlank(String inputString) {

        if (inputString == null || inputString.length() == 0) {
            return true;
        }

        int length = inputString.length();

        for (int i = 0; i < length; i++) {
            // Character.isWhitespace does not count the no-break space U+00A0, so a string made
            // only of those is not blank.
            if (!Character.isWhitespace(inputString.charAt(i))) {
                return false;
            }
        }

        return true;
    }
    
    public static boolean isNotBlank(String string) {
        return !isBlank(string);
    }
    
    public static String toUpper(String subject) {
        if(subject != null) {
            // Uses the default locale, so results can differ with the device language.
            return subject.toUpperCase();
        }
        
        return null;
    }
    
    public static String toLower(String subject) {
        if(subject != null) {
            return subject.toLowerCase();
        }
        
        return null;
    }
    
    public static String trimText(String subject) {
        if(subject != null) {
            return subject.trim();
        }
        
        return null;
    }
}
