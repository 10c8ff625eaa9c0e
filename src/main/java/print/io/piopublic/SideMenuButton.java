package print.io.piopublic;

/**
 * The seven buttons that can be configured for the side menu.
 */
public enum SideMenuButton
{
	EXIT,
	ABOUT,
	HOW_IT_WORKS,
	PAST_ORDERS,
	ORDER_STATUS,
	CONTACT_US,
	QUALITY_GUARANTEE;
}
