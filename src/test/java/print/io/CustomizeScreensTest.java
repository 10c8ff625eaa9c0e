package print.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import print.io.beans.cart.CartItem;
import print.io.beans.producttemplate.Layer;
import print.io.piopublic.PhotoData;
import print.io.piopublic.ProductType;

import unnamed.CartStore;

public class CustomizeScreensTest extends ScreenTestBase {

    /**
     * Photo i (1-based) is at index i − 1, which is how the tests name the photos they expect.
     */
    private final List<String> photos = new ArrayList<String>();
    private ActivityProductDetailsV2 details;
    /**
     * The intent that started the details screen is kept so its result can later be handed to the
     * router.
     */
    private Intent detailsIntent;

    /** Starts at that product's details with the host's photos 1 to count handed in. */
    private void openDetails(ProductType type, String name, int count) {
        List<PhotoData> data = new ArrayList<PhotoData>();
        for (int i = 1; i <= count; i++) {
            photos.add(imageUrl("photos/" + i + ".png"));
            // Each photo is handed in with the same URL twice and an 800 × 600 size.
            data.add(new PhotoData(photos.get(i - 1), photos.get(i - 1), 800, 600));
        }
        PIOConfig config = config();
        config.setProductFromApp(type);
        config.setPhotosFromApp(data);
        details = startSdk(config, ActivityProductDetailsV2.class);
        detailsIntent = lastIntent;
        // The details load in the background, so the test waits for the product name.
        waitForText(details, R.id.textview_product_name, name);
    }

    /** Starts at the mug's details with two photos handed in, and opens its editor. */
    private ActivityCustomizeProduct mugEditor() {
        openDetails(ProductType.MUGS, "Mugs", 2);
        details.onClickCreateIt(null);
        return loaded(started(ActivityCustomizeProduct.class));
    }

    private <T extends Activity> T loaded(T editor) {
        // An editor counts as ready once its spaces are laid out, since they are added after
        // loading.
        final ViewGroup spaces = (ViewGroup) editor.findViewById(R.id.layout_spaces);
        waitFor(new BooleanSupplier() {
            public boolean getAsBoolean() { return spaces.getChildCount() > 0; }
        });
        return editor;
    }

    /** Picks the photos at those positions in the select-photos screen the editor opened. */
    private void pickPhotos(Activity editor, int... positions) {
        ActivitySelectPhotos select = started(ActivitySelectPhotos.class);
        Intent selectIntent = lastIntent;
        ViewGroup list = (ViewGroup) select.findViewById(R.id.layout_photos);
        // The select screen lists every photo handed in, one row each.
        assertEquals(photos.size(), list.getChildCount());
        for (int position : positions) {
            // Rows are clicked in the order given, and the list editor fills its spaces in that
            // order.
            list.getChildAt(position).performClick();
        }
        select.onClickDone(null);
        // The select screen's result is handed back to the editor that opened it.
        passResult(select, editor, selectIntent);
    }

    /** Adds the mug with the second photo and follows the results to the cart screen. */
    private ActivityShoppingCart mugInCart() {
        ActivityCustomizeProduct editor = mugEditor();
        Intent editorIntent = lastIntent;
        // The mug has a single space to fill.
        assertEquals(1, ((ViewGroup) editor.findViewById(R.id.layout_spaces)).getChildCount());
        editor.onClickSelectPhotos(null);
        pickPhotos(editor, 1);
        editor.onClickAddToCart(null);
        // Adding to the cart finishes the editor with RESULT_OK, and the results are then passed
        // up to details and the router, which starts the cart screen.
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        assertTrue(editor.isFinishing());
        passResult(editor, details, editorIntent);
        passResult(details, router, detailsIntent);
        return started(ActivityShoppingCart.class);
    }

    private List<CartItem> savedItems() {
        return CartStore.loadCart(app).getItems();
    }

    @Test
    public void customisingAProductWithPhotosAddsOneItemToTheCart() {
        mugInCart();
        assertEquals(1, savedItems().size());
        CartItem item = savedItems().get(0);
        assertEquals(61, item.getProductId());
        assertEquals("Mug-11oz", item.getProductVariant().getSku());
        assertEquals("Single", item.getTemplateName());
        // Position 1 picked above is the second photo handed in.
        assertEquals(Arrays.asList(photos.get(1)), item.getSelectedPhotosNames());
        assertEquals(1, item.getQuantity());
        // The rendered product image is written to a file whose path the item stores.
        assertTrue(new File(item.getProductImage()).isFile());
    }

    @Test
    public void editingACartItemUpdatesIt() {
        ActivityShoppingCart cart = mugInCart();
        // The quantity is changed in memory before editing, to show that the edit keeps it.
        CartStore.getCart(app).getItems().get(0).setQuantity(3);
        cart.onEditItem(CartStore.getCart(app).getItems().get(0));
        waitFor(new BooleanSupplier() {
            public boolean getAsBoolean() { return shadowOf(app).peekNextStartedActivity() != null; }
        });
        ActivityCustomizeProduct editor = loaded(started(ActivityCustomizeProduct.class));
        // The editor is told which cart item it edits by its position.
        assertEquals(0, lastIntent.getIntExtra("CART_ITEM_POSITION", -1));

        ((ViewGroup) editor.findViewById(R.id.layout_spaces)).getChildAt(0).performClick();
        // Clicking the space opens photo selection limited to one photo.
        assertEquals(1, shadowOf(app).peekNextStartedActivity().getIntExtra("MAX", 0));
        pickPhotos(editor, 0);
        editor.onClickAddToCart(null);

        assertEquals(1, savedItems().size());
        CartItem item = savedItems().get(0);
        assertEquals(Arrays.asList(photos.get(0)), item.getSelectedPhotosNames());
        // Saving the edit replaces the photos but keeps the quantity of 3 and the variant.
        assertEquals(3, item.getQuantity());
        assertEquals("Mug-11oz", item.getProductVariant().getSku());
        // The first image layer of the first space now holds the newly picked first photo.
        assertEquals(photos.get(0), item.getCustomizeProduct().getSpaces().get(0)
                .getLayers(Layer.LayerType.IMAGE).get(0).getContainer().photoData.getImageUrl());
    }

    /** Presses Create it on the coasters' details and takes that choice of the coasters dialog. */
    private <T extends Activity> T coastersEditor(int choice, Class<T> type) {
        details.onClickCreateIt(null);
        // The main looper is idled so the coasters dialog is shown before an item is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(choice);
        return loaded(started(type));
    }

    @Test
    public void eachCoastersTypeOpensItsEditorAndTheCartItemFollowsIt() {
        openDetails(ProductType.COASTERS, "Coasters", 4);
        // One photo on every coaster: the single editor asks for one and puts it in all four spaces.
        ActivityCustomizeProduct single = coastersEditor(0, ActivityCustomizeProduct.class);
        single.onClickSelectPhotos(null);
        // The single editor asks for only one photo, which it repeats in all four spaces.
        assertEquals(1, shadowOf(app).peekNextStartedActivity().getIntExtra("MAX", 0));
        pickPhotos(single, 1);
        single.onClickAddToCart(null);
        // A different photo on each: the list editor fills the spaces in the order picked.
        ActivityCustomizeList list = coastersEditor(1, ActivityCustomizeList.class);
        list.onClickSelectPhotos(null);
        // Picking in reverse order checks that the list editor keeps the order of picking, not of
        // listing.
        pickPhotos(list, 3, 2, 1, 0);
        list.onClickAddToCart(null);

        List<CartItem> items = savedItems();
        // The single and list choices give cart items of product types 1 and 2.
        assertEquals(1, items.get(0).getProductType());
        assertEquals(Collections.nCopies(4, photos.get(1)), items.get(0).getSelectedPhotosNames());
        assertEquals(photos.get(1), items.get(0).getCustomizeProduct().getSpaces().get(3)
                .getLayers(Layer.LayerType.IMAGE).get(0).getContainer().photoData.getImageUrl());
        assertEquals(2, items.get(1).getProductType());
        assertEquals(Arrays.asList(photos.get(3), photos.get(2), photos.get(1), photos.get(0)),
                items.get(1).getSelectedPhotosNames());

        // Editing the second item reopens the list editor and passes position 1.
        openCart("$49.98").onEditItem(CartStore.getCart(app).getItems().get(1));
        waitFor(new BooleanSupplier() {
            public boolean getAsBoolean() { return shadowOf(app).peekNextStartedActivity() != null; }
        });
        loaded(started(ActivityCustomizeList.class));
        assertEquals(1, lastIntent.getIntExtra("CART_ITEM_POSITION", -1));
    }
}
