package unnamed;

import print.io.ActivitySideMenu;

/**
 * Progress of a request that runs on its own (outside a DataLoadTask): the steps go to the
 * activity's progress.
 */
public class TaskRunner implements ProgressController {
    private final ActivitySideMenu activity;

    public TaskRunner(ActivitySideMenu activity, boolean shouldRetry) {
        this.activity = activity;
    }

    /**
     * Every call goes to the activity, so the open steps are counted there, together with the
     * activity's own.
     */
    @Override
    public void showProgress() {
        activity.showProgress();
    }

    @Override
    public void hideProgress() {
        activity.hideProgress();
    }

    @Override
    public void withProgressCallback(ProgressCallback callback) {
        activity.withProgressCallback(callback);
    }

    @Override
    public ProgressDialog getProgressDialog() {
        return activity.getProgressDialog();
    }
}
