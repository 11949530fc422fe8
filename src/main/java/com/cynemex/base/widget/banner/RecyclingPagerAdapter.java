package com.cynemex.base.widget.banner;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

/**
 * PagerAdapter whose pages are plain Views. Destroyed pages go to the ViewRecycler and come back
 * to getView as convertView.
 */
public abstract class RecyclingPagerAdapter extends PagerAdapter {

    static final int NO_VIEW_TYPE = -1;
    // 测量view缓存
    private final ViewRecycler recycler;

    /**
     * A PagerAdapter that offers a {@see #notifyDataSetChanged()} implementation.
     */
    public RecyclingPagerAdapter() {
        this(new ViewRecycler());
    }

    RecyclingPagerAdapter(ViewRecycler viewRecycler) {
        this.recycler = viewRecycler;
        // getViewTypeCount is called from the constructor, before subclass fields are set, so an
        // override must return a value that does not depend on them.
        this.recycler.setViewTypeCount(getViewTypeCount());
    }

    /**
     * <p>Called to inflate a layout resource and initialize the contents of a new {@link View}.</p>
     * <p>
     * <p>If a non-null View is passed in as {@code convertView}, it was previously created by
     * {@link #getView(int, View, ViewGroup)} and its content can be recycled y adapting it and then
     * returning it.</p>
     * <p>
     * <p>The parent is used strictly to create the correct set of {@link ViewGroup.LayoutParams}.
     * Be sure <em>not</em> to actually add the view to the parent. The system will do that for you
     * to ensure that the view hierarchy is correct.</p>
     *
     * @param position    the position of the item for which a view is required
     * @param convertView the view to be recycled
     * @param parent      the {@link ViewGroup} to which the new view will be added
     * @return the {@link View} corresponding to the data at the specified position
     */
    public abstract View getView(int position, View convertView, ViewGroup parent);

    /**
     * @return Non-negative integer that represents the type of the views that should be recycled.
     * Default implementation returns a single view type (0s)
     */
    public int getItemViewType(int position) {
        return 0;
    }

    /**
     * @return The total number of different views that should be recymes being
     * used
     */
    public int getViewTypeCount() {
        return 1;
    }

    /*
     * 销毁item
     */
    @Override
    public final void destroyItem(ViewGroup container, int position, Object obj) {
        // obj is the view returned by instantiateItem, which is why isViewFromObject compares by
        // identity.
        View view = (View) obj;
        //移除view
        container.removeView(view);
        //加入recycler
        final int viewType = getItemViewType(position);
        // Pages whose type is NO_VIEW_TYPE are removed but never cached.
        if (viewType != NO_VIEW_TYPE) {
            recycler.addScrapView(view, position, viewType);
        }
    }

    /*
     * 返回container中的pager，position slot要显示
     */
    @Override
    public final Object instantiateItem(ViewGroup container, int paddingPosition) {
        // 获取未使用的view
        View convertView = null;
        int viewType = getItemViewType(paddingPosition);
        if (viewType != NO_VIEW_TYPE) {
            // May still be null. A returned view has already left the recycler, so it cannot be
            // given out twice.
            convertView = recycler.getScrapView(paddingPosition, viewType);
        }
        // get view
        View view = getView(paddingPosition, convertView, container);
        // add view
        container.addView(view);
        return view;
    }

    /*
     * 判断此view和key是否一一
     */
    @Override
    public final boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

    /*
     * 这将在一切重置时调用
     */
    @Override
    public void notifyDataSetChanged() {
        // Moves active views to scrap before the pager asks for new pages.
        recycler.scrapActiveViews();
        super.notifyDataSetChanged();
    }
}
