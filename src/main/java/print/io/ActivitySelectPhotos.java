/*
 * Photo picker that shows the host app's photos as tappable rows. The shared picked list records
 * taps in order, up to max. onClickDone turns that list into GenericPhoto copies and returns them.
 * With no photos, only a hint is shown, and Done returns an empty list.
 */
package print.io;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import print.io.beans.GenericPhoto;
import print.io.imageloader.MyImageView;
import print.io.piopublic.PhotoData;

import unnamed.ImageLoader;
import unnamed.ViewUtils;

/**
 * Lists the photos the host handed in (PIOConfig.getPhotosFromApp) and lets the user pick up to
 * MAX of them; Done returns them, in the order picked, as the GenericPhoto list "PHOTOS".
 */
public class ActivitySelectPhotos extends ActivitySideMenu {

    /**
     * The order of this list is the order of the result; a photo is in it at most once, because a
     * second tap removes it.
     */
    private final List<PhotoData> picked = new ArrayList<PhotoData>();
    private int max;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_photos);
        // Without a MAX extra, one photo can be picked.
        max = getIntent().getIntExtra("MAX", 1);
        List<PhotoData> photos = getConfig().getPhotosFromApp();
        TextView hint = (TextView) findViewById(R.id.textview_select_hint);
        // A null or empty list leaves no rows to tap, so picked stays empty.
        if (photos == null || photos.isEmpty()) {
            hint.setText(R.string.no_photos);
            return;
        }
        hint.setText(getString(R.string.select_up_to, max));
        LinearLayout list = (LinearLayout) findViewById(R.id.layout_photos);
        // Thumbnails are 96 dp squares with a twelfth of that as padding; if dpToPx gives 192 px
        // at xhdpi, the padding is 16 px on each side.
        int size = ViewUtils.dpToPx(this, 96);
        for (final PhotoData photo : photos) {
            final LinearLayout row = new LinearLayout(this);
            row.setPadding(size / 12, size / 12, size / 12, size / 12);
            MyImageView image = new MyImageView(this);
            row.addView(image, new LinearLayout.LayoutParams(size, size));
            // Uses the thumbnail URL when the photo has one, otherwise the full image URL.
            ImageLoader.load(this, photo.getThumbnailUrl() != null ? photo.getThumbnailUrl() : photo.getImageUrl(),
                    image, 0, size, null);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle(photo, row);
                }
            });
            list.addView(row);
        }
    }

    private void toggle(PhotoData photo, View row) {
        // remove returns true only if the photo was picked, so a tap on a picked row unpicks it;
        // matching depends on PhotoData's equals.
        if (picked.remove(photo)) {
            row.setSelected(false);
        } else if (picked.size() < max) {
            picked.add(photo);
            row.setSelected(true);
        } else {
            Toast.makeText(getApplicationContext(), getString(R.string.select_up_to, max), Toast.LENGTH_SHORT).show();
            return;
        }
        // The background follows the selected state; 0 leaves the row transparent.
        row.setBackgroundColor(row.isSelected() ? 0xFFCFE3F5 : 0);
    }

    public void onClickDone(View v) {
        ArrayList<GenericPhoto> result = new ArrayList<GenericPhoto>();
        // Each picked PhotoData is copied field by field into a GenericPhoto, so the list can go
        // into the result intent as a parcelable list.
        for (PhotoData photo : picked) {
            GenericPhoto copy = new GenericPhoto();
            copy.setImageUrl(photo.getImageUrl());
            copy.setThumbnailUrl(photo.getThumbnailUrl());
            copy.setWidth(photo.getWidth());
            copy.setHeight(photo.getHeight());
            copy.setIndexOfPhoto(photo.getIndexOfPhoto());
            copy.setImageUrlPubliclyAccessible(photo.isImageUrlPubliclyAccessible());
            result.add(copy);
        }
        setResult(Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("PHOTOS", result));
        finish();
    }

    public void onClickBack(View v) {
        onBackPressed();
    }
}
