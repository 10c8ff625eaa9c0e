/*
 * Lists the app's screens, each constant overriding three methods: which activity class to open
 * for a given ScreenVersion, whether jumping straight to it is enabled, and whether it is flagged
 * disable-ready. Only PRODUCTS and PRODUCT_DETAILS choose their activity by version; every other
 * screen returns one class for both versions.
 */
package print.io.piopublic;

import print.io.ActivityOrderCompleted;
import print.io.ActivityPaymentMethod;
import print.io.ActivityProductDetails;
import print.io.ActivityProductDetailsV2;
import print.io.ActivityProductOptions;
import print.io.ActivityProducts;
import print.io.ActivityProductsV2;
import print.io.ActivitySelectPhotos;
import print.io.ActivityShoppingCart;

/**
 * Screen serves for jumping to particular screen.<br/>
 * {@link #getScreenClass(ScreenVersion)} holds implementation of each activity<br/>
 * {@link #isJumpToScreenEnabled()} allows to enable or disable shortcut option<br/>
 * {@link #isDisableReady()} flags the screens that return true for it
 * */
public enum Screen
{
	PRODUCTS
	{
		@Override
		public Class<?> getScreenClass(ScreenVersion screenVersion)
		{
			// Only V_2 selects ActivityProductsV2; V_1 and null both give ActivityProducts, and
			// putting the constant first means a null argument is just compared, not dereferenced.
			return ScreenVersion.V_2 == screenVersion ? ActivityProductsV2.class : ActivityProducts.class;
		}

		@Override
		public boolean isJumpToScreenEnabled()
		{
			// PRODUCTS and SHOPPING_CART are the only screens with jumping enabled.
			return true;
		}

		@Override
		public boolean isDisableReady()
		{
			return false;
		}
	},
	
	PRODUCT_DETAILS
	{
		@Override
		public Class<?> getScreenClass(ScreenVersion screenVersion)
		{
			// Same version rule as PRODUCTS: V_2 gives the V2 activity, anything else the first
			// one.
			return ScreenVersion.V_2 == screenVersion ? ActivityProductDetailsV2.class : ActivityProductDetails.class;
		}

		@Override
		public boolean isJumpToScreenEnabled()
		{
			return false;
		}

		@Override
		public boolean isDisableReady()
		{
			// PRODUCT_DETAILS, OPTIONS and SELECT_PHOTOS are the three screens returning true
			// here.
			return true;
		}
	},
	
	OPTIONS
	{
		@Override
		public Class<?> getScreenClass(ScreenVersion screenVersion)
		{
			// Ignores screenVersion, so both versions open the same activity.
			return ActivityProductOptions.class;
		}

		@Override
		public boolean isJumpToScreenEnabled()
		{
			return false;
		}

		@Override
		public boolean isDisableReady()
		{
			return true;
		}
		
	},
	
	SHOPPING_CART
	{
		@Override
		public Class<?> getScreenClass(ScreenVersion screenVersion)
		{
			return ActivityShoppingCart.class;
		}

		@Override
		public boolean isJumpToScreenEnabled()
		{
			return true;
		}

		@Override
		public boolean isDisableReady()
		{
			return false;
		}
	},
	
	SELECT_PHOTOS
	{
		@Override
		public Class<?> getScreenClass(ScreenVersion screenVersion)
		{
			return ActivitySelectPhotos.class;
		}

		@Override
		public boolean isJumpToScreenEnabled()
		{
			return false;
		}

		@Override
		public boolean isDisableReady()
		{
			return true;
		}
		
	},
	
	PAYMENT
	{
		@Override
		public Class<?> getScreenClass(ScreenVersion screenVersion)
		{
			return ActivityPaymentMethod.class;
		}

		@Override
		public boolean isJumpToScreenEnabled()
		{
			return false;
		}

		@Override
		public boolean isDisableReady()
		{
			return false;
		}
	},
	
	ORDER_COMPLETED
	{
		@Override
		public Class<?> getScreenClass(ScreenVersion screenVersion)
		{
			return ActivityOrderCompleted.class;
		}

		@Override
		public boolean isJumpToScreenEnabled()
		{
			return false;
		}

		@Override
		public boolean isDisableReady()
		{
			return false;
		}
	};

	/**
	 * Abstract, so each constant must supply its own activity class and both flags.
	 */
	public abstract Class<?> getScreenClass(ScreenVersion screenVersion);
	public abstract boolean isJumpToScreenEnabled();
	public abstract boolean isDisableReady();
}
