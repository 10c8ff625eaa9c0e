/*
 * Shows the details screen for one product, picked by the PRODUCT_ID intent extra. On resume it
 * loads the product, its variants and a shipping estimate as one batch, then binds the name, image
 * pager, prices, description rows and shipping info. The loaded fields are shared state that the
 * bind helpers read, so those helpers run only from the batch's success path, after all three
 * values are checked. The dataLoaded flag stops repeat loads; a region change or a new intent
 * clears it so the next onResume fetches again. The Create It button leads to an editor, an
 * options screen or an email sign-up, depending on the product type and whether it is coming soon.
 */
package print.io;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import print.io.beans.Product;
import print.io.beans.ProductImage;
import print.io.beans.ProductInfo;
import print.io.beans.productvariants.ProductVariant;
import print.io.beans.response.ProductVariantsResponse;
import print.io.beans.response.ProductsResponse;
import print.io.beans.response.ShipPriceEstimateResponse;
import print.io.piopublic.Screen;
import print.io.view.CustomScrollView;

import unnamed.AnalyticsEvent;
import unnamed.AnalyticsTracker;
import unnamed.ApiCallback;
import unnamed.BitmapHolder;
import unnamed.CoastersDialogs;
import unnamed.ConfirmDialogs;
import unnamed.DataFetcher;
import unnamed.DataLoadTask;
import unnamed.Dialogs;
import unnamed.EmailDialogFragment;
import unnamed.ImageDownloadTask;
import unnamed.ImageFiles;
import unnamed.ImagePagerAdapter;
import unnamed.ImagePreviewDialog;
import unnamed.ImageCache;
import unnamed.PictureLogger;
import unnamed.PriceFormatter;
import unnamed.ProductDetailsLoader;
import unnamed.ProductTypes;
import unnamed.ProductDetailsPagerAdapter;
import unnamed.StringUtils;
import unnamed.ValueHolder;
import unnamed.ViewUtils;

/**
 * The screen relies on inherited helpers such as getConfig, getCountry, inflater and the progress
 * methods. Its product, variants and shipping estimate are null until a batch load completes, and
 * every bind helper dereferences them without checking.
 */
public class ActivityProductDetailsV2 extends ActivitySideMenu {

    static final PictureLogger logger = new PictureLogger(ActivityProductDetailsV2.class);

    /**
     * One task that all three fetches join. It is released before each new load and in onPause, so
     * at most one batch is live for this screen.
     */
    DataLoadTask batchTask;
    /**
     * Set only when a batch succeeds with all three values present. onRegionChanged and
     * onNewIntent clear it, and loadData returns at once while it is true.
     */
    boolean dataLoaded;

    /**
     * Filled by the fetch callbacks in loadData. After a load it can still be null if no listed
     * product matches the id, which the batch success check treats as a failure.
     */
    Product product;
    ShipPriceEstimateResponse shipPriceEstimate;
    List<ProductVariant> productVariants;
    /**
     * Built in setUpImagePager and read later by the preview click listener, so a preview always
     * reflects the most recent bind.
     */
    List<String> imageUrls;

    private TextView priceText;
    private TextView retailPriceText;
    private TextView countryDropDownText;
    private TextView descriptionTitle;
    private CustomScrollView scrollView;
    ViewPager viewPager;
    private LinearLayout descriptionContainer;
    private LinearLayout createItStickyHolder;
    private LinearLayout countryDropDownLayout;
    private ImageView vendorLogo;
    ImageCache imageCache;
    private ProductDetailsPagerAdapter pagerAdapter;

    /**
     * Guarded by dataLoaded, so resuming after a successful load shows the bound views without
     * refetching. All the request setup runs inside the started runnable.
     */
    private void loadData() {
        if (dataLoaded) {
            return;
        }
        ViewUtils.startThread(new Runnable() {
            // Kept as a field of the runnable so the fetch callbacks created inside run() can read
            // the id once it is set.
            int productId;
            @Override
            public void run() {
                showProgress();
                // Any batch left from an earlier resume is released before the field is replaced,
                // so its results are not mixed with the new load.
                ViewUtils.releaseResource(batchTask);

                // If the country and currency can't be established, nothing is fetched. The error
                // dialog appears only while the screen is resumed.
                boolean success = ensureCountryAndCurrency();
                if (!success) {
                    hideProgress();
                    if (isResumed()) {
                        Dialogs.showLoadError(ActivityProductDetailsV2.this);
                    }
                    return;
                }
                // A default of -1 means the extra is missing. The screen then logs and closes
                // instead of fetching with an invalid id.
                productId = getIntent().getIntExtra("PRODUCT_ID", -1);
                if (productId == -1) {
                    logger.error("Product ID must be defined for this activity.");
                    finish();
                    return;
                }

                // Batch the three requests into one load task
                batchTask = new DataLoadTask(ActivityProductDetailsV2.this) {
                    @Override
                    public void onSuccess() {
                        // All three fetches share this task, so success only means the task
                        // finished. A missing product, an empty variant list or a missing shipping
                        // estimate is still treated as a failed load, and views are never bound
                        // with partial data.
                        if (product == null || ViewUtils.isCollectionEmpty(productVariants) || shipPriceEstimate == null) {
                            Dialogs.showLoadError(ActivityProductDetailsV2.this);
                            logger.error("Something was not fetched by batch API call.");
                        } else {
                            logger.debug("Data fetched successfully.");
                            dataLoaded = true;
                            bindViews();
                        }
                    }

                    @Override
                    public void onFailure() {
                        // A failed batch closes the screen, whereas a completed batch with missing
                        // data shows an error and stays open.
                        finish();
                    }
                };
                // The product is picked out of the returned product list by id. If it is absent,
                // product stays null and the success check reports an error.
                DataFetcher.fetchProducts(batchTask, ActivityProductDetailsV2.this, new ApiCallback<ProductsResponse>() {
                    @Override
                    public void onSuccess(ProductsResponse response) { product = Product.findById(response.getProducts(), productId); }
                });
                DataFetcher.fetchProductVariants(productId, batchTask, ActivityProductDetailsV2.this, new ApiCallback<ProductVariantsResponse>() {
                    @Override
                    public void onSuccess(ProductVariantsResponse response) { productVariants = response.getProductVariants(); }
                });
                DataFetcher.fetchShipPrice(productId, batchTask, ActivityProductDetailsV2.this, new ApiCallback<ShipPriceEstimateResponse>() {
                    @Override
                    public void onSuccess(ShipPriceEstimateResponse response) {
                        shipPriceEstimate = response;
                    }
                });
                // Runs only after all three requests have joined the task, so onSuccess sees the
                // results of the whole batch.
                batchTask.execute();
                // Hides the setup's progress step; the batch reports on its own.
                hideProgress();
            }
        });
    }

    /**
     * Builds the image pager. It gathers the product images tagged
     * "AppDetails", case-insensitive, and wires the tap-to-preview dialog. It needs the product to
     * be loaded already.
     */
    private void setUpImagePager() {
        // The capacity of 5 is only an initial size, and the list grows as needed. The loop adds
        // an image once for each matching type entry, so an image tagged "AppDetails" twice
        // appears twice.
        imageUrls = new ArrayList<>(5);
        for (ProductImage image : product.getProductImage()) {
            for (String type : image.getTypes()) {
                if ("AppDetails".equalsIgnoreCase(type)) {
                    imageUrls.add(image.getUrl());
                }
            }
        }
        // define production images, registering preview dialog event
        View.OnClickListener previewClickListener = new View.OnClickListener() {
            // Held by the listener so the download callback can refresh the dialog. Each tap
            // builds a new dialog and replaces this reference.
            ImagePreviewDialog previewDialog;

            @Override
            public void onClick(View v) {
                // log analytics
                AnalyticsTracker.trackEvent(ActivityProductDetailsV2.this, new AnalyticsEvent("Product Details V2", "Product Details - Show Image Preview", "Product Details - Show Image Preview", 0L));
                final Context context = ActivityProductDetailsV2.this;
                // construct image list
                String url = getConfig().getScreenProductImageUrl();
                List<String> images = new ArrayList<>(1 + imageUrls.size());
                // update image cache
                if (StringUtils.isNotBlank(url)) {
                    String filename = ImageFiles.getCachedImagePath(context, url);
                    int width = ViewUtils.getScreenWidth(context);
                    // The thumbnail is keyed by the cached file name, the screen width used for
                    // both dimensions, and the product id. On a 1080-pixel-wide screen it is a
                    // 1080 by 1080 entry for this product.
                    String path = ImageFiles.buildThumbnailPath(filename, width, width, product.getId());
                    // A download starts only when that thumbnail is not cached yet. The path is
                    // added either way, so the dialog can open before the file exists and is
                    // refreshed once it arrives.
                    if (!ImageFiles.isImageCached(path)) {
                        ImageDownloadTask task = new ImageDownloadTask(
                                context, new ImageDownloadTask.Listener() {
                            BitmapHolder loadedFile;

                            @Override
                            public BitmapHolder getBitmap() {
                                return loadedFile;
                            }

                            @Override
                            public void onReleased(int productId) {
                                // The listener drops its bitmap on release, after recycling it, so
                                // it never keeps a bitmap alive past the task.
                                ViewUtils.recycleHeldBitmap(loadedFile);
                                loadedFile = null;
                            }

                            @Override
                            public void setBitmap(BitmapHolder bitmap) {
                                loadedFile = bitmap;
                            }

                            @Override
                            public void onDownloadFinished(int productId) {
                                ViewUtils.recycleHeldBitmap(loadedFile);
                                loadedFile = null;
                                // The callback arrives off the UI thread, so the dialog refresh is
                                // posted back to it. previewDialog is assigned further down before
                                // show, so it is set by the time a download finishes.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        previewDialog.refresh();
                                    }
                                });
                            }
                        }, imageCache, product.getId(),
                                width, filename, width, url);
                        ViewUtils.startThread(task);
                    }
                    images.add(path);
                }
                images.addAll(imageUrls);

                // The dialog opens at the pager's current page. Picking an image in the dialog
                // moves the pager to that same index.
                previewDialog = new ImagePreviewDialog(images, viewPager.getCurrentItem());
                previewDialog.setListener(new ImagePreviewDialog.Listener() {
                    @Override
                    public void onImageSelected(int position) {
                        viewPager.setCurrentItem(position);
                    }
                });
                previewDialog.show(getSupportFragmentManager(), context.getClass().getName());
            }
        };

        // load images
        String url = getConfig().getScreenProductImageUrl();
        // Both adapters share imageUrls and the preview listener. Only the configured-URL case
        // passes the URL, product id and image cache to ProductDetailsPagerAdapter.
        if (StringUtils.isNotBlank(url)) {
            ProductDetailsPagerAdapter imageAdapter = new ProductDetailsPagerAdapter(this, imageUrls, previewClickListener, product.getId(), imageCache, url);
            viewPager.setAdapter(imageAdapter);
        } else {
            ImagePagerAdapter imageAdapter = new ImagePagerAdapter(this, imageUrls, previewClickListener);
            viewPager.setAdapter(imageAdapter);
        }

        // log analytics on image change
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageSelected(int position) {
                AnalyticsTracker.trackEvent(ActivityProductDetailsV2.this, new AnalyticsEvent(
                        "Product Details V2", "Product Details - Swipe Image", "Product Details - Swipe Image", 0L));
            }

            @Override
            public void onPageScrollStateChanged(int state) {}
        });
    }

    /**
     * Does nothing when the config hides the price title; onCreate hides the price holder in that
     * case too.
     */
    private void updatePriceLabels() {
        if (!getConfig().isPriceTitleHidden()) {
            priceText.setText(product.getPriceInfo().getFormattedPrice());
            // With no configured discount, the product's own retail price is shown struck through
            // if it has one, and the label is hidden otherwise.
            if (getConfig().getRetailDiscountPercent() == null) {
                if (product.getRetailPrice() != null) {
                    retailPriceText.setText(product.getRetailPrice().getFormattedPrice());
                    // OR-ing in the strike-through flag keeps the existing paint flags, so calling
                    // this again on a reload changes nothing.
                    retailPriceText.setPaintFlags(retailPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    ViewUtils.setVisibilityFlag(true, retailPriceText);
                } else {
                    ViewUtils.setVisibilityFlag(false, retailPriceText);
                }
            } else {
                // Works back from the sale price so that taking the configured percent off the
                // result gives the price again. With a price of 30 and 25 percent, 100 * 30 / 75
                // gives a struck-through retail price of 40.
                double retailPrice = 100.0 * product.getPriceInfo().getPrice() / (100.0f - getConfig().getRetailDiscountPercent());
                String formattedPrice = PriceFormatter.format(product.getPriceInfo().getCurrencyFormat(), retailPrice);
                retailPriceText.setText(formattedPrice);
                retailPriceText.setPaintFlags(retailPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                ViewUtils.setVisibilityFlag(true, retailPriceText);
            }
        }
    }

    /**
     * Rebuilds both description sections from product.getInfo(): Text blocks become paragraphs,
     * and each value of a List block becomes a key/value row.
     */
    private void updateDescription() {
        descriptionTitle = (TextView) findViewById(R.id.textview_description_title);
        descriptionContainer = (LinearLayout) findViewById(R.id.layout_description_container);

        // Texts
        LinearLayout descriptionTextHolder = (LinearLayout) findViewById(R.id.layout_description_text);
        // A reload after a region change binds again, so the rows of the last load go first.
        descriptionTextHolder.removeAllViews();
        // The count of Text blocks lets the loop leave the newline off only the last paragraph.
        // With 3 Text blocks, counters 0 and 1 get a trailing "\n" and counter 2 does not. Only
        // the first content entry of each Text block is shown.
        int numberOfEntries = ProductInfo.countWhereContentType(product.getInfo(), "Text");
        int counter = 0;
        for (ProductInfo block : product.getInfo()) {
            if ("Text".equalsIgnoreCase(block.getContentType())) {
                View view = inflater.inflate(R.layout.item_product_details_introduction, descriptionTextHolder, false);
                String text;
                if (numberOfEntries - 1 == counter) {
                    text = block.getContent()[0];
                } else {
                    text = block.getContent()[0] + "\n";
                }
                ((TextView) view.findViewById(R.id.textview_introduction)).setText(text);
                descriptionTextHolder.addView(view);
                counter++;
            }
        }

        // Lists
        final LinearLayout keyValueHolder = (LinearLayout) findViewById(R.id.item_details).findViewById(R.id.layout_list_items);
        // Cleared for the same reload reason as the text holder above, so list rows don't pile up
        // across binds.
        keyValueHolder.removeAllViews();
        for (ProductInfo block : product.getInfo()) {
            // Bullet points (lists; 1 key, array of values)
            if ("List".equalsIgnoreCase(block.getContentType())) {
                // A List block with n values adds n rows, and each repeats the block's key. A null
                // key leaves the key view as it was inflated.
                for (String content : block.getContent()) {
                    View view = inflater.inflate(R.layout.item_product_details_text, keyValueHolder, false);
                    if (block.getKey() != null) {
                        ((TextView) view.findViewById(R.id.textview_details_key)).setText(block.getKey());
                    }
                    ((TextView) view.findViewById(R.id.textview_details_content)).setText(content);
                    keyValueHolder.addView(view);
                }
            }
        }
    }

    /**
     * The arrival text is the estimated day count, a space and a localized suffix. When the
     * minimum price is null, the price field keeps whatever text it already had.
     */
    private void populateShippingInfo() {
        View shippingInfoRow = findViewById(R.id.item_shipping_info);
        ((TextView) shippingInfoRow.findViewById(R.id.textview_shipping_info_arrival_text_fill)).setText(shipPriceEstimate.getEstShipDays() + " " + getResources().getString(R.string.shipping_info_arrival_text));
        if (shipPriceEstimate.getMinPrice() != null) {
            ((TextView) shippingInfoRow.findViewById(R.id.textview_shipping_info_price_text_fill)).setText(shipPriceEstimate.getMinPrice().getFormattedPrice());
        }
    }

    /**
     * Does nothing until a country is known. The down-arrow icon appears only when the config
     * allows changing the country, and a resource id of 0 clears the end drawable.
     */
    private void updateCountryDropDown() {
        if (getCountry() != null) {
            countryDropDownText.setText(getResources().getString(R.string.shipping_to_drop_down) + " " + getCountry().getName().toUpperCase(Locale.getDefault()));
            int icon = getConfig().isChangeableCountry() ? R.drawable.icon_spinner_arrow_down : 0;
            countryDropDownText.setCompoundDrawablesWithIntrinsicBounds(0, 0, icon, 0);
        }
    }

    /**
     * The intent sits in a ValueHolder so the dialog listeners, which run after this method
     * returns, can still add extras to it and launch it. Every photo-product path returns early,
     * so the code after the branch handles only non-photo products.
     */
    private void openProductEditor() {
        final ValueHolder<Intent> intentHolder = new ValueHolder<>();
        final int productId = product.getId();

        // The first variant's SKU is used. The load check ensures productVariants is not empty
        // before views are bound, and this method is reached only after that.
        if (ProductTypes.isPhotoProduct(productId)) {
            // Open editor for photo products
            intentHolder.value = new Intent();
            intentHolder.value.putExtra("PRODUCT_ID", productId);
            intentHolder.value.putExtra("PRODUCT_VARIANT_SKU", productVariants.get(0).getSku());

            // Mini books, tiny books and metal magnets get an info dialog first, unless the config
            // disables photo sources. In that case the editor opens at once.
            boolean isPhotoSources = productId == Constants.ProductIds.minibooksId || productId == Constants.ProductIds.tinybooksId || productId == Constants.ProductIds.metalMagnetsId;
            if (isPhotoSources) {
                boolean enabledPhotoSources = !getConfig().isPhotosourcesDisabled();
                // Show an info dialog for books and magnets before opening the editor
                if (enabledPhotoSources) {
                    String message = null;
                    String title = null;
                    // For the books, the title uses the product name and the first variant's
                    // maximum image count. Magnets get only a message and a null title.
                    if (productId == Constants.ProductIds.minibooksId || productId == Constants.ProductIds.tinybooksId) {
                        int maxImages = productVariants.get(0).getMaxImages();
                        title = getString(R.string.number_photo_info, product.getName(), maxImages);
                        message = getString(R.string.number_photo_info_pt2);
                    } else if (productId == Constants.ProductIds.metalMagnetsId) {
                        message = getString(R.string.number_photo_magnets);
                    }
                    Dialogs.showConfirmDialog(this, message, title, new ConfirmDialogs.Listener() {
                        @Override
                        public void onResult(boolean declined) {
                            // The editor opens only when the user confirms. Declining leaves the
                            // user on this screen.
                            if (!declined) {
                                PIOActivity.launchEditor(ActivityProductDetailsV2.this, intentHolder.value);
                            }
                        }
                    });
                    return;
                }
                PIOActivity.launchEditor(this, intentHolder.value);
                return;
            } else if (ProductTypes.isCoasterProduct(productId)) {
                int coastersType = getConfig().getCoastersType();
                if (coastersType == CoastersDialogs.TYPE_SINGLE || coastersType == CoastersDialogs.TYPE_FOUR) {
                    intentHolder.value.putExtra("PRODUCT_COASTERS_TYPE", coastersType);
                    PIOActivity.launchEditor(this, intentHolder.value);
                    return;
                }
                // Show dialog with coasters type selector if it's not defined by configuration
                Dialogs.showCoastersDialog(this, new CoastersDialogs.Listener() {
                    @Override
                    public void onTypeSelected(int type) {
                        intentHolder.value.putExtra("PRODUCT_COASTERS_TYPE", type);
                        PIOActivity.launchEditor(ActivityProductDetailsV2.this, intentHolder.value);
                    }
                });
                return;
            }
            PIOActivity.launchEditor(this, intentHolder.value);
            return;
        } else if (ProductTypes.hasProductOptions(productId)) {
            // Open options list view if there are some specific options for the product
            intentHolder.value = new Intent(this, ActivityProductOptions.class);
        }
        // Reached only for non-photo products. The intent is non-null only when the product has
        // options; otherwise the user sees a "not supported" toast.
        if (intentHolder.value != null) {
            // Open the product options screen
            intentHolder.value.putExtra("PRODUCT_ID", productId);
            intentHolder.value.putExtra("SCREEN_TITLE", product.getName());
            PIOActivity.launchActivity(this, intentHolder.value);
        } else {
            // Unknown product
            Toast.makeText(getApplicationContext(), R.string.product_not_supported, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Called only after a complete load, since every helper here dereferences product,
     * productVariants or shipPriceEstimate. Setting up the pager also replaces its adapter on each
     * reload.
     */
    protected void bindViews() {
        ((TextView) findViewById(R.id.textview_product_name)).setText(product.getName());

        // Display logo vendor if the product has special offer banner
        boolean isSpecialOfferProduct = ViewUtils.containsElement(getConfig().getProductsWithSpecialOfferBanner(), ProductTypes.getSpecialOfferKey(this, product.getId()));
        ViewUtils.setVisibilityFlag(isSpecialOfferProduct, vendorLogo);

        // Load images
        setUpImagePager();

        // Update header labels
        updateCountryDropDown();
        updatePriceLabels();

        // Description
        updateDescription();

        // Estimated shipping info
        populateShippingInfo();

        ViewUtils.startThread(new ProductDetailsLoader(this));

        // The screen view is tracked with the product name in its title, once per bind.
        AnalyticsTracker.trackScreen(this, String.format("Product Details V2 - %s", product.getName()));
    }

    /**
     * Only clears the load flag, so the views keep the old region's data until the next onResume
     * refetches.
     */
    @Override
    protected void onRegionChanged() {
        super.onRegionChanged();

        // Reload data on next resume
        dataLoaded = false;
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // When the editor launched from here returns OK, that result is passed to this screen's
        // caller and this screen closes.
        switch (requestCode) {
            case PIOActivity.REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    setResult(resultCode);
                    finish();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The slide animation is applied after the back press is handled.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    public void onClickBack(View v) {
        onBackPressed();
    }

    /**
     * Does nothing until a product is loaded. Coming-soon products open an email dialog instead of
     * the editor.
     */
    public void onClickCreateIt(View v) {
        if (product != null) {
            if (!product.isComingSoon()) {
                openProductEditor();
            } else {
                final EmailDialogFragment dialog = new EmailDialogFragment();
                dialog.setListener(new EmailDialogFragment.Listener() {
                    @Override
                    public void onEmailEntered(String email) {
                        // An invalid address leaves the dialog open with a toast. Only a valid one
                        // registers interest and dismisses it.
                        if (ViewUtils.isValidEmail(email)) {
                            DataFetcher.registerInterest(product.getId(), email);
                            dialog.dismiss();
                        } else {
                            Toast.makeText(getApplicationContext(), R.string.not_valid_mail, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                dialog.show(getSupportFragmentManager(), ActivityProductDetailsV2.class.getName());
            }
        }
    }

    @Override
    public void onClickShoppingCart(View v) {
        Intent intent = new Intent(this, ActivityShoppingCart.class);
        // CLEAR_TOP with SINGLE_TOP reuses an existing cart activity in the task and removes the
        // screens above it, instead of stacking a new copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("REFERRAL", ActivityProductDetailsV2.class.getName());
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    public void onClickToggleProductDescription(View v) {
        // The background is chosen from the visibility before the toggle: a shown container gets
        // the expand background and is then hidden.
        ViewUtils.setBackgroundResourceKeepPadding(descriptionTitle, descriptionContainer.isShown() ? R.drawable.bg_button_expand : R.drawable.bg_button_collapse);
        ViewUtils.setVisibilityFlag(!descriptionContainer.isShown(), descriptionContainer);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_details_v2);

        // Resize products view pager
        int width = ViewUtils.getScreenWidth(this);
        // The pager height is a fixed fraction of the screen width. On a 1080-pixel-wide screen,
        // 0.5714286 * 1080 is about 617.14, which truncates to 617.
        int height = (int) (0.5714286f * width);
        viewPager = (ViewPager) findViewById(R.id.viewpager_product_images);
        viewPager.setLayoutParams(new RelativeLayout.LayoutParams(width, height));

        // Initialize hint overlay
        if (!ViewUtils.getPrefs(this).getBoolean("PRODUCTS_HINT_OVERLAY_SHOWN", false)) {
            RelativeLayout hintOverlay = (RelativeLayout) findViewById(R.id.relativelayout_products_overlay);
            hintOverlay.setVisibility(View.VISIBLE);
            hintOverlay.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
            hintOverlay.setOnTouchListener(new View.OnTouchListener() {
                @SuppressLint("ClickableViewAccessibility")
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    ViewUtils.getPrefs(ActivityProductDetailsV2.this).edit().putBoolean(
                            "PRODUCTS_HINT_OVERLAY_SHOWN", true).commit();
                    View view = findViewById(R.id.relativelayout_products_overlay);
                    view.setVisibility(View.GONE);
                    view.setOnTouchListener(null);
                    return false;
                }
            });
        }

        // Sticky Create It Button holder
        createItStickyHolder = (LinearLayout) findViewById(R.id.linearlayout_button_create_it_sticky_holder);

        // Initialize global UI parts
        vendorLogo = (ImageView) findViewById(R.id.imageview_vendor_logo);
        priceText = (TextView) findViewById(R.id.textview_price);
        retailPriceText = (TextView) findViewById(R.id.textview_retail_price);
        scrollView = (CustomScrollView) findViewById(R.id.scroll_view_info);
        countryDropDownLayout = (LinearLayout) findViewById(R.id.layout_country_drop_down);
        countryDropDownText = (TextView) findViewById(R.id.textview_country_drop_down);

        imageCache = new ImageCache(this);

        // The scroll event is tracked once per listener. The sticky Create It holder is shown only
        // while the image and price container is fully scrolled out of view.
        scrollView.setScrollViewChangedListener(new CustomScrollView.ScrollViewChangedListener() {
            boolean scrollTracked;
            Rect hitRect = new Rect();

            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                if (!scrollTracked) {
                    scrollTracked = true;
                    AnalyticsTracker.trackEvent(ActivityProductDetailsV2.this, new AnalyticsEvent(
                            "Product Details V2", "Product Details - Scroll Down", "Product Details - Scroll Down", 0L));
                }
                scrollView.getHitRect(hitRect);
                View baseImagePriceContainer = findViewById(R.id.linearlayout_image_price_holder);
                // getLocalVisibleRect returns false when no part of the container is visible, and
                // it overwrites hitRect with the container's visible area.
                boolean visible = !baseImagePriceContainer.getLocalVisibleRect(hitRect);
                ViewUtils.setVisibilityFlag(visible, createItStickyHolder);
            }
        });
        // Show country drop down only on screens with country selection
        if (ViewUtils.containsElement(getConfig().getScreensWithCountrySelection(), Screen.PRODUCT_DETAILS)) {
            updateCountryDropDown();
            countryDropDownLayout.setVisibility(View.VISIBLE);
        } else {
            countryDropDownLayout.setVisibility(View.GONE);
        }
        countryDropDownLayout.setClickable(getConfig().isChangeableCountry());

        // Hide price UI
        ViewUtils.setVisibilityFlag(!getConfig().isPriceTitleHidden(), findViewById(R.id.linearlayout_price_holder), findViewById(R.id.separator_1));

        // Set Partner Logo
        Integer imageId = getConfig().getVendorLogoOnScreen(Screen.PRODUCT_DETAILS);
        if (imageId != null) {
            vendorLogo.setImageResource(imageId);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Clears the load flag so the onResume that follows loads data again instead of returning
        // at once.
        dataLoaded = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // If the batch had not finished, dataLoaded is still false, so the next onResume starts a
        // new load.
        ViewUtils.releaseResource(batchTask);
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadData();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Cancels any pending image request the pager adapter holds once the screen stops.
        if (pagerAdapter != null) {
            pagerAdapter.cancelPendingRequest();
        }
    }
}
