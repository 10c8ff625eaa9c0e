package print.io;

/** Side menu information screen "About". */
public class ActivityAbout extends ActivityInfoScreen {
    public ActivityAbout() {
        // Title, text, and the screen name sent to the analytics tracker.
        super(R.string.title_about, R.string.about_text, "About");
    }
}
