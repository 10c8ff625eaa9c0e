package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Makes the size x size thumbnail of an image for an id: downloads the image into the ImageCache
 * unless it is there already, scales it to fit size x size and saves it as a PNG at
 * ImageFiles.buildThumbnailPath(filename, size, size, id). Runs on a worker thread.
 * <p>
 * The scaled bitmap is handed to the Listener in a BitmapHolder while it is saved, so the owner can
 * recycle it to cancel: a holder that is gone or recycled is not saved. When done the Listener
 * gets onDownloadFinished(id), whether or not the file could be made (it then shows whatever is at the
 * path), then onReleased(id) to release the holder.
 */
public class ImageDownloadTask implements Runnable {

    public interface Listener {
        BitmapHolder getBitmap();

        void setBitmap(BitmapHolder bitmap);

        /** The task no longer uses the held bitmap. */
        void onReleased(int id);

        /** The task has finished; the thumbnail file exists unless it could not be made. Off the UI thread. */
        void onDownloadFinished(int id);
    }

    private static final PictureLogger logger = new PictureLogger(ImageDownloadTask.class);

    private final Listener listener;
    private final ImageCache cache;
    private final int id;
    private final int size;
    private final String filename;
    private final String url;

    /**
     * @param filename ImageFiles.getCachedImagePath of url; the thumbnail path is built from it
     * @param thumbSize the size the caller shows small previews at; the saved file is made at size only
     */
    public ImageDownloadTask(Context context, Listener listener, ImageCache cache, int id, int size, String filename, int thumbSize, String url) {
        this.listener = listener;
        this.cache = cache;
        this.id = id;
        this.size = size;
        this.filename = filename;
        this.url = url;
    }

    @Override
    public void run() {
        File original = cache.getFile(url);
        try {
            if (!original.isFile()) {
                // Downloads into a ".part" file first. Only the rename makes it visible, so a
                // broken download never leaves a file that isFile would accept next time.
                File part = new File(original.getPath() + ".part");
                OutputStream out = new FileOutputStream(part);
                try {
                    ImageLoader.download(url, out);
                } finally {
                    out.close();
                }
                if (!part.renameTo(original)) {
                    throw new IOException("Cannot write " + original);
                }
            }
            // decode samples down by powers of two, keeping both sides at least size. The exact
            // fit is done below.
            Bitmap decoded = ImageLoader.decode(null, original.getPath(), size);
            if (decoded == null) {
                throw new IOException("Not an image: " + url);
            }
            // Fits within size x size and keeps the aspect ratio. Example: a 1200x800 original at
            // size 300 decodes at 600x400, then scales by 0.5 to 300x200.
            float scale = Math.min((float) size / decoded.getWidth(), (float) size / decoded.getHeight());
            // At least 1 pixel per side, so a very thin image still scales.
            Bitmap scaled = Bitmap.createScaledBitmap(decoded, Math.max(1, Math.round(decoded.getWidth() * scale)),
                    Math.max(1, Math.round(decoded.getHeight() * scale)), true);
            // createScaledBitmap may return its source when the size is unchanged. That bitmap
            // must not be recycled.
            if (scaled != decoded) {
                decoded.recycle();
            }
            listener.setBitmap(new BitmapHolder(scaled));
            // Reads the holder back instead of using scaled: the owner may have replaced or
            // dropped it in between.
            save(listener.getBitmap(), new File(ImageFiles.buildThumbnailPath(filename, size, size, id)));
        } catch (IOException e) {
            logger.warn("Image not downloaded: " + url, e);
        }
        // Called even after a failure, so the owner is told in every case. onReleased always comes
        // last.
        listener.onDownloadFinished(id);
        listener.onReleased(id);
    }

    /** Writes the held bitmap unless the owner has dropped or recycled it meanwhile. */
    private static void save(BitmapHolder holder, File file) throws IOException {
        Bitmap bitmap = holder != null ? holder.getBitmap() : null;
        if (bitmap == null) {
            return;
        }
        // Written to ".part" and renamed, so a reader never sees a half-written PNG at the
        // thumbnail path.
        File part = new File(file.getPath() + ".part");
        // An owner that recycles must hold this bitmap's lock. Then recycling cannot happen in the
        // middle of compress.
        synchronized (bitmap) {
            if (bitmap.isRecycled()) {
                return;
            }
            OutputStream out = new FileOutputStream(part);
            try {
                // PNG is lossless, so the quality value 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                out.close();
            }
        }
        if (!part.renameTo(file)) {
            throw new IOException("Cannot write " + file);
        }
    }
}
