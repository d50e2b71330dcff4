/*
 * Polls done up to 1000 times, each time sleeping 10 ms and then running the main looper's due
 * work, and returns silently when the tries run out.
 */
package unnamed;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * AsyncTask and Picasso work on real threads and post their results to the main looper.
 */
public class Wait
{
	public static void until(Callable<Boolean> done) throws Exception
	{
		for (int i = 0; i < 1000 && !done.call(); i++)
		{
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
	}
}
