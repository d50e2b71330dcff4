/*
 * Three parallel arrays describe the listed apps: entry i of names, icons and packageNames belong
 * to the same app, so the arrays must keep equal length and order.
 */
package unnamed;

import com.sytavik.hellokittykeyboardtheams.R;

/**
 * The apps that loadInstalledApps lists, by position.
 */
public class AppListData
{
	public static final String[] names = { "Notes", "Weather", "Calculator" };
	public static final int[] icons = { R.drawable.app_notes, R.drawable.app_weather,
			R.drawable.app_calculator };
	public static final String[] packageNames = { "com.example.notes", "com.example.weather",
			"com.example.calculator" };
}
