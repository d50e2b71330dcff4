/*
 * Immutable record of one app row: the constructor stores its three values as given, with no
 * checks, and nothing can change them later.
 */
package unnamed;

/**
 * One app of a list: its name, its icon's drawable and its store page; a recommended app has no
 * drawable (0), and its url is its picture on the theme server.
 */
public class AppItem
{
	public final String name;
	public final int icon;
	public final String url;

	public AppItem(String name, int icon, String url)
	{
		this.name = name;
		this.icon = icon;
		this.url = url;
	}
}
