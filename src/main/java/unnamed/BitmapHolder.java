package unnamed;

import android.graphics.Bitmap;

/**
 * Shares a bitmap between a download and its owner, so either side can recycle it
 * (ViewUtils.recycleHeldBitmap, locking on the bitmap).
 */
public class BitmapHolder {

    /**
     * One instance for both sides: whichever recycles it first recycles it for the other.
     */
    private final Bitmap bitmap;

    public BitmapHolder(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
