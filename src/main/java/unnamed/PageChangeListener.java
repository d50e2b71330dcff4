package unnamed;

import android.support.v4.view.ViewPager;

/**
 * Declares no members of its own. Implementers supply only what
 * ViewPager.OnPageChangeListener declares.
 */
public interface PageChangeListener extends ViewPager.OnPageChangeListener {
}
