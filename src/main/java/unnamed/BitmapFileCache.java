/*
 * Maps each image source to a PNG file named by its cache id, inside a private cache subdirectory
 * that is created on construction if absent.
 */
package unnamed;

import android.content.Context;

import java.io.File;

public class BitmapFileCache {
    private File cacheDir;

    public BitmapFileCache(Context context) {
        cacheDir=new File(context.getCacheDir(), "PIO_BitmapCache");
        if(!cacheDir.exists())
            cacheDir.mkdirs();
    }

    public File getFile(ImageSource photoData)
    {
        String filename = String.valueOf(photoData.getCacheId())+".png";
        // Only builds the path; the file may not exist yet.
        return new File(cacheDir, filename);
    }

    public void deleteFile(ImageSource photoData)
    {
        String filename = String.valueOf(photoData.getCacheId())+".png";
        File f = new File(cacheDir, filename);
        // The delete result is ignored, so a missing file is not an error.
        f.delete();
    }
}
