/*
 * Describes a photo source that needs no sign-in: it always reports itself authorized, keeps login
 * and logout as no-ops, stays out of the side menu with no side-menu icon, and hands browsing to a
 * PreselectedPhotoSourceNavigator bound to this instance.
 */
package print.io.photosource.impl.preselected;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;

import print.io.R;
import print.io.photosource.PhotoSource;
import print.io.photosource.PhotoSourceNavigator;
import print.io.photosource.PhotoSourceNavigatorHolder;
import print.io.photosource.defaultgenericimpl.DefaultPhotoSource;

import unnamed.PreselectedPhotoSourceNavigator;

public class PreselectedPhotoSource extends DefaultPhotoSource
{
	private static final long serialVersionUID = 6887379567798048840L;

	@Override
	public PhotoSourceNavigator<PreselectedPhotoSource> createPhotoSourceNavigator(PhotoSourceNavigatorHolder navigatorHolder)
	{
		// A new navigator is built on each call, given this source and the caller's holder.
		return new PreselectedPhotoSourceNavigator(this, navigatorHolder);
	}

	@Override
	public String getName(Context context)
	{
		return context.getString(R.string.preselected);
	}
	
	@Override
	public Drawable getSideMenuIcon(Context context)
	{
		// Null is consistent with isVisibleInSideMenu returning false.
		return null;
	}

	@Override
	public Drawable getSelectImagesIcon(Context context)
	{
		return context.getResources().getDrawable(R.drawable.icon_preselected_60);
	}

	@Override
	public int getServiceId()
	{
		// Fixed service id reported for this source.
		return 160;
	}

	@Override
	public boolean isVisibleInSideMenu()
	{
		return false;
	}

	@Override
	public void login(Activity activity, PhotoSource.AuthorizationCompleteCallback authorizationCompleteCallback)
	{
		
	}

	@Override
	public boolean isAuthorized(Context context)
	{
		// Reported as authorized without any check, so login is never needed first.
		return true;
	}

	@Override
	public void logout(Activity activity)
	{
		
	}

}
