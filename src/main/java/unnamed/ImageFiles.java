package unnamed;

import android.content.Context;

import java.io.File;

/**
 * Paths of cached images: the downloaded original of a URL, and the thumbnails derived from it.
 */
public final class ImageFiles {

    private ImageFiles() {
    }

    /** Path of the downloaded original of url in the ImageCache directory. */
    public static String getCachedImagePath(Context context, String url) {
        // Constructing ImageCache also creates the cache directory if it is missing.
        return new ImageCache(context).getFile(url).getPath();
    }

    /** Path of a width x height thumbnail of filename, kept apart per id (e.g. the product id). */
    public static String buildThumbnailPath(String filename, int width, int height, int id) {
        // Example: ("/c/PIO_Images/ab12", 300, 300, 7) gives "/c/PIO_Images/ab12_300x300_7.png".
        return filename + "_" + width + "x" + height + "_" + id + ".png";
    }

    /**
     * A null path, a missing path or a directory all count as not cached.
     */
    public static boolean isImageCached(String path) {
        return path != null && new File(path).isFile();
    }
}
