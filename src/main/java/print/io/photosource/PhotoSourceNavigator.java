package print.io.photosource;

/**
 * Browses the photos of one photo source for the screen that holds it.
 */
public abstract class PhotoSourceNavigator<T extends PhotoSource> {

    protected final T photoSource;
    protected final PhotoSourceNavigatorHolder navigatorHolder;

    protected PhotoSourceNavigator(T photoSource, PhotoSourceNavigatorHolder navigatorHolder) {
        this.photoSource = photoSource;
        this.navigatorHolder = navigatorHolder;
    }
}
