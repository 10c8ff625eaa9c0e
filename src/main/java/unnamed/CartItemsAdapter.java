package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import print.io.beans.Country;
import print.io.beans.Currency;
import print.io.beans.cart.CartItem;
import print.io.beans.cart.ShoppingCart;
import print.io.view.deletablelist.ShoppingCartItemView;

/**
 * The cart's items, one ShoppingCartItemView each. A row's price is its variant price times its
 * quantity, lowered by the cart's discount in proportion, in the screen's currency. Delete
 * controls show when the config allows removing items, or while remove mode is on.
 */
public class CartItemsAdapter extends BaseAdapter {

    private final Context context;
    private final ShoppingCartItemView.Listener listener;
    private final Currency currency;
    private final boolean allowRemove;
    private ShoppingCart cart;
    private boolean removeMode;

    /** The country is not needed: prices come in the currency already. */
    public CartItemsAdapter(Context context, ShoppingCartItemView.Listener listener, ShoppingCart cart, Currency currency, Country country, boolean allowRemove) {
        this.context = context;
        this.listener = listener;
        this.cart = cart;
        this.currency = currency;
        this.allowRemove = allowRemove;
    }

    public void setCart(ShoppingCart cart) {
        this.cart = cart;
        notifyDataSetChanged();
    }

    public void showRemoveButtons() {
        removeMode = true;
        notifyDataSetChanged();
    }

    public void hideRemoveButtons() {
        removeMode = false;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Read from the cart on every call, so setCart with notifyDataSetChanged is how the list
        // sees a new cart.
        return cart.getItems().size();
    }

    @Override
    public CartItem getItem(int position) {
        return cart.getItems().get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids shift when items are removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a recycled ShoppingCartItemView is reused; any other view is replaced.
        ShoppingCartItemView view = convertView instanceof ShoppingCartItemView
                ? (ShoppingCartItemView) convertView : new ShoppingCartItemView(context);
        view.setListener(listener);
        CartItem item = getItem(position);
        double total = cart.getTotal();
        // The fraction of the total left after the discount: total 50 with 40 after discount gives
        // 0.8. A total of 0, as for an empty cart, uses 1 instead of dividing by zero.
        double share = total > 0 ? cart.getTotalWithDiscount() / total : 1;
        // Price 10, quantity 3 and share 0.8 give 24.
        double price = item.getProductVariant().getPriceInfo().getPrice() * item.getQuantity() * share;
        view.bind(item, PriceFormatter.formatPrice(currency, price), allowRemove || removeMode);
        return view;
    }
}
