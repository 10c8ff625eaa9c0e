package print.io;

import print.io.superactivities.SuperActivityCustomize;

/**
 * Editor of a photobook: one photo per page. The spaces, photos and cart steps are the base's.
 */
public class ActivityCustomizePhotobook extends SuperActivityCustomize {

    @Override
    protected int getProductType() {
        // Type number for the base class; the product and list editors use 1 and 2.
        return 3;
    }
}
