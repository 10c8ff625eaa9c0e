package print.io;

import print.io.beans.response.ProductBuildInfoResponse;

import unnamed.ApiCallback;

/**
 * Handles the build info request made when a product has exactly one variant, and it keeps a
 * reference to the callback that made the request.
 */
class ActivityProductOptions$4$3$1 extends ApiCallback<ProductBuildInfoResponse> {

    final ActivityProductOptions$4$3 outer;

    ActivityProductOptions$4$3$1(ActivityProductOptions$4$3 activityproductoptions4_3)
    {
        super();
        outer = activityproductoptions4_3;
    }

    @Override
    public void onSuccess(ProductBuildInfoResponse productbuildinforesponse)
    {
        // The build info response is not used here.
    }
}
