package unnamed;

import android.content.Context;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import print.io.PIO;

/**
 * Posts reports to the print API's crashreports endpoint on a thread of its own, so the caller
 * never waits on the network. Without a base URL in the config nothing is sent; a failed send
 * is only logged.
 */
public class ReportSender {

    public static void send(Context context, final CrashReport report) {
        // The config is read on the caller's thread, before the send thread starts.
        final String baseUrl = PIO.getRestoredPIOConfig(context).getApiBaseUrl();
        if (StringUtils.isBlank(baseUrl)) {
            return;
        }
        new Thread() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    // The base URL is joined as is, so it must end with a slash for the path to
                    // land under it.
                    connection = (HttpURLConnection) new URL(baseUrl + "crashreports").openConnection();
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    OutputStream out = connection.getOutputStream();
                    // The report's JSON as UTF-8, matching the charset in the Content-Type header.
                    out.write(report.toJson().toString().getBytes("UTF-8"));
                    out.close();
                    // Reading the response code completes the exchange; the code itself is not
                    // checked.
                    connection.getResponseCode();
                } catch (Exception e) {
                    // Any failure is only logged, and the report is not sent again.
                    AppLogger.log("PictureApp", "Sending report failed: " + e);
                } finally {
                    // Null when the URL could not be built or opened.
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }.start();
    }
}
