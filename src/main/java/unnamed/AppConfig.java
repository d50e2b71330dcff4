/*
 * Holds the keyboard theme state as static fields shared across the process and writes the chosen
 * theme indexes to the private preferences file. applyTheme stores one index for both
 * orientations. applyRepeatThemes schedules an hourly repeating THEME_CHANGED broadcast marked
 * fromAlarm. notifyThemeChanged sets themeChanged and sends the same action once, marked with
 * isOnlineTheme. The swipe colour table must keep the length and order of SimpleIME.textColors: 21
 * entries, three folders of seven.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;

/**
 * The keyboard's theme state, shared by the screens of the whole process.
 */
public class AppConfig
{
	public static final String PREFS_NAME = "keyboard_theme_prefs";
	public static final String THEME_CHANGED = "KEYBOARD_THEME_CHANGED";
	/** How often "apply to all" steps to the next theme. */
	static final long REPEAT_INTERVAL = AlarmManager.INTERVAL_HOUR;

	public static boolean isPhotoSet, isLandscapePhotoSet;
	public static boolean isPortraitBgColorChanged, isLandscapeBgColorChanged;
	public static boolean isStaticTheme, isOnlineTheme, themeChanged;
	public static int textColor, hintColor, swipeColor, selectedThemeIndex;
	public static int keyTransparency = 255, topBgTransparency = 255;
	/** Editor.apply() and executeOnExecutor() need SDK 11. */
	public static boolean useApply = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	/** StrictMode needs SDK 9. */
	public static boolean strictMode = Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
	/** The swipe trail's colour of each theme, indexed like SimpleIME.textColors. */
	public static int[] swipeColors = { 0xFFFFFFFF, 0xFF80D8FF, 0xFFFF80AB, 0xFFB9F6CA,
			0xFFFFE57F, 0xFFEA80FC, 0xFFFF9E80, 0xFF000000, 0xFF1A237E, 0xFF880E4F, 0xFF1B5E20,
			0xFFE65100, 0xFF4A148C, 0xFF263238, 0xFFFFFFFF, 0xFF00B0FF, 0xFFFF4081, 0xFF00E676,
			0xFFFFC400, 0xFFD500F9, 0xFFFF3D00 };

	/** The portrait keyboard takes theme i. */
	public static void applyPortraitTheme(Context context, int i)
	{
		// commit() writes on the calling thread and returns only once the file is saved, so a read
		// right after sees portraitTheme.
		context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putInt("portraitTheme", i)
				.commit();
	}

	/** The landscape keyboard takes theme i. */
	public static void applyLandscapeTheme(Context context, int i)
	{
		context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putInt("landscapeTheme", i)
				.commit();
	}

	public static void applyTheme(Context context, int i)
	{
		// These are two separate commits: if the process dies between them, only the portrait
		// index is new.
		applyPortraitTheme(context, i);
		applyLandscapeTheme(context, i);
	}

	/**
	 * "Apply to all": the theme-changed broadcast repeats, so that the keyboard steps through the
	 * folder's themes.
	 */
	public static void applyRepeatThemes(Context context)
	{
		Intent intent = new Intent(THEME_CHANGED);
		intent.putExtra("fromAlarm", true);
		// Request code 0 and the same action make every call match one PendingIntent, and
		// FLAG_UPDATE_CURRENT refreshes its extras. setRepeating with a matching PendingIntent
		// replaces the earlier alarm rather than adding a second.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// ELAPSED_REALTIME counts time since boot but does not wake the device; the first
		// broadcast comes one interval from now, not at once.
		alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME,
				SystemClock.elapsedRealtime() + REPEAT_INTERVAL, REPEAT_INTERVAL, pendingIntent);
	}

	public static void notifyThemeChanged(Context context)
	{
		// Set before the broadcast goes out and left set; nothing here clears it.
		themeChanged = true;
		Intent intent = new Intent(THEME_CHANGED);
		intent.putExtra("isOnline", isOnlineTheme);
		context.sendBroadcast(intent);
	}
}
