/*
 * Album variant that carries an extra label string.
 */
package unnamed;

import print.io.photosource.defaultgenericimpl.items.Album;

class LabeledAlbum extends Album
{
	private String label;

	public LabeledAlbum ( String label, String description, String name )
	{
		// The album is created with the given name and description and a fixed count of zero.
		super ( name, description, 0 );
		this.label = label;
	}


	public String getLabel ()
	{
		return label;
	}
}
