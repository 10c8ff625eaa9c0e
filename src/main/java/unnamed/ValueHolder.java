/*
 * Box whose public value field can be read and replaced through any shared reference to the
 * holder.
 */
package unnamed;

public class ValueHolder<T> {

	public T value;
	
	public ValueHolder() {}
	
	public ValueHolder(T value) {
		this.value = value;
	}
	
}
