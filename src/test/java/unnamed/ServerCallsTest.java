/*
 * Runs the app's network code against a ThemeServer on the loopback address, which is started over
 * stubs/themeserver/data before each test and stopped after it. setSettings puts that server's
 * SOAP URL, image host and the folder "apps" into system properties for the app to read. A test
 * that needs other data stops the server, starts one over a TemporaryFolder and calls setSettings
 * again. Asynchronous tasks are awaited with Wait.until, and goOffline removes the active network
 * through Robolectric's shadow.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import java.io.File;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import themeserver.ThemeServer;

@RunWith(RobolectricTestRunner.class)
public class ServerCallsTest
{
	@Rule
	public TemporaryFolder data = new TemporaryFolder();
	ThemeServer server;
	/**
	 * JUnit makes a new instance for each test, so each test gets its own activity.
	 */
	Activity activity = Robolectric.setupActivity(Activity.class);

	@Before
	public void startServer() throws Exception
	{
		// Port 0 takes a free port. The relative path resolves against the working directory, so
		// the tests must run from the project root.
		server = new ThemeServer(new File("stubs/themeserver/data"), 0);
		server.setSettings("apps");
	}

	@After
	public void stopServer()
	{
		server.stop();
	}

	void goOffline()
	{
		ConnectivityManager connectivity = (ConnectivityManager) activity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(null);
	}

	@Test
	public void fetchCategoryUrlsAnswersTheServersUrlsOrNone()
	{
		// The server sorts the folder's names and prefixes each with its own URL, so the expected
		// order is online-1, online-2, online-3.
		String folder = server.url() + "themes/keyboardthemes/";
		assertArrayEquals(new String[] { folder + "online-1.png", folder + "online-2.png",
				folder + "online-3.png" }, new AppDataFetcher().fetchCategoryUrls("themes",
				"keyboardthemes"));
		// A folder that the server lacks: it answers a SOAP Fault.
		assertEquals(0, new AppDataFetcher().fetchCategoryUrls("themes", "missing").length);
		// With the server stopped the call can't connect, and the fetcher must answer an empty
		// array rather than throw.
		server.stop();
		assertEquals(0, new AppDataFetcher().fetchCategoryUrls("themes", "keyboardthemes").length);
	}

	@Test
	public void buildImageUrlsNamesSevenPreviewsUnderTheImageHost()
	{
		String[] urls = new AppDataFetcher().buildImageUrls("pink");
		assertEquals(7, urls.length);
		assertEquals(server.url() + "apps/keyboardthemes/pink/m1.png", urls[0]);
		assertEquals(server.url() + "apps/keyboardthemes/pink/m7.png", urls[6]);
	}

	@Test
	public void loadInstalledAppsListsTheKnownAppsUpToAnEntryWithNoDot() throws Exception
	{
		ArrayList<AppItem> apps = new AppDataFetcher().loadInstalledApps(activity);
		assertEquals(3, apps.size());
		assertEquals("Weather", apps.get(1).name);
		assertEquals("http://play.google.com/store/apps/details?id=com.example.weather", apps.get(1).url);
		ArrayList<AppItem> recommended = new AppDataFetcher().loadRecommendedApps(activity, "Recommanded");
		assertEquals(2, recommended.size());
		assertEquals("Weather", recommended.get(1).name);
		assertEquals(server.url() + "apps/Recommanded/Weather_1-2.png", recommended.get(1).url);

		// Sorted, the names run com.example.notes.png, nodot, org.example.zebra.png, so only the
		// entry before nodot is expected back.
		File folder = data.newFolder("apps", "keyboardthemes");
		new File(folder, "com.example.notes.png").createNewFile();
		new File(folder, "nodot").createNewFile();
		new File(folder, "org.example.zebra.png").createNewFile();
		server.stop();
		// The new server has a new port, so setSettings must run again for the app to reach it.
		server = new ThemeServer(data.getRoot(), 0);
		server.setSettings("apps");
		apps = new AppDataFetcher().loadInstalledApps(activity);
		assertEquals(1, apps.size());
		assertEquals("Notes", apps.get(0).name);
	}

	@Test
	public void appFetchTaskAndConnectivityCheckerFollowTheNetwork() throws Exception
	{
		// A one-slot array lets the anonymous callback hand back either the URL array or the
		// string "failure".
		final Object[] answer = new Object[1];
		AppFetchTask.AppFetchCallback callback = new AppFetchTask.AppFetchCallback()
		{
			public void onSuccess(String[] urls)
			{
				answer[0] = urls;
			}

			public void onFailure()
			{
				answer[0] = "failure";
			}
		};
		assertTrue(ConnectivityChecker.getInstance(activity).isNetworkAvailable(activity));
		new AppFetchTask(activity, "themes", "keyboardthemes", callback).execute();
		// Wait.until returns silently after its last try; if no answer came, the cast below gives
		// null and .length throws.
		Wait.until(() -> answer[0] != null);
		assertEquals(3, ((String[]) answer[0]).length);

		answer[0] = null;
		new AppFetchTask(activity, null, "keyboardthemes", callback).execute();
		Wait.until(() -> answer[0] != null);
		assertEquals("failure", answer[0]);

		// The server is still running, so only the missing network can make this run fail.
		goOffline();
		assertFalse(ConnectivityChecker.getInstance(activity).isNetworkAvailable(activity));
		answer[0] = null;
		new AppFetchTask(activity, "themes", "keyboardthemes", callback).execute();
		Wait.until(() -> answer[0] != null);
		assertEquals("failure", answer[0]);
	}
}
