/*
 * Feeds a ViewPager one inflated page per entry of the caller's image list, each image loaded by
 * ImageLoader at screen width, with the given click listener set on the whole page. Each page view
 * is its own key object: instantiateItem adds it to the container and returns it, destroyItem
 * removes that same view, and isViewFromObject matches the two by identity.
 */
package unnamed;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import print.io.R;
import print.io.imageloader.MyImageView;

/**
 * One page per image (URL or local file path); a tap on a page goes to the click listener.
 */
public class ImagePagerAdapter extends PagerAdapter {

    private final Context context;
    private final List<String> images;
    private final View.OnClickListener itemClickListener;
    private final int imageSize;

    public ImagePagerAdapter(Context context, List<String> images, View.OnClickListener itemClickListener) {
        this.context = context;
        this.images = images;
        this.itemClickListener = itemClickListener;
        // Computed once, so every page asks the loader for an image as wide as the screen.
        this.imageSize = ViewUtils.getScreenWidth(context);
    }

    @Override
    public int getCount() {
        // The count is read from the caller's list each time, so after notifyDataSetChanged the
        // pager sees its current size.
        return images.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated with attachToRoot false, because the view is added to the container explicitly
        // below; attaching here as well would add it twice.
        View itemView = LayoutInflater.from(context).inflate(R.layout.view_pager_item_product_details, container, false);
        itemView.setOnClickListener(itemClickListener);
        MyImageView imageView = (MyImageView) itemView.findViewById(R.id.imageview_product_details);
        // The progress view inside the page is handed to the image view to show while the image
        // loads.
        imageView.setLoadingView(itemView.findViewById(R.id.progress));
        ImageLoader.load(context, images.get(position), imageView, 0, imageSize, null);
        container.addView(itemView);
        // The view itself is returned as the page key, which is why isViewFromObject compares by
        // identity.
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /** Pages are rebuilt on notifyDataSetChanged, so an image saved since is loaded. */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
