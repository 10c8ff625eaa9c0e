package print.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import org.junit.Test;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import print.io.beans.cart.CartItem;
import print.io.beans.producttemplate.Layer;
import print.io.piopublic.PhotoData;
import print.io.piopublic.ProductType;

import unnamed.CartStore;

public class CustomizeScreensTest extends ScreenTestBase {

    private String photo1;
    private String photo2;
    private ActivityProductDetailsV2 details;
    private Intent detailsIntent;

    /** Starts at the mug's details with two photos handed in, and opens its editor. */
    private ActivityCustomizeProduct mugEditor() {
        photo1 = imageUrl("photos/1.png");
        photo2 = imageUrl("photos/2.png");
        PIOConfig config = config();
        config.setProductFromApp(ProductType.MUGS);
        config.setPhotosFromApp(Arrays.asList(new PhotoData(photo1, photo1, 800, 600), new PhotoData(photo2, photo2, 800, 600)));
        details = startSdk(config, ActivityProductDetailsV2.class);
        detailsIntent = lastIntent;
        waitForText(details, R.id.textview_product_name, "Mugs");
        details.onClickCreateIt(null);
        return loaded(started(ActivityCustomizeProduct.class));
    }

    private <T extends Activity> T loaded(T editor) {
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
        assertEquals(2, list.getChildCount());
        for (int position : positions) {
            list.getChildAt(position).performClick();
        }
        select.onClickDone(null);
        passResult(select, editor, selectIntent);
    }

    /** Adds the mug with the second photo and follows the results to the cart screen. */
    private ActivityShoppingCart mugInCart() {
        ActivityCustomizeProduct editor = mugEditor();
        Intent editorIntent = lastIntent;
        assertEquals(1, ((ViewGroup) editor.findViewById(R.id.layout_spaces)).getChildCount());
        editor.onClickSelectPhotos(null);
        pickPhotos(editor, 1);
        editor.onClickAddToCart(null);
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
        assertEquals(Arrays.asList(photo2), item.getSelectedPhotosNames());
        assertEquals(1, item.getQuantity());
        assertTrue(new File(item.getProductImage()).isFile());
    }

    @Test
    public void editingACartItemUpdatesIt() {
        ActivityShoppingCart cart = mugInCart();
        CartStore.getCart(app).getItems().get(0).setQuantity(3);
        cart.onEditItem(CartStore.getCart(app).getItems().get(0));
        waitFor(new BooleanSupplier() {
            public boolean getAsBoolean() { return shadowOf(app).peekNextStartedActivity() != null; }
        });
        ActivityCustomizeProduct editor = loaded(started(ActivityCustomizeProduct.class));
        assertEquals(0, lastIntent.getIntExtra("CART_ITEM_POSITION", -1));

        ((ViewGroup) editor.findViewById(R.id.layout_spaces)).getChildAt(0).performClick();
        assertEquals(1, shadowOf(app).peekNextStartedActivity().getIntExtra("MAX", 0));
        pickPhotos(editor, 0);
        editor.onClickAddToCart(null);

        assertEquals(1, savedItems().size());
        CartItem item = savedItems().get(0);
        assertEquals(Arrays.asList(photo1), item.getSelectedPhotosNames());
        assertEquals(3, item.getQuantity());
        assertEquals("Mug-11oz", item.getProductVariant().getSku());
        assertEquals(photo1, item.getCustomizeProduct().getSpaces().get(0)
                .getLayers(Layer.LayerType.IMAGE).get(0).getContainer().photoData.getImageUrl());
    }
}
