/*
 * Tests the data beans, the JSON reader and writer, and what the SDK keeps on the device. The
 * Enclosed runner splits these into nested classes that run as separate test classes. Json runs
 * under plain JUnit and covers cart arithmetic and parsing. Device runs under Robolectric because
 * it needs an application context for preferences, saved photos and the product catalog. The
 * shared helpers build carts from items that carry only a price.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.os.Bundle;

import java.io.Reader;
import java.io.StringReader;
import java.util.Arrays;
import java.util.Collections;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.experimental.runners.Enclosed;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import print.io.R;
import print.io.beans.GenericPhoto;
import print.io.beans.cart.CartItem;
import print.io.beans.cart.ShoppingCart;
import print.io.beans.producttemplate.Layer;
import print.io.beans.producttemplate.ProductTemplate;
import print.io.beans.productvariants.ProductVariant;
import print.io.beans.response.ProductBuildInfoResponse;
import print.io.piopublic.ProductType;

/** The data beans, the JSON value trees and what the SDK keeps on the device. */
@RunWith(Enclosed.class)
public class BeansTest {

    /**
     * The variant JSON holds only PriceInfo.Price, which is enough for the totals checked below.
     */
    static CartItem item(double price, int quantity) throws Exception {
        ProductVariant variant = new ProductVariant(new JSONObject().put("PriceInfo", new JSONObject().put("Price", price)));
        return new CartItem(1, 1, variant, "Single", Collections.<String>emptyList(), null, null, quantity);
    }

    static ShoppingCart cart(CartItem... items) {
        ShoppingCart cart = new ShoppingCart();
        cart.getItems().addAll(Arrays.asList(items));
        return cart;
    }

    public static class Json {
        @Test
        public void cartTotalsWithDiscountAndCoupon() throws Exception {
            // 0.1 × 3 + 19.99 × 2 = 0.3 + 39.98 = 40.28. The delta of 0 demands exactly the double
            // 40.28, so any floating-point drift in the sum fails the test.
            ShoppingCart cart = cart(item(0.1, 3), item(19.99, 2));
            assertEquals(40.28, cart.getTotal(), 0);
            cart.setCouponCode("SAVE");
            // With coupon and discount 0.28, the discounted total is 40.28 − 0.28 = 40.0. After
            // removeCoupon it is 40.28 again, so the discount no longer applies.
            cart.setDiscountAmount(0.28);
            assertEquals(40.0, cart.getTotalWithDiscount(), 0);
            cart.removeCoupon();
            assertEquals(40.28, cart.getTotalWithDiscount(), 0);
        }

        /**
         * Wraps the reader in JsonInput and parses one value into a tree.
         */
        static AbstractValueType parse(Reader text) {
            return JsonStreams.parseJson(new JsonInput(text));
        }

        @Test
        public void documentParsesToTreeAndWritesBack() throws Exception {
            // Mixes a number, a string, a boolean and an object in an array, along with a null
            // member and a decimal. The written text must match the input character for character.
            String text = "{\"A\":[1,\"x\",true,{\"B\":null}],\"C\":2.5}";
            AbstractValueType tree = parse(new StringReader(text));
            StringBuilder out = new StringBuilder();
            JsonOutput output = new JsonOutput(JsonStreams.asWriter(out));
            // Nulls are written so that B's null member appears in the output just as in the
            // input.
            output.setSerializeNulls(true);
            JsonStreams.writeJson(tree, output);
            output.flush();
            assertEquals(text, out.toString());
        }

        @Test
        public void emptyDocumentOrNullGivesDefaultInstance() {
            // An empty document and a bare null both give the DefaultInstance singleton, checked
            // by identity.
            assertSame(DefaultInstance.INSTANCE, parse(new StringReader("")));
            assertSame(DefaultInstance.INSTANCE, parse(new StringReader(" null ")));
        }

        @Test
        public void badInputThrows() {
            // A truncated object and unquoted names must both raise JsonParseException.
            for (String text : new String[] {"{\"A\":", "{A B}"}) {
                try {
                    parse(new StringReader(text));
                    fail(text);
                } catch (JsonParseException expected) {
                }
            }
            // Reading from a closed StringReader throws an IOException, and the parser must
            // surface it as JsonIoException, not as a parse error.
            StringReader closed = new StringReader("[]");
            closed.close();
            try {
                parse(closed);
                fail();
            } catch (JsonIoException expected) {
            }
        }
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Device {
        /**
         * Robolectric's application, which gives access to the SDK's shared preferences.
         */
        final Context app = RuntimeEnvironment.getApplication();

        /**
         * Backdates the cart's change time by whole days of 86,400,000 ms; commit writes it before
         * the next load.
         */
        void untouchedForDays(long days) {
            ViewUtils.getPrefs(app).edit().putLong("SHOPPING_CART_CHANGE_DATE",
                    System.currentTimeMillis() - days * 86400000L).commit();
        }

        @Test
        public void cartIsSavedReloadedAndClearedAfter30DaysUntouched() throws Exception {
            ShoppingCart saved = cart(item(2.5, 2));
            saved.setCouponCode("SAVE");
            saved.setDiscountAmount(1);
            CartStore.saveCart(app, saved);
            // 29 days is under the limit, so the reload keeps the items, coupon and discount: 2.5
            // × 2 − 1 = 4.0.
            untouchedForDays(29);
            ShoppingCart loaded = CartStore.loadCart(app);
            assertTrue(ShoppingCart.haveSameContent(saved, loaded));
            assertEquals(4.0, loaded.getTotalWithDiscount(), 0);

            // At 31 days the cart loads empty, getCart agrees, and the change-date key is gone.
            untouchedForDays(31);
            assertTrue(CartStore.loadCart(app).getItems().isEmpty());
            assertTrue(CartStore.getCart(app).getItems().isEmpty());
            assertFalse(ViewUtils.getPrefs(app).contains("SHOPPING_CART_CHANGE_DATE"));
        }

        @Test
        public void savedPhotosComeBack() {
            // With nothing saved yet the result is null, not an empty Bundle.
            assertNull(ViewUtils.loadPhotos(app));
            GenericPhoto photo = new GenericPhoto();
            photo.setImageUrl("file:///a.jpg");
            photo.setThumbnailUrl("file:///t.jpg");
            photo.setWidth(640);
            photo.setIndexOfPhoto(3);
            photo.setImageUrlPubliclyAccessible(false);
            Bundle photos = new Bundle();
            photos.putParcelable("p1", photo);
            ViewUtils.savePhotos(app, photos);
            Bundle loaded = ViewUtils.loadPhotos(app);
            assertEquals(Collections.singleton("p1"), loaded.keySet());
            GenericPhoto back = loaded.getParcelable("p1");
            assertEquals(photo, back);
            // Width and index are checked on their own after the equality check, so they must
            // survive the round trip too.
            assertEquals(Arrays.asList(640, 3), Arrays.asList(back.getWidth(), back.getIndexOfPhoto()));
        }

        @Test
        public void catalogGivesCategoryDescriptionAndBuildInfo() throws Exception {
            // Category 1 maps to the photo books description string.
            assertEquals(R.string.category_description_photo_books, (int) ProductCatalog.getCategoryDescription(1));
            assertEquals(49, ProductCatalog.getProductTypesWithBuildInfo().size());
            // Each of the 49 types' build info must parse into a template whose first space holds
            // exactly one image layer; the type name labels any failing assertion.
            for (ProductType type : ProductCatalog.getProductTypesWithBuildInfo()) {
                ProductTemplate template = new ProductBuildInfoResponse(
                        new JSONObject(ProductCatalog.getBuildInfo(type))).getOptions().get(0);
                assertEquals(type.name(), 1, template.getSpaces().get(0).getLayers(Layer.LayerType.IMAGE).size());
            }
        }
    }
}
