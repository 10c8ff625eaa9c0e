package print.io.photosource.defaultgenericimpl;

import print.io.photosource.PhotoSource;

/**
 * Base of the SDK's own photo sources.
 */
public abstract class DefaultPhotoSource implements PhotoSource {

    /**
     * A fixed version lets photo sources that AppRefresher stored in Java serialized form be read
     * back by later builds of this class.
     */
    private static final long serialVersionUID = 1L;
}
