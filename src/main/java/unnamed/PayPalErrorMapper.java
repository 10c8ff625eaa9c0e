/*
 * Maps error codes to messages from an ErrorMessageBundle built once in the static initializer.
 * Three ServiceErrorType names map to fixed PayPalErrorCode messages. Any other string is looked
 * up by itself, with SYSTEM_ERROR_WITH_CODE as the second argument. setErrorCode records the
 * current code in the bundle and updates the shared public retryable flag.
 */
package unnamed;

import java.util.Set;

public final class PayPalErrorMapper {
  private static final ErrorMessageBundle errorMessages;
  
  private static Set<String> retryableErrorCodes = new CodeSet();
  
  public static boolean retryable = false;
  
  static {
    errorMessages = new ErrorMessageBundle(PayPalErrorCode.class, ValidatorRegistry.validators);
  }
  
  public static String getErrorMessageForCode(PayPalErrorCode errorCode) {
    return errorMessages.getMessage(errorCode);
  }
  
  /**
   * code must be non-null, since equals is called on it.
   */
  public static String getErrorMessageForCode(String code) {
    if (code.equals(ServiceErrorType.SERVER_COMMUNICATION_ERROR.toString()))
      return errorMessages.getMessage(PayPalErrorCode.SERVER_PROBLEM); 
    if (code.equals(ServiceErrorType.INTERNAL_SERVER_ERROR.toString()))
      return errorMessages.getMessage("INTERNAL_SERVICE_ERROR", PayPalErrorCode.SYSTEM_ERROR_WITH_CODE); 
    if (code.equals(ServiceErrorType.PARSE_RESPONSE_ERROR.toString()))
      return errorMessages.getMessage(PayPalErrorCode.PP_SERVICE_ERROR_JSON_PARSE_ERROR); 
    return errorMessages.getMessage(code, PayPalErrorCode.SYSTEM_ERROR_WITH_CODE);
  }
  
  public static void setErrorCode(String code) {
    errorMessages.setCurrent(code);
    // Null or empty codes always leave retryable false; otherwise it is true only for codes in
    // retryableErrorCodes.
    retryable = StringUtils.isNotEmpty(code) && retryableErrorCodes.contains(code);
  }
}
