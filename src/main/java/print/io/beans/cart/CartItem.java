package print.io.beans.cart;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import print.io.beans.productvariants.ProductVariant;
import print.io.beans.producttemplate.ProductTemplate;

/**
 * A designed product in the cart: the product and variant, the editor's template with the photos
 * placed in it, the names of the chosen photos, the rendered product image (an absolute path under
 * PIO_ProductLayoutImages) and the quantity. The unit price is the variant's price, so re-pricing
 * the cart means giving each item its current variant.
 * productType tells single (1) from list designs for products that can be either.
 */
public class CartItem {
    /**
     * The unit price comes from productVariant, so swapping the variant re-prices this item.
     */
    private int productId;
    private int productType;
    private ProductVariant productVariant;
    private String templateName;
    private List<String> selectedPhotosNames = new ArrayList<String>();
    private String productImage;
    private ProductTemplate customizeProduct;
    private int quantity;

    /**
     * Copies the photo names into this item's own list, so later changes to the caller's list do
     * not reach the item. A null list throws.
     */
    public CartItem(int productId, int productType, ProductVariant productVariant, String templateName,
                    List<String> selectedPhotosNames, String productImage, ProductTemplate customizeProduct,
                    int quantity) {
        this.productId = productId;
        this.productType = productType;
        this.productVariant = productVariant;
        this.templateName = templateName;
        this.selectedPhotosNames.addAll(selectedPhotosNames);
        this.productImage = productImage;
        this.customizeProduct = customizeProduct;
        this.quantity = quantity;
    }

    /**
     * Absent numbers read as 0 and absent strings or objects as null. Absent photo names give an
     * empty list. An item stored without its variant prices at 0.
     */
    CartItem(JSONObject json) {
        productId = json.optInt("ProductId");
        productType = json.optInt("ProductType");
        JSONObject object = json.optJSONObject("ProductVariant");
        productVariant = object == null ? null : new ProductVariant(object);
        templateName = json.optString("TemplateName", null);
        JSONArray array = json.optJSONArray("SelectedPhotosNames");
        for (int i = 0; array != null && i < array.length(); i++) {
            selectedPhotosNames.add(array.optString(i));
        }
        productImage = json.optString("ProductImage", null);
        object = json.optJSONObject("CustomizeProduct");
        customizeProduct = object == null ? null : new ProductTemplate(object);
        quantity = json.optInt("Quantity");
    }

    /**
     * Null fields are left out of the JSON rather than written as null. The reading constructor
     * turns absent keys back into null, so a round trip keeps them.
     */
    JSONObject toJson() {
        try {
            return new JSONObject().put("ProductId", productId).put("ProductType", productType)
                    .put("ProductVariant", productVariant == null ? null : productVariant.toJson())
                    .put("TemplateName", templateName)
                    .put("SelectedPhotosNames", new JSONArray(selectedPhotosNames))
                    .put("ProductImage", productImage)
                    .put("CustomizeProduct", customizeProduct == null ? null : customizeProduct.toJson())
                    .put("Quantity", quantity);
        } catch (JSONException e) {
            // JSONException is checked. Rethrown unchecked so callers need no try.
            throw new IllegalStateException(e);
        }
    }

    public int getProductId() {
        return productId;
    }

    public int getProductType() {
        return productType;
    }

    public ProductVariant getProductVariant() {
        return productVariant;
    }

    public void setProductVariant(ProductVariant productVariant) {
        this.productVariant = productVariant;
    }

    public String getTemplateName() {
        return templateName;
    }

    /**
     * The live list: changes made through it alter the item and what toJson writes.
     */
    public List<String> getSelectedPhotosNames() {
        return selectedPhotosNames;
    }

    public String getProductImage() {
        return productImage;
    }

    public ProductTemplate getCustomizeProduct() {
        return customizeProduct;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    /** The unit price: the variant's price, 0 while it has none. */
    public double getPrice() {
        // For example, a variant priced 4.99 gives a unit price of 4.99. With no variant or no
        // PriceInfo the price is 0, and the item adds nothing to the total.
        return productVariant != null && productVariant.getPriceInfo() != null
                ? productVariant.getPriceInfo().getPrice() : 0;
    }
}
