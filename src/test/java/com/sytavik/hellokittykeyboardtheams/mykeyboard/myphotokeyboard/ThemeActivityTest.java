/*
 * Checks the launcher's routing: two folder rows plus the online row, the extras each folder row
 * passes, and the last row opening the online screen.
 */
package com.sytavik.hellokittykeyboardtheams.mykeyboard.myphotokeyboard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.sytavik.hellokittykeyboardtheams.onlineViewPager.OnlineViewPagerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ThemeActivityTest
{
	@Test
	public void rowsStartTheFolderPickerAndTheOnlineThemes()
	{
		ThemeActivity activity = Robolectric.setupActivity(ThemeActivity.class);
		ListView list = activity.getListView();
		// Two FOLDERS entries plus the online row.
		assertEquals(3, list.getAdapter().getCount());

		list.performItemClick(null, 1, 1);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(SubThemeActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("staticThemes", started.getStringExtra("folderName"));
		assertEquals(1, started.getIntExtra("folderPosition", -1));
		assertEquals(true, started.getBooleanExtra("staticThemes", false));

		list.performItemClick(null, 0, 0);
		started = shadowOf(activity).getNextStartedActivity();
		assertEquals("0glass", started.getStringExtra("folderName"));
		// The default of true makes this prove that the extra was written as false.
		assertEquals(false, started.getBooleanExtra("staticThemes", true));

		// Position 2 equals FOLDERS.length, the first position routed to the online screen.
		list.performItemClick(null, 2, 2);
		started = shadowOf(activity).getNextStartedActivity();
		assertEquals(OnlineViewPagerActivity.class.getName(), started.getComponent().getClassName());
	}
}
