package print.io.superactivities;

import print.io.beans.Product;
import print.io.beans.productvariants.ProductVariant;
import print.io.beans.response.ProductBuildInfoResponse;
import print.io.beans.response.ProductVariantsResponse;
import print.io.beans.response.ProductsResponse;

import unnamed.Dialogs;
import unnamed.ApiCallback;
import unnamed.DataFetcher;
import unnamed.DataLoadTask;
import unnamed.StringUtils;
import unnamed.ViewUtils;

class SuperActivityCustomize$19 implements Runnable {
    int productId;
    String productVariantSku;
    final SuperActivityCustomize activity;

    SuperActivityCustomize$19(SuperActivityCustomize fragment) {
        activity = fragment;
    }

    @Override
    public void run() {
        activity.showProgress();
        // Releases any earlier load task before a new one replaces it, so a re-run does not leave
        // two batches in flight.
        ViewUtils.releaseResource(activity.dataLoadTask);
        if (!activity.ensureCountryAndCurrency()) {
            activity.awaitIdle();
            Dialogs.showLoadError(activity);
            return;
        }
        boolean skip = activity.getIntent().getBooleanExtra("PRODUCT_OPTIONS_SKIPPED", false);
        productId = activity.getIntent().getIntExtra("PRODUCT_ID", -1);
        // Minus one is the default when the extra is absent, so it marks a missing product ID.
        if (productId == -1) {
            SuperActivityCustomize.log.warn("Product ID must be defined for this activity.");
            activity.finish();
            return;
        }
        productVariantSku = activity.getIntent().getStringExtra("PRODUCT_VARIANT_SKU");
        // A blank SKU is allowed only when product options were skipped; the first variant is then
        // used.
        if (!skip && StringUtils.isBlank(productVariantSku)) {
            SuperActivityCustomize.log.warn("Product variant SKU must be defined.");
            activity.finish();
            return;
        }
        // the requests below run as one batch; onSuccess checks what they delivered
        activity.dataLoadTask = new DataLoadTask(activity) {
            @Override
            public void onSuccess() {
                if (((SuperActivityCustomize) activity).product == null || ((SuperActivityCustomize) activity).productVariant == null || ViewUtils.isCollectionEmpty(activity.productVariants) || ViewUtils.isCollectionEmpty(activity.productOptions)) {
                    Dialogs.showLoadError(activity);
                    SuperActivityCustomize.log.warn("Something was not fetched by batch API call.");
                    return;
                }
                SuperActivityCustomize.log.debug("Data fetched successfully.");
                SuperActivityCustomize.onDataLoaded(activity);
            }

            @Override
            public void onFailure() {
                activity.finish();
            }
        };
        DataFetcher.fetchProducts(activity.dataLoadTask, activity, new ApiCallback<ProductsResponse>() {
            @Override
            public void onSuccess(ProductsResponse response) {
                ((SuperActivityCustomize) activity).product = Product.findById(response.getProducts(), productId);
            }
        });
        DataFetcher.fetchProductVariants(productId, activity.dataLoadTask, activity, new ApiCallback<ProductVariantsResponse>() {
            @Override
            public void onSuccess(ProductVariantsResponse response) {
                // An empty variant list leaves productVariants and productVariant unset, so
                // onSuccess fails the load.
                if (!response.getProductVariants().isEmpty()) {
                    activity.productVariants = response.getProductVariants();
                    if (StringUtils.isNotBlank(productVariantSku)) {
                        ((SuperActivityCustomize) activity).productVariant = ProductVariant.findBySku(response.getProductVariants(), productVariantSku);
                    } else {
                        ((SuperActivityCustomize) activity).productVariant = (ProductVariant) response.getProductVariants().get(0);
                    }
                    // Build info is requested only once a variant is known, because its SKU keys
                    // the request; a SKU with no match leaves options unset.
                    if (((SuperActivityCustomize) activity).productVariant != null) {
                        DataFetcher.fetchProductBuildInfo(((SuperActivityCustomize) activity).productVariant.getSku(), activity.dataLoadTask, activity, new ApiCallback<ProductBuildInfoResponse>() {
                            @Override
                            public void onSuccess(ProductBuildInfoResponse response) {
                                activity.productOptions = response.getOptions();
                            }
                        });
                    }
                }
            }
        });
        // Progress is hidden right after execute, before the batch finishes, so it covers only the
        // setup above.
        activity.dataLoadTask.execute();
        activity.awaitIdle();
    }
}
