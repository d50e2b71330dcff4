/*
 * Names the server folder that OnlineViewPagerActivity passes to AppFetchTask as its subcategory.
 */
package unnamed;

public class AppConstants
{
	/** This app's folder on the theme server. */
	public static final String folderName = "keyboardthemes";
}
