/*
 * Checks the online screen against ThemeServer, serving either the stub data folder or an empty
 * temporary one. It covers page count, the loading indicator, page selection, the slowed scroller,
 * recreation, a failing image and the offline toast. Each test opens the screen through the
 * launcher's online row, and the server is stopped after each test. SharedState is static, so
 * tests reset loaded before waiting on it.
 */
package com.sytavik.hellokittykeyboardtheams.onlineViewPager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Scroller;

import com.sytavik.hellokittykeyboardtheams.R;
import com.sytavik.hellokittykeyboardtheams.mykeyboard.myphotokeyboard.ThemeActivity;

import java.io.File;
import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import themeserver.ThemeServer;
import unnamed.ScaledScroller;
import unnamed.SharedState;
import unnamed.Wait;

@RunWith(RobolectricTestRunner.class)
public class OnlineViewPagerActivityTest
{
	@Rule
	public TemporaryFolder data = new TemporaryFolder();
	ThemeServer server;
	ActivityController<OnlineViewPagerActivity> controller;

	@After
	public void stopServer()
	{
		// Runs after every test; each test calls open, which assigns server.
		server.stop();
	}

	/** Opens the screen from ThemeActivity's online row, with the server serving root. */
	OnlineViewPagerActivity open(File root) throws Exception
	{
		server = new ThemeServer(root, 0);
		server.setSettings("apps");
		ThemeActivity launcher = Robolectric.setupActivity(ThemeActivity.class);
		launcher.getListView().performItemClick(null, 2, 2);
		Intent intent = shadowOf(launcher).getNextStartedActivity();
		// The controller is kept so a test can recreate the activity.
		controller = Robolectric.buildActivity(OnlineViewPagerActivity.class, intent);
		return controller.setup().get();
	}

	@Test
	public void showsAPagePerUrlAndPageOnesImage() throws Exception
	{
		// Reset because an earlier test may have left the static flag true, which would end the
		// wait at once.
		SharedState.loaded = false;
		final OnlineViewPagerActivity activity = open(new File("stubs/themeserver/data"));
		Wait.until(() -> SharedState.loaded);
		View shadow = activity.findViewById(R.id.shadowLayout);
		// The stub data lists three images, so there are three pages and three cached URLs.
		assertEquals(3, activity.viewPager.getAdapter().getCount());
		assertEquals(3, SharedState.cachedUrls.length);
		assertEquals(View.VISIBLE, shadow.getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.loading).getVisibility());

		activity.viewPager.setCurrentItem(2);
		// setCurrentItem reports through onPageSelected, which copies the index into SharedState.
		assertEquals(2, SharedState.selectedIndex);

		Field field = ViewPager.class.getDeclaredField("mScroller");
		field.setAccessible(true);
		Scroller scroller = (Scroller) field.get(activity.viewPager);
		assertTrue(scroller instanceof ScaledScroller);
		scroller.startScroll(0, 0, 100, 0, 250);
		// A 250 ms scroll stretched by the factor of 2.5 lasts 625 ms.
		assertEquals(625, scroller.getDuration());
	}

	@Test
	public void recreatedPagesLoadTheirImagesAgain() throws Exception
	{
		SharedState.loaded = false;
		open(new File("stubs/themeserver/data"));
		Wait.until(() -> SharedState.loaded);
		// Cleared again so the wait needs the recreated instance's own image; onImageLoaded must
		// reach the new activity through the refreshed static context.
		SharedState.loaded = false;
		controller.recreate();
		Wait.until(() -> SharedState.loaded);
		assertEquals(View.GONE, controller.get().findViewById(R.id.loading).getVisibility());
	}

	@Test
	public void anImageThatFailsHidesItsFrame() throws Exception
	{
		// Listed, but not a file: the server answers 404.
		data.newFolder("themes", "keyboardthemes", "missing.png");
		final OnlineViewPagerActivity activity = open(data.getRoot());
		// The frame is looked up inside the wait because it exists only once a page fragment has
		// inflated.
		Wait.until(() -> activity.findViewById(R.id.shadowLayout) != null
				&& activity.findViewById(R.id.shadowLayout).getVisibility() == View.GONE);
		assertEquals(View.GONE, activity.findViewById(R.id.shadowLayout).getVisibility());
		// onImageLoaded never runs for a failed image, so loading stays visible.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.loading).getVisibility());
	}

	@Test
	public void offlineTheFailureMessageShows() throws Exception
	{
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment
				.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the fetch should fail, and onFailure shows its toast.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		open(data.getRoot());
		Wait.until(() -> ShadowToast.getLatestToast() != null);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.online_failed),
				ShadowToast.getTextOfLatestToast());
	}
}
