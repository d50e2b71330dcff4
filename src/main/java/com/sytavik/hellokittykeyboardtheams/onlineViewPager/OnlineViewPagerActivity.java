/*
 * Fetches the list of online theme image URLs in the background and pages through them, one
 * fragment per URL. onCreate stores the instance in the static context, swaps a slower scroller
 * into the ViewPager and starts AppFetchTask. On success the task's callback caches the URLs in
 * SharedState and installs the adapter; on failure it only shows a toast. Other code reaches back
 * through the static onImageLoaded, which hides the loading view of whichever instance last ran
 * onCreate. Page selections are copied into SharedState.selectedIndex.
 */
package com.sytavik.hellokittykeyboardtheams.onlineViewPager;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Toast;

import com.sytavik.hellokittykeyboardtheams.R;

import java.lang.reflect.Field;

import unnamed.AppConstants;
import unnamed.AppFetchTask;
import unnamed.ImageFragment;
import unnamed.PageChangeListener;
import unnamed.ScaledScroller;
import unnamed.SharedState;

/**
 * The online themes: fetches their URLs from the theme server and shows one image a page.
 */
public class OnlineViewPagerActivity extends FragmentActivity implements PageChangeListener {
	/** The server's category and subcategory of this app's online themes. */
	static final String CATEGORY = "themes", SUBCATEGORY = AppConstants.folderName;
	/** Pages turn this many times slower than ViewPager's own. */
	static final double SCROLL_FACTOR = 2.5;
	/**
	 * Overwritten on every onCreate, so after a recreate it points at the new instance;
	 * onImageLoaded needs onCreate to have run first.
	 */
	public static Context context;
	ViewPager viewPager;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_online_view_pager);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		viewPager.setOnPageChangeListener(this);
		try {
			// ViewPager has no setter for its scroller.
			Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
			scrollerField.setAccessible(true);
			ScaledScroller scroller = new ScaledScroller(this, new DecelerateInterpolator());
			scroller.setScrollFactor(SCROLL_FACTOR);
			scrollerField.set(viewPager, scroller);
		} catch (Exception e) {
			Log.w("msg", "default scroller: " + e);
		}
		// Until onSuccess runs, the pager has no adapter and shows no pages.
		new AppFetchTask(this, CATEGORY, SUBCATEGORY, new AppFetchTask.AppFetchCallback() {
			public void onSuccess(String[] urls) {
				SharedState.cachedUrls = urls;
				viewPager.setAdapter(new ImagePagerAdapter(urls));
			}

			public void onFailure() {
				Toast.makeText(OnlineViewPagerActivity.this, R.string.online_failed, Toast.LENGTH_SHORT).show();
			}
		}).execute();
	}

	/**
	 * Page 1's image has arrived: the loading indicator goes.
	 */
	public static void onImageLoaded() {
		((OnlineViewPagerActivity) context).findViewById(R.id.loading).setVisibility(View.GONE);
		// Set after the view is hidden; the tests poll this flag to learn that page 1's image
		// arrived.
		SharedState.loaded = true;
	}

	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	public void onPageSelected(int position) {
		// Called for swipes and for setCurrentItem alike; the test selects page 2 with
		// setCurrentItem and reads 2 back.
		SharedState.selectedIndex = position;
	}

	public void onPageScrollStateChanged(int state) {
	}

	/**
	 * FragmentPagerAdapter keeps the fragments it has made in the fragment manager, so getItem is
	 * called only for positions that have no fragment yet.
	 */
	class ImagePagerAdapter extends FragmentPagerAdapter {
		final String[] urls;

		ImagePagerAdapter(String[] urls) {
			super(getSupportFragmentManager());
			this.urls = urls;
		}

		public Fragment getItem(int position) {
			ImageFragment fragment = new ImageFragment();
			// Pages are numbered from 1.
			fragment.setData(urls[position], position + 1, (position + 1) + " / " + urls.length);
			return fragment;
		}

		public int getCount() {
			return urls.length;
		}
	}
}
