package print.io.photosource;

/**
 * What a photo source hands the screen that would browse its photos (createPhotoSourceNavigator);
 * no screen asks for one, so it keeps nothing.
 */
public abstract class PhotoSourceNavigator<T extends PhotoSource> {
}
