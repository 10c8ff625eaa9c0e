package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import print.io.imageloader.MyImageView;

/**
 * Loads an image, from an http(s) URL or a local file path, into a MyImageView on a background
 * thread. The bitmap is decoded sampled down to about the requested size and kept in a small
 * in-memory cache.
 */
public final class ImageLoader {

    /** Told, on the UI thread, whether the image was set on the view. */
    public interface Listener {
        void onImageLoaded(MyImageView view, boolean loaded);
    }

    private static final PictureLogger logger = new PictureLogger(ImageLoader.class);
    /**
     * At most three images are loaded at once. Further loads wait in the queue.
     */
    private static final ExecutorService executor = Executors.newFixedThreadPool(3);
    private static final LruCache<String, Bitmap> cache =
            new LruCache<String, Bitmap>((int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE)) {
                @Override
                protected int sizeOf(String key, Bitmap bitmap) {
                    // Bytes of the pixel data, matching the byte limit above.
                    return bitmap.getRowBytes() * bitmap.getHeight();
                }
            };
    /** The image each view waits for, so a late load does not replace a newer one. UI thread only. */
    private static final Map<MyImageView, String> pending = new WeakHashMap<>();

    private ImageLoader() {
    }

    /**
     * @param placeholderResId drawable shown until the image arrives, 0 for none
     * @param sizePx the size the image is shown at; the bitmap is sampled down towards it
     * @param listener may be null
     */
    public static void load(Context context, final String urlOrPath, final MyImageView view, int placeholderResId, final int sizePx, final Listener listener) {
        // The size is part of the key, so one image shown at two sizes is cached twice.
        final String key = urlOrPath + "@" + sizePx;
        Bitmap cached = cache.get(key);
        // A recycled bitmap cannot be drawn, so it counts as a miss and is loaded again.
        if (cached != null && !cached.isRecycled()) {
            // A load still running for this view now finds no entry and will not overwrite the
            // cached image.
            pending.remove(view);
            view.setImageBitmap(cached);
            view.setLoading(false);
            if (listener != null) {
                listener.onImageLoaded(view, true);
            }
            return;
        }
        if (placeholderResId != 0) {
            view.setImageResource(placeholderResId);
        }
        // Replaces any earlier key for this view, so only the latest request may set its image.
        pending.put(view, key);
        view.setLoading(true);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    // A null source ends as a failed load, so the listener still hears false.
                    if (urlOrPath == null) {
                        logger.warn("No image to load");
                    } else if (urlOrPath.startsWith("http://") || urlOrPath.startsWith("https://")) {
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        download(urlOrPath, out);
                        bitmap = decode(out.toByteArray(), null, sizePx);
                    } else {
                        bitmap = decode(null, urlOrPath, sizePx);
                    }
                } catch (IOException e) {
                    logger.warn("Image not loaded: " + urlOrPath, e);
                }
                final Bitmap result = bitmap;
                // The cache, pending and the views are touched only on the main thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            // Cached even if the view has moved on, so the next request for the
                            // key hits the cache.
                            cache.put(key, result);
                        }
                        // The view now waits for another image, or was already served from the
                        // cache. The result is dropped.
                        if (!key.equals(pending.get(view))) {
                            return;
                        }
                        pending.remove(view);
                        // On failure, the placeholder or the previous image stays.
                        if (result != null) {
                            view.setImageBitmap(result);
                        }
                        view.setLoading(false);
                        if (listener != null) {
                            listener.onImageLoaded(view, result != null);
                        }
                    }
                });
            }
        });
    }

    /** Drops the in-memory images; views keep what they show. */
    public static void clearCache() {
        cache.evictAll();
    }

    /** Copies the body of an http GET of url to out. */
    static void download(String url, OutputStream out) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        try {
            // Only 200 is accepted. Any other status, other 2xx included, fails.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
            }
            InputStream in = connection.getInputStream();
            try {
                StreamUtils.copy(in, out);
            } finally {
                in.close();
            }
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Decodes data, or the file at path when data is null, halving the resolution while both sides
     * stay at least size. Null if it is not an image.
     */
    static Bitmap decode(byte[] data, String path, int size) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions. For data that is not an image they stay -1,
        // the loop does not run, and the second decode returns null.
        options.inJustDecodeBounds = true;
        decode(data, path, options);
        options.inSampleSize = 1;
        // size 0 or less means no sampling. Example: a 4000x3000 image at size 500 gets
        // inSampleSize 4 and decodes at about 1000x750, since one more halving would make the
        // height 375.
        while (size > 0 && options.outWidth / (options.inSampleSize * 2) >= size
                && options.outHeight / (options.inSampleSize * 2) >= size) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return decode(data, path, options);
    }

    private static Bitmap decode(byte[] data, String path, BitmapFactory.Options options) {
        return data != null ? BitmapFactory.decodeByteArray(data, 0, data.length, options) : BitmapFactory.decodeFile(path, options);
    }
}
