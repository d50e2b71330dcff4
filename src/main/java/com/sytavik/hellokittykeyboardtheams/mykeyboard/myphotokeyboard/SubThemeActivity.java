/*
 * Lists the keyboard themes stored in one asset folder and saves the user's choice, both to shared
 * preferences and to static AppConfig fields that other code reads. onCreate builds a ThemeItem
 * for each file in the folder named by the launching intent. It also restores the saved selection
 * and the "select all" toggle, and briefly shows a hint popup. A row tap goes through onItemClick,
 * which may show an interstitial ad first, and then into applyTheme; the toggle goes into
 * onCheckedChanged. Both turn the row into themeIndex (row plus a folder offset) and write colours
 * and flags through one shared editor. They run the AppConfig theme calls on AsyncTasks, and for
 * some photo or background-colour flag combinations they ask a Yes/No question first.
 */
package com.sytavik.hellokittykeyboardtheams.mykeyboard.myphotokeyboard;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.sytavik.hellokittykeyboardtheams.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import unnamed.AppConfig;
import unnamed.ThemeAdapter;
import unnamed.ThemeItem;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class SubThemeActivity extends Activity implements
		AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener {
	/**
	 * Names listed from the "background" asset folder. Entry i is paired with theme i when
	 * staticThemes is set and no photo is set.
	 */
	String[] backgroundFiles;
	String bitmapPath = null;
	/**
	 * Asset folder to list, taken from the intent with ".jpg" removed. It is persisted as
	 * "folderName" and picks which rows show an ad.
	 */
	String folderName;
	/**
	 * Selects the index offset: 1 adds 7, 2 adds 14, and any other value adds nothing.
	 */
	int folderPosition;
	Bitmap keyboardBitmap = null;
	ListView gridView;
	ToggleButton keyboardSettingToggle;
	/**
	 * Shown before certain rows are applied. loadFullScreenAd replaces it after each close, since
	 * one interstitial object serves one showing.
	 */
	InterstitialAd fullScreenAd;
	/**
	 * Shown when leaving through back or the back button. It uses the same ad unit id as
	 * fullScreenAd.
	 */
	private InterstitialAd backAd;
	/**
	 * Stays null until showPopup runs. Every dismiss call is wrapped in a catch because it may
	 * still be null.
	 */
	PopupWindow popupWindow = null;
	/**
	 * Mirrors the toggle. It is true when the whole folder is applied ("isSelectedAll") rather
	 * than a single row.
	 */
	boolean selectedAll;
	/**
	 * Taken from the intent. It decides whether items get background paths and which AppConfig
	 * branch runs.
	 */
	boolean staticThemes;
	SharedPreferences prefs;
	/**
	 * A single editor is shared by the UI thread and every AsyncTask below. Values put from any of
	 * them are written at the next apply or commit on it.
	 */
	SharedPreferences.Editor prefsEditor;
	/**
	 * Row position plus folder offset. It indexes SimpleIME.textColors and AppConfig.swipeColors
	 * and is passed to the AppConfig theme methods. For example, folderPosition 2 and row 3 give
	 * 17.
	 */
	int themeIndex;
	/**
	 * True only while applyTheme sets the toggle itself, so that onCheckedChanged ignores that
	 * change.
	 */
	boolean updatingToggle;

	ThemeAdapter adapter;
	/**
	 * Static reference set in onCreate. It is the dialog context in applyTheme and in the toggle's
	 * unchecked branch.
	 */
	static Activity themeActivity;
	/**
	 * File names inside folderName. Each one becomes one ThemeItem, in the same order.
	 */
	String[] themeFiles;
	ArrayList<ThemeItem> themeItems = new ArrayList<ThemeItem>();


	/**
	 * Builds a fresh interstitial and starts loading it, replacing the previous object. It is
	 * called from onCreate and again from every onAdClosed.
	 */
	public void loadFullScreenAd() {
		this.fullScreenAd = new InterstitialAd(this);
		this.fullScreenAd.setAdUnitId(getString(R.string.myphoto_full));
		this.fullScreenAd.loadAd(new AdRequest.Builder().build());
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onDestroy clears the flag.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_sub_theme);
		// A missing or failing banner only logs, so the screen still opens.
		try {
			((AdView) findViewById(R.id.adView)).loadAd(new AdRequest.Builder().build());
		} catch (Exception e) {
			Log.i("ban exce===>", "" + e.getMessage());
		}

		loadFullScreenAd();
		// The back-press interstitial loads separately from fullScreenAd, so each one has its own
		// loaded state.
		try {
			this.backAd = new InterstitialAd(this);
			this.backAd.setAdUnitId(getString(R.string.myphoto_full));
			this.backAd.loadAd(new AdRequest.Builder().build());
		} catch (Exception e) {
			Log.i("inst exce===>", "" + e.getMessage());
		}

		themeActivity = this;
		findViewById(R.id.BackButton).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View view) {
						onBackPressed();
					}
				});
		this.keyboardSettingToggle = ((ToggleButton) findViewById(R.id.btnkeyboardSetting));
		this.prefs = getSharedPreferences(AppConfig.PREFS_NAME, MODE_PRIVATE);
		this.prefsEditor = this.prefs.edit();
		// The saved "all" state counts only for the folder it was saved for. For example, with
		// "0glass" saved and "staticThemes" opened, it resets to false.
		this.selectedAll = this.prefs.getBoolean("isSelectedAll", false);
		String savedFolderName = this.prefs.getString("folderName", "0glass");
		// This extra is required here. Every ".jpg" in it is removed to give the asset folder
		// name.
		this.folderName = getIntent().getStringExtra("folderName").replace(".jpg", "");
		this.staticThemes = getIntent().getBooleanExtra("staticThemes", false);
		if ((this.selectedAll) && (!this.folderName.equals(savedFolderName))) {
			this.selectedAll = false;
		}
		// The checked state is set before the listener is attached, so restoring it does not run
		// onCheckedChanged.
		this.keyboardSettingToggle.setChecked(this.selectedAll);
		this.keyboardSettingToggle.setOnCheckedChangeListener(this);
		this.folderPosition = getIntent().getIntExtra("folderPosition", 0);
		// On IOException only a stack trace is printed and the arrays keep their earlier values.
		try {
			this.themeFiles = listAssets(this.folderName);
			this.backgroundFiles = listAssets("background");
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The user's keyboard photo in the app files directory. When AppConfig.isPhotoSet is true,
		// its path becomes the background of every static item.
		File file = new File(getFilesDir().getAbsolutePath() + "/keyboard_image.jpg");
		this.themeItems = new ArrayList<ThemeItem>();
		for (int i = 0; i < this.themeFiles.length; i++) {
			ThemeItem themeItem = new ThemeItem();
			themeItem.themePath = "file:///android_asset/" + this.folderName + "/" + this.themeFiles[i];
			if (this.staticThemes) {
				if (!AppConfig.isPhotoSet) {
					themeItem.backgroundPath = "file:///android_asset/background/" + this.backgroundFiles[i];
				} else {
					themeItem.backgroundPath = file.getAbsolutePath();
				}
			}
			this.themeItems.add(themeItem);
		}
		this.gridView = ((ListView) findViewById(R.id.gridView1));
		// Falls back to "staticThemes/static-1.jpg" when no theme has been saved yet.
		String selectedTheme = "file:///android_asset/" + this.prefs.getString("selectedTheme", "staticThemes/static-1.jpg");
		this.adapter = new ThemeAdapter(this, this.themeItems, selectedTheme, this.selectedAll, this.staticThemes);
		this.gridView.setAdapter(this.adapter);
		this.gridView.setOnItemClickListener(this);
		// The photo is decoded as ARGB_8888. BitmapFactory.decodeFile returns null when the path
		// cannot be decoded.
		if (file.exists()) {
			this.bitmapPath = (getFilesDir().getAbsolutePath() + "/keyboard_image.png");
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			this.keyboardBitmap = BitmapFactory.decodeFile(this.bitmapPath, options);
		}
		// After 100 ms the hint popup is shown and "popupflg" is committed as true. A failure to
		// show is swallowed, but the flag is still written.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				try {
					showPopup();
				} catch (Exception e) {
				}
				SubThemeActivity.this.prefsEditor.putBoolean("popupflg", true);
				SubThemeActivity.this.prefsEditor.commit();
			}
		}, 100L);
		// Closes the hint after 10 s. The catch covers a popup that was never created.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				try {
					SubThemeActivity.this.popupWindow.dismiss();
				} catch (Exception e) {
				}
			}
		}, 10000L);
	}

	/**
	 * Clears the keep-screen-on flag added in onCreate and asks for a garbage collection before
	 * the usual teardown.
	 */
	protected void onDestroy() {
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		System.gc();
		super.onDestroy();
	}

	/**
	 * Inflates the hint layout into a PopupWindow whose image button closes it. It is anchored to
	 * the top-right of the toggle's window.
	 */
	private void showPopup() {
		LayoutInflater layoutInflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View popupView = layoutInflater.inflate(R.layout.popupwindowscreen, null);
		// The window is made non-focusable so that touches
		// still reach the activity.
		this.popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		this.popupWindow.setFocusable(false);
		this.popupWindow.setOutsideTouchable(true);
		this.popupWindow.setAnimationStyle(R.style.PausePopupAnimation);
		ImageButton imageButton = (ImageButton) popupView.findViewById(R.id.imageButton1);
		imageButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				SubThemeActivity.this.popupWindow.dismiss();
			}
		});
		// The y offset comes from a dimension resource, and the toggle
		// serves only to give the popup a window token.
		this.popupWindow.showAtLocation(this.keyboardSettingToggle, Gravity.TOP | Gravity.RIGHT, 0, (int) getResources().getDimension(R.dimen.checkbox_popup_y));
	}

	/**
	 * Returns the entry names that AssetManager lists for the given asset folder.
	 */
	private String[] listAssets(String folder)
			throws IOException {
		return getAssets().list(folder);
	}

	/**
	 * Dismisses the hint, shows the back interstitial if it has loaded, and then always returns
	 * result 125 and finishes. The catch repeats the result and finish, so an ad error still
	 * closes the screen.
	 */
	public void onBackPressed() {
		try {
			if (this.popupWindow != null) {
				this.popupWindow.dismiss();
			}
		} catch (Exception e) {
		}
		try {
			if (this.backAd.isLoaded()) {
				this.backAd.show();
			}
			setResult(125);
			finish();
		} catch (Exception e) {
			setResult(125);
			finish();
		}
	}

	/**
	 * Some rows show an interstitial before the theme is applied. In "staticThemes" these are even
	 * rows (0, 2, 4), and in "0glass" odd rows (1, 3), with names compared ignoring case. With a
	 * loaded ad, applyTheme waits for onAdClosed, which also loads a new ad. Otherwise the theme
	 * is applied at once.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if ((this.folderName.equalsIgnoreCase("staticThemes")) && (position % 2 == 0)) {
			if (this.fullScreenAd.isLoaded()) {
				this.fullScreenAd.setAdListener(new AdListener() {
					public void onAdClosed() {
						super.onAdClosed();
						SubThemeActivity.this.loadFullScreenAd();
						SubThemeActivity.this.applyTheme(position);
					}
				});
				this.fullScreenAd.show();
			} else {
				applyTheme(position);
			}
		} else {
			if ((this.folderName.equalsIgnoreCase("0glass")) && (position % 2 == 1)) {
				if (this.fullScreenAd.isLoaded()) {
					this.fullScreenAd.setAdListener(new AdListener() {
						public void onAdClosed() {
							super.onAdClosed();
							SubThemeActivity.this.loadFullScreenAd();
							SubThemeActivity.this.applyTheme(position);
						}
					});
					this.fullScreenAd.show();
				} else {
					applyTheme(position);
				}
			} else {
				applyTheme(position);
			}
		}
	}

	/**
	 * Saves row position as the single chosen theme and turns off "select all". It then applies
	 * the theme through AppConfig, either at once on a task or after a Yes/No dialog.
	 */
	public void applyTheme(final int position) {
		this.selectedAll = false;
		this.prefsEditor.putBoolean("isColorCodeChange", false);
		// Guards the programmatic setChecked so onCheckedChanged does not treat it as a user
		// toggle.
		this.updatingToggle = true;
		this.keyboardSettingToggle.setChecked(this.selectedAll);
		this.updatingToggle = false;
		AppConfig.isStaticTheme = this.staticThemes;
		// Highlights the chosen row's path in the list.
		this.adapter.setSelectedTheme(this.themeItems.get(position).themePath);
		this.prefsEditor.putInt("theme_no", position);
		this.prefsEditor.putBoolean("isSelectedAll", false);
		this.prefsEditor.putBoolean("staticThemes", this.staticThemes);
		this.prefsEditor.putString("selectedTheme", this.themeItems.get(position).themePath.replace("file:///android_asset/", ""));
		this.prefsEditor.putString("folderName", this.folderName);
		this.prefsEditor.putInt("folderPosition", this.folderPosition);
		this.prefsEditor.putBoolean("onlineThemeSelected", false);
		this.prefsEditor.putString("packName", getPackageName());
		AppConfig.isOnlineTheme = false;
		this.themeIndex = position;
		// Offset the index by folder into the shared color tables
		switch (this.folderPosition) {
			case 0:
				break;
			// For example, row 3 in folder 1 gives themeIndex 10.
			case 1:
				this.themeIndex += 7;
				break;
			case 2:
				this.themeIndex += 14;
				break;
		}
		// Colours are updated only when the table exists and reaches themeIndex. Otherwise the
		// earlier text, hint and swipe colours stay in AppConfig and in the preferences.
		if ((SimpleIME.textColors != null) && (SimpleIME.textColors.length > this.themeIndex)) {
			AppConfig.textColor = (AppConfig.hintColor = SimpleIME.textColors[this.themeIndex]);
			AppConfig.swipeColor = AppConfig.swipeColors[this.themeIndex];
			this.prefsEditor.putInt("textColorCode", SimpleIME.textColors[this.themeIndex]);
			this.prefsEditor.putInt("hintColorCode", SimpleIME.textColors[this.themeIndex]);
			this.prefsEditor.putInt("swipeColorCode", AppConfig.swipeColor);
		}
		// No question is asked for static themes, or when no photo or background-colour flag is
		// set in either orientation. Any other case goes to the dialog below.
		if ((this.staticThemes) || ((!AppConfig.isPhotoSet) && (!AppConfig.isLandscapePhotoSet) && (!AppConfig.isPortraitBgColorChanged) && (!AppConfig.isLandscapeBgColorChanged))) {
			// Resets key and top-bar transparency to 255 and branches on the four flags. With none
			// set, it applies the full theme and clears every flag. With a landscape-side flag
			// set, it applies the portrait theme only if the portrait side is untouched. With only
			// portrait-side flags set, it applies the landscape theme. It saves the editor before
			// returning.
			class ApplyDefaultThemeTask extends AsyncTask<Void, Void, Void> {
				protected Void doInBackground(Void... params) {
					if (!SubThemeActivity.this.staticThemes) {
						AppConfig.keyTransparency = 255;
						AppConfig.topBgTransparency = 255;
						SubThemeActivity.this.prefsEditor.putInt("KeyTrans", 255);
						SubThemeActivity.this.prefsEditor.putInt("transparentTopbg", 255);
						if ((AppConfig.isPhotoSet) || (AppConfig.isLandscapePhotoSet) || (AppConfig.isPortraitBgColorChanged) || (AppConfig.isLandscapeBgColorChanged)) {
							if ((AppConfig.isLandscapePhotoSet) || (AppConfig.isLandscapeBgColorChanged)) {
								if ((!AppConfig.isPhotoSet) && (!AppConfig.isPortraitBgColorChanged)) {
									AppConfig.isPhotoSet = false;
									SubThemeActivity.this.prefsEditor.putBoolean("isPhotoSet", false);
									AppConfig.applyPortraitTheme(SubThemeActivity.this.getApplicationContext(), SubThemeActivity.this.themeIndex);
									AppConfig.isPortraitBgColorChanged = false;
									SubThemeActivity.this.prefsEditor.putBoolean("ispotraitbgcolorchange", false);
								}
							} else {
								AppConfig.isLandscapePhotoSet = false;
								SubThemeActivity.this.prefsEditor.putBoolean("isLandScapePhotoSet", false);
								AppConfig.applyLandscapeTheme(SubThemeActivity.this.getApplicationContext(), SubThemeActivity.this.themeIndex);
								AppConfig.isLandscapeBgColorChanged = false;
								SubThemeActivity.this.prefsEditor.putBoolean("islandscapebgcolorchange", false);
							}
						} else {
							AppConfig.applyTheme(SubThemeActivity.this.getApplicationContext(), SubThemeActivity.this.themeIndex);
							AppConfig.isPhotoSet = false;
							AppConfig.isLandscapePhotoSet = false;
							SubThemeActivity.this.prefsEditor.putBoolean("isPhotoSet", false);
							SubThemeActivity.this.prefsEditor.putBoolean("isLandScapePhotoSet", false);
							AppConfig.isPortraitBgColorChanged = false;
							SubThemeActivity.this.prefsEditor.putBoolean("ispotraitbgcolorchange", false);
							AppConfig.isLandscapeBgColorChanged = false;
							SubThemeActivity.this.prefsEditor.putBoolean("islandscapebgcolorchange", false);
						}
					} else {
						AppConfig.keyTransparency = 255;
						AppConfig.topBgTransparency = 255;
						SubThemeActivity.this.prefsEditor.putInt("KeyTrans", 255);
						SubThemeActivity.this.prefsEditor.putInt("transparentTopbg", 255);
						if ((AppConfig.isPhotoSet) || (AppConfig.isLandscapePhotoSet) || (AppConfig.isPortraitBgColorChanged) || (AppConfig.isLandscapeBgColorChanged)) {
							if ((AppConfig.isLandscapePhotoSet) || (AppConfig.isLandscapeBgColorChanged)) {
								if ((!AppConfig.isPhotoSet) && (!AppConfig.isPortraitBgColorChanged)) {
									AppConfig.isPortraitBgColorChanged = false;
									SubThemeActivity.this.prefsEditor.putBoolean("ispotraitbgcolorchange", false);
									AppConfig.applyPortraitTheme(SubThemeActivity.this.getApplicationContext(), SubThemeActivity.this.themeIndex);
								}
							} else {
								AppConfig.isLandscapePhotoSet = false;
								AppConfig.isLandscapeBgColorChanged = false;
								SubThemeActivity.this.prefsEditor.putBoolean("islandscapebgcolorchange", false);
								AppConfig.applyLandscapeTheme(SubThemeActivity.this.getApplicationContext(), SubThemeActivity.this.themeIndex);
							}
						} else {
							AppConfig.applyTheme(SubThemeActivity.this.getApplicationContext(), SubThemeActivity.this.themeIndex);
							AppConfig.isPortraitBgColorChanged = false;
							SubThemeActivity.this.prefsEditor.putBoolean("ispotraitbgcolorchange", false);
							AppConfig.isLandscapeBgColorChanged = false;
							SubThemeActivity.this.prefsEditor.putBoolean("islandscapebgcolorchange", false);
						}
					}
					// apply writes asynchronously while commit writes before returning.
					// AppConfig.useApply selects which one is used.
					if (AppConfig.useApply) {
						SubThemeActivity.this.prefsEditor.apply();
					} else {
						SubThemeActivity.this.prefsEditor.commit();
					}
					return null;
				}
			}
			// THREAD_POOL_EXECUTOR lets the task run alongside other AsyncTasks, while execute()
			// queues it on AsyncTask's default serial executor.
			if (AppConfig.useApply) {
				new ApplyDefaultThemeTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} else {
				new ApplyDefaultThemeTask().execute();
			}
		} else {
			// The dialog cannot be cancelled, so one button must be chosen. Yes drops photos and
			// colour changes and applies the full theme. No keeps the customised orientation and
			// themes only the other one.
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(themeActivity);
			alertDialog.setCancelable(false);
			alertDialog.setMessage(R.string.Alert_string).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					class ApplyThemeTask extends AsyncTask<Void, Void, Void> {
						protected Void doInBackground(Void... params) {
							AppConfig.keyTransparency = 255;
							AppConfig.topBgTransparency = 255;
							SubThemeActivity.this.prefsEditor.putInt("KeyTrans", 255);
							SubThemeActivity.this.prefsEditor.putInt("transparentTopbg", 255);
							AppConfig.applyTheme(SubThemeActivity.this.getApplicationContext(), SubThemeActivity.this.themeIndex);
							AppConfig.isPhotoSet = false;
							AppConfig.isLandscapePhotoSet = false;
							SubThemeActivity.this.prefsEditor.putBoolean("isPhotoSet", false);
							SubThemeActivity.this.prefsEditor.putBoolean("isLandScapePhotoSet", false);
							AppConfig.isPortraitBgColorChanged = false;
							SubThemeActivity.this.prefsEditor.putBoolean("ispotraitbgcolorchange", false);
							AppConfig.isLandscapeBgColorChanged = false;
							SubThemeActivity.this.prefsEditor.putBoolean("islandscapebgcolorchange", false);
							if (AppConfig.useApply) {
								SubThemeActivity.this.prefsEditor.apply();
							} else {
								SubThemeActivity.this.prefsEditor.commit();
							}
							return null;
						}
					}
					if (AppConfig.useApply) {
						new ApplyThemeTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					} else {
						new ApplyThemeTask().execute();
					}
				}
			}).setNegativeButton("No", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// Same flag branching as ApplyDefaultThemeTask, without resetting
					// transparency. When both orientations are customised, no AppConfig theme
					// method runs.
					class ApplyThemeTask extends AsyncTask<Void, Void, Void> {
						protected Void doInBackground(Void... params) {
							if ((AppConfig.isPhotoSet) || (AppConfig.isLandscapePhotoSet) || (AppConfig.isPortraitBgColorChanged) || (AppConfig.isLandscapeBgColorChanged)) {
								if ((AppConfig.isLandscapePhotoSet) || (AppConfig.isLandscapeBgColorChanged)) {
									if ((!AppConfig.isPhotoSet) && (!AppConfig.isPortraitBgColorChanged)) {
										AppConfig.isPhotoSet = false;
										SubThemeActivity.this.prefsEditor.putBoolean("isPhotoSet", false);
										AppConfig.applyPortraitTheme(SubThemeActivity.this.getApplicationContext(), SubThemeActivity.this.themeIndex);
										AppConfig.isPortraitBgColorChanged = false;
										SubThemeActivity.this.prefsEditor.putBoolean("ispotraitbgcolorchange", false);
									}
								} else {
									AppConfig.isLandscapePhotoSet = false;
									SubThemeActivity.this.prefsEditor.putBoolean("isLandScapePhotoSet", false);
									AppConfig.applyLandscapeTheme(SubThemeActivity.this.getApplicationContext(), SubThemeActivity.this.themeIndex);
									AppConfig.isLandscapeBgColorChanged = false;
									SubThemeActivity.this.prefsEditor.putBoolean("islandscapebgcolorchange", false);
								}
							} else {
								AppConfig.applyTheme(SubThemeActivity.this.getApplicationContext(), SubThemeActivity.this.themeIndex);
								AppConfig.isPhotoSet = false;
								AppConfig.isLandscapePhotoSet = false;
								SubThemeActivity.this.prefsEditor.putBoolean("isPhotoSet", false);
								SubThemeActivity.this.prefsEditor.putBoolean("isLandScapePhotoSet", false);
								AppConfig.isPortraitBgColorChanged = false;
								SubThemeActivity.this.prefsEditor.putBoolean("ispotraitbgcolorchange", false);
								AppConfig.isLandscapeBgColorChanged = false;
								SubThemeActivity.this.prefsEditor.putBoolean("islandscapebgcolorchange", false);
							}
							if (AppConfig.useApply) {
								SubThemeActivity.this.prefsEditor.apply();
							} else {
								SubThemeActivity.this.prefsEditor.commit();
							}
							return null;
						}
					}
					if (AppConfig.useApply) {
						new ApplyThemeTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					} else {
						new ApplyThemeTask().execute();
					}
				}
			}).show();

		}
		// Runs as soon as the task starts or the dialog appears. It does not wait for the task or
		// the user's answer.
		this.prefsEditor.putInt("tmpPos", this.themeIndex);
		AppConfig.selectedThemeIndex = position;
		AppConfig.notifyThemeChanged(getApplicationContext());
		if (AppConfig.useApply) {
			this.prefsEditor.apply();
		} else {
			this.prefsEditor.commit();
		}
	}

	/**
	 * Handles user changes to "select all" only. Checking it saves the folder, starting at row 0,
	 * as a repeating set. Unchecking it falls back to row 0 as a single theme. Both paths run
	 * AppConfig work on tasks, after a dialog when customisation flags are set.
	 */
	public void onCheckedChanged(CompoundButton compoundButton, boolean isCheck) {
		AppConfig.isOnlineTheme = false;
		if (!this.updatingToggle) {
			this.prefsEditor.putBoolean("isColorCodeChange", false);
			this.selectedAll = isCheck;
			this.prefsEditor.putBoolean("staticThemes", this.staticThemes);
			AppConfig.isStaticTheme = this.staticThemes;
			if (isCheck) {
				this.prefsEditor.putBoolean("isSelectedAll", true);
				this.prefsEditor.putString("selectedTheme", this.themeItems.get(0).themePath.replace("file:///android_asset/", ""));
				this.prefsEditor.putString("folderName", this.folderName);
				this.prefsEditor.putInt("folderPosition", this.folderPosition);
				AppConfig.selectedThemeIndex = 0;
				this.adapter.setSelectedAll(true);
				// themeIndex may already carry a folder offset from an earlier applyTheme, so it
				// is offset only when below that folder's base. In folder 1, 3 becomes 10, while
				// 10 stays 10. This comes before the tasks below, which read it.
				switch (this.folderPosition) {
					case 0:
						break;
					case 1:
						if (this.themeIndex < 7) {
							this.themeIndex = (7 + this.themeIndex);
						}
						break;
					case 2:
						if (this.themeIndex < 14) {
							this.themeIndex = (14 + this.themeIndex);
						}
						break;
				}
				// The dialog appears for a photo flag on non-static themes, or for any
				// background-colour flag.
				if (((!this.staticThemes) && ((AppConfig.isPhotoSet) || (AppConfig.isLandscapePhotoSet))) || (AppConfig.isPortraitBgColorChanged) || (AppConfig.isLandscapeBgColorChanged)) {
					AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
					alertDialog.setCancelable(false);
					alertDialog.setMessage(R.string.Alert_string)
							.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									// Yes: resets transparency, applies the full theme, clears all
									// four flags, sets "isAllRepeat", saves, and then calls
									// applyRepeatThemes.
									class ApplyThemeTask extends AsyncTask<Void, Void, Void> {
										protected Void doInBackground(Void... params) {
											AppConfig.keyTransparency = 255;
											AppConfig.topBgTransparency = 255;
											SubThemeActivity.this.prefsEditor.putInt("KeyTrans", 255);
											SubThemeActivity.this.prefsEditor.putInt("transparentTopbg", 255);
											AppConfig.applyTheme(SubThemeActivity.this.getApplicationContext(), SubThemeActivity.this.themeIndex);
											AppConfig.isPhotoSet = false;
											AppConfig.isLandscapePhotoSet = false;
											SubThemeActivity.this.prefsEditor.putBoolean("isPhotoSet", false);
											SubThemeActivity.this.prefsEditor.putBoolean("isLandScapePhotoSet", false);
											SubThemeActivity.this.prefsEditor.putBoolean("isAllRepeat", true);
											AppConfig.isPortraitBgColorChanged = false;
											SubThemeActivity.this.prefsEditor.putBoolean("ispotraitbgcolorchange", false);
											AppConfig.isLandscapeBgColorChanged = false;
											SubThemeActivity.this.prefsEditor.putBoolean("islandscapebgcolorchange", false);
											if (AppConfig.useApply) {
												SubThemeActivity.this.prefsEditor.apply();
											} else {
												SubThemeActivity.this.prefsEditor.commit();
											}
											AppConfig.applyRepeatThemes(SubThemeActivity.this);
											return null;
										}
									}
									if (AppConfig.useApply) {
										new ApplyThemeTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
									} else {
										new ApplyThemeTask().execute();
									}
								}
							})
							.setNegativeButton("No", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									// No: saves "isAllRepeat" as false and applies the theme only
									// to the orientation that has no customisation. It still calls
									// applyRepeatThemes after saving.
									class ApplyThemeTask extends AsyncTask<Void, Void, Void> {
										protected Void doInBackground(Void... params) {
											SubThemeActivity.this.prefsEditor.putBoolean("isAllRepeat", false);
											if ((!AppConfig.isPhotoSet) && (!AppConfig.isLandscapePhotoSet) && (!AppConfig.isPortraitBgColorChanged) && (!AppConfig.isLandscapeBgColorChanged)) {
												AppConfig.applyTheme(SubThemeActivity.this.getApplicationContext(), SubThemeActivity.this.themeIndex);
												AppConfig.isPhotoSet = false;
												AppConfig.isLandscapePhotoSet = false;
												SubThemeActivity.this.prefsEditor.putBoolean("isPhotoSet", false);
												SubThemeActivity.this.prefsEditor.putBoolean("isLandScapePhotoSet", false);
												AppConfig.isPortraitBgColorChanged = false;
												SubThemeActivity.this.prefsEditor.putBoolean("ispotraitbgcolorchange", false);
												AppConfig.isLandscapeBgColorChanged = false;
												SubThemeActivity.this.prefsEditor.putBoolean("islandscapebgcolorchange", false);
											} else {
												if ((!AppConfig.isLandscapePhotoSet) && (!AppConfig.isLandscapeBgColorChanged)) {
													AppConfig.isLandscapePhotoSet = false;
													SubThemeActivity.this.prefsEditor.putBoolean("isLandScapePhotoSet", false);
													AppConfig.applyLandscapeTheme(SubThemeActivity.this.getApplicationContext(), SubThemeActivity.this.themeIndex);
													AppConfig.isLandscapeBgColorChanged = false;
													SubThemeActivity.this.prefsEditor.putBoolean("islandscapebgcolorchange", false);
												} else {
													if ((!AppConfig.isPhotoSet) && (!AppConfig.isPortraitBgColorChanged)) {
														AppConfig.isPhotoSet = false;
														SubThemeActivity.this.prefsEditor.putBoolean("isPhotoSet", false);
														AppConfig.isPortraitBgColorChanged = false;
														SubThemeActivity.this.prefsEditor.putBoolean("ispotraitbgcolorchange", false);
														AppConfig.applyPortraitTheme(SubThemeActivity.this.getApplicationContext(), SubThemeActivity.this.themeIndex);
													}
												}
											}
											if (AppConfig.useApply) {
												SubThemeActivity.this.prefsEditor.apply();
											} else {
												SubThemeActivity.this.prefsEditor.commit();
											}
											AppConfig.applyRepeatThemes(SubThemeActivity.this);
											return null;
										}
									}
									if (AppConfig.useApply) {
										new ApplyThemeTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
									} else {
										new ApplyThemeTask().execute();
									}
								}
							}).show();
				} else {
					// Non-static themes reset transparency and pick a branch by
					// isLandscapePhotoSet alone. Static themes only set "isAllRepeat" before
					// applyRepeatThemes. Both paths save before applyRepeatThemes runs.
					class ApplyThemeTask extends AsyncTask<Void, Void, Void> {
						protected Void doInBackground(Void... voids) {
							if (!SubThemeActivity.this.staticThemes) {
								AppConfig.keyTransparency = 255;
								AppConfig.topBgTransparency = 255;
								SubThemeActivity.this.prefsEditor.putInt("KeyTrans", 255);
								SubThemeActivity.this.prefsEditor.putInt("transparentTopbg", 255);
								if ((AppConfig.isPhotoSet) || (AppConfig.isLandscapePhotoSet) || (AppConfig.isPortraitBgColorChanged) || (AppConfig.isLandscapeBgColorChanged)) {
									if (AppConfig.isLandscapePhotoSet) {
										AppConfig.isPhotoSet = false;
										SubThemeActivity.this.prefsEditor.putBoolean("isPhotoSet", false);
										AppConfig.applyPortraitTheme(SubThemeActivity.this.getApplicationContext(), SubThemeActivity.this.themeIndex);
										AppConfig.isPortraitBgColorChanged = false;
										SubThemeActivity.this.prefsEditor.putBoolean("ispotraitbgcolorchange", false);
									} else {
										AppConfig.isLandscapePhotoSet = false;
										SubThemeActivity.this.prefsEditor.putBoolean("isLandScapePhotoSet", false);
										AppConfig.applyLandscapeTheme(SubThemeActivity.this.getApplicationContext(), SubThemeActivity.this.themeIndex);
										AppConfig.isLandscapeBgColorChanged = false;
										SubThemeActivity.this.prefsEditor.putBoolean("islandscapebgcolorchange", false);
									}
								} else {
									AppConfig.applyTheme(SubThemeActivity.this.getApplicationContext(), SubThemeActivity.this.themeIndex);
									AppConfig.isPhotoSet = false;
									AppConfig.isLandscapePhotoSet = false;
									SubThemeActivity.this.prefsEditor.putBoolean("isPhotoSet", false);
									SubThemeActivity.this.prefsEditor.putBoolean("isLandScapePhotoSet", false);
									AppConfig.isPortraitBgColorChanged = false;
									SubThemeActivity.this.prefsEditor.putBoolean("ispotraitbgcolorchange", false);
									AppConfig.isLandscapeBgColorChanged = false;
									SubThemeActivity.this.prefsEditor.putBoolean("islandscapebgcolorchange", false);
								}
								SubThemeActivity.this.prefsEditor.putBoolean("isAllRepeat", true);
								if (AppConfig.useApply) {
									SubThemeActivity.this.prefsEditor.apply();
								} else {
									SubThemeActivity.this.prefsEditor.commit();
								}
								AppConfig.applyRepeatThemes(SubThemeActivity.this);
							} else {
								SubThemeActivity.this.prefsEditor.putBoolean("isAllRepeat", true);
								if (AppConfig.useApply) {
									SubThemeActivity.this.prefsEditor.apply();
								} else {
									SubThemeActivity.this.prefsEditor.commit();
								}
								AppConfig.applyRepeatThemes(SubThemeActivity.this);
							}
							return null;
						}
					}
					if (AppConfig.useApply) {
						new ApplyThemeTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					} else {
						new ApplyThemeTask().execute();
					}
				}
				// Written right after the task starts or the dialog appears, so it does not wait
				// for the background work or the user's answer.
				this.prefsEditor.putInt("tmpPos", this.themeIndex);
				if ((SimpleIME.textColors != null) && (SimpleIME.textColors.length > this.themeIndex)) {
					this.prefsEditor.putInt("textColorCode", SimpleIME.textColors[this.themeIndex]);
					this.prefsEditor.putInt("hintColorCode", SimpleIME.textColors[this.themeIndex]);
				} else {
					// Black, used when no text colour exists for this index.
					this.prefsEditor.putInt("textColorCode", Color.BLACK);
					this.prefsEditor.putInt("hintColorCode", Color.BLACK);
				}
				// Unlike the text colours, the swipe colour is read with no length check.
				AppConfig.swipeColor = AppConfig.swipeColors[this.themeIndex];
				this.prefsEditor.putInt("swipeColorCode", AppConfig.swipeColor);
				this.prefsEditor.putBoolean("onlineThemeSelected", false);
				this.prefsEditor.putString("packName", getPackageName());
				if (AppConfig.useApply) {
					this.prefsEditor.apply();
				} else {
					this.prefsEditor.commit();
				}
				AppConfig.themeChanged = true;
				// Tells listeners that the theme changed. "isOnline" is always false here because
				// it was cleared at the top of this method.
				Intent intent = new Intent(AppConfig.THEME_CHANGED);
				intent.putExtra("fromAlarm", true);
				intent.putExtra("isOnline", AppConfig.isOnlineTheme);
				sendBroadcast(intent);
			} else {
				// Unchecking behaves like choosing row 0. For example, folder 2 gives themeIndex
				// 14 and folder 0 gives 0.
				this.selectedAll = false;
				this.adapter.setSelectedTheme(this.themeItems.get(0).themePath);
				this.prefsEditor.putInt("theme_no", 0);
				this.prefsEditor.putBoolean("isSelectedAll", false);
				this.prefsEditor.putString("selectedTheme", this.themeItems.get(0).themePath.replace("file:///android_asset/", ""));
				this.prefsEditor.putString("folderName", this.folderName);
				this.prefsEditor.putInt("folderPosition", this.folderPosition);
				this.prefsEditor.putBoolean("onlineThemeSelected", false);
				this.prefsEditor.putString("packName", getPackageName());
				AppConfig.isOnlineTheme = false;
				this.themeIndex = 0;
				switch (this.folderPosition) {
					case 0:
						break;
					case 1:
						this.themeIndex += 7;
						break;
					case 2:
						this.themeIndex += 14;
						break;
				}
				if ((SimpleIME.textColors != null) && (SimpleIME.textColors.length > this.themeIndex)) {
					AppConfig.textColor = (AppConfig.hintColor = SimpleIME.textColors[this.themeIndex]);
					this.prefsEditor.putInt("textColorCode", SimpleIME.textColors[this.themeIndex]);
					this.prefsEditor.putInt("hintColorCode", SimpleIME.textColors[this.themeIndex]);
				}
				AppConfig.swipeColor = AppConfig.swipeColors[this.themeIndex];
				this.prefsEditor.putInt("swipeColorCode", AppConfig.swipeColor);
				// With no customisation flags, the theme is applied without asking. Otherwise the
				// dialog below asks first.
				if ((!AppConfig.isPhotoSet) && (!AppConfig.isLandscapePhotoSet) && (!AppConfig.isPortraitBgColorChanged) && (!AppConfig.isLandscapeBgColorChanged)) {
					// Checks the flags again when it runs, because they are static and may change
					// in between. It then saves and calls notifyThemeChanged.
					class ApplyNoPhotoThemeTask extends AsyncTask<Void, Void, Void> {
						protected Void doInBackground(Void... params) {
							AppConfig.keyTransparency = 255;
							AppConfig.topBgTransparency = 255;
							SubThemeActivity.this.prefsEditor.putInt("KeyTrans", 255);
							SubThemeActivity.this.prefsEditor.putInt("transparentTopbg", 255);
							if ((!AppConfig.isPhotoSet) && (!AppConfig.isLandscapePhotoSet) && (!AppConfig.isPortraitBgColorChanged) && (!AppConfig.isLandscapeBgColorChanged)) {
								AppConfig.applyTheme(SubThemeActivity.this.getApplicationContext(), SubThemeActivity.this.themeIndex);
								AppConfig.isPhotoSet = false;
								AppConfig.isLandscapePhotoSet = false;
								SubThemeActivity.this.prefsEditor.putBoolean("isPhotoSet", false);
								SubThemeActivity.this.prefsEditor.putBoolean("isLandScapePhotoSet", false);
								AppConfig.isPortraitBgColorChanged = false;
								SubThemeActivity.this.prefsEditor.putBoolean("ispotraitbgcolorchange", false);
								AppConfig.isLandscapeBgColorChanged = false;
								SubThemeActivity.this.prefsEditor.putBoolean("islandscapebgcolorchange", false);
							} else {
								if (!AppConfig.isLandscapePhotoSet && !AppConfig.isLandscapeBgColorChanged) {
									AppConfig.isLandscapePhotoSet = false;
									SubThemeActivity.this.prefsEditor.putBoolean("isLandScapePhotoSet", false);
									AppConfig.applyLandscapeTheme(SubThemeActivity.this.getApplicationContext(), SubThemeActivity.this.themeIndex);
									AppConfig.isLandscapeBgColorChanged = false;
									SubThemeActivity.this.prefsEditor.putBoolean("islandscapebgcolorchange", false);
								} else {
									if ((!AppConfig.isPhotoSet) && (!AppConfig.isPortraitBgColorChanged)) {
										AppConfig.isPhotoSet = false;
										SubThemeActivity.this.prefsEditor.putBoolean("isPhotoSet", false);
										AppConfig.applyPortraitTheme(SubThemeActivity.this.getApplicationContext(), SubThemeActivity.this.themeIndex);
										AppConfig.isPortraitBgColorChanged = false;
										SubThemeActivity.this.prefsEditor.putBoolean("ispotraitbgcolorchange", false);
									}
								}
							}
							if (AppConfig.useApply) {
								SubThemeActivity.this.prefsEditor.apply();
							} else {
								SubThemeActivity.this.prefsEditor.commit();
							}
							AppConfig.notifyThemeChanged(SubThemeActivity.this.getApplicationContext());
							return null;
						}
					}
					if (AppConfig.useApply) {
						new ApplyNoPhotoThemeTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					} else {
						new ApplyNoPhotoThemeTask().execute();
					}
				} else {
					AlertDialog.Builder alertDialog = new AlertDialog.Builder(themeActivity);
					alertDialog.setCancelable(false);
					alertDialog.setMessage(R.string.Alert_string)
							.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									// Yes: resets transparency, applies the full theme, clears all
									// four flags, saves, and notifies.
									class ApplyThemeTask extends AsyncTask<Void, Void, Void> {
										protected Void doInBackground(Void... params) {
											AppConfig.keyTransparency = 255;
											AppConfig.topBgTransparency = 255;
											SubThemeActivity.this.prefsEditor.putInt("KeyTrans", 255);
											SubThemeActivity.this.prefsEditor.putInt("transparentTopbg", 255);
											AppConfig.applyTheme(SubThemeActivity.this.getApplicationContext(), SubThemeActivity.this.themeIndex);
											AppConfig.isPhotoSet = false;
											AppConfig.isLandscapePhotoSet = false;
											SubThemeActivity.this.prefsEditor.putBoolean("isPhotoSet", false);
											SubThemeActivity.this.prefsEditor.putBoolean("isLandScapePhotoSet", false);
											AppConfig.isPortraitBgColorChanged = false;
											SubThemeActivity.this.prefsEditor.putBoolean("ispotraitbgcolorchange", false);
											AppConfig.isLandscapeBgColorChanged = false;
											SubThemeActivity.this.prefsEditor.putBoolean("islandscapebgcolorchange", false);
											if (AppConfig.useApply) {
												SubThemeActivity.this.prefsEditor.apply();
											} else {
												SubThemeActivity.this.prefsEditor.commit();
											}
											AppConfig.notifyThemeChanged(SubThemeActivity.this.getApplicationContext());
											return null;
										}
									}
									if (AppConfig.useApply) {
										new ApplyThemeTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
									} else {
										new ApplyThemeTask().execute();
									}
								}
							})
							.setNegativeButton("No", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									// No: themes only an orientation without customisation, leaves
									// transparency unchanged, then saves and notifies.
									class ApplyThemeTask extends AsyncTask<Void, Void, Void> {
										protected Void doInBackground(Void... params) {
											if ((!AppConfig.isPhotoSet) && (!AppConfig.isLandscapePhotoSet) && (!AppConfig.isPortraitBgColorChanged) && (!AppConfig.isLandscapeBgColorChanged)) {
												AppConfig.applyTheme(SubThemeActivity.this.getApplicationContext(), SubThemeActivity.this.themeIndex);
												AppConfig.isPhotoSet = false;
												AppConfig.isLandscapePhotoSet = false;
												SubThemeActivity.this.prefsEditor.putBoolean("isPhotoSet", false);
												SubThemeActivity.this.prefsEditor.putBoolean("isLandScapePhotoSet", false);
												AppConfig.isPortraitBgColorChanged = false;
												SubThemeActivity.this.prefsEditor.putBoolean("ispotraitbgcolorchange", false);
												AppConfig.isLandscapeBgColorChanged = false;
												SubThemeActivity.this.prefsEditor.putBoolean("islandscapebgcolorchange", false);
											} else if ((!AppConfig.isLandscapePhotoSet) && (!AppConfig.isLandscapeBgColorChanged)) {
												AppConfig.isLandscapePhotoSet = false;
												SubThemeActivity.this.prefsEditor.putBoolean("isLandScapePhotoSet", false);
												AppConfig.applyLandscapeTheme(SubThemeActivity.this.getApplicationContext(), SubThemeActivity.this.themeIndex);
												AppConfig.isLandscapeBgColorChanged = false;
												SubThemeActivity.this.prefsEditor.putBoolean("islandscapebgcolorchange", false);
											} else if ((!AppConfig.isPhotoSet) && (!AppConfig.isPortraitBgColorChanged)) {
												AppConfig.isPhotoSet = false;
												SubThemeActivity.this.prefsEditor.putBoolean("isPhotoSet", false);
												AppConfig.applyPortraitTheme(SubThemeActivity.this.getApplicationContext(), SubThemeActivity.this.themeIndex);
												AppConfig.isPortraitBgColorChanged = false;
												SubThemeActivity.this.prefsEditor.putBoolean("ispotraitbgcolorchange", false);
											}
											if (AppConfig.useApply) {
												SubThemeActivity.this.prefsEditor.apply();
											} else {
												SubThemeActivity.this.prefsEditor.commit();
											}
											AppConfig.notifyThemeChanged(SubThemeActivity.this.getApplicationContext());
											return null;
										}
									}
									if (AppConfig.useApply) {
										new ApplyThemeTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
									} else {
										new ApplyThemeTask().execute();
									}
								}
							}).show();
				}
				// Repeats the swipe colour write, then saves tmpPos and index 0 at once, without
				// waiting for the task or the dialog.
				AppConfig.swipeColor = AppConfig.swipeColors[this.themeIndex];
				this.prefsEditor.putInt("swipeColorCode", AppConfig.swipeColor);
				this.prefsEditor.putInt("tmpPos", this.themeIndex);
				AppConfig.selectedThemeIndex = 0;
				if (AppConfig.useApply) {
					this.prefsEditor.apply();
				} else {
					this.prefsEditor.commit();
				}
			}
		}
	}
}
