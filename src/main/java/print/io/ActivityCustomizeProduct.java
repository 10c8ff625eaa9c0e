package print.io;

import print.io.superactivities.SuperActivityCustomize;

/**
 * Editor of a single-design product: one photo per image space. The spaces, photos and cart steps are the base's.
 */
public class ActivityCustomizeProduct extends SuperActivityCustomize {

    @Override
    protected int getProductType() {
        // Type number for the base class; the list and photobook editors use 2 and 3.
        return 1;
    }
}
