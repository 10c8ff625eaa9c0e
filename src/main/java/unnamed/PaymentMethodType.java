/*
 * The three payment method kinds the code can choose between.
 */
package unnamed;

public enum PaymentMethodType {
   PayPal, CreditCard, CreditCardToken;
}
