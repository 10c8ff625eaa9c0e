package print.io;

import print.io.beans.productvariants.ProductVariant;
import print.io.beans.response.ProductVariantsResponse;

import unnamed.DataFetcher;
import unnamed.ApiCallback;

/**
 * Stores the variants and options from the response on the activity, where they replace any
 * earlier values.
 */
class ActivityProductOptions$4$3 extends ApiCallback<ProductVariantsResponse>
{

    final ActivityProductOptions$4 outer;

    ActivityProductOptions$4$3(ActivityProductOptions$4 activityproductoptions$4)
    {
        super();
        outer = activityproductoptions$4;
    }

    @Override
    public void onSuccess(ProductVariantsResponse productvariantsresponse)
    {
        // These assignments come before the size check, so the activity keeps the lists even when
        // the variants list is null or has several entries.
        outer.activity.productVariants = productvariantsresponse.getProductVariants();
        outer.activity.productOptions = productvariantsresponse.getProductOptions();
        // A single variant needs no selection, so its build info is requested directly.
        if(outer.activity.productVariants != null && outer.activity.productVariants.size() == 1)
            DataFetcher.fetchProductBuildInfo(((ProductVariant)outer.activity.productVariants.get(0)).getSku(), outer.activity.loader, outer.activity, new ActivityProductOptions$4$3$1(this));
    }
}
