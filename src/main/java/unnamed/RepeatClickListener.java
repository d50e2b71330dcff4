/*
 * Turns a held press into repeated clicks. On touch down it clicks at once, then after
 * initialDelay keeps clicking every interval until the finger lifts or the gesture is cancelled.
 * The Handler is bound to the looper of the thread that creates the listener, so the clicks run
 * there. With 400 and 100, clicks come at 0, 400, 500, 600 ms and so on.
 */
package unnamed;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

public class RepeatClickListener implements View.OnTouchListener {
    private Handler handler = new Handler();

    private int initialDelay;
    private final int interval;

    private final View.OnClickListener clickListener;
    private View currentView;

    /**
     * Reposts itself before clicking, so the chain goes on until removeCallbacks stops it.
     */
    private Runnable repeatRunnable = new Runnable() {
        public void run() {
                handler.postDelayed(this, interval);
                clickListener.onClick(currentView);

        }
    };

    public RepeatClickListener(int initialInterval, int normalInterval, View.OnClickListener clickListener) {

        if (clickListener == null)
            throw new IllegalArgumentException("null runnable");
        if (initialInterval < 0 || normalInterval < 0)
            throw new IllegalArgumentException("negative interval");

        this.initialDelay = initialInterval;
        this.interval = normalInterval;
        this.clickListener = clickListener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch(event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Clears any pending repeat first, so a new press never runs two chains at once.
                handler.removeCallbacks(repeatRunnable);
                handler.postDelayed(repeatRunnable, initialDelay);
                currentView = v;
                clickListener.onClick(v);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                handler.removeCallbacks(repeatRunnable);
                currentView = null;
                return true;
        }

        // Moves and other actions return false and leave the running repeat untouched.
        return false;
    }
}
