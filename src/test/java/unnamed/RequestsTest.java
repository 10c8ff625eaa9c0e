/*
 * Runs the request layer end to end against the inherited test server and a local HttpServer that
 * answers 500 to every path. It covers DataFetcher calls grouped under a DataLoadTask, a bare
 * RetryableRequest, and ActivitySideMenu's private ensureCountryAndCurrency. Callbacks append to
 * one shared log. Each test waits with waitFor until an expected entry appears, then often idles a
 * little longer so that late callbacks would show up as extra entries. Most tests also check that
 * the activity's progress dialog is gone once the work has ended.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import print.io.ActivityQualityGuarantee;
import print.io.ActivitySideMenu;
import print.io.PIO;
import print.io.ScreenTestBase;
import print.io.beans.response.CountriesResponse;
import print.io.beans.response.ProductBuildInfoResponse;
import print.io.beans.response.ProductVariantsResponse;
import print.io.beans.response.ProductsResponse;

/** The request layer against the API stand-in (and a server that answers 500 to everything). */
public class RequestsTest extends ScreenTestBase {
    /**
     * Synchronized so that appends from callbacks and the reads in waitFor conditions never see
     * the list half-updated.
     */
    private final List<String> log = Collections.synchronizedList(new ArrayList<String>());
    private ActivitySideMenu act;
    private HttpServer failing;
    private String failingUrl;

    @Before
    public void openScreen() throws Exception {
        // Port 0 picks a free port. The handler sends 500 with a length of -1, which means no
        // response body, and then closes the exchange.
        failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        failing.createContext("/", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException { ex.sendResponseHeaders(500, -1); ex.close(); }
        });
        failing.start();
        // Ends in /api/ so it can replace the API base URL and take request paths appended to it,
        // as path() does with countries.
        failingUrl = "http://127.0.0.1:" + failing.getAddress().getPort() + "/api/";
        // The activity is built and set up fully, then kept as an ActivitySideMenu, the type whose
        // progress dialog and private method the tests use.
        act = Robolectric.buildActivity(ActivityQualityGuarantee.class).setup().get();
    }

    @After
    public void stopFailing() {
        // Stops at once without waiting for open exchanges; openScreen creates a fresh server for
        // each test.
        failing.stop(0);
    }

    /**
     * The task logs exactly one of success or failure when its batch ends, and the tests count on
     * that single entry.
     */
    private DataLoadTask task() {
        return new DataLoadTask(act) {
            public void onSuccess() { log.add("success"); }
            public void onFailure() { log.add("failure"); }
        };
    }

    private <T> ApiCallback<T> cb(final String name) {
        return new ApiCallback<T>() {
            public void onSuccess(T r) { log.add(name); }
            public void onFinished() { log.add(name + ":finished"); }
        };
    }

    /**
     * Lets time pass through waitFor rather than a plain sleep, with a condition that turns true
     * only after ms milliseconds.
     */
    private void idle(int ms) {
        final long end = System.currentTimeMillis() + ms;
        waitFor(new BooleanSupplier() {
            public boolean getAsBoolean() { return System.currentTimeMillis() > end; }
        });
    }

    @Test
    public void batchEndsInOneSuccessAfterEveryResult() {
        // All three fetches share task t: two are queued before execute, and the build-info fetch
        // is queued from inside the variant callback.
        final DataLoadTask t = task();
        DataFetcher.fetchProducts(t, act, new ApiCallback<ProductsResponse>() {
            public void onSuccess(ProductsResponse r) { log.add("products " + r.getProducts().size()); }
        });
        DataFetcher.fetchProductVariants(61, t, act, new ApiCallback<ProductVariantsResponse>() {
            public void onSuccess(ProductVariantsResponse r) {
                String sku = r.getProductVariants().get(0).getSku();
                log.add("variant " + sku);
                // Added from inside a callback: the batch must wait for it too.
                DataFetcher.fetchProductBuildInfo(sku, t, act, new ApiCallback<ProductBuildInfoResponse>() {
                    public void onSuccess(ProductBuildInfoResponse b) { log.add("build " + b.getOptions().get(0).getName()); }
                });
            }
        });
        t.execute();
        waitFor(new BooleanSupplier() {
            public boolean getAsBoolean() { return log.contains("success"); }
        });
        // The extra idle gives late callbacks time to arrive, so a size of 4 with success last
        // proves nothing came after success.
        idle(200);
        assertEquals(4, log.size());
        assertEquals("success", log.get(3));
        assertTrue(log.toString(), log.containsAll(Arrays.asList("products 7", "variant Mug-11oz", "build Single")));
        assertFalse(act.getProgressDialog().isShowing());
    }

    @Test
    public void failedFetchEndsBatchInFailureAndCallsOnFinished() {
        // With the base URL on the 500 server, both fetches fail.
        PIO.getConfig().setApiBaseUrl(failingUrl);
        DataLoadTask t = task();
        DataFetcher.fetchProducts(t, act, cb("products"));
        DataFetcher.fetchCountries(t, act, cb("countries"));
        t.execute();
        waitFor(new BooleanSupplier() {
            public boolean getAsBoolean() { return log.size() >= 2; }
        });
        idle(300);
        // The first failure ends the batch and cancels the other fetch, which stays silent.
        assertEquals(log.toString(), 2, log.size());
        // The task's failure is logged before the onFinished of the fetch that failed; the suffix
        // match accepts either fetch as that one.
        assertEquals("failure", log.get(0));
        assertTrue(log.get(1).endsWith(":finished"));
        assertFalse(act.getProgressDialog().isShowing());
    }

    @Test
    public void cachedAnswerIsServedWithoutRequest() {
        ApiCallback<CountriesResponse> countries = new ApiCallback<CountriesResponse>() {
            public void onSuccess(CountriesResponse r) { log.add("countries " + r.getCountries().size()); }
            public void onFinished() { log.add("finished"); }
        };
        // A null task lets this fetch run on its own, and its answer fills the cache that the
        // second fetch reads.
        DataFetcher.fetchCountries(null, act, countries);
        waitFor(new BooleanSupplier() {
            public boolean getAsBoolean() { return log.size() == 1; }
        });
        // With the server stopped, the second fetch can only succeed from the cache, and its task
        // still reports success.
        server.stop();
        DataLoadTask t = task();
        DataFetcher.fetchCountries(t, act, countries);
        t.execute();
        waitFor(new BooleanSupplier() {
            public boolean getAsBoolean() { return log.size() == 3; }
        });
        // finished is absent from this exact list, so onFinished is not called on either of these
        // successful paths.
        assertEquals(Arrays.asList("countries 4", "countries 4", "success"), log);
    }

    @Test
    public void cancelledTaskReportsNothing() {
        DataLoadTask t = task();
        DataFetcher.fetchProducts(t, act, cb("products"));
        DataFetcher.fetchCountries(t, act, cb("countries"));
        t.execute();
        // Cancelling right after execute means neither fetch may log, not even onFinished, and the
        // task logs neither success nor failure.
        t.cancel();
        // Started after the cancel: once it answers, the cancelled fetches have had time too.
        DataFetcher.fetchCurrencies(null, act, cb("currencies"));
        waitFor(new BooleanSupplier() {
            public boolean getAsBoolean() { return log.contains("currencies"); }
        });
        idle(300);
        assertEquals(Arrays.asList("currencies"), log);
        assertFalse(act.getProgressDialog().isShowing());
    }

    /** Runs one request through a bare RetryableRequest and returns the path it took. */
    private String path(String url) {
        final AtomicReference<String> path = new AtomicReference<>();
        // Each override writes a distinct string, so the result names the path taken; statusCode,
        // hasConnection and serverDown are RetryableRequest fields read as the callback fires.
        RetryableRequest<String> r = new RetryableRequest<String>() {
            public void onResult(String result) { path.set("result"); }
            public void onFailure() { path.set("failure " + statusCode); }
            public void onNetworkError() { path.set("network connected=" + hasConnection + " down=" + serverDown); }
        };
        r.setActivity(act);
        r.setDeserializer(new ResponseDeserializer<String>() {
            // An identity deserializer keeps the raw body as the result, so success needs no
            // parsing.
            public String deserialize(String body) { return body; }
        });
        // The worker wraps this same request and a plain GET; activity, deserializer and worker
        // are all set before execute.
        r.setWorker(new RequestTask(r, HttpRequest.get(url)));
        r.execute();
        waitFor(new BooleanSupplier() {
            public boolean getAsBoolean() { return path.get() != null; }
        });
        return path.get();
    }

    @Test
    public void noConnectionAndServerErrorTakeTheirOwnPaths() throws Exception {
        // Opening and then closing a ServerSocket leaves a port with nothing listening, so a
        // connection there is refused.
        ServerSocket s = new ServerSocket(0);
        int closed = s.getLocalPort();
        s.close();
        // A refused connection reads as no connection and the server not down, while the 500
        // server reads as connected with the server down.
        assertEquals("network connected=false down=false", path("http://127.0.0.1:" + closed + "/api/countries"));
        assertEquals("network connected=true down=true", path(failingUrl + "countries"));
        // A reachable server that refuses the request is a plain failure, not a network error.
        assertEquals("failure 404", path(server.getBaseUrl() + "productbuildinfo?sku=None"));
        assertFalse(act.getProgressDialog().isShowing());
    }

    @Test
    public void ensureCountryAndCurrencyStoresBothOnFirstRun() throws Exception {
        // Clearing both codes makes this a first run, so the method must fetch and choose both.
        PIO.getConfig().setCountryCode(null);
        PIO.getConfig().setCurrencyCode(null);
        // The method is private, so it is reached by reflection.
        final Method ensure = ActivitySideMenu.class.getDeclaredMethod("ensureCountryAndCurrency");
        ensure.setAccessible(true);
        final AtomicReference<Object> result = new AtomicReference<>();
        // It waits for its fetches, whose callbacks run on the UI thread: so it runs on a worker.
        new Thread(new Runnable() {
            public void run() {
                // Any exception, including an InvocationTargetException wrapping one from the
                // method, is stored instead, so waitFor still ends and the Boolean.TRUE check
                // fails.
                try { result.set(ensure.invoke(act)); } catch (Exception e) { result.set(e); }
            }
        }).start();
        waitFor(new BooleanSupplier() {
            public boolean getAsBoolean() { return result.get() != null; }
        });
        assertEquals(Boolean.TRUE, result.get());
        // The first run picks US and USD, and it also writes both to preferences under COUNTRY and
        // CURRENCY with their display names.
        assertEquals("US", act.getCountry().getCode());
        assertEquals("USD", act.getCurrency().getCode());
        assertTrue(ViewUtils.getPrefs(act).getString("COUNTRY", "").contains("United States"));
        assertTrue(ViewUtils.getPrefs(act).getString("CURRENCY", "").contains("US Dollar"));
    }
}
