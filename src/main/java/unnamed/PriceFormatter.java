package unnamed;

import java.util.Locale;

import print.io.beans.Currency;

/**
 * Prices as text in a currency format, where "{0}" stands for the amount with two decimals
 * ("${0}" and 12.5 give "$12.50").
 */
public class PriceFormatter {

    public static String formatPrice(Currency currency, double amount) {
        // A null currency gives the amount alone.
        return format(currency == null ? null : currency.getFormat(), amount);
    }

    /** A blank format gives the amount alone. */
    public static String format(String currencyFormat, double amount) {
        // Locale.US keeps "." as the decimal point whatever the device locale, e.g. 3 gives
        // "3.00".
        String text = String.format(Locale.US, "%.2f", amount);
        // Every "{0}" in the format is replaced, not just the first.
        return StringUtils.isBlank(currencyFormat) ? text : currencyFormat.replace("{0}", text);
    }
}
