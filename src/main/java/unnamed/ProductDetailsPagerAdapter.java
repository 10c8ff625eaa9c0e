/*
 * Pager adapter with one page more than the URL list. Page 0 shows the product image from a
 * cached-path template: it loads directly when the image is cached, otherwise an ImageDownloadTask
 * runs on a background thread. That task talks to the adapter through ImageCallback, which reloads
 * the image on the UI thread when the download finishes. Pages 1..n load urls[position-1]. The
 * bitmap slot pendingBitmap is shared between the callbacks and the adapter; cancelPendingRequest
 * recycles and clears it.
 */
package unnamed;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView.ScaleType;

import java.util.List;

import print.io.ActivitySideMenu;
import print.io.R;
import print.io.imageloader.MyImageView;

public class ProductDetailsPagerAdapter extends PagerAdapter {

	private List<String> urls;
	private String productId;
	private LayoutInflater inflater;
	private ActivitySideMenu activity;
	private OnClickListener itemClickListener;
	private ImageCache dataSource;
	private int albumIndex;

	private String imageUrlTemplate;
	private int mainImageSize;
    private int thumbSize;
	private BitmapHolder pendingBitmap = null;

	/**
	 * Sizes come from the screen width. For a width of 1080, mainImageSize is 864 (80%) and
	 * thumbSize is 540 (half).
	 */
	public ProductDetailsPagerAdapter(ActivitySideMenu activity, List<String> urls, OnClickListener itemClickListener, int albumIndex, ImageCache dataSource, String productId) {
		
		this.activity = activity;
		this.urls = urls;
		this.dataSource = dataSource;
		this.productId = productId;
		this.itemClickListener = itemClickListener;
		this.albumIndex = albumIndex;
		this.inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		this.imageUrlTemplate = ImageFiles.getCachedImagePath(activity, productId);
		int display_width = ViewUtils.getScreenWidth(activity);
		this.mainImageSize =  (int)(0.8f * display_width);
        this.thumbSize = display_width / 2;
	}
	
	/**
	 * Afterwards, every ImageCallback's getBitmap returns null until a task stores a new bitmap.
	 */
	public void cancelPendingRequest() {
		ViewUtils.recycleHeldBitmap(pendingBitmap);
		pendingBitmap = null;
	}
	
	/**
	 * object is the view returned by instantiateItem, and container must be a ViewPager for the
	 * cast to hold.
	 */
	@Override
	public void destroyItem(View container, int position, Object object) {
		
	    ((ViewPager) container).removeView((View) object);
	}

	@Override
	public int getCount() {
		
		// The extra page holds the main image, so an empty URL list still yields one page.
		return 1 + urls.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		
		// instantiateItem returns the page view itself, so identity is the match test.
		return view == object;
	}

	@Override
	public Object instantiateItem(View container, int position) {
		
        // Inflated without attaching to the container; it is added explicitly just before return.
        View itemView = inflater.inflate(R.layout.view_pager_item_product_details, (ViewPager) container, false);
        itemView.setOnClickListener(itemClickListener);
        
        MyImageView imageView = (MyImageView) itemView.findViewById(R.id.imageview_product_details);
        View progressView = itemView.findViewById(R.id.progress);
		imageView.setLoadingView(progressView);
        
        if (position == 0) {
        	
        	imageView.setScaleType(ScaleType.CENTER_INSIDE);
        	// Square main size plus the album index select the cached file for page 0.
        	String url = ImageFiles.buildThumbnailPath(imageUrlTemplate, mainImageSize, mainImageSize, albumIndex);
        	
        	// A cached image loads directly. Otherwise the progress view is shown, the stale
        	// drawable is cleared, and a download thread later calls onDownloadFinished.
        	if (ImageFiles.isImageCached(url)) {
        		ImageLoader.load(activity, url, imageView, 0, mainImageSize, null);
        	}
        	else {
        		progressView.setVisibility(View.VISIBLE);
        		imageView.setImageDrawable(null);
        		
            	// This local thumbSize is a third of the screen width (360 for 1080 pixels) and
            	// shadows the field, which is half.
            	int thumbSize = ViewUtils.getScreenWidth(activity) / 3;
        		ImageCallback callback = new ImageCallback(imageView);
            	Runnable imageDownloadTask = new ImageDownloadTask(activity, callback, dataSource, albumIndex, mainImageSize, imageUrlTemplate, thumbSize, productId);
            	ViewUtils.startThread(imageDownloadTask);
        	}
        }
        else {
        	
    		// Position 1 maps to urls[0], since page 0 is reserved for the main image.
    		ImageLoader.load(activity, urls.get(position - 1), imageView, 0, thumbSize, null);
        }
        
        ((ViewPager) container).addView(itemView);

        return itemView;
	}

	
	/**
	 * Inner class, so every callback reads and writes the adapter's single pendingBitmap and uses
	 * its activity, template and size.
	 */
	class ImageCallback implements ImageDownloadTask.Listener {

		private MyImageView imageView;
		
		ImageCallback(MyImageView imageView) {
			this.imageView = imageView;
		}
		

		@Override
		public void onReleased(int id) {
			
		}

		@Override
		public BitmapHolder getBitmap() {
			
			return pendingBitmap;
		}

		@Override
		public void setBitmap(BitmapHolder bitmap) {
			
			pendingBitmap = bitmap;
		}

		/**
		 * Called away from the UI thread, so the view update is posted with runOnUiThread. The
		 * path uses the albumIndex passed in here, not the adapter's field.
		 */
		@Override
		public void onDownloadFinished(final int albumIndex) {
			
			activity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					
		        	String url = ImageFiles.buildThumbnailPath(imageUrlTemplate, mainImageSize, mainImageSize, albumIndex);
		        	ImageLoader.load(activity, url, imageView, 0, mainImageSize, null);
				}
			});
		}
		
	}

}
