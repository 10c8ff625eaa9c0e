package unnamed;

/**
 * Holds the callback of the titled confirm dialog (Dialogs.showConfirmDialog with a title).
 */
public final class ConfirmDialogs {

    public interface Listener {
        /** declined is true when the user pressed the negative button. */
        void onResult(boolean declined);
    }

    /**
     * Not instantiable; it only holds the Listener.
     */
    private ConfirmDialogs() {
    }
}
