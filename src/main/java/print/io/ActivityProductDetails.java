package print.io;

/**
 * The version-1 screen of the Screen enum: the version-2 screen under this name.
 */
public class ActivityProductDetails extends ActivityProductDetailsV2 {
}
