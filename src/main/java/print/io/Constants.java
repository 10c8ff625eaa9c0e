package print.io;

import print.io.piopublic.ProductType;

public class Constants {

    /**
     * Ids of the products that take the photo-sources path. These are the live ids, the ids
     * ProductType.getProductType looks up by default and the print API serves.
     */
    public static class ProductIds {
        /**
         * Read once when the class loads; a later change to what getLiveId returns is not seen
         * here.
         */
        public static int minibooksId = ProductType.MINIBOOKS.getLiveId();
        public static int tinybooksId = ProductType.TINYBOOKS.getLiveId();
        public static int metalMagnetsId = ProductType.METAL_MAGNETS.getLiveId();
    }
}
