/*
 * Progress controller whose every method does nothing, shared through one instance.
 */
package unnamed;

public class NoOpListener implements ProgressController {

	public static final NoOpListener INSTANCE = new NoOpListener();
	
	@Override
	public void withProgressCallback(ProgressController.ProgressCallback callback) {
	}

	@Override
	public void showProgress() {
	}

	@Override
	public void hideProgress() {
	}

	@Override
	public ProgressDialog getProgressDialog() {
		// Callers have to handle a null dialog.
		return null;
	}

}
