/*
 * Lets the user fill every image space of a product template with photos and then puts the product
 * in the cart. onResume hands a ProductLoader to ViewUtils.startThread until the data has loaded.
 * The loader registers product, variant and build-info fetches on one DataLoadTask, and their
 * callbacks write into the fields product, productVariant, productVariants and productTemplates.
 * The task's onSuccess checks all four and calls onDataLoaded, which chooses the template, sizes
 * the photos array and builds one row per image space. Picker results change that array and
 * rebuild the rows, and onClickAddToCart turns the array into a filled template plus a PNG preview
 * drawn from those rows.
 */
package print.io.superactivities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import print.io.ActivitySelectPhotos;
import print.io.ActivitySlideBack;
import print.io.R;
import print.io.beans.GenericPhoto;
import print.io.beans.Product;
import print.io.beans.cart.CartItem;
import print.io.beans.productvariants.ProductVariant;
import print.io.beans.response.ProductBuildInfoResponse;
import print.io.beans.response.ProductVariantsResponse;
import print.io.beans.response.ProductsResponse;
import print.io.beans.producttemplate.Layer;
import print.io.beans.producttemplate.LayerImageContainer;
import print.io.beans.producttemplate.ProductTemplate;
import print.io.beans.producttemplate.Space;
import print.io.imageloader.MyImageView;
import print.io.piopublic.PhotoData;

import unnamed.ApiCallback;
import unnamed.DataFetcher;
import unnamed.DataLoadTask;
import unnamed.Dialogs;
import unnamed.ImageLoader;
import unnamed.PictureLogger;
import unnamed.ProductTypes;
import unnamed.StringUtils;
import unnamed.ViewUtils;

/**
 * Base of the editors: loads the product, its variant and the variant's templates
 * (ProductLoader), shows one place per image space of the template, fills them with
 * photos picked in ActivitySelectPhotos, and puts the result in the cart as a new item, or in
 * place of the item at CART_ITEM_POSITION when the cart opened it for editing.
 */
public abstract class SuperActivityCustomize extends ActivitySlideBack {

    /**
     * Static so that ProductLoader, a static nested class, can log through
     * SuperActivityCustomize.log.
     */
    static final PictureLogger log = new PictureLogger(SuperActivityCustomize.class);

    /**
     * Tags the ActivitySelectPhotos request; onActivityResult drops results that carry any other
     * request code.
     */
    private static final int REQUEST_SELECT_PHOTOS = 1;

    /**
     * The batch of the current load; each ProductLoader run releases the previous one and replaces
     * it, and onPause releases it.
     */
    DataLoadTask dataLoadTask;
    /**
     * These four fields are written by the fetch callbacks in ProductLoader; the batch's onSuccess
     * needs product and productVariant non-null and both lists non-empty.
     */
    Product product;
    ProductVariant productVariant;
    List<ProductVariant> productVariants;
    List<ProductTemplate> productTemplates;

    /**
     * Set only in showTemplate, so resuming after the photo picker does not reload and wipe the
     * photos already chosen; until then every resume starts a new load.
     */
    private boolean dataLoaded;
    /**
     * The cart item opened for editing, or null when the editor makes a new item.
     */
    private CartItem editedItem;
    private ProductTemplate template;
    /** The photo of each image space of the template, in order; null while empty. */
    private PhotoData[] photos;
    /** The space a single pick goes to, or -1 when a pick fills the empty spaces in order. */
    private int pickedSpace = -1;
    /** Coasters in the single-product editor: one photo goes into every space. */
    private boolean onePhotoForAll;

    /** What CartItem.getProductType tells: 1 for a single design, other values for lists and books. */
    protected abstract int getProductType();

    /** Called on the UI thread once the batch of ProductLoader delivered everything. */
    static void onDataLoaded(SuperActivityCustomize activity) {
        activity.showTemplate();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customize);
        // -1 means a new item; a position at or beyond the cart size is also treated as a new
        // item, so editedItem stays null.
        int position = getIntent().getIntExtra("CART_ITEM_POSITION", -1);
        if (position != -1 && position < getCart().getItems().size()) {
            // The cart sends only the position: the loader needs the item's product and variant.
            editedItem = getCart().getItems().get(position);
            // Written into the activity's own intent, so every later ProductLoader run reads the
            // same product and variant.
            getIntent().putExtra("PRODUCT_ID", editedItem.getProductId());
            getIntent().putExtra("PRODUCT_VARIANT_SKU", editedItem.getProductVariant().getSku());
            ((Button) findViewById(R.id.button_add_to_cart)).setText(R.string.save_changes);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A pause before the data arrives releases the batch, so the next resume has to start the
        // whole load again.
        if (!dataLoaded) {
            ViewUtils.startThread(new ProductLoader(this));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        ViewUtils.releaseResource(dataLoadTask);
    }

    private void showTemplate() {
        // Set first, so a resume after this point does not start another load even while the rows
        // are being built.
        dataLoaded = true;
        ((TextView) findViewById(R.id.textview_screen_title)).setText(product.getName());
        // The first template is the default; the loop keeps the last template whose name equals
        // the edited item's template name, and with no match the first stays. onSuccess guarantees
        // the list is not empty.
        template = productTemplates.get(0);
        for (ProductTemplate option : productTemplates) {
            if (editedItem != null && option.getName() != null && option.getName().equals(editedItem.getTemplateName())) {
                template = option;
            }
        }
        List<Layer> layers = imageLayers(template);
        // One slot per image layer, counted space by space and layer by layer; fillTemplate walks
        // the JSON in this same order, so slot i always belongs to the same layer.
        photos = new PhotoData[layers.size()];
        // Only type 1 editors treat coasters as one photo for all spaces; other product types fill
        // coaster spaces one by one.
        onePhotoForAll = getProductType() == 1 && ProductTypes.isCoasterProduct(product.getId());
        if (editedItem != null) {
            // The edited item's template has the same spaces, with its photos in them.
            List<Layer> placed = imageLayers(editedItem.getCustomizeProduct());
            // Copies up to the shorter of the two layer lists, so any extra spaces of the chosen
            // template start empty.
            for (int i = 0; i < photos.length && i < placed.size(); i++) {
                LayerImageContainer container = placed.get(i).getContainer();
                // A layer without a container leaves its space empty, and the user has to fill it
                // before adding to the cart.
                photos[i] = container == null ? null : container.photoData;
            }
        }
        showSpaces();
    }

    /**
     * Collects the IMAGE layers of all spaces, in space order and then layer order within each
     * space.
     */
    private static List<Layer> imageLayers(ProductTemplate productTemplate) {
        List<Layer> result = new ArrayList<Layer>();
        for (Space space : productTemplate.getSpaces()) {
            result.addAll(space.getLayers(Layer.LayerType.IMAGE));
        }
        return result;
    }

    private void showSpaces() {
        LinearLayout spaces = (LinearLayout) findViewById(R.id.layout_spaces);
        // The rows are rebuilt on every call; saveProductImage later reads child 0 of row i as the
        // image of slot i, so the row layout must keep the image first.
        spaces.removeAllViews();
        // Each thumbnail is 96dp square; the row padding is one twelfth of that and the label's
        // left padding one sixth.
        int size = ViewUtils.dpToPx(this, 96);
        for (int i = 0; i < photos.length; i++) {
            final int index = i;
            LinearLayout row = new LinearLayout(this);
            row.setPadding(size / 12, size / 12, size / 12, size / 12);
            MyImageView image = new MyImageView(this);
            image.setBackgroundColor(0xFFE0E0E0);
            row.addView(image, new LinearLayout.LayoutParams(size, size));
            TextView label = new TextView(this);
            label.setText(getString(R.string.photo_space, i + 1));
            label.setPadding(size / 6, 0, 0, 0);
            row.addView(label);
            if (photos[i] != null) {
                // Uses the thumbnail when there is one and falls back to the full image; an empty
                // space keeps only the grey background.
                ImageLoader.load(this, photos[i].getThumbnailUrl() != null ? photos[i].getThumbnailUrl() : photos[i].getImageUrl(),
                        image, 0, size, null);
            }
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a row asks for exactly one photo, which goes into that row's space.
                    selectPhotos(index, 1);
                }
            });
            spaces.addView(row);
        }
    }

    public void onClickSelectPhotos(View v) {
        // Before the template is shown there are no spaces, so the tap does nothing.
        if (photos == null) {
            return;
        }
        int empty = 0;
        for (PhotoData photo : photos) {
            empty += photo == null ? 1 : 0;
        }
        // Coasters ask for 1 photo; otherwise the limit is the number of empty spaces, or every
        // space when none is empty. For example, 4 spaces with 1 filled give 3, and 4 filled give
        // 4.
        selectPhotos(-1, onePhotoForAll ? 1 : empty > 0 ? empty : photos.length);
    }

    private void selectPhotos(int space, int max) {
        // Remembered while the picker is open, and read back in onActivityResult.
        pickedSpace = space;
        Intent intent = new Intent(this, ActivitySelectPhotos.class);
        intent.putExtra("MAX", max);
        startActivityForResult(intent, REQUEST_SELECT_PHOTOS);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancel, another request code, or missing data leaves the photos unchanged.
        if (requestCode != REQUEST_SELECT_PHOTOS || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        List<GenericPhoto> picked = data.getParcelableArrayListExtra("PHOTOS");
        if (picked == null || picked.isEmpty()) {
            return;
        }
        if (onePhotoForAll) {
            // Every slot gets the same first picked photo; any further picks are ignored.
            Arrays.fill(photos, picked.get(0));
        } else if (pickedSpace >= 0) {
            // A single-space pick uses only the first picked photo.
            photos[pickedSpace] = picked.get(0);
        } else {
            // Fills the empty spaces in order; with none empty, all spaces from the first.
            boolean anyEmpty = false;
            for (PhotoData photo : photos) {
                anyEmpty |= photo == null;
            }
            int next = 0;
            // For example, slots [A, empty, C, empty] and picks [X, Y, Z] give [A, X, C, Y], and Z
            // is dropped. Full slots [A, B, C] and picks [X] give [X, B, C].
            for (int i = 0; i < photos.length && next < picked.size(); i++) {
                if (!anyEmpty || photos[i] == null) {
                    photos[i] = picked.get(next++);
                }
            }
        }
        showSpaces();
    }

    public void onClickAddToCart(View v) {
        if (photos == null) {
            return;
        }
        // The image URLs are collected in slot order; a single empty slot stops here with a toast,
        // before the cart is touched.
        List<String> names = new ArrayList<String>();
        for (PhotoData photo : photos) {
            if (photo == null) {
                Toast.makeText(getApplicationContext(), R.string.fill_every_space, Toast.LENGTH_SHORT).show();
                return;
            }
            names.add(photo.getImageUrl());
        }
        // Both steps need every slot filled, which the loop above has just checked; the preview is
        // drawn from the thumbnails that showSpaces put on screen.
        ProductTemplate filled = fillTemplate();
        String productImage = saveProductImage();
        List<CartItem> items = getCart().getItems();
        // Replacing the item in place keeps its position, its product type and its quantity. If
        // the edited item is no longer in the cart, the result is added as a new item with
        // quantity 1.
        if (editedItem != null && items.contains(editedItem)) {
            items.set(items.indexOf(editedItem), new CartItem(product.getId(), editedItem.getProductType(), productVariant,
                    template.getName(), names, productImage, filled, editedItem.getQuantity()));
        } else {
            items.add(new CartItem(product.getId(), getProductType(), productVariant, template.getName(), names,
                    productImage, filled, 1));
        }
        syncCart();
        // The screens that opened the editor for result 49153 go on to the cart.
        setResult(Activity.RESULT_OK);
        finish();
    }

    /** The template with each photo in the container of its image layer. */
    private ProductTemplate fillTemplate() {
        // Works on a JSON copy of the template, so the template that is shown keeps no photos.
        try {
            JSONObject json = template.toJson();
            JSONArray spaces = json.getJSONArray("Spaces");
            int next = 0;
            for (int s = 0; s < spaces.length(); s++) {
                JSONArray layers = spaces.getJSONObject(s).getJSONArray("Layers");
                for (int l = 0; l < layers.length(); l++) {
                    JSONObject layer = layers.getJSONObject(l);
                    // Layers are visited in the same space and layer order as imageLayers, so next
                    // advances through photos exactly once per image layer; any other layer is
                    // left as it is.
                    if (new Layer(layer).getType() == Layer.LayerType.IMAGE) {
                        PhotoData photo = photos[next++];
                        JSONObject photoJson = new JSONObject().put("ImageUrl", photo.getImageUrl())
                                .put("ThumbnailUrl", photo.getThumbnailUrl()).put("Width", photo.getWidth())
                                .put("Height", photo.getHeight()).put("IndexOfPhoto", photo.getIndexOfPhoto())
                                .put("IsImageUrlPubliclyAccessible", photo.isImageUrlPubliclyAccessible());
                        // Puts the photo's data under Container.PhotoData, replacing any container
                        // the layer already had.
                        layer.put("Container", new JSONObject().put("PhotoData", photoJson));
                    }
                }
            }
            return new ProductTemplate(json);
        } catch (JSONException e) {
            // A JSON failure becomes an unchecked exception, so onClickAddToCart has no checked
            // exception to handle.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Draws the photos of the spaces side by side into a PNG under PIO_ProductLayoutImages; its
     * absolute path, or null when it could not be written.
     */
    private String saveProductImage() {
        // Each space gets a 200-pixel square cell, so 3 spaces make a 600 by 200 image.
        int cell = 200;
        Bitmap bitmap = Bitmap.createBitmap(cell * photos.length, cell, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(0xFFFFFFFF);
        LinearLayout spaces = (LinearLayout) findViewById(R.id.layout_spaces);
        // Row i is drawn into cell i. A row whose image has no loaded bitmap leaves its cell
        // white, and with a null source rectangle the whole bitmap is scaled into the cell.
        for (int i = 0; i < spaces.getChildCount(); i++) {
            Drawable drawable = ((MyImageView) ((LinearLayout) spaces.getChildAt(i)).getChildAt(0)).getDrawable();
            if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
                canvas.drawBitmap(((BitmapDrawable) drawable).getBitmap(), null,
                        new Rect(i * cell, 0, (i + 1) * cell, cell), null);
            }
        }
        // Named after the current time in milliseconds, inside the PIO_ProductLayoutImages folder
        // of the app's external files directory.
        File file = new File(getExternalFilesDir("PIO_ProductLayoutImages"), System.currentTimeMillis() + ".png");
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                // The stream is closed even when compressing throws; an IOException from opening
                // or closing is handled below.
                out.close();
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            // Without the image, the cart item still gets created, with a null image path.
            log.warn("Product image not saved: " + e.getMessage());
            return null;
        } finally {
            // The bitmap is recycled on every path, because only the file is kept.
            bitmap.recycle();
        }
    }

    /**
     * One load run; productId and productVariantSku are stored in fields so that the fetch
     * callbacks can read them.
     */
    static class ProductLoader implements Runnable {
        int productId;
        String productVariantSku;
        final SuperActivityCustomize activity;

        ProductLoader(SuperActivityCustomize activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            activity.showProgress();
            // Releases any earlier batch before a new one takes its place in
            // activity.dataLoadTask.
            ViewUtils.releaseResource(activity.dataLoadTask);
            // Without country and currency the run shows the load error and fetches nothing.
            if (!activity.ensureCountryAndCurrency()) {
                activity.hideProgress();
                Dialogs.showLoadError(activity);
                return;
            }
            // When product options were skipped, a blank SKU is allowed, and the variants callback
            // then takes the first variant.
            boolean skip = activity.getIntent().getBooleanExtra("PRODUCT_OPTIONS_SKIPPED", false);
            productId = activity.getIntent().getIntExtra("PRODUCT_ID", -1);
            // Without a product id the editor closes.
            if (productId == -1) {
                SuperActivityCustomize.log.warn("Product ID must be defined for this activity.");
                activity.finish();
                return;
            }
            productVariantSku = activity.getIntent().getStringExtra("PRODUCT_VARIANT_SKU");
            if (!skip && StringUtils.isBlank(productVariantSku)) {
                SuperActivityCustomize.log.warn("Product variant SKU must be defined.");
                activity.finish();
                return;
            }
            // the requests below run as one batch; onSuccess checks what they delivered
            activity.dataLoadTask = new DataLoadTask(activity) {
                @Override
                public void onSuccess() {
                    // A partial load shows the error dialog but keeps the editor open, and
                    // dataLoaded stays false.
                    if (activity.product == null || activity.productVariant == null || ViewUtils.isCollectionEmpty(activity.productVariants) || ViewUtils.isCollectionEmpty(activity.productTemplates)) {
                        Dialogs.showLoadError(activity);
                        SuperActivityCustomize.log.warn("Something was not fetched by batch API call.");
                        return;
                    }
                    SuperActivityCustomize.log.debug("Data fetched successfully.");
                    SuperActivityCustomize.onDataLoaded(activity);
                }

                @Override
                public void onFailure() {
                    // A failed batch closes the editor.
                    activity.finish();
                }
            };
            DataFetcher.fetchProducts(activity.dataLoadTask, activity, new ApiCallback<ProductsResponse>() {
                @Override
                public void onSuccess(ProductsResponse response) {
                    // When the id is not in the response, product stays null and onSuccess reports
                    // the load error.
                    activity.product = Product.findById(response.getProducts(), productId);
                }
            });
            DataFetcher.fetchProductVariants(productId, activity.dataLoadTask, activity, new ApiCallback<ProductVariantsResponse>() {
                @Override
                public void onSuccess(ProductVariantsResponse response) {
                    // An empty variant list leaves productVariants and productVariant unset, so
                    // onSuccess fails the load.
                    if (!response.getProductVariants().isEmpty()) {
                        activity.productVariants = response.getProductVariants();
                        // A SKU with no matching variant leaves productVariant null, so no build
                        // info is fetched and onSuccess reports the error.
                        if (StringUtils.isNotBlank(productVariantSku)) {
                            activity.productVariant = ProductVariant.findBySku(response.getProductVariants(), productVariantSku);
                        } else {
                            activity.productVariant = response.getProductVariants().get(0);
                        }
                        if (activity.productVariant != null) {
                            // The build info needs the chosen variant's SKU, so it can only be
                            // requested from inside the variants callback, on the same task.
                            DataFetcher.fetchProductBuildInfo(activity.productVariant.getSku(), activity.dataLoadTask, activity, new ApiCallback<ProductBuildInfoResponse>() {
                                @Override
                                public void onSuccess(ProductBuildInfoResponse response) {
                                    activity.productTemplates = response.getOptions();
                                }
                            });
                        }
                    }
                }
            });
            activity.dataLoadTask.execute();
            activity.hideProgress();
        }
    }
}
