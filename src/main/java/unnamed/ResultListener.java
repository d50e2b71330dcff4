/*
 * Callback for three results: loaded URL strings, loaded AppItem lists, and a connectivity check
 * outcome.
 */
package unnamed;

import java.util.ArrayList;

public interface ResultListener
{
	public void onUrlsLoaded(String[] urls);
	public void onAppsLoaded(ArrayList<AppItem> apps);
	public void onConnectionChecked(boolean connected);
}
