package print.io;

/** Side menu information screen "How it Works". */
public class ActivityHowItWorks extends ActivityInfoScreen {
    public ActivityHowItWorks() {
        // Title, text, and the screen name sent to the analytics tracker.
        super(R.string.title_how_it_works, R.string.how_it_works_text, "How it Works");
    }
}
