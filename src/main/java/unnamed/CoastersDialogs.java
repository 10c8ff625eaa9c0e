package unnamed;

/**
 * Holds the callback of the coasters type selector (Dialogs.showCoastersDialog).
 */
public final class CoastersDialogs {

    /** One photo for every coaster of the set. */
    public static final int TYPE_SINGLE = 1;
    /** A different photo on each of the four coasters. */
    public static final int TYPE_FOUR = 4;

    public interface Listener {
        /**
         * type is TYPE_SINGLE or TYPE_FOUR, each equal to its photo count.
         */
        void onTypeSelected(int type);
    }

    /**
     * Not instantiable; it only holds the constants and the Listener.
     */
    private CoastersDialogs() {
    }
}
