package print.io.beans;

import android.os.Parcel;
import android.os.Parcelable;

import print.io.piopublic.PhotoData;

/**
 * A chosen photo as the screens pass it around in Bundles. Its plain fields (those of PhotoData)
 * and the no-argument constructor let JsonMapper save and restore it.
 */
public class GenericPhoto extends PhotoData implements Parcelable {

    /**
     * Android finds the creator through this public static field named CREATOR.
     */
    public static final Parcelable.Creator<GenericPhoto> CREATOR = new Parcelable.Creator<GenericPhoto>() {
        @Override
        public GenericPhoto createFromParcel(Parcel in) {
            GenericPhoto photo = new GenericPhoto();
            // Reads must follow the exact order and types of writeToParcel, or the fields shift.
            photo.imageUrl = in.readString();
            photo.thumbnailUrl = in.readString();
            photo.width = in.readInt();
            photo.height = in.readInt();
            photo.indexOfPhoto = in.readInt();
            // The boolean travels as an int; any non-zero value reads as true.
            photo.isImageUrlPubliclyAccessible = in.readInt() != 0;
            return photo;
        }

        @Override
        public GenericPhoto[] newArray(int size) {
            return new GenericPhoto[size];
        }
    };

    /**
     * Needed by CREATOR and by JsonMapper when it restores a photo.
     */
    public GenericPhoto() {
    }

    @Override
    public int describeContents() {
        // No file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Any change here must be mirrored in createFromParcel.
        out.writeString(imageUrl);
        out.writeString(thumbnailUrl);
        out.writeInt(width);
        out.writeInt(height);
        out.writeInt(indexOfPhoto);
        out.writeInt(isImageUrlPubliclyAccessible ? 1 : 0);
    }
}
