package print.io;

import static org.junit.Assert.*;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import print.io.beans.productvariants.Error;
import print.io.beans.productvariants.Order;
import print.io.view.*;
import unnamed.ActivityTracker;
import unnamed.AppRefresher;
import unnamed.CrashHandler;
import unnamed.ViewUtils;

/** Entry point, config restore, font views, crash reports and the version switch. */
public class CoreTest extends ScreenTestBase {

    /**
     * One asset font stands in for every weight, so a view shows it only when its own weight's
     * path is set.
     */
    private static final String FONT = "fonts/PioFont.ttf";

    /** Drops the in-memory config, as a process restart does. */
    private static void forgetConfig() throws Exception {
        // Reflection sets the static config field to null, which forces the next lookup to restore
        // from storage.
        Field config = PIO.class.getDeclaredField("config");
        config.setAccessible(true);
        config.set(null, null);
    }

    @Test
    public void configIsRestoredAfterTheInMemoryCopyIsGone() throws Exception {
        forgetConfig();
        PIOConfig restored = PIO.getRestoredPIOConfig(app);
        assertEquals(server.getBaseUrl(), restored.getApiBaseUrl());
        assertEquals("USD", restored.getCurrencyCode());
        // A change persisted by refresh (as the country screen does) wins over the initial config.
        restored.setCountryCode("GB");
        // After refresh and another cleared memory copy, the restored config has GB, while
        // loadConfig with true still gives the initial config's US.
        AppRefresher.refresh(app, restored);
        forgetConfig();
        assertEquals("GB", PIO.getRestoredPIOConfig(app).getCountryCode());
        assertEquals("US", AppRefresher.loadConfig(app, true).getCountryCode());
    }

    @Test
    public void fontViewsApplyTheirAssetFontFromTheConfig() throws Exception {
        TextView probe = new TextView(app);
        Typeface plain = probe.getTypeface();
        // Loading the asset directly gives the reference typeface. assertNotSame shows the font is
        // packaged, since otherwise the view keeps its default.
        ViewUtils.setTypefaceFromAsset(probe, FONT);
        Typeface font = probe.getTypeface();
        assertNotSame("asset font not packaged", plain, font);
        Class<?>[][] kinds = {{ButtonFontBold.class, EditTextFontBold.class, TextViewFontBold.class},
                {AutoCompleteTextViewFont.class, AutoCompleteTextViewFontLight.class, ButtonFontLight.class,
                        EditTextFontLight.class, TextViewFontLight.class},
                {ButtonFontNormal.class, EditTextFontNormal.class, TextViewFontNormal.class, TextViewFontNormalResize.class},
                {ButtonFontTitle.class, EditTextFontTitle.class, TextViewFontTitle.class}};
        PIOConfig config = PIO.getConfig();
        // For each k, only one weight's path is set. A view must show the font exactly when its
        // group j equals k. Example: at k = 1 only the light path is set, so the five light kinds
        // get the font and the bold, normal and title kinds do not.
        for (int k = 0; k < 4; k++) {
            config.setFontPathInAssetsBold(k == 0 ? FONT : null);
            config.setFontPathInAssetsLight(k == 1 ? FONT : null);
            config.setFontPathInAssetsNormal(k == 2 ? FONT : null);
            config.setFontPathInAssetsTitle(k == 3 ? FONT : null);
            for (int j = 0; j < 4; j++) {
                for (Class<?> type : kinds[j]) {
                    // Every font view is built with its Context-only constructor, so the font
                    // comes from the config and not from XML attributes.
                    TextView view = (TextView) type.getConstructor(Context.class).newInstance(app);
                    // The check is by identity, so the views must get the same typeface instance
                    // as the direct load above.
                    assertEquals(type.getSimpleName() + " with font " + k, j == k, view.getTypeface() == font);
                }
            }
        }
    }

    @Test
    public void crashHandlerIsInstalledAndTheOriginalRestoredOnTheLastStop() throws Exception {
        // The process-wide handler is saved here and put back in the finally block, so later tests
        // are not affected.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        final List<Throwable> passedOn = new ArrayList<Throwable>();
        Thread.UncaughtExceptionHandler original = new Thread.UncaughtExceptionHandler() {
            public void uncaughtException(Thread thread, Throwable error) { passedOn.add(error); }
        };
        Thread.setDefaultUncaughtExceptionHandler(original);
        // Other tests leave screens started; count from none.
        Field count = ActivityTracker.class.getDeclaredField("activeCount");
        count.setAccessible(true);
        ((AtomicInteger) count.get(null)).set(0);
        try {
            // Two screens are started, so the count of active screens reaches 2 with the crash
            // handler installed over the original.
            ActivityController<ActivityAbout> first = Robolectric.buildActivity(ActivityAbout.class).setup();
            ActivityController<ActivityAbout> second = Robolectric.buildActivity(ActivityAbout.class).setup();
            CrashHandler handler = (CrashHandler) Thread.getDefaultUncaughtExceptionHandler();
            assertSame(original, handler.getOriginalHandler());

            IllegalStateException crash = new IllegalStateException("boom");
            // Calling the handler directly both sends a report and passes the same throwable on to
            // the original handler.
            handler.uncaughtException(Thread.currentThread(), crash);
            assertEquals(Arrays.<Throwable>asList(crash), passedOn);
            JSONObject report = nextReport();
            // Crash titles are "[CRASH] [" followed by 32 lowercase hex digits and "]".
            assertTitle("\\[CRASH\\] \\[[0-9a-f]{32}\\]", report);
            assertSections(report.getString("Body"), "Exception Info", "boom", "SDK Info", "Device Info",
                    "Resources Info", "Current Activity Info", "Name: print.io.ActivityAbout", "PIO Config");

            // Stopping one of two screens keeps the handler; stopping the last one puts the
            // original back.
            first.pause().stop();
            assertSame(handler, Thread.getDefaultUncaughtExceptionHandler());
            second.pause().stop();
            assertSame(original, Thread.getDefaultUncaughtExceptionHandler());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    @Test
    public void reportsReachTheApiWithTheirTitleAndSections() throws Exception {
        // A reported exception gets the SHOULD NOT HAPPEN title and includes the UID and the
        // config.
        ActivityTracker.reportException(app, new IllegalArgumentException("bad input"));
        JSONObject report = nextReport();
        assertEquals(app.getPackageName(), report.getString("PackageName"));
        assertTitle("\\[SHOULD NOT HAPPEN\\] \\[[0-9a-f]{32}\\]", report);
        // With the config unchanged, the initial config is summarised as the same as the current
        // one.
        assertSections(report.getString("Body"), "UID: ", "bad input", "PIO Config", "Initial: the same as current");

        // Changing the promo code makes the current config differ, so the body then prints the
        // initial config in full ("Initial: {").
        PIO.getConfig().setPromoCode("SAVE10");
        ActivityTracker.reportMessage(app, "cart", "hello");
        report = nextReport();
        assertEquals("[SHOULD NOT HAPPEN] [cart] [5d41402abc4b2a76b9719d911017c592]", report.getString("Title"));
        assertSections(report.getString("Body"), "Message Info", "Message: hello", "SDK Info", "Initial: {", "SAVE10");

        // A blank tag and a null message give a bare title and leave out the Message Info section.
        ActivityTracker.reportMessage(app, " ", null);
        report = nextReport();
        assertEquals("[SHOULD NOT HAPPEN]", report.getString("Title"));
        assertFalse(report.getString("Body").contains("Message Info"));

        // The order's payment carries a nonce, which the report must leave out.
        Order order = new Order(new JSONObject().put("Payment", new JSONObject().put("Nonce", "secret-nonce")));
        ActivityTracker.reportOrderFailure(app, Arrays.asList(new Error(new JSONObject().put("Code", "Declined"))), order);
        report = nextReport();
        assertTitle("\\[ORDER FAILED\\] \\[[0-9a-f]{32}\\]", report);
        assertSections(report.getString("Body"), "Declined", "Order Info", "SDK Info", "PIO Config");
        assertFalse("the nonce is cleared", report.getString("Body").contains("secret-nonce"));
        // The report works on a copy, since the caller's order still holds the nonce after
        // reporting.
        assertEquals("the caller's order keeps it", "secret-nonce", order.getPayment().toJson().getString("Nonce"));
    }

    @Test
    public void versionSwitchRecordsTheVersionPerContextId() throws Exception {
        // The stored switch maps each context id to a recorded version. A check returns the stored
        // value only when it differs from the one it records, and then stores 3.1.34 for that id.
        ViewUtils.getPrefs(app).edit().putString("VERSION_SWITCH", "{\"home\":\"3.1.30\"}").commit();
        assertEquals("3.1.30", ViewUtils.checkVersionSwitch(app, "home"));
        // The second check for the same id finds 3.1.34 already recorded and returns null; a new
        // id such as cart also returns null but gets recorded.
        assertNull(ViewUtils.checkVersionSwitch(app, "home"));
        assertNull(ViewUtils.checkVersionSwitch(app, "cart"));
        JSONObject recorded = new JSONObject(ViewUtils.getPrefs(app).getString("VERSION_SWITCH", null));
        assertEquals(2, recorded.length());
        assertEquals("3.1.34", recorded.getString("home"));
        assertEquals("3.1.34", recorded.getString("cart"));
    }

    /**
     * The number of reports this test has consumed, so each nextReport call takes the next one by
     * index.
     */
    private int reportsSeen;

    /** The next report the stand-in received (reports are sent one at a time here). */
    private JSONObject nextReport() throws Exception {
        // Example: on the second call, wanted is 2, and the method waits until at least two posts
        // exist, then parses index 1.
        final int wanted = ++reportsSeen;
        waitFor(new BooleanSupplier() {
            public boolean getAsBoolean() { return posts("crashreports").size() >= wanted; }
        });
        return new JSONObject(posts("crashreports").get(wanted - 1));
    }

    private static void assertTitle(String pattern, JSONObject report) throws Exception {
        // The title is matched as a regular expression, and the actual title is the failure
        // message.
        assertTrue(report.getString("Title"), report.getString("Title").matches(pattern));
    }

    /** The parts appear in the body in this order. */
    private static void assertSections(String body, String... parts) {
        // Each search starts just past the previous match, which enforces order. For parts "A",
        // "B", a body "B…A" fails because no B follows A.
        int at = 0;
        for (String part : parts) {
            int found = body.indexOf(part, at);
            assertTrue("no " + part + " after " + at + " in\n" + body, found >= 0);
            at = found + part.length();
        }
    }
}
