/*
 * Maps a reflected field to the name to use for it.
 */
package unnamed;

import java.lang.reflect.Field;

public interface FieldNameTranslator
{
	public abstract String resolveFieldName(Field field);
}
