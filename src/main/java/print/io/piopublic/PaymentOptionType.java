/*
 * Enumerates the two payment option kinds, PAY_PAL and CREDIT_CARD.
 */
package print.io.piopublic;

public enum PaymentOptionType
{
	PAY_PAL,
	CREDIT_CARD
}
