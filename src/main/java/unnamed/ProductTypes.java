package unnamed;

import android.content.Context;

import java.util.EnumSet;

import print.io.piopublic.ProductType;

/**
 * What kind of product a product id (a live id, as the print API serves them) is, which decides the
 * editor or screen it opens. The code names only some members, so the sets below are grounded
 * as follows:
 * - options: the types AdvisorFactory gives their own option advisor; they go through the options
 *   screen to pick a variant.
 * - photo products: every other known ProductType; they open an editor with their first variant
 *   (minibooks, tinybooks and metal magnets among them, as the details screen expects).
 * - photobooks: the book types, LAYFLAT_PHOTOBOOKS, MINIBOOKS and TINYBOOKS.
 * - single or list: the coasters (COASTERS, STONE_COASTERS): one photo on every coaster (coasters
 *   type 1) or one photo per coaster (type 4).
 * - list: METAL_MAGNETS, the one other product the details screen asks several photos for.
 * - single: every other known type, one design on one item.
 */
public class ProductTypes {
    /**
     * LAYFLAT_PHOTOBOOKS is in this set and in PHOTOBOOKS, so it has options and is also a
     * photobook.
     */
    private static final EnumSet<ProductType> WITH_OPTIONS = EnumSet.of(ProductType.PRINTS,
            ProductType.FRAMED_PRINTS, ProductType.GICLEE_ART_PRINTS, ProductType.ACRYLIC_PRINTS,
            ProductType.METAL_PRINTS, ProductType.DUVET_COVERS, ProductType.FLAT_CARDS, ProductType.FOLDED_CARDS,
            ProductType.MEMENTOS, ProductType.WALL_CALENDARS, ProductType.LAYFLAT_PHOTOBOOKS,
            ProductType.PROFESSIONAL_PRINTS, ProductType.POSTERS, ProductType.FRAMED_CANVAS,
            ProductType.CANVAS_WRAPS, ProductType.THROW_PILLOWS, ProductType.PHONE_CASES, ProductType.TABLET_CASES);
    private static final EnumSet<ProductType> PHOTOBOOKS = EnumSet.of(ProductType.LAYFLAT_PHOTOBOOKS,
            ProductType.MINIBOOKS, ProductType.TINYBOOKS);
    private static final EnumSet<ProductType> COASTERS = EnumSet.of(ProductType.COASTERS, ProductType.STONE_COASTERS);
    private static final EnumSet<ProductType> LISTS = EnumSet.of(ProductType.METAL_MAGNETS);

    public static boolean isSingleProduct(int productId) {
        ProductType type = ProductType.getProductType(productId);
        // The null check keeps unknown ids out, since the negated contains calls would all be true
        // for null.
        return type != null && !PHOTOBOOKS.contains(type) && !COASTERS.contains(type) && !LISTS.contains(type);
    }

    public static boolean isListProduct(int productId) {
        // EnumSet.contains(null) is false, so an unknown id is never a list product; the same
        // holds for the checks below.
        return LISTS.contains(ProductType.getProductType(productId));
    }

    public static boolean isSingleOrListProduct(int productId) {
        // Coasters take one photo for all or one photo per coaster, so they count as both single
        // and list.
        return COASTERS.contains(ProductType.getProductType(productId));
    }

    public static boolean isPhotobookProduct(int productId) {
        return PHOTOBOOKS.contains(ProductType.getProductType(productId));
    }

    public static boolean isCoasterProduct(int productId) {
        // Same set as isSingleOrListProduct; the two answers always agree.
        return COASTERS.contains(ProductType.getProductType(productId));
    }

    public static boolean isPhotoProduct(int productId) {
        ProductType type = ProductType.getProductType(productId);
        // Without the null check an unknown id would count as a photo product.
        return type != null && !WITH_OPTIONS.contains(type);
    }

    public static boolean hasProductOptions(int productId) {
        // Exactly the types that isPhotoProduct rejects, for every known id.
        return WITH_OPTIONS.contains(ProductType.getProductType(productId));
    }

    /**
     * The key PIOConfig.getProductsWithSpecialOfferBanner lists: the product's type, or null for an
     * unknown id.
     */
    public static ProductType getSpecialOfferKey(Context context, int productId) {
        return ProductType.getProductType(productId);
    }
}
