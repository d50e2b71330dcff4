/*
 * Covers loading word-pair counts from the shipped prediction asset, failing on a bad count, and
 * how SimilarityUtil ranks candidates. The shipped file yields twelve pairs. A pair absent from it
 * counts 0, and a word with no followers gives null rather than an empty set.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PredictionTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void loadTaskFillsTheStoreFromTheShippedFile() throws Exception
	{
		final PredictionStore store = new PredictionStore(RuntimeEnvironment.getApplication());
		final PredictionLoadTask task = new PredictionLoadTask(RuntimeEnvironment.getApplication(), store);
		task.execute();
		// The task runs in the background, so the test polls its status before reading the store.
		Wait.until(() -> task.getStatus() == AsyncTask.Status.FINISHED);
		assertEquals(12, store.predictions.size());
		assertEquals(42, store.getCount("good", "morning"));
		assertEquals(new HashSet<String>(Arrays.asList("morning", "night", "luck")),
				store.getNextWords("good"));
		assertEquals(0, store.getCount("good", "evening"));
		assertNull(store.getNextWords("evening"));
	}

	@Test
	public void aLineWithANonNumericCountThrows() throws Exception
	{
		File apk = folder.newFile("bad.zip");
		// Builds a small zip whose assets/prediction.txt has one good line and one line whose
		// count is "many".
		ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk));
		zip.putNextEntry(new ZipEntry("assets/prediction.txt"));
		zip.write("good morning - 42\ngood night - many\n".getBytes("UTF-8"));
		zip.close();
		final AssetManager assets = new AssetManager();
		assets.addAssetPath(apk.getPath());
		// Only getAssets is overridden, so the store reads the zip while everything else comes
		// from the app.
		Context context = new ContextWrapper(RuntimeEnvironment.getApplication())
		{
			public AssetManager getAssets()
			{
				return assets;
			}
		};
		try
		{
			// The first line parses and the second should make loadFromAssets throw
			// NumberFormatException; fail() catches the case where it returns instead.
			new PredictionStore(context).loadFromAssets("prediction.txt");
			fail();
		} catch (NumberFormatException expected)
		{
		}
	}

	@Test
	public void closestMatchPrefersACompletionThenTheHigherCount()
	{
		// "good" starts with "go" and wins over "do" despite a count of 1 against 50.
		assertEquals("good", SimilarityUtil.findClosestMatch("go",
				new ArrayList<String>(Arrays.asList("do", "good")),
				new ArrayList<Integer>(Arrays.asList(50, 1))));
		// Both candidates start with "th", so the higher count picks "tho" (9 against 3).
		assertEquals("tho", SimilarityUtil.findClosestMatch("th",
				new ArrayList<String>(Arrays.asList("the", "tho")),
				new ArrayList<Integer>(Arrays.asList(3, 9))));
		// With no candidates the result is an empty string, not null.
		assertEquals("", SimilarityUtil.findClosestMatch("th", new ArrayList<String>(),
				new ArrayList<Integer>()));

		Map<String, Integer> counts = new HashMap<String, Integer>();
		counts.put("a", 1);
		counts.put("b", 3);
		counts.put("c", 2);
		// Keys are ordered by count, highest first: b 3, c 2, a 1.
		assertEquals(Arrays.asList("b", "c", "a"), SimilarityUtil.sortedKeys(counts));
	}
}
