package print.io;

import unnamed.DataLoadTask;
import unnamed.Dialogs;
import unnamed.ViewUtils;

/**
 * The batch of the options screen: shows the steps once the product, its variants and options
 * have arrived; leaves the screen when the batch fails.
 */
class ActivityProductOptions$4$1 extends DataLoadTask
{

    final ActivityProductOptions$4 outer;
    final ActivityProductOptions activity;

    ActivityProductOptions$4$1(ActivityProductOptions$4 activityproductoptions$4, ActivityProductOptions activityproductoptions)
    {
        super(activityproductoptions);
        outer = activityproductoptions$4;
        activity = activityproductoptions;
    }

    @Override
    public void onSuccess()
    {
        if(activity.product == null || ViewUtils.isCollectionEmpty(activity.productVariants) || activity.productOptions == null)
        {
            Dialogs.showLoadError(activity);
            ActivityProductOptions.logger.error("Something was not fetched by batch API call.");
            return;
        }
        activity.showOptions();
    }

    @Override
    public void onFailure()
    {
        activity.finish();
    }
}
