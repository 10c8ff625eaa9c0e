package print.io;

/** Side menu information screen "Order Status". */
public class ActivityOrderStatus extends ActivityInfoScreen {
    public ActivityOrderStatus() {
        // Title, text, and the screen name sent to the analytics tracker.
        super(R.string.title_order_status, R.string.order_status_text, "Order Status");
    }
}
