package unnamed;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Named UTF-8 text files in the app's private files directory.
 */
public class FileStorage {
    private static final PictureLogger LOG = new PictureLogger(FileStorage.class);

    /**
     * Replaces the file's content; false when it could not be written.
     */
    public static boolean write(Context context, String fileName, String content) {
        // MODE_PRIVATE truncates the file, so its old content is replaced, not appended to.
        FileOutputStream out = null;
        try {
            out = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            out.write(content.getBytes("UTF-8"));
            return true;
        } catch (IOException e) {
            LOG.warn("Writing " + fileName + " failed.", e);
            return false;
        } finally {
            close(out);
        }
    }

    /**
     * The file's content, or null when there is no such file or it cannot be read.
     */
    public static String read(Context context, String fileName) {
        FileInputStream in = null;
        try {
            in = context.openFileInput(fileName);
            return StreamUtils.readString(in);
        } catch (FileNotFoundException e) {
            return null;
        } catch (IOException e) {
            LOG.warn("Reading " + fileName + " failed.", e);
            return null;
        } finally {
            close(in);
        }
    }

    /**
     * Close failures are swallowed, so they never replace the returned value or an exception
     * already on its way out.
     */
    private static void close(java.io.Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException ignored) {
            }
        }
    }
}
