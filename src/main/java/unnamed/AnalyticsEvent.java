/*
 * An immutable value holder for one analytics event: its four values are set once in the
 * constructor and only read through getters.
 */
package unnamed;

/**
 * One analytics event: category, action, label and value, as AnalyticsTracker sends them.
 */
public class AnalyticsEvent {

    private final String category;
    private final String action;
    private final String label;
    /**
     * A long, so large numeric values are passed on unchanged.
     */
    private final long value;

    public AnalyticsEvent(String category, String action, String label, long value) {
        this.category = category;
        this.action = action;
        this.label = label;
        this.value = value;
    }

    public String getCategory() {
        return category;
    }

    public String getAction() {
        return action;
    }

    public String getLabel() {
        return label;
    }

    public long getValue() {
        return value;
    }
}
