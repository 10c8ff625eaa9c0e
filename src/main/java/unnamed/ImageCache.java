package unnamed;

import android.content.Context;

import java.io.File;

/**
 * The directory, under the app cache, where downloaded images and the thumbnails made from them
 * are kept. A downloaded original is named by the MD5 of its URL.
 */
public class ImageCache {

    private final File directory;

    public ImageCache(Context context) {
        directory = new File(context.getCacheDir(), "PIO_Images");
        // mkdirs also returns false when the directory already exists.
        directory.mkdirs();
    }

    /** The file the original of url is (or will be) downloaded to. */
    public File getFile(String url) {
        // The same URL always maps to the same file name, 32 hex digits.
        return new File(directory, ViewUtils.md5Hex(url));
    }
}
