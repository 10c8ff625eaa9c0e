/*
 * Builds its child views once in the constructor, and bind then points them at a cart item, so one
 * row can be reused for any item. The quantity field holds the shown number, which can differ from
 * the item's own quantity until the listener stores it. Without a listener, or before bind, clicks
 * do nothing.
 */
package print.io.view.deletablelist;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import print.io.R;
import print.io.beans.cart.CartItem;

/**
 * One cart row: product variant and template, price, quantity with - and + buttons, edit, and
 * delete (shown only when deleting is on). Every action goes to the Listener; bringing the quantity
 * to 0 asks through onQuantityChanged, which restores the shown quantity if the user keeps the item.
 */
public class ShoppingCartItemView extends LinearLayout implements View.OnClickListener {

    public interface Listener {
        void onDeleteItem(CartItem item);

        void onQuantityChanged(CartItem item, int quantity, QuantityCallback callback);

        void onEditItem(CartItem item);
    }

    public interface QuantityCallback {
        void restoreQuantity();
    }

    private final TextView nameText, templateText, priceText, quantityText;
    private final Button minusButton, plusButton, editButton, deleteButton;
    private Listener listener;
    private CartItem item;
    /**
     * The shown quantity; - and + change only this field, and the listener decides what the item
     * keeps.
     */
    private int quantity;
    /** Puts the item's own quantity back when the user keeps an item brought to 0. */
    private final QuantityCallback restoreCallback = new QuantityCallback() {
        @Override
        public void restoreQuantity() {
            // Reads whichever item is bound when the callback runs, not the item bound when the
            // click happened.
            showQuantity(item.getQuantity());
        }
    };

    public ShoppingCartItemView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        nameText = addText(texts);
        templateText = addText(texts);
        priceText = addText(texts);
        // Zero width with weight 1 gives the texts all the space left over by the buttons.
        addView(texts, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        minusButton = addButton("-");
        quantityText = new TextView(context);
        addView(quantityText);
        plusButton = addButton("+");
        editButton = addButton(context.getString(R.string.ui_edit));
        deleteButton = addButton(context.getString(R.string.ui_delete));
    }

    private TextView addText(LinearLayout parent) {
        TextView text = new TextView(getContext());
        parent.addView(text);
        return text;
    }

    private Button addButton(String label) {
        Button button = new Button(getContext());
        button.setText(label);
        button.setOnClickListener(this);
        addView(button);
        return button;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void bind(CartItem item, String price, boolean deleteVisible) {
        this.item = item;
        // The variant SKU is shown as the name; an item without a variant shows an empty name.
        nameText.setText(item.getProductVariant() != null ? item.getProductVariant().getSku() : "");
        templateText.setText(item.getTemplateName());
        priceText.setText(price);
        deleteButton.setVisibility(deleteVisible ? VISIBLE : GONE);
        showQuantity(item.getQuantity());
    }

    private void showQuantity(int quantity) {
        this.quantity = quantity;
        quantityText.setText(String.valueOf(quantity));
    }

    @Override
    public void onClick(View view) {
        if (listener == null || item == null) {
            return;
        }
        if (view == deleteButton) {
            listener.onDeleteItem(item);
        } else if (view == editButton) {
            listener.onEditItem(item);
        } else if (view == plusButton || (view == minusButton && quantity > 0)) {
            showQuantity(quantity + (view == plusButton ? 1 : -1));
            listener.onQuantityChanged(item, quantity, restoreCallback);
        }
    }
}
