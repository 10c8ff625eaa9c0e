/*
 * Holds one photo's image and thumbnail URLs, pixel size, an index and a flag for whether the
 * image URL is publicly accessible, each with a getter and setter. Equality and hashing use only
 * the two URLs and the flag, so instances that differ only in width, height or index are equal and
 * hash alike. findByImageUrl scans a list in order for the first element whose image URL matches.
 */
package print.io.piopublic;

import java.util.Iterator;
import java.util.List;

public class PhotoData
{
	protected String imageUrl;
	protected String thumbnailUrl;
	protected int width = 0;
	protected int height = 0;
	/**
	 * Stays -1 until setIndexOfPhoto assigns a value; width and height default to 0.
	 */
	protected int indexOfPhoto = -1;
	/**
	 * Defaults to true, so an instance counts as publicly accessible unless set otherwise.
	 */
	protected boolean isImageUrlPubliclyAccessible = true;
	
	public PhotoData() {}
	
	public PhotoData(String imageUrl, String thumbnailUrl, int width, int height)
	{
		this.imageUrl = imageUrl;
		this.thumbnailUrl = thumbnailUrl;
		this.width = width;
		this.height = height;
	}

	/**
	 * Returns first PhotoData with specified imageUrl from list
	 * 
	 * @param list
	 * @param imageUrl
	 * @return first PhotoData in list with specified imageUrl or null if not found
	 */
	public static <T extends PhotoData> T findByImageUrl(List<T> list, String imageUrl)
	{
		// Returns null instead of scanning when either argument is null; elements whose imageUrl
		// is null never match, since equals is called on the argument.
		if(list == null || imageUrl == null)
			return null;
		for(T photoData : list)
			if(imageUrl.equals(photoData.imageUrl))
				return photoData;
		return null;
	}

	@Override
	public boolean equals(Object object)
	{
		// Every field is checked and any mismatch turns result false; a subclass instance can
		// equal a PhotoData because the check uses instanceof.
		boolean result = true;
		
		if(object == this) return true;
		if(object == null) return false;
		if(!(object instanceof PhotoData)) return false;
		
		PhotoData other = (PhotoData) object;
		
		if(this.imageUrl == null)
		{
			if(other.imageUrl != null) result = false;
		}
		else if(!this.imageUrl.equals(other.imageUrl)) result = false;
		
		if(this.isImageUrlPubliclyAccessible != other.isImageUrlPubliclyAccessible) result = false;
		
		if(this.thumbnailUrl == null)
		{
			if(other.thumbnailUrl != null) result = false;
		}
		else if(!this.thumbnailUrl.equals(other.thumbnailUrl)) result = false;
		
		return result;
	}

	public int getHeight()
	{
		return height;
	}

	public String getImageUrl()
	{
		return imageUrl;
	}

	public int getIndexOfPhoto()
	{
		return indexOfPhoto;
	}

	public String getThumbnailUrl()
	{
		return thumbnailUrl;
	}

	public int getWidth()
	{
		return width;
	}

	@Override
	public int hashCode()
	{
		int prime = 31;
		int result = 1;
		result = prime * result + ((imageUrl == null) ? 0 : imageUrl.hashCode());
		// 1231 and 1237 are the values Boolean.hashCode gives for true and false, so the hash
		// covers exactly the fields equals compares.
		result = prime * result + (isImageUrlPubliclyAccessible ? 1231 : 1237);
		result = prime * result + ((thumbnailUrl == null) ? 0 : thumbnailUrl.hashCode());
		return result;
	}

	public boolean isImageUrlPubliclyAccessible()
	{
		return isImageUrlPubliclyAccessible;
	}

	public void setHeight(int height)
	{
		this.height = height;
	}

	public void setImageUrl(String imageUrl)
	{
		this.imageUrl = imageUrl;
	}

	public void setImageUrlPubliclyAccessible(boolean isImageUrlPubliclyAccessible)
	{
		this.isImageUrlPubliclyAccessible = isImageUrlPubliclyAccessible;
	}

	public void setIndexOfPhoto(int indexOfPhoto)
	{
		this.indexOfPhoto = indexOfPhoto;
	}

	public void setThumbnailUrl(String thumbnailUrl)
	{
		this.thumbnailUrl = thumbnailUrl;
	}

	public void setWidth(int width)
	{
		this.width = width;
	}
}
