package unnamed;

import java.util.EnumMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * English message of each PayPalErrorCode. Codes given as strings are looked up among the constants
 * of the code class; the message of SYSTEM_ERROR_WITH_CODE shows the code it stands for.
 */
final class ErrorMessageBundle {
    private final Class<PayPalErrorCode> codeClass;
    private final Map<PayPalErrorCode, String> messages = new EnumMap<>(PayPalErrorCode.class);
    /** The code last reported through setCurrent. */
    private String current;

    ErrorMessageBundle(Class<PayPalErrorCode> codeClass, List validators) {
        this.codeClass = codeClass;
        messages.put(PayPalErrorCode.SERVER_PROBLEM, "There was a problem communicating with the server. Please try again.");
        messages.put(PayPalErrorCode.INTERNAL_SERVICE_ERROR, "The service had an internal error. Please try again later.");
        messages.put(PayPalErrorCode.PP_SERVICE_ERROR_JSON_PARSE_ERROR, "The server's answer could not be read.");
        // %s is filled with the code. Example: after setCurrent("E12"),
        // getMessage(SYSTEM_ERROR_WITH_CODE) gives "System error (E12). Please try again later."
        messages.put(PayPalErrorCode.SYSTEM_ERROR_WITH_CODE, "System error (%s). Please try again later.");
    }

    void setCurrent(String code) {
        current = code;
    }

    /**
     * Uses the code last given to setCurrent; if setCurrent was never called, a %s shows "null".
     */
    String getMessage(PayPalErrorCode code) {
        return message(code, current);
    }

    /** The message of the constant named code, or the fallback's message when no constant has that name. */
    String getMessage(String code, PayPalErrorCode fallback) {
        // The name must match a constant exactly, case included. A miss falls back, and the
        // fallback's message still shows code.
        for (PayPalErrorCode known : codeClass.getEnumConstants()) {
            if (known.name().equals(code)) {
                return message(known, code);
            }
        }
        return message(fallback, code);
    }

    /**
     * code must be one of the four constants given a message in the constructor. Messages without
     * %s ignore shownCode.
     */
    private String message(PayPalErrorCode code, String shownCode) {
        return String.format(Locale.US, messages.get(code), shownCode);
    }
}
