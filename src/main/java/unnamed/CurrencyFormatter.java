package unnamed;

import print.io.beans.Currency;

/**
 * The side menu's currency label: the code and, when there is one, the symbol, e.g. "USD ($)".
 */
public class CurrencyFormatter {

    public static CharSequence format(Currency currency) {
        // A blank symbol gives just the code, e.g. "EUR" rather than "EUR ()".
        return StringUtils.isBlank(currency.getSymbol())
                ? currency.getCode() : currency.getCode() + " (" + currency.getSymbol() + ")";
    }
}
