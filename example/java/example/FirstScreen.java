/*
 * Runs the SDK inside Robolectric against a local print API server and shows what its first screen
 * displays. The server is started first so its base URL can go into the PIOConfig. PIO.start then
 * queues the launch of PIOActivity. The test builds that activity and then the screen it launches.
 * It waits for the product grid to fill, prints each product's name and price, and draws the
 * window into a PNG. The server is stopped in all cases.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import print.io.PIO;
import print.io.PIOActivity;
import print.io.PIOConfig;
import print.io.R;
import print.io.beans.Product;
import printapi.PrintApiServer;

/**
 * The host app's part: starts the print API stand-in, hands the SDK a config that points at it,
 * starts the SDK with PIO.start and prints what the first screen shows; a PNG of it goes to
 * target/first-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FirstScreen {

    @Test
    public void show() throws Exception {
        PrintApiServer server = PrintApiServer.start(0);
        try {
            PIOConfig config = new PIOConfig();
            config.setApiBaseUrl(server.getBaseUrl());
            Application app = RuntimeEnvironment.getApplication();
            // PIO.start does not show anything itself; the activities it starts are only recorded
            // on the application's shadow, which is why the next steps pull them out with
            // getNextStartedActivity.
            PIO.start(app, config);

            // The SDK's router opens the first screen.
            Robolectric.buildActivity(PIOActivity.class, shadowOf(app).getNextStartedActivity()).setup();
            // The intent PIOActivity started during setup is read, and its class is resolved by
            // name, so this works whichever screen the router picks; if nothing was started, first
            // is null and the test fails here.
            Intent first = shadowOf(app).getNextStartedActivity();
            Activity screen = Robolectric.buildActivity(Class.forName(first.getComponent().getClassName())
                    .asSubclass(Activity.class), first).setup().visible().get();

            GridView grid = (GridView) screen.findViewById(R.id.gridview_product);
            // Polls for up to 30 seconds, every 50 ms, idling the main looper so posted callbacks
            // run; it stops once the grid has at least one item, and on timeout it simply falls
            // through.
            for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end
                    && (grid.getAdapter() == null || grid.getAdapter().getCount() == 0); Thread.sleep(50)) {
                shadowOf(Looper.getMainLooper()).idle();
            }
            // A further 500 ms and one more idle let work posted after the first items arrived run
            // before the screen is read and drawn.
            Thread.sleep(500);
            shadowOf(Looper.getMainLooper()).idle();

            System.out.println("First screen: " + screen.getClass().getSimpleName());
            Adapter adapter = grid.getAdapter();
            // The null check covers the timeout case, where nothing is printed; each item is cast
            // to Product, so the grid's adapter must hold Product objects.
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                Product product = (Product) adapter.getItem(i);
                System.out.println("  " + product.getName() + "  " + product.getPriceInfo().getFormattedPrice());
            }

            View root = screen.getWindow().getDecorView();
            // The decor view must already be laid out, which visible() above ensures; a zero width
            // or height would make createBitmap throw.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // The target directory must exist, or opening the stream throws.
            try (FileOutputStream out = new FileOutputStream("target/first-screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: target/first-screen.png");
        } finally {
            // Runs on success and failure alike, so the server never outlives the test.
            server.stop();
        }
    }
}
