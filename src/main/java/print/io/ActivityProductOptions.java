package print.io;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import print.io.beans.Product;
import print.io.beans.productvariants.ProductOption;
import print.io.beans.productvariants.ProductVariant;
import print.io.beans.response.ProductBuildInfoResponse;
import print.io.beans.response.ProductVariantsResponse;
import print.io.beans.response.ProductsResponse;
import print.io.piopublic.ProductType;

import unnamed.AdvisorFactory;
import unnamed.ApiCallback;
import unnamed.DataFetcher;
import unnamed.DataLoadTask;
import unnamed.Dialogs;
import unnamed.ListItemView;
import unnamed.OptionAdapter;
import unnamed.PictureLogger;
import unnamed.ProductStore;
import unnamed.VariantSelection;
import unnamed.ViewUtils;

/**
 * Options screen of a product with options: loads its variants (OptionsLoader), shows
 * the option steps AdvisorFactory gives for its type, and sends the variant the picks lead to on
 * to its editor (for result 49153).
 */
public class ActivityProductOptions extends ActivitySlideBack {

    static final PictureLogger logger = new PictureLogger(ActivityProductOptions.class);

    /**
     * The current batch: it is released in onPause and before each new batch, and callbacks
     * register follow-up requests on it.
     */
    DataLoadTask loader;
    Product product;
    List<ProductVariant> productVariants;
    List<ProductOption> productOptions;

    private VariantSelection selection;
    private OptionAdapter optionAdapter;
    /**
     * Set only once the options are shown; until then, every resume starts a new OptionsLoader.
     */
    private boolean dataLoaded;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_options);
        // Optional; without the extra, the layout's own title stays.
        String title = getIntent().getStringExtra("SCREEN_TITLE");
        if (title != null) {
            ((TextView) findViewById(R.id.textview_screen_title)).setText(title);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A pause before the data arrives releases the loader while dataLoaded stays false, so the
        // next resume loads again.
        if (!dataLoaded) {
            ViewUtils.startThread(new OptionsLoader(this));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        ViewUtils.releaseResource(loader);
    }

    /** Called once the variants are loaded: builds the model and its steps. */
    void showOptions() {
        // Set before building, so later resumes keep this selection instead of reloading.
        dataLoaded = true;
        selection = new VariantSelection(this, productOptions, productVariants);
        // Every change of a pick rebuilds all the steps through this listener.
        selection.setChangeListener(new Runnable() {
            @Override
            public void run() {
                showSteps();
            }
        });
        // The option steps depend on the product type, looked up from the product id.
        optionAdapter = AdvisorFactory.createAdvisor(ProductType.getProductType(product.getId()), selection);
        showSteps();
    }

    /** Lays out the header and option rows again, so they show the current picks. */
    private void showSteps() {
        LinearLayout steps = (LinearLayout) findViewById(R.id.layout_option_steps);
        // Every rebuild starts from an empty layout, so repeated changes do not stack rows.
        steps.removeAllViews();
        // The rows are made first: they set the steps' defaults, which the header shows.
        List<ListItemView> rows = new ArrayList<ListItemView>();
        for (int i = 0; i < optionAdapter.getCount(); i++) {
            rows.add(optionAdapter.createOptionView(i));
        }
        // Headers go above the rows in the layout, even though the rows were made first.
        for (int i = 0; i < optionAdapter.getHeaderCount(); i++) {
            steps.addView(optionAdapter.createHeaderView(i).createView(steps));
        }
        for (ListItemView row : rows) {
            // createOptionView may give null; such options get no row.
            if (row != null) {
                steps.addView(row.createView(steps));
            }
        }
    }

    public void onClickNext(View v) {
        // Null before the options are shown or while some option is unpicked; either way the user
        // is asked to pick every option.
        ProductVariant chosen = selection == null ? null : selection.getSelectedVariant();
        if (chosen == null) {
            Toast.makeText(getApplicationContext(), R.string.choose_every_option, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent();
        // The editor gets the product id and the SKU of the chosen variant, not the variant
        // itself.
        intent.putExtra("PRODUCT_ID", product.getId());
        intent.putExtra("PRODUCT_VARIANT_SKU", chosen.getSku());
        PIOActivity.launchEditor(this, intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The editor put the product in the cart: pass it on, like the details screen.
        if (requestCode == PIOActivity.REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            setResult(resultCode);
            finish();
        }
    }

    static class OptionsLoader
        implements Runnable
    {

        final ActivityProductOptions activity;
        /**
         * Set in run and read later by ProductCallback, so it must be set before the batch
         * executes.
         */
        int productId;

        OptionsLoader(ActivityProductOptions activity)
        {
            this.activity = activity;
        }

        @Override
        public void run()
        {
            activity.showProgress();
            // Releases the previous loader before anything else, so a rerun never leaves two loaders
            // active.
            ViewUtils.releaseResource(activity.loader);
            if(!activity.ensureCountryAndCurrency())
            {
                // Setup is ended on every return path except the missing-product path, which finishes
                // the activity instead.
                activity.hideProgress();
                // The error dialog shows only on a resumed screen; a paused one just stops.
                if(activity.isResumed())
                    Dialogs.showLoadError(activity);
                return;
            }
            productId = activity.getIntent().getIntExtra("PRODUCT_ID", -1);
            // The default of -1 marks a missing extra, so the store is only asked about IDs that were
            // actually passed.
            if(productId != -1 && ProductStore.getProduct(activity, productId) != null)
            {
                // The loader is created before any fetch, because all three requests are registered on
                // it and only start together when execute is called.
                activity.loader = new OptionsBatch(this, activity);
                // ProductCallback fills activity.product and VariantsCallback fills the variant
                // and option lists.
                DataFetcher.fetchProducts(activity.loader, activity, new ProductCallback(this));
                DataFetcher.fetchProductVariants(productId, activity.loader, activity, new VariantsCallback(this));
                // VariantsCallback reads activity.loader again for its build info request, so the
                // field must still hold this batch then.
                activity.loader.execute();
                // Progress is hidden here once the batch has started; OptionsBatch never touches
                // it.
                activity.hideProgress();
            }
            else
            {
                ActivityProductOptions.logger.error("Product ID must be defined for this activity.");
                activity.finish();
            }
        }
    }

    /**
     * The batch of the options screen: shows the steps once the product, its variants and options
     * have arrived; leaves the screen when the batch fails.
     */
    static class OptionsBatch extends DataLoadTask
    {

        final OptionsLoader outer;
        final ActivityProductOptions activity;

        OptionsBatch(OptionsLoader optionsLoader, ActivityProductOptions activity)
        {
            super(activity);
            outer = optionsLoader;
            this.activity = activity;
        }

        @Override
        public void onSuccess()
        {
            // All three are needed: a null product, null or empty variants, or null options shows
            // a load error and keeps the screen. An empty option list passes.
            if(activity.product == null || ViewUtils.isCollectionEmpty(activity.productVariants) || activity.productOptions == null)
            {
                Dialogs.showLoadError(activity);
                ActivityProductOptions.logger.error("Something was not fetched by batch API call.");
                // dataLoaded stays false, so the next resume tries again.
                return;
            }
            activity.showOptions();
        }

        @Override
        public void onFailure()
        {
            // A failed batch leaves the screen without a message.
            activity.finish();
        }
    }

    /**
     * Stores the screen's product, found by id in the products response.
     */
    static class ProductCallback extends ApiCallback<ProductsResponse>
    {

        final OptionsLoader outer;

        ProductCallback(OptionsLoader optionsLoader)
        {
            outer = optionsLoader;
        }

        @Override
        public void onSuccess(ProductsResponse response)
        {
            // Whatever findById returns is stored; if it is null, OptionsBatch shows the load
            // error.
            outer.activity.product = Product.findById(response.getProducts(), outer.productId);
        }
    }

    /**
     * Stores the variants and options from the response on the activity, where they replace any
     * earlier values.
     */
    static class VariantsCallback extends ApiCallback<ProductVariantsResponse>
    {

        final OptionsLoader outer;

        VariantsCallback(OptionsLoader optionsLoader)
        {
            outer = optionsLoader;
        }

        @Override
        public void onSuccess(ProductVariantsResponse response)
        {
            // These assignments come before the size check, so the activity keeps the lists even when
            // the variants list is null or has several entries.
            outer.activity.productVariants = response.getProductVariants();
            outer.activity.productOptions = response.getProductOptions();
            // A single variant needs no selection, so its build info is requested directly.
            if(outer.activity.productVariants != null && outer.activity.productVariants.size() == 1)
                DataFetcher.fetchProductBuildInfo(outer.activity.productVariants.get(0).getSku(), outer.activity.loader, outer.activity, new BuildInfoCallback(this));
        }
    }

    /**
     * Handles the build info request made when a product has exactly one variant, and it keeps a
     * reference to the callback that made the request.
     */
    static class BuildInfoCallback extends ApiCallback<ProductBuildInfoResponse> {

        final VariantsCallback outer;

        BuildInfoCallback(VariantsCallback variantsCallback)
        {
            outer = variantsCallback;
        }

        @Override
        public void onSuccess(ProductBuildInfoResponse response)
        {
            // The build info response is not used here.
        }
    }
}
