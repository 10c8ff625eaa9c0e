package unnamed;

import print.io.photosource.defaultgenericimpl.items.Album;

/**
 * An album that also keeps a cache key and the source URL of the album.
 */
class CachedAlbum extends Album {

	private String cacheKey;
	private String sourceUrl;
	
	/**
	 * Assigns the inherited title and photosCount fields directly; nothing is validated.
	 */
	public CachedAlbum(String cacheKey, String sourceUrl, String title, int photosCount) {
		
		this.cacheKey = cacheKey;
		this.sourceUrl = sourceUrl;
		this.title = title;
		this.photosCount = photosCount;
	}
	
	public String getCacheKey() {
		
		return cacheKey;
	}
	
	public String getSourceUrl() {
		
		return sourceUrl;
	}
}
