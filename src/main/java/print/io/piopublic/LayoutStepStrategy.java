/*
 * Four ways the layout step can be shown, skipped or filtered by passed image count.
 */
package print.io.piopublic;

public enum LayoutStepStrategy
{
	SHOW,
	SKIP_BEST_FIT_TO_PASSED_IMAGES_COUNT,
	FILTER_LAYOUTS_UP_TO_PASSED_IMAGES_COUNT,
	SKIP_FOR_SINGLE_PASSED_IMAGE;
}
