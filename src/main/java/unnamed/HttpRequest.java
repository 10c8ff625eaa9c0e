package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * One call to the API: a GET with query parameters or a POST with a JSON body, answered as UTF-8.
 */
public class HttpRequest {
    /**
     * 30 s, used for both the connect timeout and the read timeout.
     */
    private static final int TIMEOUT = 30000;

    private final String url;
    private final String jsonBody;

    /** What came back. connected is false when the server could not be reached at all. */
    public static class Result {
        public boolean connected;
        public boolean serverDown;
        public boolean successful;
        public int statusCode;
        public String body;
    }

    private HttpRequest(String url, String jsonBody) {
        this.url = url;
        this.jsonBody = jsonBody;
    }

    /** params are name, value pairs; a null value leaves its parameter out. */
    public static HttpRequest get(String url, String... params) {
        StringBuilder sb = new StringBuilder(url);
        // url must carry no query of its own, since the first parameter opens with '?'.
        char separator = '?';
        try {
            // A trailing name without a value is skipped. Example: get(u, "a", "1", "b", null,
            // "c", "x y") gives u?a=1&c=x+y. Values are encoded, names are not.
            for (int i = 0; i + 1 < params.length; i += 2) {
                if (params[i + 1] != null) {
                    sb.append(separator).append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
                    separator = '&';
                }
            }
        } catch (UnsupportedEncodingException e) {
            // Every Java platform supports UTF-8, so this is not reached.
            throw new IllegalStateException(e);
        }
        return new HttpRequest(sb.toString(), null);
    }

    public static HttpRequest post(String url, String jsonBody) {
        return new HttpRequest(url, jsonBody);
    }

    /** The full address, query included. */
    public String getUrl() {
        return url;
    }

    /** Runs the request on the calling thread. */
    public Result execute() {
        Result result = new Result();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setRequestProperty("Accept", "application/json");
            // A non-null body makes the request a POST. Otherwise it stays the default GET.
            if (jsonBody != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                OutputStream out = connection.getOutputStream();
                try {
                    out.write(jsonBody.getBytes("UTF-8"));
                } finally {
                    out.close();
                }
            }
            // The request is actually sent here. Any failure up to this point means the server was
            // never reached.
            result.statusCode = connection.getResponseCode();
        } catch (IOException e) {
            // Bad address, unknown or unreachable host, refused or timed out connection.
            if (connection != null) {
                // Disconnects even when no response came, so the connection is not left open.
                connection.disconnect();
            }
            return result;
        }
        result.connected = true;
        // Any 5xx counts as the server being down. 4xx answers count as connected and not down.
        result.serverDown = result.statusCode >= 500;
        try {
            // For 4xx and 5xx, getInputStream would throw, so the error stream is read. That
            // stream may be null when there is no body.
            InputStream in = result.statusCode < 400 ? connection.getInputStream() : connection.getErrorStream();
            if (in != null) {
                result.body = read(in);
            }
            // Success needs both a 2xx status and a body that could be read.
            result.successful = result.statusCode >= 200 && result.statusCode < 300 && result.body != null;
        } catch (IOException e) {
            // The answer broke off: the server did not answer in full.
            result.serverDown = true;
        } finally {
            connection.disconnect();
        }
        return result;
    }

    private static String read(InputStream in) throws IOException {
        try {
            return StreamUtils.readString(in);
        } finally {
            in.close();
        }
    }
}
