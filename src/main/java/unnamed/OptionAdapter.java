package unnamed;

/**
 * The option steps of one product: header rows first, then one row per option; the item type of
 * a row is 0 for an inline row and 1 for a compact one.
 */
public interface OptionAdapter {

    int getCount();

    ListItemView createOptionView(int index);

    int getHeaderCount();

    ListItemView createHeaderView(int index);

    /**
     * Only 0 and 1 occur, so list recycling needs two view types.
     */
    int getItemType(int index);
}
