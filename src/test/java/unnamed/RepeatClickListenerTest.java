/*
 * Checks the repeat timing of RepeatClickListener with a delay of 400 ms and an interval of 100
 * ms.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RepeatClickListenerTest
{
	int clicks;

	void idle(long millis)
	{
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	@Test
	public void clicksOnDownAfterTheDelayThenEveryIntervalUntilUp()
	{
		View key = new View(RuntimeEnvironment.getApplication());
		key.setOnTouchListener(new RepeatClickListener(400, 100, new View.OnClickListener()
		{
			public void onClick(View view)
			{
				clicks++;
			}
		}));
		key.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		// Down gives one click at once.
		assertEquals(1, clicks);
		idle(399);
		assertEquals(1, clicks);
		idle(1);
		assertEquals(2, clicks);
		idle(300);
		// The first repeat fires at 400 ms; the next 300 ms add repeats at 500, 600 and 700,
		// giving 5.
		assertEquals(5, clicks);
		key.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		idle(1000);
		// After up, a further second adds no clicks.
		assertEquals(5, clicks);
	}
}
