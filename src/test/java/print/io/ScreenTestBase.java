package print.io;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.Filter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import print.io.beans.cart.ShoppingCart;

import printapi.PrintApiServer;
import unnamed.CartStore;

/**
 * Runs the screens as a host app would: the API stand-in on a free port of 127.0.0.1 (behind a
 * front that records the POST bodies it passes on), PIO.start with a config pointing at it, and
 * each screen built from the intent the previous one started.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTestBase {

    protected final List<String> posts = Collections.synchronizedList(new ArrayList<String>());
    protected Application app;
    protected PIOActivity router;
    /** The intent of the screen the last call of started() built. */
    protected Intent lastIntent;
    private PrintApiServer server;
    private HttpServer front;

    @Before
    public void startApi() throws IOException {
        server = PrintApiServer.start(0);
        front = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        front.createContext("/", server).getFilters().add(new Filter() {
            @Override
            public void doFilter(HttpExchange exchange, Chain chain) throws IOException {
                if ("POST".equals(exchange.getRequestMethod())) {
                    byte[] body = readAll(exchange.getRequestBody());
                    posts.add(exchange.getRequestURI().getPath() + " " + new String(body, "UTF-8"));
                    exchange.setStreams(new ByteArrayInputStream(body), null);
                }
                chain.doFilter(exchange);
            }

            @Override
            public String description() {
                return "records POST bodies";
            }
        });
        front.start();
        app = RuntimeEnvironment.getApplication();
        CartStore.saveCart(app, new ShoppingCart());
    }

    @After
    public void stopApi() {
        front.stop(0);
        server.stop();
    }

    protected PIOConfig config() {
        PIOConfig config = new PIOConfig();
        config.setApiBaseUrl("http://127.0.0.1:" + front.getAddress().getPort() + "/api/");
        return config;
    }

    protected String imageUrl(String name) {
        return server.getBaseUrl().replace("/api/", "/images/") + name;
    }

    /** Starts the SDK as a host does and returns the first screen the router opened. */
    protected <T extends Activity> T startSdk(PIOConfig config, Class<T> first) {
        PIO.start(app, config);
        router = Robolectric.buildActivity(PIOActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        return started(first);
    }

    /** Builds (created, started, resumed) the next screen of that class that was started. */
    protected <T extends Activity> T started(Class<T> type) {
        Intent intent;
        do {
            intent = shadowOf(app).getNextStartedActivity();
            assertNotNull("no " + type.getSimpleName() + " was started", intent);
        } while (!type.getName().equals(intent.getComponent().getClassName()));
        lastIntent = intent;
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Hands the result the finished screen set to the screen that started it with that intent. */
    protected void passResult(Activity finished, Activity caller, Intent startIntent) {
        shadowOf(caller).receiveResult(startIntent, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    /** Runs the UI thread until the condition holds (the requests run on threads of their own). */
    protected void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }

    protected void waitForText(final Activity activity, final int id, final String text) throws Exception {
        waitFor(text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(((TextView) activity.findViewById(id)).getText().toString());
            }
        });
    }

    /** The view under root showing exactly that text, or null. */
    protected static TextView findText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static void click(View root, String text) {
        TextView view = findText(root, text);
        assertNotNull("no view shows " + text, view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
