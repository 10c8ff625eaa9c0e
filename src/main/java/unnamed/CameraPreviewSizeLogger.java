/*
 * Formats a list of camera preview sizes and writes it to the debug log.
 */
package unnamed;

import android.hardware.Camera;

import java.util.List;

// Builds a description of the supported camera preview sizes.

public final class CameraPreviewSizeLogger {
    private static final PictureLogger log = new PictureLogger(CameraPreviewSizeLogger.class);

    /**
     * Static, so a null list logs the last formatted value, or null if none was built yet.
     */
    private static String previewSizesLog = null;

    public static void logPreviewSizes(List<Camera.Size> list) {
        if (list != null) {
            previewSizesLog = "[";
            for (Camera.Size size : list) {
                // Sizes 640x480 and 320x240 give "[[640, 480], [320, 240], ]", keeping the
                // trailing ", ".
                previewSizesLog = previewSizesLog + "[" + size.width + ", " + size.height + "], ";
            }
            previewSizesLog += "]";
        }
        log.debug("- supported preview sizes: " + previewSizesLog);
    }
}
