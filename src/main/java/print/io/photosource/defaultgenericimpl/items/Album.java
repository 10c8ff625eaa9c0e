package print.io.photosource.defaultgenericimpl.items;

/**
 * An album of a photo source: its title, description and how many photos it holds.
 */
public class Album {

    protected String title;
    protected String description;
    protected int photosCount;

    /**
     * Leaves title and description null and photosCount 0.
     */
    public Album() {
    }

    public Album(String title, String description, int photosCount) {
        this.title = title;
        this.description = description;
        this.photosCount = photosCount;
    }
}
