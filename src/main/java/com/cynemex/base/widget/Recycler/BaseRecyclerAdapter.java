/*
 * Supplies a RecyclerView adapter that shows header views, then a list of data items, then footer
 * views. It also switches separate empty and data views depending on whether the list is empty.
 * Subclasses supply one item layout, a holder factory and convertItem. The final
 * onCreateViewHolder, getItemViewType and onBindViewHolder send each position through
 * resolveItemType, so headers and footers become plain holders and only data positions are bound.
 * After binding, every click view of a holder is wired to onItemClick2, which the adapter
 * implements as its own click listener. Grid and staggered layouts give every row whose type is
 * not ITEM_TYPE_BASE the full width.
 */
package com.cynemex.base.widget.Recycler;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.cynemex.base.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T, V extends SimpleViewHolder> extends RecyclerView.Adapter<V>
        implements ItemClickListener<T, V> {
    /**
     * Added to each content type, so data rows get types of 8888 and up while getContentItemType
     * is not negative. Headers use positive types from 1 and footers negative ones, and
     * onCreateViewHolder tells them apart by comparing against this value.
     */
    public static final int ITEM_TYPE_BASE = 8888;
    protected List<T> dataList = new ArrayList<>();
    /**
     * 空布局
     */
    protected List<View> emptyViews = new ArrayList<>();
    /**
     * 数据布局（有数据时可出现的布局）
     */
    protected List<View> dataViews = new ArrayList<>();
    private List<View> headerViews = new ArrayList<>();
    private List<View> footerViews = new ArrayList<>();
    protected Context context;
    protected boolean clickLocked;
    /**
     * Package-private and possibly null; notifyItemSelected checks it before calling.
     */
    ItemSelectListener<T> selectListener;
    /**
     * Set to this adapter in the constructor, so item clicks reach the subclass's own
     * onItemClick2.
     */
    private ItemClickListener<T, V> itemClickListener;

    public BaseRecyclerAdapter(Context context) {
        this.context = context;
        itemClickListener = this;
    }

    /**
     * Decodes resolveItemType's numbering: type 2 gives headerViews.get(1), type -1 gives
     * footerViews.get(0), and 0 matches neither list and gives null.
     */
    private View getHeaderOrFooterView(int itemType) {
        if (itemType > 0) {//headerView,position从1开始
            return headerViews.get(itemType - 1);
        } else if (itemType < 0) {//footerView,position从-1开始
            return footerViews.get(-itemType - 1);
        }
        return null;
    }

    /**
     * 下标是否是真实数据的下标
     */
    private boolean isDataPosition(int position) {
        // Data positions form the range from the header count up to header count plus data size;
        // with 2 headers and 3 items that is positions 2 to 4.
        if (position < headerViews.size())
            return false;
        if (position >= headerViews.size() + dataList.size())
            return false;
        return true;
    }

    /**
     * 追加列表数据
     */
    public void appendData(List<T> data) {
        if (data != null) {
            dataList.addAll(data);
        }
        // The notify and the empty-view update run even when data is null, so setData(null) still
        // shows the cleared list.
        notifyDataSetChanged();
        updateEmptyView();
    }

    /**
     * 设置数据到列表（注意列表原始数据将被清空）
     */
    public void setData(List<T> data) {
        dataList.clear();
        // With the list cleared first, setData(null) leaves an empty list rather than keeping the
        // old items.
        appendData(data);
    }

    protected final int getDataCount() {
        return dataList.size();
    }

    public List<T> getData() {
        // Returns the backing list itself, so edits made through it appear only after a notify
        // call and updateEmptyView.
        return dataList;
    }

    protected void showToast(int str) {
        ToastUtil.getInstance().showShort(str);
    }

    /**
     * 判断是否是空数据
     */
    public boolean isEmpty() {
        return dataList.size() == 0;
    }

    /**
     * 根据数据是否为空，切换空布局与数据布局的显示
     */
    public final void updateEmptyView() {
        // Views added through addEmptyView or addDataView keep their visibility until this runs;
        // appendData and setData call it after every change.
        if (dataList.isEmpty()) {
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

    public void clearHeaderViews() {
        headerViews.clear();
    }

    public void clearFooterViews() {
        footerViews.clear();
    }

    /**
     * Header的类型从1开始，Footer的类型为负数，
     * 数据项的类型为 {@link #getContentItemType(int)} 加上 ITEM_TYPE_BASE
     */
    private int resolveItemType(int position) {
        // With 2 headers, 3 items and 2 footers (total 7), positions 0-1 give types 1 and 2.
        // Positions 2-4 give the content type + 8888. Positions 5 and 6 give -1 and -2, the first
        // and second footer.
        if (position < headerViews.size()) {
            return 1 + position;
        }
        if (position >= headerViews.size() + dataList.size()) {
            return headerViews.size() + dataList.size() - position - 1;
        }
        return getContentItemType(position - headerViews.size()) + ITEM_TYPE_BASE;
    }

    public void setItemSelectListener(ItemSelectListener<T> listener) {
        this.selectListener = listener;
    }

    /**
     * 添加数据布局（有数据时可显示）
     */
    public void addDataView(View view) {
        // The contains check keeps each view at most once, so updateEmptyView never toggles the
        // same view twice.
        if (!dataViews.contains(view)) {
            dataViews.add(view);
        }
    }

    /**
     * 添加空布局（数据为空时可显示）
     */
    public void addEmptyView(View view) {
        if (!emptyViews.contains(view)) {
            emptyViews.add(view);
        }
    }

    public int getHeaderCount() {
        return headerViews == null ? 0 : headerViews.size();
    }

    protected void notifyItemSelected(T bean) {
        if (selectListener != null) {
            selectListener.onItemSelected(bean);
        }
    }

    /**
     * 移除空布局
     */
    public void removeEmptyView(View view) {
        if (emptyViews.contains(view)) {
            emptyViews.remove(view);
        }
    }


    /**
     * 防止重复点击，400ms内只能点一次
     *
     * @return false表示未加锁，可点击，生效 true表示已锁，不可点
     */
    protected boolean acquireClickLock() {
        // A true result means the caller should drop the click. The first call locks and returns
        // false, and the posted runnable clears the lock 400 ms later. Handler() binds to the
        // calling thread's Looper, so this needs a thread with one, such as the main thread.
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

    @Override
    public final V onCreateViewHolder(ViewGroup parent, int viewType) {
        // Header types 1..n and negative footer types fall below ITEM_TYPE_BASE. Every data row
        // inflates the single getLayoutId layout whatever its content type, and its holder gets
        // canFindView true.
        if (viewType < ITEM_TYPE_BASE) {//footer&header
            return createHolder(getHeaderOrFooterView(viewType), false);
        }
        // 获取布局视图
        View view = LayoutInflater.from(context).inflate(getLayoutId(), parent, false);
        // 布局用自己独有的ID标记自己的属性
        return createHolder(view, true);
    }

    @Override
    public final int getItemViewType(int position) {
        return resolveItemType(position);
    }

    /**
     * 设置数据布局（有数据时可显示）
     */
    public void setDataViews(List<View> views) {
        dataViews.clear();
        if (views != null)
            dataViews.addAll(views);
    }

    /**
     * 设置空布局（数据为空时可显示）
     */
    public void setEmptyViews(List<View> views) {
        emptyViews.clear();
        if (views != null)
            emptyViews.addAll(views);
    }

    @Override
    public final void onBindViewHolder(V holder, int position) {
        // Header and footer holders are left unbound and show their views as they were added.
        if (!isDataPosition(position))
            return;
        // Subtracting the header count turns the adapter position into a data index; position 3
        // with 2 headers gives index 1, which convertItem and the click listeners receive.
        T bean = dataList.get(position - headerViews.size());
        convertItem(position - headerViews.size(), bean, holder);
        bindClickListeners(position - headerViews.size(), bean, holder);
    }

    /**
     * 移除已有数据布局
     */
    public void removeDataView(View view) {
        if (dataViews.contains(view)) {
            dataViews.remove(view);
        }
    }

    public void addHeaderView(View view) {
        // No notify call is made here, so the RecyclerView sees the new footer or header only
        // after the next notify.
        headerViews.add(view);
    }

    @Override
    public final int getItemCount() {
        return headerViews.size() + dataList.size() + footerViews.size();
    }

    @Override
    public void onViewAttachedToWindow(V holder) {
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        // Only type exactly ITEM_TYPE_BASE, meaning content type 0, keeps a single column;
        // headers, footers and any non-zero content type span the row.
        if (lp != null
                && lp instanceof StaggeredGridLayoutManager.LayoutParams
                && getItemViewType(holder.getLayoutPosition()) != ITEM_TYPE_BASE) {
            StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
            p.setFullSpan(true);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The layout manager must already be set when onAttachedToRecyclerView runs, or no span lookup is
        // installed.
        final RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Same rule for a grid: type ITEM_TYPE_BASE takes 1 span, and every other type
                    // gets the full span count.
                    return getItemViewType(position) != ITEM_TYPE_BASE ? gridManager.getSpanCount() : 1;
                }
            });
        }
    }

    /**
     * Each bind replaces the listeners on the holder's click views, so a click reports the
     * position and bean from the latest bind, plus the view that was clicked.
     */
    protected final void bindClickListeners(final int position, final T bean, final V holder) {
        List<View> clickViews = holder.getClickViews();
        for (int i = 0; i < clickViews.size(); i++) {
            clickViews.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick2(position, bean, holder, v);
                    }
                }
            });
        }
    }

    protected void showToast(String str) {
        ToastUtil.getInstance().showShort(str);
    }

    /**
     * Returning 0 for every item gives all data rows type ITEM_TYPE_BASE, the one type that stays
     * single-span in grids.
     */
    protected int getContentItemType(int position) {
        return 0;
    }

    public void addFooterView(View view) {
        footerViews.add(view);
    }

    /**
     * Zero makes RefreshLayout fall back to its default footer layout.
     */
    public int getFooterLayoutId() {
        return 0;
    }

    /**
     * canFindView is true for inflated data layouts and false for header and footer views,
     * matching the autoInject flag of SimpleViewHolder's constructor.
     */
    protected abstract V createHolder(View view, boolean canFindView);

    @Override
    public final long getItemId(int position) {
        // The id equals the adapter position, so ids shift whenever items are inserted or headers
        // added.
        return position;
    }

    protected abstract void convertItem(int position, T bean, V holder);

    protected abstract int getLayoutId();
}
