package unnamed;

/**
 * Failures of a call to the billing service; PayPalErrorMapper compares their names with error codes.
 */
enum ServiceErrorType {
    /**
     * Names are compared as text, so renaming a constant changes which error codes match.
     */
    SERVER_COMMUNICATION_ERROR, INTERNAL_SERVER_ERROR, PARSE_RESPONSE_ERROR
}
