/*
 * Keeps item data plus header and footer views, and serves them through a private inner
 * RecyclerView adapter returned by getInnerAdapter; the outer class is not an adapter itself.
 * Headers get view types of 10000 plus their index, footers 20000 plus their index, and data rows
 * get getContentViewType. onCreateViewHolder decodes types by those two bounds before inflating
 * getLayoutId(viewType) for data rows. Only data positions are bound, through convertItem followed
 * by click wiring that reports to onItemClick2 on this object. setData refreshes both the inner
 * adapter and the empty and data views.
 */
package com.cynemex.base.widget.Recycler;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.cynemex.base.BaseAty;
import com.cynemex.base.utils.LogUtils2;
import com.cynemex.base.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class WrapperRecyclerAdapter<T, V extends SimpleViewHolder> implements ItemClickListener<T, V> {
    /**
     * Decoding by these bases holds while content types stay below 10000 and there are fewer than
     * 10000 headers.
     */
    private static final int HEADER_TYPE_BASE = 10000;    // header
    private static final int FOOTER_TYPE_BASE = 20000;          // footer
    private static String TAG = "bin-->";
    private final List<View> headerViews = new ArrayList<>();
    private final List<View> footerViews = new ArrayList<>();
    protected BaseAty activity;
    protected boolean clickLocked;//防止重复点击，内部控制
    protected List<T> data = new ArrayList<>();
    /**
     * 空布局
     */
    protected List<View> emptyViews = new ArrayList<>();
    /**
     * 数据布局（有数据时可出现的布局）
     */
    protected List<View> dataViews = new ArrayList<>();
    private RecyclerView.Adapter innerAdapter;//实际的Adapter
    private ItemClickListener<T, V> itemClickListener;


    public WrapperRecyclerAdapter(Context context) {
        // The context must be a BaseAty, since the cast throws ClassCastException otherwise; it is
        // also used to inflate item layouts.
        this.activity = (BaseAty) context;
        innerAdapter = new InnerAdapter();
        // Clicks therefore reach this object's own onItemClick2.
        itemClickListener = this;
    }

    public boolean removeHeaderView(View v) {
        // Header and footer edits do not notify the inner adapter, so they appear after its next
        // notify.
        return headerViews.remove(v);
    }

    /**
     * 判断是否是空数据
     *
     * @return true表示空
     */
    public boolean isEmpty() {
        if (data.size() == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 根据数据是否为空，切换空布局与数据布局的显示
     */
    public void updateEmptyView() {
        if (data.isEmpty()) {
            for (int i = 0; i < emptyViews.size(); i++) {
                emptyViews.get(i).setVisibility(View.VISIBLE);
            }
            for (int i = 0; i < dataViews.size(); i++) {
                dataViews.get(i).setVisibility(View.GONE);
            }
        } else {
            for (int i = 0; i < emptyViews.size(); i++) {
                emptyViews.get(i).setVisibility(View.GONE);
            }
            for (int i = 0; i < dataViews.size(); i++) {
                dataViews.get(i).setVisibility(View.VISIBLE);
            }
        }
    }

    public void clearFooterViews() {
        footerViews.clear();
    }

    public void clearHeaderViews() {
        headerViews.clear();
    }

    protected int getDataCount() {
        return data.size();
    }

    public List<T> getData() {
        return data;
    }

    public RecyclerView.Adapter getInnerAdapter() {
        return innerAdapter;
    }

    protected void showToast(int str) {
        ToastUtil.getInstance().showShort(str);
    }

    /**
     * 添加数据布局
     *
     * @param view 布局
     */
    public void addDataView(View view) {
        if (!dataViews.contains(view)) {
            dataViews.add(view);
        }
    }

    /**
     * 移除已有数据布局
     *
     * @param view 布局
     */
    public void removeDataView(View view) {
        if (dataViews.contains(view)) {
            dataViews.remove(view);
        }
    }

    /**
     * 添加空布局
     *
     * @param view 布局
     */
    public void addEmptyView(View view) {
        if (!emptyViews.contains(view)) {
            emptyViews.add(view);
        }
    }

    public void setData(List<T> data) {
        this.data.clear();
        if (data != null) {
            this.data.addAll(data);
        }
        // Notification goes to the inner adapter because it is the object the RecyclerView
        // observes.
        innerAdapter.notifyDataSetChanged();
        updateEmptyView();
    }

    public boolean addHeaderView(View v) {
        return headerViews.add(v);
    }

    public boolean removeFooterView(View v) {
        return footerViews.remove(v);
    }

    /**
     * 防止重复点击，400ms内只能点一次
     *
     * @return false表示未加锁，可点击，生效 true表示已锁，不可点
     */
    protected boolean acquireClickLock() {
        // Returns true while a click from the last 400 ms holds the lock; the Handler posts the
        // unlock on the calling thread's Looper.
        if (clickLocked) {
            return true;
        } else {
            clickLocked = true;
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                clickLocked = false;
            }
        }, 400);
        return false;
    }

    /**
     * 设置数据布局（有数据时可显示）
     */
    public void setDataViews(List<View> views) {
        dataViews.clear();
        if (views != null) {
            dataViews.addAll(views);
        }
    }

    /**
     * 设置空布局（数据为空时可显示）
     */
    public void setEmptyViews(List<View> views) {
        emptyViews.clear();
        if (views != null) {
            emptyViews.addAll(views);
        }
    }

    public boolean addFooterView(View view) {
        return footerViews.add(view);
    }

    /**
     * Each listener captures this bind's data index and bean, and a rebind replaces it.
     */
    protected void bindClickListeners(final int posion, final T bean, final V holder) {
        List<View> clickViews = holder.getClickViews();
        for (int i = 0; i < clickViews.size(); i++) {
            clickViews.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick2(posion, bean, holder, v);
                    }
                }
            });
        }
    }

    public void removeEmptyView(View view) {
        if (emptyViews.contains(view)) {
            emptyViews.remove(view);
        }
    }

    protected void showToast(String str) {
        ToastUtil.getInstance().showShort(str);
    }

    /**
     * Default 0 puts every data row in one type, inflated from getLayoutId(0).
     */
    public int getContentViewType(int position) {
        int type = 0;
        return type;
    }

    /**
     * viewType is the content type from getContentViewType, below HEADER_TYPE_BASE.
     */
    protected abstract V createHolder(View view, int viewType);

    protected abstract int getLayoutId(int viewType);

    protected abstract void convertItem(int position, T bean, V holder);

    public int getExtraItemType(int showPosition){
        return 0;
    }

    private class InnerAdapter extends RecyclerView.Adapter<SimpleViewHolder> {

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(SimpleViewHolder holder, int position) {
            LogUtils2.debug(TAG, "InnerAdapter#onBindViewHolder(): position:" + position);
            // Header and footer positions are skipped and keep the views they were added with.
            if (position >= headerViews.size() && position < headerViews.size() + getDataCount()) {
                T bean = data.get(position - headerViews.size());
                // The unchecked cast holds because data rows are always created by createHolder,
                // which returns V.
                convertItem(position - headerViews.size(), bean, (V) holder);
                bindClickListeners(position - headerViews.size(), bean, (V) holder);
            }
        }

        @Override
        public int getItemViewType(int position) {
            int viewType;

            if (position < headerViews.size()) { // header
                // With 2 headers, 3 items and 1 footer, positions 0 and 1 give 10000 and 10001.
                viewType = position + HEADER_TYPE_BASE;
            } else if (position < headerViews.size() + getDataCount()) { // content
                viewType = getContentViewType(position - headerViews.size());
            } else { // footer
                // Continuing that example, position 5 gives 5 + 20000 - 5 = 20000, the first
                // footer.
                viewType = position + FOOTER_TYPE_BASE
                        - (headerViews.size() + getDataCount());
            }
            LogUtils2.debug(TAG, "InnerAdapter#getItemViewType(): position:" + position + " viewType:" + viewType);

            return viewType;
        }

        @Override
        public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LogUtils2.debug(TAG, "InnerAdapter#onCreateViewHolder(): viewTyp" + viewType);
            if (viewType >= FOOTER_TYPE_BASE) { // footer
                // The view type minus the base is the list index; FixedViewHolder skips injection,
                // and these holders are never bound.
                return new FixedViewHolder(footerViews.get(viewType - FOOTER_TYPE_BASE), false);
            } else if (viewType >= HEADER_TYPE_BASE) { // header
                return new FixedViewHolder(headerViews.get(viewType - HEADER_TYPE_BASE), false);
            }
            // 获取布局视图
            View view = LayoutInflater.from(activity).inflate(getLayoutId(viewType), parent, false);
            // 布局用自己独有的ID标记自己的属性
            return createHolder(view, viewType);
        }

        @Override
        public int getItemCount() {
            int count = getDataCount() + headerViews.size() + footerViews.size();
            LogUtils2.debug(TAG, "InnerAdapter#getItemCount(): " + count);
            return count;
        }
    }

    /**
     * Concrete holder with no injection, used only to wrap header and footer views.
     */
    private static class FixedViewHolder extends SimpleViewHolder {
        public FixedViewHolder(View view, boolean autoInject) {
            super(view, autoInject);
        }
    }
}
