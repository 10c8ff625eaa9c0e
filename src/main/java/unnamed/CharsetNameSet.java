/*
 * Set of the names of all CharsetType constants, filled in the constructor; any repeated names
 * collapse to one entry.
 */
package unnamed;

import java.util.HashSet;

final class CharsetNameSet extends HashSet<String>
{

	CharsetNameSet ()
	{
		super ();
		for ( CharsetType availableCharset : CharsetType.values () )
			add ( availableCharset.getName () );
	}
}
