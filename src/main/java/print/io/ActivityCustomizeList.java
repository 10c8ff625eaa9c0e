package print.io;

import print.io.superactivities.SuperActivityCustomize;

/**
 * Editor of a product made of several items, one photo on each. The spaces, photos and cart steps are the base's.
 */
public class ActivityCustomizeList extends SuperActivityCustomize {

    @Override
    protected int getProductType() {
        // Type number for the base class; the product and photobook editors use 1 and 3.
        return 2;
    }
}
