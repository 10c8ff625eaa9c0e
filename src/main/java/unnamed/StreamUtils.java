package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stream helpers; the streams are left open.
 */
public class StreamUtils {

    /**
     * Reads the stream to its end as UTF-8 text.
     */
    public static String readString(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        copy(in, out);
        // Decodes only after every byte is read, so a multi-byte character split across two reads
        // stays whole.
        return out.toString("UTF-8");
    }

    static void copy(InputStream in, OutputStream out) throws IOException {
        // Reads at most 4096 bytes at a time; the result does not depend on this size.
        byte[] buffer = new byte[4096];
        int count;
        // read returns -1 only at end of stream; a short read just loops.
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
    }
}
