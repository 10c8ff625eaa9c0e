/*
 * Deletes image files in three app directories that no cart item still refers to, then logs how
 * many were removed. Each pass first collects the names or paths that the current cart uses, then
 * lists one directory and deletes every file that is not in that collection. Original images are
 * matched by a file name built from the photo name's hash; product images and thumbnails are
 * matched by absolute path. run holds the cleaner's own lock, so two threads sharing one instance
 * never clean at the same time.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import print.io.beans.cart.CartItem;
import print.io.beans.producttemplate.Layer;
import print.io.beans.producttemplate.LayerImageContainer;
import print.io.beans.producttemplate.Space;

/**
 * Deletes images which are stored in the app registers, but there is no products with that images.
 */
public class UnusedImageCleaner implements Runnable {
    private static final PictureLogger log = new PictureLogger(UnusedImageCleaner.class);

    private Context context;

    public UnusedImageCleaner(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Returns the number of files actually deleted; a failed delete is not counted.
     */
    private int deleteUnusedOriginals() {
        int result = 0;
        // The set collapses photo names that appear in several cart items.
        Set<String> layoutNames = new HashSet<String>(100);
        for (CartItem cartItem : CartStore.getCart(context).getItems()) {
            for (String name : cartItem.getSelectedPhotosNames()) {
                layoutNames.add(name);
            }
        }
        List<String> layoutImages = new ArrayList<String>(layoutNames.size());
        for (String layoutName : layoutNames) {
            // For example, a photo name whose hashCode is 12345 maps to "12345.jpg"; a negative
            // hash keeps its minus sign.
            layoutImages.add(String.valueOf(layoutName.hashCode()) + ".jpg");
        }

        File dir = context.getExternalFilesDir("PIO_LayoutImagesOriginal");
        // The external files directory is null while external storage is unavailable, and
        // listFiles returns null when it is missing or unreadable; both are skipped.
        File[] files = dir != null ? dir.listFiles() : null;
        if (files != null) {
            for (File file : files) {
                if (!layoutImages.contains(file.getName())) {
                    if (file.delete()) {
                        result++;
                    }
                }
            }
        }

        return result;
    }

    private int deleteUnusedProductImages() {
        int result = 0;
        List<String> productImages = new ArrayList<String>(CartStore.getCart(context).getItems().size());
        for (CartItem cartItem : CartStore.getCart(context).getItems()) {
            productImages.add(cartItem.getProductImage());
        }

        File dir = context.getExternalFilesDir("PIO_ProductLayoutImages");
        File[] files = dir != null ? dir.listFiles() : null;
        if (files != null) {
            for (File file : files) {
                // Matching is by absolute path, so a product image is kept only if the cart stores
                // exactly that file's absolute path.
                if (!productImages.contains(file.getAbsolutePath())) {
                    if (file.delete()) {
                        result++;
                    }
                }
            }
        }
        return result;
    }

    private int deleteUnusedThumbnails() {
        int result = 0;
        Set<String> thumbnails = new HashSet<String>(1000);
        for (CartItem cartItem : CartStore.getCart(context).getItems()) {
            for (Space space : cartItem.getCustomizeProduct().getSpaces()) {
                for (Layer layer : space.getLayers(Layer.LayerType.IMAGE)) {
                    LayerImageContainer container = layer.getContainer();
                    // Image layers without a container or photo data contribute no path and are
                    // skipped.
                    if (container == null || container.photoData == null) {
                        continue;
                    }
                    thumbnails.add(container.photoData.getLocalThumbnailUrl());
                }
            }
        }

        // This directory is under the internal cache, built with new File, so only the null result
        // of listFiles is guarded.
        File dir = new File(context.getCacheDir(), "PIO_CustomizeListThumbnails");
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (!thumbnails.contains(file.getAbsolutePath())) {
                    if (file.delete()) {
                        result++;
                    }
                }
            }
        }
        return result;
    }

    @Override
    public void run() {
        synchronized (this) {
            int result = 0;
            result += deleteUnusedOriginals();
            result += deleteUnusedProductImages();
            result += deleteUnusedThumbnails();
            // The logged count is the sum of files deleted by all three passes.
            log.debug(String.valueOf(result) + " unused images cleared.");
        }
    }
}
