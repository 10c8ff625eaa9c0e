package print.io.photosource;

/**
 * The screen a PhotoSourceNavigator browses for (the photo picker).
 */
public interface PhotoSourceNavigatorHolder {
}
