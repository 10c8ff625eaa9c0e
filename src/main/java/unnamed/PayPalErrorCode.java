package unnamed;

/**
 * Errors the billing screens can show; ErrorMessageBundle holds the message of each.
 */
enum PayPalErrorCode {
    SERVER_PROBLEM, INTERNAL_SERVICE_ERROR, PP_SERVICE_ERROR_JSON_PARSE_ERROR, SYSTEM_ERROR_WITH_CODE
}
