package print.io;

import print.io.beans.Product;
import print.io.beans.response.ProductsResponse;

import unnamed.ApiCallback;

/**
 * Stores the screen's product, found by id in the products response.
 */
class ActivityProductOptions$4$2 extends ApiCallback<ProductsResponse>
{

    final ActivityProductOptions$4 outer;

    ActivityProductOptions$4$2(ActivityProductOptions$4 activityproductoptions$4)
    {
        super();
        outer = activityproductoptions$4;
    }

    @Override
    public void onSuccess(ProductsResponse productsresponse)
    {
        outer.activity.product = Product.findById(productsresponse.getProducts(), outer.productId);
    }
}
