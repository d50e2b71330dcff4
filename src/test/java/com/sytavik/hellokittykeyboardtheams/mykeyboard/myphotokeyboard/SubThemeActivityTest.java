/*
 * Drives SubThemeActivity the way a user would: each test opens it through ThemeActivity's row tap
 * and then checks the shared preferences, the tick marks, the alarms and the broadcasts. A theme
 * index is the folder offset plus the row, with seven themes per folder, so folder 1 row 3 is
 * index 10. Much of the storing happens in a background task, so tests poll with Wait.until before
 * asserting. Static AppConfig flags that a test sets are reset afterwards.
 */
package com.sytavik.hellokittykeyboardtheams.mykeyboard.myphotokeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.google.android.gms.ads.InterstitialAd;
import com.sytavik.hellokittykeyboardtheams.R;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import unnamed.AppConfig;
import unnamed.Wait;

@RunWith(RobolectricTestRunner.class)
public class SubThemeActivityTest
{
	/** Not opened before the app opens it: the first opening checks the mode. */
	SharedPreferences prefs()
	{
		return RuntimeEnvironment.getApplication().getSharedPreferences(AppConfig.PREFS_NAME,
				Context.MODE_PRIVATE);
	}

	@After
	public void clearFlags()
	{
		// AppConfig's static fields outlive a single test in the process, so a flag left true
		// would change the dialog flow of later tests.
		AppConfig.isPhotoSet = false;
		AppConfig.isLandscapeBgColorChanged = false;
	}

	/** Opens a folder as ThemeActivity's row does. */
	SubThemeActivity open(int folderPosition)
	{
		ThemeActivity launcher = Robolectric.setupActivity(ThemeActivity.class);
		// Calls ThemeActivity.onListItemClick with the row as position; the started intent is then
		// taken from the shadow's queue, so the picker gets exactly the launcher's extras.
		launcher.getListView().performItemClick(null, folderPosition, folderPosition);
		Intent intent = shadowOf(launcher).getNextStartedActivity();
		return Robolectric.buildActivity(SubThemeActivity.class, intent).setup().get();
	}

	boolean ticked(SubThemeActivity activity, int row)
	{
		// A null convertView forces a fresh row, so the result reflects the adapter's current
		// selection and not a recycled view.
		View view = activity.adapter.getView(row, null, activity.gridView);
		return view.findViewById(R.id.themeTick).getVisibility() == View.VISIBLE;
	}

	void tap(SubThemeActivity activity, int row)
	{
		activity.gridView.performItemClick(null, row, row);
	}

	@Test
	public void openingAFolderListsItsThemesRestoresTheSelectionAndShowsTheHint()
	{
		// The stored path names the folder's third image, so row 2 should tick and row 0 should
		// not.
		prefs().edit().putString("selectedTheme", "0glass/glass-3.png").commit();
		SubThemeActivity activity = open(0);
		ListView list = activity.gridView;
		assertEquals(7, list.getAdapter().getCount());
		assertTrue(ticked(activity, 2));
		assertFalse(ticked(activity, 0));

		// Advances the main looper 150 ms so the delayed hint popup shows and records popupflg.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
		assertTrue(activity.popupWindow.isShowing());
		assertTrue(prefs().getBoolean("popupflg", false));
		activity.findViewById(R.id.BackButton).performClick();
		// The back button must finish the activity with result code 125.
		assertEquals(125, shadowOf(activity).getResultCode());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void tappingAThemeStoresItWithTheFolderOffsetAndAppliesIt() throws Exception
	{
		SubThemeActivity activity = open(1);
		assertTrue(ticked(activity, 0));
		// The hint stores its flag first, as it does before a person taps.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
		tap(activity, 3);
		// Folder 1 starts at index 7, so row 3 gives 7 + 3 = 10 for both orientations; theme_no
		// keeps the row within the folder and tmpPos the overall index.
		Wait.until(() -> prefs().getInt("landscapeTheme", -1) == 10);
		assertEquals(10, prefs().getInt("portraitTheme", -1));
		// Asset files are numbered from 1, so row 3 is static-4.jpg.
		assertEquals("staticThemes/static-4.jpg", prefs().getString("selectedTheme", null));
		assertEquals(3, prefs().getInt("theme_no", -1));
		assertEquals(10, prefs().getInt("tmpPos", -1));
		// Both colours come from the shared tables at the same overall index, 10.
		assertEquals(SimpleIME.textColors[10], prefs().getInt("textColorCode", 0));
		assertEquals(AppConfig.swipeColors[10], prefs().getInt("swipeColorCode", 0));
		assertTrue(ticked(activity, 3));
		assertFalse(ticked(activity, 0));
		assertTrue(AppConfig.themeChanged);
		// The task's own writes are stored too.
		Wait.until(() -> prefs().contains("islandscapebgcolorchange"));
		// The default of true makes this prove that the key was written as false.
		assertFalse(prefs().getBoolean("islandscapebgcolorchange", true));
	}

	@Test
	public void thePreferencesOpenWherePlatformsRefuseWorldReadableFiles() throws Exception
	{
		// From target SDK 24 the platform throws SecurityException for MODE_WORLD_READABLE, so
		// this checks that the preferences still open and the tap still stores theme 2 (folder 0,
		// row 2).
		RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion = 24;
		tap(open(0), 2);
		Wait.until(() -> prefs().getInt("landscapeTheme", -1) == 2);
		assertEquals(2, prefs().getInt("portraitTheme", -1));
	}

	@Test
	public void anAdRowAppliesItsThemeOnceTheAdCloses() throws Exception
	{
		SubThemeActivity activity = open(1);
		InterstitialAd shown = activity.fullScreenAd;
		// In folder 1, row 2 is an ad row: the loaded ad is used up and a new loaded one replaces
		// it, then theme 7 + 2 = 9 is applied.
		assertTrue(shown.isLoaded());
		tap(activity, 2);
		assertFalse(shown.isLoaded());
		assertNotSame(shown, activity.fullScreenAd);
		assertTrue(activity.fullScreenAd.isLoaded());
		Wait.until(() -> prefs().getInt("landscapeTheme", -1) == 9);
		assertEquals("staticThemes/static-3.jpg", prefs().getString("selectedTheme", null));
	}

	@Test
	public void withAPhotoSetTheDialogAsksAndYesAndNoDiffer() throws Exception
	{
		// With a photo set, a tap asks first; No themes only the landscape, leaving portrait unset
		// (-1) and the photo flag on.
		AppConfig.isPhotoSet = true;
		SubThemeActivity activity = open(0);
		tap(activity, 2);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		Wait.until(() -> prefs().getInt("landscapeTheme", -1) == 2);
		assertEquals(-1, prefs().getInt("portraitTheme", -1));
		assertTrue(AppConfig.isPhotoSet);

		// Yes on row 4 themes both orientations and clears the photo flag, both in memory and in
		// the file.
		tap(activity, 4);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The task stores isPhotoSet last.
		Wait.until(() -> !prefs().getBoolean("isPhotoSet", true));
		assertEquals(4, prefs().getInt("portraitTheme", -1));
		assertEquals(4, prefs().getInt("landscapeTheme", -1));
		assertFalse(AppConfig.isPhotoSet);
	}

	@Test
	public void applyToAllRepeatsTheFolderAndUntickingSelectsItsFirstTheme() throws Exception
	{
		SubThemeActivity activity = open(1);
		AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
		// Turning on apply-to-all schedules the repeating alarm, ticks every row and selects the
		// folder's first theme, index 7.
		activity.keyboardSettingToggle.performClick();
		Wait.until(() -> shadowOf(alarms).peekNextScheduledAlarm() != null);
		assertNotNull(shadowOf(alarms).peekNextScheduledAlarm());
		assertTrue(prefs().getBoolean("isAllRepeat", false));
		assertTrue(prefs().getBoolean("isSelectedAll", false));
		assertTrue(ticked(activity, 0) && ticked(activity, 6));
		assertEquals("staticThemes/static-1.jpg", prefs().getString("selectedTheme", null));
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		Intent last = sent.get(sent.size() - 1);
		assertEquals("KEYBOARD_THEME_CHANGED", last.getAction());
		// The last broadcast sent must be the one marked fromAlarm.
		assertTrue(last.getBooleanExtra("fromAlarm", false));
		assertEquals(7, prefs().getInt("tmpPos", -1));

		// Opened again, the folder keeps "apply to all".
		assertTrue(open(1).keyboardSettingToggle.isChecked());
		// The toggle state is kept per folder, so folder 0 opens unchecked.
		assertFalse(open(0).keyboardSettingToggle.isChecked());

		// Turning the toggle off keeps the first theme as the single selection; these values are
		// read without waiting, so they must already be stored when performClick returns.
		activity.keyboardSettingToggle.performClick();
		assertEquals("staticThemes/static-1.jpg", prefs().getString("selectedTheme", null));
		assertFalse(prefs().getBoolean("isSelectedAll", true));
		assertEquals(7, prefs().getInt("tmpPos", -1));
		assertTrue(ticked(activity, 0));
		assertFalse(ticked(activity, 1));
	}

	@Test
	public void applyToAllAnsweredNoKeepsTheCustomisedLandscapeAndThemesThePortrait() throws Exception
	{
		// With a customised landscape colour the toggle asks first; No themes only the portrait,
		// with folder 0's first theme (index 0), and keeps the flag.
		AppConfig.isLandscapeBgColorChanged = true;
		open(0).keyboardSettingToggle.performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		Wait.until(() -> prefs().contains("isAllRepeat"));
		assertEquals(0, prefs().getInt("portraitTheme", -1));
		assertEquals(-1, prefs().getInt("landscapeTheme", -1));
		assertTrue(AppConfig.isLandscapeBgColorChanged);
	}
}
