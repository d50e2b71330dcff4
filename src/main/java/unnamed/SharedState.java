/*
 * Process-wide static fields that other classes read and write directly, without synchronization.
 */
package unnamed;

public class SharedState {
    public static int selectedIndex = 0;
    public static String selectedCategory;
    public static String[] cachedUrls;
    public static boolean ready = false;
	public static boolean loaded = false;
}
