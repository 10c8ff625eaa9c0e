/*
 * Value whose instances all compare equal and share one hash code taken from the class, so extra
 * instances from the public constructor stay interchangeable with INSTANCE.
 */
package unnamed;

public final class DefaultInstance
  extends AbstractValueType
{
  public static final DefaultInstance INSTANCE = new DefaultInstance();
  
  @Deprecated
  public DefaultInstance() {}
  
  public boolean equals(Object object)
  {
    return this == object || object instanceof DefaultInstance;
  }
  
  public int hashCode()
  {
    return DefaultInstance.class.hashCode();
  }
}
