/*
 * Two behaviours for the add-more-products button: open the products screen or return to the host
 * activity.
 */
package print.io.piopublic;

public enum AddMoreProductsButtonStrategy
{
	OPEN_PRODUCTS_SCREEN,
	RETURN_TO_HOST_ACTIVITY;
}
