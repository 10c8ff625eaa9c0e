/*
 * Shows the product catalogue as a grid, with a category drop-down, a search list and an optional
 * shipping-country bar, and hands the chosen product's id back to the caller as the activity
 * result. Each resume calls loadProducts, which either redraws data already held or starts a
 * worker thread that fetches products. The fetch callback only stores the list, and the task's
 * onSuccess builds the categories, clears adapters and drop-down rows, then redraws. One ListView
 * and one GridView are shared: search swaps a filtering adapter into the list and hides the grid,
 * and leaving search rebinds the grid. The dataLoaded and returningFromCart flags decide whether a
 * resume fetches again.
 */
package print.io;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;
import java.util.Locale;

import print.io.beans.Product;
import print.io.beans.ProductCategory;
import print.io.beans.response.ProductsResponse;
import print.io.piopublic.Screen;
import print.io.view.TextViewFontTitle;

import unnamed.AnalyticsTracker;
import unnamed.DataFetcher;
import unnamed.DataLoadTask;
import unnamed.PictureLogger;
import unnamed.ProductAdapterBase;
import unnamed.ProductGridAdapter;
import unnamed.ProductImageGridAdapter;
import unnamed.ProductImageHelper;
import unnamed.Dialogs;
import unnamed.ProductSearchAdapter;
import unnamed.ProductUtils;
import unnamed.ProductsRefreshTask;
import unnamed.ApiCallback;
import unnamed.StringUtils;
import unnamed.ViewUtils;

public class ActivityProductsV2 extends ActivitySideMenu {

	/**
	 * Search mode is tracked here and read through isSearchVisible, not taken from view
	 * visibility.
	 */
	private boolean searchVisible = false;
	/**
	 * Null until the first fetch callback stores a list; the grid and search adapters are given
	 * this list when they are built.
	 */
	private List<Product> products;
	/**
	 * Built in onSuccess from the products plus the "all" entry, sorted by id; while null the
	 * drop-down opens with no rows.
	 */
	private List<ProductCategory> categories;
	/**
	 * One listener is shared by every drop-down row, and each row carries its category id in its
	 * tag.
	 */
	private OnClickListener categoryClickListener;

	private TextView titleView;
	private View outsideDropDownMenu;
	private LinearLayout dropDownMenu;
	private LinearLayout countryDropDown;
	private TextView countryDropDownText;
	private EditText searchEditText;
	private ListView productListView;
	private GridView productGridView;
	/**
	 * Kept across rebinds of the grid; onSuccess sets it to null so the next bind builds an
	 * adapter over the new list.
	 */
	private ProductAdapterBase productAdapter;

	private ProductImageHelper productImageHelper;
	/**
	 * The latest fetch task, released on pause and again before a new fetch replaces it.
	 */
	private DataLoadTask productsFetchTask;

	private static final PictureLogger logger = new PictureLogger(ActivityProductsV2.class);
	/**
	 * Set when the PIOActivity request ends with RESULT_OK and the cart opens; loadProducts clears
	 * it on its first two branches.
	 */
	private boolean returningFromCart;

	/**
	 * True only after a fetch returned a non-empty list; onRegionChanged clears it.
	 */
	private boolean dataLoaded;
	// 9 is the id of the "all" category
	private int selectedCategoryId = ProductAdapterBase.ALL_CATEGORIES;

	@Override
	protected boolean hasSideMenu() {
		return true;
	}

	@Override
	protected void onRegionChanged() {
		super.onRegionChanged();
		// Forces the next loadProducts to take the fetch branch, because the loaded products
		// were built for the old region.
		dataLoaded = false;
	}

	@Override
	protected void openProducts() {
		showProductGrid();
	}

	/**
	 * With CLEAR_TOP and SINGLE_TOP, an existing cart activity already in the stack is brought
	 * forward instead of a second one being stacked on top.
	 */
	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == PIOActivity.REQUEST_CODE && resultCode == RESULT_OK) {
			returningFromCart = true;
			final Intent intent = new Intent(this, ActivityShoppingCart.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
		}
	}

	/**
	 * Back closes search first, then the drop-down, and only leaves the screen when neither is
	 * open.
	 */
	@Override
	public void onBackPressed() {
		if (isSearchVisible()) {
			setSearchVisible(false);
		} else if (dropDownMenu.isShown()) {
			setDropDownVisible(false);
		} else {
			super.onBackPressed();
		}
	}

	public void onClickClose(final View view) {
		if (isSearchVisible()) {
			setSearchVisible(false);
		}
	}

	// toggles the categories drop down
	public void onClickDropDownMenu(View view) {
		setDropDownVisible(!dropDownMenu.isShown());
	}

	public void onClickOutsideDropDownMenu(View view) {
		setDropDownVisible(false);
	}

	/**
	 * A second call while search is open does nothing, so the typed text and the list adapter stay
	 * as they are.
	 */
	public void onClickSearch(View view) {
		if (!isSearchVisible()) {
			setSearchVisible(true);
		}
	}

	/**
	 * Binds views, applies the config to the title bar, side-menu button, vendor logo, category
	 * bar and country bar, and sets listeners; no data is loaded here, onResume does that.
	 */
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_products_v2);

		titleView = (TextView) findViewById(R.id.textview_screen_title);
		outsideDropDownMenu = findViewById(R.id.outside_drop_down_menu);
		dropDownMenu = (LinearLayout) findViewById(R.id.drop_down_menu);
		countryDropDown = (LinearLayout) findViewById(R.id.layout_country_drop_down);
		countryDropDownText = (TextView) findViewById(R.id.textview_country_drop_down);

		searchEditText = (EditText) findViewById(R.id.edittext_search);
		productImageHelper = new ProductImageHelper(this);

		if (getConfig().isThreeButtonsBarStyle()) {
			final View backButton = findViewById(R.id.layout_back_button);
			backButton.setOnClickListener(this);
			backButton.setVisibility(View.VISIBLE);
			// An icon id of 0 means none is configured, and the logo is only set when its view
			// exists in this layout.
			if (getConfig().getApplicationIconId() != 0) {
				final ImageView logo = (ImageView) findViewById(R.id.imageview_top_left_logo);
				if (logo != null) {
					logo.setImageResource(getConfig().getApplicationIconId());
				}
			}
		}

		if (getConfig().isSideMenuEnabled()) {
			if (getConfig().isRightSideMenu()) {
				final View rightMenu = findViewById(R.id.imageview_menu_right);
				rightMenu.setOnClickListener(this);
				rightMenu.setVisibility(View.VISIBLE);
			} else {
				final View leftMenu = findViewById(R.id.imageview_menu);
				leftMenu.setOnClickListener(this);
				leftMenu.setVisibility(View.VISIBLE);
			}
		}

		final Integer titleBarVendorLogoOnScreen = getConfig().getTitleBarVendorLogoOnScreen(Screen.PRODUCTS);
		if (titleBarVendorLogoOnScreen != null) {
			titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, titleBarVendorLogoOnScreen, 0);
		}
		final boolean showCategories = !getConfig().isHideCategorySearchBar();
		// The country bar appears only when PRODUCTS is among the configured screens; the
		// separator shows when either bar does.
		final boolean showCountry = ViewUtils.containsElement(getConfig().getScreensWithCountrySelection(), Screen.PRODUCTS);
		if (showCountry) {
			updateCountryDropDown();
			countryDropDown.setVisibility(View.VISIBLE);
		} else {
			countryDropDown.setVisibility(View.GONE);
		}
		// The bar is only clickable when the country may change, the same flag that picks the
		// arrow icon in updateCountryDropDown.
		countryDropDown.setClickable(getConfig().isChangeableCountry());
		ViewUtils.setVisibilityFlag(showCategories, findViewById(R.id.layout_categories));
		ViewUtils.setVisibilityFlag(showCategories || showCountry, findViewById(R.id.separator_1));

		productListView = (ListView) findViewById(R.id.listview_product);
		productListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
				openProduct((Product) productListView.getAdapter().getItem(position));
				// The search text is cleared only when the list holds the search adapter, not when
				// it holds another adapter.
				if (productListView.getAdapter() instanceof ProductSearchAdapter) {
					searchEditText.setText("");
				}
			}
		});

		productGridView = (GridView) findViewById(R.id.gridview_product);
		productGridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
				openProduct((Product) productGridView.getAdapter().getItem(position));
			}
		});

		searchEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(final Editable s) {
				// Text changes are ignored unless the list holds the search adapter, whose filter
				// then narrows the shown products.
				if (productListView.getAdapter() != null && productListView.getAdapter() instanceof ProductSearchAdapter) {
					((ProductSearchAdapter) productListView.getAdapter()).getFilter().filter(s);
				}
			}

			@Override
			public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
			}

			@Override
			public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
			}
		});

		categoryClickListener = new OnClickListener() {

			@Override
			public void onClick(final View v) {
				// The id is kept in the field as well, so an adapter built later in
				// bindGridAdapter gets the same filter.
				selectedCategoryId = (Integer) v.getTag();
				if (productAdapter != null) {
					productAdapter.setCategoryId(selectedCategoryId);
				}
				setDropDownVisible(false);
				// For the "all" id the title falls back to the generic products string; any other
				// id looks up the category's name.
				if (ProductAdapterBase.ALL_CATEGORIES == selectedCategoryId) {
					titleView.setText(R.string.products);
				} else {
					titleView.setText(ProductCategory.findById(categories, selectedCategoryId).getName());
				}
			}
		};
	}

	@Override
	protected void onNewIntent(final Intent intent) {
		super.onNewIntent(intent);
		// Without this, getIntent would keep returning the intent that first started the activity
		// rather than the one just delivered.
		setIntent(intent);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Releases a running fetch on pause, so a late onSuccess cannot touch views after the
		// screen is gone.
		ViewUtils.releaseResource(productsFetchTask);
	}

	@Override
	protected void onResume() {
		super.onResume();
		loadProducts();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The adapter stays referenced after release, so bindGridAdapter reuses it instead of
		// building a new one.
		if (productAdapter != null) {
			productAdapter.release();
		}
	}

	private void openProduct(final Product product) {
		// The product id is returned under "PRODUCT_ID" and setResultAndFinish ends this screen.
		getConfig().setProductFromApp(null); // reset product set from the app
		refreshAppState();
		final Intent resultIntent = new Intent();
		resultIntent.putExtra("PRODUCT_ID", product.getId());
		PIOActivity.setResultAndFinish(this, resultIntent);
	}

	/**
	 * Showing hides the category bar, swaps the grid for the search list, closes the drop-down and
	 * opens the keyboard; hiding reverses this and rebinds the grid.
	 */
	private void setSearchVisible(final boolean visible) {
		searchVisible = visible;
		if (visible) {
			findViewById(R.id.relativelayout_product_categories_filter).setVisibility(View.GONE);

			// A new search adapter is built only when the list holds none or another kind, so
			// after onSuccess nulls the list adapter a refresh builds one over the new products.
			// Filtering with "" starts with every product shown.
			if (productListView.getAdapter() == null || !(productListView.getAdapter() instanceof ProductSearchAdapter)) {
				productListView.setAdapter(new ProductSearchAdapter(this, products, 0xFF222222));
				productListView.setDividerHeight(2);
				((ProductSearchAdapter) productListView.getAdapter()).getFilter().filter("");
			}

			if (!productListView.isShown()) {
				productGridView.setVisibility(View.GONE);
				productListView.setVisibility(View.VISIBLE);
			}
			searchEditText.setVisibility(View.VISIBLE);
			findViewById(R.id.imageview_close).setVisibility(View.VISIBLE);
			setDropDownVisible(false);
			searchEditText.requestFocus();

			final InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			mgr.showSoftInput(searchEditText, 0);
		} else {
			findViewById(R.id.relativelayout_product_categories_filter).setVisibility(View.VISIBLE);
			searchEditText.setVisibility(View.GONE);
			// Clearing the text fires afterTextChanged, which refilters the search adapter still
			// held by the list.
			searchEditText.setText("");
			findViewById(R.id.imageview_close).setVisibility(View.GONE);
			ViewUtils.hideKeyboard(this, searchEditText);
			// Rebinding the grid here also hides the list again, because bindGridAdapter runs
			// whenever the list is shown.
			showProductGrid();
		}
	}

	private void setDropDownVisible(final boolean visible) {
		if (visible) {

			if (categories != null) {
				// Views are rebuilt only when the count differs from categories. onSuccess removes
				// all views so that a new category list is rebuilt even when its size is
				// unchanged.
				if (dropDownMenu.getChildCount() != categories.size()) {
					for (int i = 0; i < categories.size(); i++) {
						final TextView text = new TextViewFontTitle(this);
						text.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
						text.setClickable(true);
						// The first row gets no top padding; every later row gets 10 on each side.
						text.setPadding(10, (i == 0 ? 0 : 10), 10, 10);
						text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
						text.setTextColor(0xFF222222);
						text.setBackgroundResource(R.drawable.bg_selector_white);
						text.setOnClickListener(categoryClickListener);
						text.setTag(categories.get(i).getId());
						text.setText(categories.get(i).getName());
						dropDownMenu.addView(text);
					}
				}
			}

			ViewUtils.fadeIn(this, dropDownMenu);
			// The outside view is shown and hidden together with the menu.
			outsideDropDownMenu.setVisibility(View.VISIBLE);
		} else {
			ViewUtils.fadeOut(this, dropDownMenu);
			outsideDropDownMenu.setVisibility(View.GONE);
		}
	}

	private void loadProducts() {
		// The first branch redraws prices from data already loaded. The second skips one refresh
		// after returning from the cart. Only the last branch fetches. Either of the first two
		// uses up the flag set on the way to the cart.
		if (dataLoaded) {
			returningFromCart = false;
			refreshProductViews();
		} else if (returningFromCart) {
			returningFromCart = false;
		} else {
			// Runs on a worker thread because ensureCountryAndCurrency waits. The
			// progress display and the error are handled by those calls.
			ViewUtils.startThread(new Runnable() {

				@Override
				public void run() {
					showProgress();
					// Any earlier task is released before a new one is made, so at most one is
					// held at a time.
					ViewUtils.releaseResource(productsFetchTask);
					// If the country or currency cannot be set, progress is hidden and the error
					// dialog appears only while the activity is still resumed.
					if (!ensureCountryAndCurrency()) {
						hideProgress();
						if (isResumed()) {
							Dialogs.showLoadError(ActivityProductsV2.this);
						}
						return;
					}
					productsFetchTask = new DataLoadTask(ActivityProductsV2.this) {

						@Override
						public void onSuccess() {
							// A null or empty list counts as a failed load; dataLoaded stays
							// false, so the next resume fetches again.
							if (ViewUtils.isCollectionEmpty(products)) {
								Dialogs.showLoadError(ActivityProductsV2.this);
								logger.error("Something was not fetched by batch API call.");
							} else {
								logger.debug("Data fetched successfully.");
								dataLoaded = true;
								categories = ProductUtils.toCategories(products);
								// The "all" entry uses ALL_CATEGORIES as its id, so sorting by id
								// places it by that id among the others.
								categories.add(new ProductCategory(ProductAdapterBase.ALL_CATEGORIES, getResources().getString(R.string.all)));
								ProductCategory.sortById(categories);

								// Clearing both adapters, the cached grid adapter and the
								// drop-down rows forces every view to rebuild from the new list.
								productListView.setAdapter(null);
								productGridView.setAdapter(null);
								productAdapter = null;
								dropDownMenu.removeAllViews();
								refreshProductViews();
							}
						}

						@Override
						public void onFailure() {
							// Any failure of the task closes the screen rather than showing an
							// empty catalogue.
							finish();
						}
					};
					DataFetcher.fetchProducts(productsFetchTask, ActivityProductsV2.this, new ApiCallback<ProductsResponse>() {

						@Override
						public void onSuccess(final ProductsResponse response) {
							// Only stores the list. The empty check and category building happen
							// in onSuccess.
							products = ProductUtils.toProducts(response.getProducts(), getConfig());
						}
					});
					productsFetchTask.execute();
					hideProgress();
				}
			});
		}
	}

	/**
	 * Updates the country text, rebinds whichever mode is showing, then runs ProductsRefreshTask
	 * on another thread.
	 */
	private void refreshProductViews() {
		updateCountryDropDown();

		if (isSearchVisible()) {
			setSearchVisible(true);
		} else {
			showProductGrid();
		}
		ViewUtils.startThread(new ProductsRefreshTask(this));
	}

	private void updateCountryDropDown() {
		// With no country set nothing changes. For a country named "France" the text becomes the
		// drop-down string, a space and "FRANCE", upper-cased in the default locale.
		if (getCountry() != null) {
			countryDropDownText.setText(getResources().getString(R.string.shipping_to_drop_down) + " " + getCountry().getName().toUpperCase(Locale.getDefault()));
			final int icon = getConfig().isChangeableCountry() ? R.drawable.icon_spinner_arrow_down : 0;
			countryDropDownText.setCompoundDrawablesWithIntrinsicBounds(0, 0, icon, 0);
		}
	}

	private void showProductGrid() {
		bindGridAdapter();
	}

	/**
	 * Does nothing when the grid already holds a grid adapter and the list is hidden, so the
	 * screen is tracked only on a real rebind.
	 */
	private void bindGridAdapter() {
		if (productGridView.getAdapter() == null
				|| !(productGridView.getAdapter() instanceof ProductImageGridAdapter || productGridView.getAdapter() instanceof ProductGridAdapter) || productListView.isShown()) {
			// grid adapter not set yet, of another type, or the search list is showing
			AnalyticsTracker.trackScreen(this, "All Products");
			// The adapter is reused across rebinds. Only onSuccess clears it, so the category
			// filter and prices stay in place until new data arrives.
			if (productAdapter == null) {
				final String screenProductImageUrl = getConfig().getScreenProductImageUrl();
				// A non-blank image URL in the config picks the image grid adapter; otherwise the
				// plain grid adapter is used.
				if (StringUtils.isNotBlank(screenProductImageUrl)) {
					productAdapter = new ProductImageGridAdapter(this, products, getCurrency(), productImageHelper, screenProductImageUrl);
				} else {
					productAdapter = new ProductGridAdapter(this, products, getCurrency());
				}
				// A new adapter takes the current category, so the chosen filter survives a
				// reload.
				productAdapter.setCategoryId(selectedCategoryId);
			}
			productGridView.setAdapter(productAdapter);
			productListView.setVisibility(View.GONE);
			productGridView.setVisibility(View.VISIBLE);
		}
	}

	private boolean isSearchVisible() {
		return searchVisible;
	}

}
