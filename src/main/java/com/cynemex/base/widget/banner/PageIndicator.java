/*
 * Contract for a pager indicator: it listens to page changes, binds to a ViewPager at a starting
 * position, moves to an item and forwards page events.
 */
package com.cynemex.base.widget.banner;

import androidx.viewpager.widget.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {

	void setViewPager(ViewPager view);

	void setViewPager(ViewPager view, int initialPosition);

	void setCurrentItem(int item);

	void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

	void notifyDataSetChanged();
}
