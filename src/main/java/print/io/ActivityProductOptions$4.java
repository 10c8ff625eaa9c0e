package print.io;

import unnamed.DataFetcher;
import unnamed.Dialogs;
import unnamed.ProductStore;
import unnamed.ViewUtils;

class ActivityProductOptions$4
    implements Runnable
{

    final ActivityProductOptions activity;
    int productId;

    ActivityProductOptions$4(ActivityProductOptions activityproductoptions)
    {
        activity = activityproductoptions;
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
            activity.awaitIdle();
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
            activity.loader = new ActivityProductOptions$4$1(this, activity);
            DataFetcher.fetchProducts(activity.loader, activity, new ActivityProductOptions$4$2(this));
            DataFetcher.fetchProductVariants(productId, activity.loader, activity, new ActivityProductOptions$4$3(this));
            activity.loader.execute();
            activity.awaitIdle();
            return;
        }
        else
        {
            ActivityProductOptions.logger.error("Product ID must be defined for this activity.");
            activity.finish();
            return;
        }
    }
}
