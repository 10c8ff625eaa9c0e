package unnamed;

import android.content.Context;

import print.io.beans.Product;
import print.io.beans.ProductImage;

/**
 * Picks the image a product tile shows.
 */
public class ProductImageHelper {

    private final Context context;

    public ProductImageHelper(Context context) {
        this.context = context;
    }

    /** The product's image typed "Main", else its first image; null when it has none. */
    public static String getMainImageUrl(Product product) {
        String first = null;
        for (ProductImage image : product.getProductImage()) {
            for (String type : image.getTypes()) {
                // The type is compared ignoring case.
                if ("Main".equalsIgnoreCase(type)) {
                    return image.getUrl();
                }
            }
            // The first image is only a fallback; a later image typed Main still wins.
            if (first == null) {
                first = image.getUrl();
            }
        }
        return first;
    }

    /**
     * The preview of the host's screen image that the details screen saved for this product (square
     * at screen width), once it exists; until then the product's main image.
     */
    public String getImageUrl(Product product, String screenImageUrl) {
        int width = ViewUtils.getScreenWidth(context);
        // The name comes from the screen image's cache path, a square the size of the screen width
        // (1080 × 1080 on a screen 1080 px wide) and the product id; it must match the arguments
        // used when the preview was saved.
        String path = ImageFiles.buildThumbnailPath(ImageFiles.getCachedImagePath(context, screenImageUrl), width, width, product.getId());
        // The file is checked on every call, so a preview counts as soon as it has been written.
        return ImageFiles.isImageCached(path) ? path : getMainImageUrl(product);
    }
}
