package print.io.piopublic;

/**
 * Two modes for the shopping cart delete control: hidden or visible.
 */
public enum ShoppingCartDeleteMode
{
	HIDDEN,
	VISIBLE
}
