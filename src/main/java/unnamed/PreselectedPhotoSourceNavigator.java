package unnamed;

import print.io.photosource.PhotoSourceNavigator;
import print.io.photosource.PhotoSourceNavigatorHolder;
import print.io.photosource.impl.preselected.PreselectedPhotoSource;

/**
 * Navigator of the preselected photo source (the photos the host hands in).
 */
public class PreselectedPhotoSourceNavigator extends PhotoSourceNavigator<PreselectedPhotoSource> {

    public PreselectedPhotoSourceNavigator(PreselectedPhotoSource photoSource, PhotoSourceNavigatorHolder navigatorHolder) {
    }
}
