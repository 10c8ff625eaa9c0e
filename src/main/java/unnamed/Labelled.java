/*
 * Read-only view of an item's title, subtitle, description, url and enabled flag.
 */
package unnamed;

public interface Labelled {
    
    public abstract String getTitle();

    public abstract String getSubtitle();

    public abstract String getDescription();
    
    public abstract String getUrl();

    public abstract boolean isEnabled();

}
