package unnamed;

import java.util.HashSet;

/**
 * Error codes worth a retry: the call failed on the way or on the server's side, not in what was asked.
 */
final class CodeSet extends HashSet<String> {
    CodeSet() {
        // Service errors are stored by toString(), PayPal codes by name(); lookups must use the
        // same form.
        add(ServiceErrorType.SERVER_COMMUNICATION_ERROR.toString());
        add(ServiceErrorType.INTERNAL_SERVER_ERROR.toString());
        add(PayPalErrorCode.SERVER_PROBLEM.name());
        add(PayPalErrorCode.INTERNAL_SERVICE_ERROR.name());
    }
}
