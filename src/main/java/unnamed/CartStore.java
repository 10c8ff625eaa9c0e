/*
 * Keeps one shopping cart per process, cached in a static field and persisted as JSON in a file.
 * getCart loads lazily on first use and saveCart writes the file, both under the class lock.
 * saveCart also stamps a preference with the save time when the cart has items, and clears the
 * stamp otherwise. loadCart reads that stamp and empties the stored cart once it is older than
 * thirty days.
 */
package unnamed;

import android.content.Context;

import java.util.Calendar;

import print.io.beans.cart.ShoppingCart;

public class CartStore {

	private static final PictureLogger LOG = new PictureLogger(CartStore.class);
	private static final String SHOPPING_CART_FILE_NAME = "PIOCart.json";
	
	private static final String SHOPPING_CART_CHANGE_DATE = "SHOPPING_CART_CHANGE_DATE";

	private static ShoppingCart cart;
	
	public static ShoppingCart getCart(Context context) {
		synchronized (CartStore.class) {
			// saveCart can run inside loadCart here; it takes the same class lock again, which is
			// allowed because Java locks are reentrant.
			if (cart == null)
				cart = loadCart(context);
			return cart;
		}
	}

	public static void saveCart(Context context, ShoppingCart cart) {
		synchronized (CartStore.class) {
			CartStore.cart = cart;
			// A null cart is stored as an empty string, which loadCart later treats as no saved
			// cart.
			boolean saved = 
					FileStorage.write(context, 
					SHOPPING_CART_FILE_NAME, (cart == null) ? "" : cart.toJson());
			LOG.debug("Shopping cart saved to disk " +
					(saved ? "successfully." : "unsuccessfully."));

			if (CartStore.cart != null && ViewUtils.isCollectionNotEmpty(CartStore.cart.getItems())) {
				ViewUtils.getPrefs(context).edit().putLong(SHOPPING_CART_CHANGE_DATE, 
					Calendar.getInstance().getTimeInMillis()).commit();
			} else {
				ViewUtils.getPrefs(context).edit().remove(SHOPPING_CART_CHANGE_DATE).commit();
			}
		}
	}
	
	public static ShoppingCart loadCart(Context context) {
		long now = Calendar.getInstance().getTimeInMillis();
		// More than 30 days have passed since the last modification of cart
		if (now > (ViewUtils.getPrefs(context).getLong(SHOPPING_CART_CHANGE_DATE, now) + 2592000000L)) {
			CartStore.saveCart(context, new ShoppingCart());
			LOG.debug("Shopping cart cleared as it has not been modified for long time.");
		}
		
		// Try load current cart
		String jsonCartString = FileStorage.read(context, SHOPPING_CART_FILE_NAME);
		if (StringUtils.isNotBlank(jsonCartString)) {
			try {
				// Any parse failure is caught below and turned into a fresh empty cart, so callers
				// never see the exception.
				ShoppingCart deserialized = new ShoppingCart(jsonCartString);
				LOG.debug("Shopping cart loaded and deserialized successfully.");
				return deserialized;
			} catch(Exception ex) {
				LOG.debug("Loading shopping cart failed.", ex);
				return new ShoppingCart();
			}
		} else {
			LOG.debug("No shopping cart instance has not been saved previously. Creating new shopping cart.");
			return new ShoppingCart();
		}
	}

	public static void saveCurrentCart(Context context) {
		// Writes the cached cart back out, including its change stamp; before the first getCart
		// that cart is null.
		saveCart(context, cart);
	}
}
