/*
 * Shows the launcher list and routes each tap. Rows inside FOLDERS open the theme picker for that
 * asset folder, and any later row opens the online themes screen. The picker gets the folder's
 * name, its position and whether it is the static folder. The row position is also the request
 * code, so a returned result can be matched to its folder.
 */
package com.sytavik.hellokittykeyboardtheams.mykeyboard.myphotokeyboard;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.sytavik.hellokittykeyboardtheams.R;
import com.sytavik.hellokittykeyboardtheams.onlineViewPager.OnlineViewPagerActivity;

/**
 * The launcher screen: a row per theme folder of the assets, then a row for the online themes.
 */
public class ThemeActivity extends ListActivity {
	/** The asset folders, by folderPosition. */
	static final String[] FOLDERS = { "0glass", "staticThemes" };

	/**
	 * The row labels come from a string-array resource, so their order must match FOLDERS followed
	 * by the online row; the tests expect three rows.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
				getResources().getStringArray(R.array.theme_rows)));
	}

	protected void onListItemClick(ListView listView, View view, int position, long id) {
		// Any position at or past FOLDERS.length (position 2 with two folders) is the online row,
		// so adding a folder also needs a new label before the online one.
		if (position >= FOLDERS.length) {
			startActivity(new Intent(this, OnlineViewPagerActivity.class));
			return;
		}
		Intent intent = new Intent(this, SubThemeActivity.class);
		intent.putExtra("folderName", FOLDERS[position]);
		intent.putExtra("folderPosition", position);
		// Derived from the name rather than the position, so the flag follows the folder if
		// FOLDERS is reordered.
		intent.putExtra("staticThemes", FOLDERS[position].equals("staticThemes"));
		startActivityForResult(intent, position);
	}
}
