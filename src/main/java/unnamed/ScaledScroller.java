/*
 * A Scroller whose startScroll multiplies every requested duration by scrollFactor, which is 1
 * until setScrollFactor changes it.
 */
package unnamed;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class ScaledScroller extends Scroller {
    private double scrollFactor = 1;

    public ScaledScroller(Context p_context, Interpolator p_interpolator) {
        super(p_context, p_interpolator);
    }

    public void setScrollFactor(double p_factor) {
        scrollFactor = p_factor;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy,
                            int duration) {
        // The product is truncated to int: a 250 ms scroll with factor 2 runs 500 ms, and 333 ms
        // with factor 1.5 gives 499.5, so it runs 499 ms.
        super.startScroll(startX, startY, dx, dy,
                (int) (duration * scrollFactor));
    }

}
