/*
 * Keeps detached views in per-type SparseArray piles keyed by position, so a pager adapter can
 * hand a removed page back to getView instead of building a new one. setViewTypeCount must run
 * first, because it creates the piles and picks pile 0 as currentScrap, which is the only pile
 * used when there is a single type. addScrapView files a view, getScrapView takes one back out and
 * prefers the same position, and scrapActiveViews moves the active slots into the piles before
 * trimming each pile to the active-slot count.
 */
package com.cynemex.base.widget.banner;

import android.os.Build;
import android.util.SparseArray;
import android.view.View;

public class ViewRecycler {

    private SparseArray<View> currentScrap;
    private View[] activeViews = new View[0];
    private int[] activePositions = new int[0];
    private int viewTypeCount;
    /**
     * One pile per view type, indexed by type. setViewTypeCount replaces the whole array, which
     * drops any views already held.
     */
    private SparseArray<View>[] scrapViews;

    /**
     * scrapViews的数量保持和activeViews数量一致，否则移除多余的
     */
    private void trimScrapViews() {
        final SparseArray<View>[] scrap = scrapViews;
        final int scrapCount = activeViews.length;//控件数量
        final int typeCount = viewTypeCount;
        for (int i = 0; i < typeCount; ++i) {
            //缓存的view数量size
            final SparseArray<View> scrapPile = scrap[i];
            //最近缓存数量减活动中的view数量，取消多余的
            final int extras = scrapPile.size() - scrapCount;
            //从后开始扫描，key则是下标position
            final int last = scrapPile.size() - 1;
            // SparseArray keeps its keys in ascending order, so this loop drops the highest
            // positions first. For example, five entries against two active slots removes the last
            // three.
            for (int j = 0; j < extras; ++j) {
                scrapPile.remove(scrapPile.keyAt(last - j));
            }
        }
    }

    /**
     * @param viewTypeCount can't be less than 1
     * @see BaseAdapter#getViewTypeCount()
     */
    public void setViewTypeCount(int viewTypeCount) {
        if (viewTypeCount < 1) {
            throw new IllegalArgumentException("Can't have a viewTypeCount < 1");
        }

        @SuppressWarnings("unchecked")
        SparseArray<View>[] scrap = new SparseArray[viewTypeCount];
        // 创建viewTypeCount数量的导航view集合&key=position value=导航view
        for (int i = 0; i < viewTypeCount; i++) {
            scrap[i] = new SparseArray<>();
        }
        // 默认第一个集合
        this.viewTypeCount = viewTypeCount;
        currentScrap = scrap[0];
        scrapViews = scrap;
    }

    View getScrapView(int position, int viewType) {
        // With one type, the viewType argument is not read. With several types, a type outside
        // 0..viewTypeCount-1 gets null, so the adapter builds a fresh view.
        if (viewTypeCount == 1) {
            return retrieveFromScrap(currentScrap, position);
        } else if (viewType >= 0 && viewType < scrapViews.length) {
            return retrieveFromScrap(scrapViews[viewType], position);
        }
        return null;
    }

    /**
     * Removes and returns the view stored under position if there is one, otherwise the entry with
     * the largest key, otherwise null. With keys {2,5,9}, asking for 5 returns the view at 5,
     * while asking for 4 returns the view at 9.
     */
    static View retrieveFromScrap(SparseArray<View> scrapViews, int position) {
        int size = scrapViews.size();
        if (size > 0) {
            // 检查相同position
            for (int i = 0; i < size; ++i) {
                int fromPosition = scrapViews.keyAt(i);
                View view = scrapViews.get(fromPosition);
                if (fromPosition == position) {
                    scrapViews.remove(fromPosition);
                    return view;
                }
            }
            //没有position 相同的取最后一个
            int index = size - 1;
            View r = scrapViews.valueAt(index);
            scrapViews.remove(scrapViews.keyAt(index));
            return r;
        } else {
            return null;
        }
    }

    /**
     * @param scrap       缓存view
     * @param position    缓存的key
     * @param viewTypeCount view类型，多种类型时用于选择缓存集合
     */
    void addScrapView(View scrap, int position, int viewTypeCount) {
        // The third argument is used as a view type index; with several types it must lie in
        // 0..viewTypeCount-1. A second view at the same position replaces the first one in the
        // pile.
        if (this.viewTypeCount == 1) {
            this.currentScrap.put(position, scrap);
        } else {
            this.scrapViews[viewTypeCount].put(position, scrap);
        }

        // 清除无障碍代理
        if (Build.VERSION.SDK_INT >= 14) {
            scrap.setAccessibilityDelegate(null);
        }
    }

    /**
     * 把activeViews全部缓存到scrapViews
     */
    void scrapActiveViews() {
        final View[] activeViews = this.activeViews;
        final int[] activePositions = this.activePositions;
        //是否存在多种
        final boolean hasListener = viewTypeCount > 1;

        SparseArray<View> scrapViews = currentScrap;
        final int count = activeViews.length;
        // Each non-null slot is cleared, and its activePositions entry is read as the view type.
        // The view is filed under key i, its slot index, rather than its page position.
        for (int i = count - 1; i >= 0; i--) {
            final View victim = activeViews[i];
            if (victim != null) {
                // 检查viewType的合法性
                int whichScrap = activePositions[i];
                activeViews[i] = null;
                activePositions[i] = -1;
                if (shouldRecycleViewType(whichScrap)) {
                    if (hasListener) {
                        scrapViews = this.scrapViews[whichScrap];
                    }
                    scrapViews.put(i, victim);
                    // 清除无障碍代理
                    if (android.os.Build.VERSION.SDK_INT >= 14) {
                        victim.setAccessibilityDelegate(null);
                    }
                }
            }
        }
        //取消未使用数量
        trimScrapViews();
    }

    /**
     * Negative types, such as the adapter's NO_VIEW_TYPE of -1, are never pooled. Subclasses can
     * override this to exclude further types.
     */
    protected boolean shouldRecycleViewType(int viewType) {
        return viewType >= 0;
    }
}
