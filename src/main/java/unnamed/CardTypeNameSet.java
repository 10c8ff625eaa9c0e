/*
 * Holds the names of each enabled card type, gathered once when built.
 */
package unnamed;

import java.util.HashSet;

final class CardTypeNameSet extends HashSet<String> {
    CardTypeNameSet() {
        for (CardType cardType : CardType.values()) {
            if (cardType.enabled) {
                add(cardType.getName());
            }
        }
    }
}
