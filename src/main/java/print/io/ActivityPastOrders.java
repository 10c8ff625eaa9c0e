package print.io;

/** Side menu information screen "Past Orders". */
public class ActivityPastOrders extends ActivityInfoScreen {
    public ActivityPastOrders() {
        // Title, text, and the screen name sent to the analytics tracker.
        super(R.string.title_past_orders, R.string.past_orders_text, "Past Orders");
    }
}
