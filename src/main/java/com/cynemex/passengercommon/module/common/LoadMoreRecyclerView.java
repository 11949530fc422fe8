/*
 * Adds paging to a RecyclerView by wrapping the adapter it is given in a LoadMoreWrapper, which
 * appends one footer row holding a loading view and an end-of-list text. A scroll listener fires
 * onLoadMore when the user scrolls down to the last data row. The loading and noMore flags both
 * gate further requests and decide which footer view shows. The caller must call setLoadMoreView
 * before setAdapter, answer each onLoadMore with setData, addData, finishLoading or
 * showNoMoreData, and call resetLoadMore before reloading a list that reached its end.
 */
package com.cynemex.passengercommon.module.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cynemex.base.adapter.SingleLayoutAdapter;

import java.util.ArrayList;
import java.util.List;

import szaz.taxi.passenger.R;

/**
 * RecyclerView with a load-more footer under its adapter's rows (points, feedback and voucher
 * lists). Scrolling down to the footer asks the listener for the next page until showNoMoreData.
 */
public class LoadMoreRecyclerView extends RecyclerView {
    /**
     * Null until setLoadMoreView is called; while it is null, setAdapter does not wrap and no page
     * is ever requested.
     */
    private LoadMoreWrapper loadMoreWrapper;
    private OnLoadMoreListener loadMoreListener;
    /**
     * True from onLoadMore until finishLoading, setData, addData, showNoMoreData or resetLoadMore
     * clears it; while it is true, no further request fires.
     */
    private boolean loading;
    /**
     * Set by showNoMoreData and cleared only by resetLoadMore.
     */
    private boolean noMore;

    public LoadMoreRecyclerView(Context context) {
        this(context, null);
    }

    public LoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls count. They also need an idle state, a list not yet at its
                // end, a listener, a wrapper and a LinearLayoutManager (GridLayoutManager extends
                // it and passes too).
                if (dy <= 0 || loading || noMore || loadMoreListener == null || loadMoreWrapper == null
                        || !(getLayoutManager() instanceof LinearLayoutManager)) {
                    return;
                }
                // Positions count the footer: with 10 data rows getItemCount() is 11, so the test
                // below passes once position 9 is visible. An empty list (count 1) never triggers
                // a request.
                int last = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
                // The last row shows (the footer has no height until it shows loading or the end).
                if (last >= loadMoreWrapper.getItemCount() - 2 && loadMoreWrapper.getItemCount() > 1) {
                    // Set before the callback, so scroll events during the request return early;
                    // the next request waits until the flag is cleared.
                    loading = true;
                    updateFooter();
                    loadMoreListener.onLoadMore();
                }
            }
        });
    }

    public void setLoadMoreView(int layoutId) {
        // Inflated without a parent, so the layout params are set by hand to span the list's
        // width.
        View footer = LayoutInflater.from(getContext()).inflate(layoutId, null);
        footer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Call this before setAdapter: an adapter set earlier stays unwrapped, and each call makes
        // a new wrapper with no inner adapter.
        loadMoreWrapper = new LoadMoreWrapper(footer);
        updateFooter();
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Skips rewrapping when the wrapper itself is passed back in, e.g. from
        // getLoadMoreWrapper.
        if (loadMoreWrapper != null && adapter != loadMoreWrapper) {
            loadMoreWrapper.setInner(adapter);
            adapter = loadMoreWrapper;
        }
        super.setAdapter(adapter);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    /**
     * Shows list as the first page.
     */
    public <T> void setData(List<T> list, SingleLayoutAdapter<T> adapter) {
        // Copies into a new ArrayList so that later appends do not touch the caller's list, and
        // null becomes an empty page. noMore is left as it was.
        adapter.setData(list == null ? new ArrayList<T>() : new ArrayList<>(list));
        finishLoading();
    }

    /**
     * Appends list, the next page, to the rows shown.
     */
    public <T> void addData(List<T> list, SingleLayoutAdapter<T> adapter) {
        if (list != null) {
            // Appends to the adapter's own list in place; the refresh reaches the wrapper through
            // its observer.
            adapter.getData().addAll(list);
            adapter.notifyDataSetChanged();
        }
        // Runs for a null page too, so the loading state is cleared either way.
        finishLoading();
    }

    /**
     * Must follow every onLoadMore, failed ones included, because the scroll listener ignores all
     * scrolls while loading is true.
     */
    public void finishLoading() {
        loading = false;
        updateFooter();
    }

    /**
     * The last page is shown: the footer shows its text and no more pages are asked for.
     */
    public void showNoMoreData() {
        loading = false;
        noMore = true;
        updateFooter();
    }

    public void resetLoadMore() {
        loading = false;
        noMore = false;
        updateFooter();
    }

    public LoadMoreWrapper getLoadMoreWrapper() {
        return loadMoreWrapper;
    }

    /**
     * The null check allows the state setters to run before setLoadMoreView. With both views gone,
     * the footer shows nothing.
     */
    private void updateFooter() {
        if (loadMoreWrapper != null) {
            loadMoreWrapper.loadingView.setVisibility(loading ? VISIBLE : GONE);
            loadMoreWrapper.footerView.setVisibility(noMore ? VISIBLE : GONE);
        }
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /**
     * Adapter that puts the footer after the rows of the adapter it wraps.
     */
    public static class LoadMoreWrapper extends Adapter<ViewHolder> {
        /**
         * The inner adapter's view types must differ from this value, or a data row would be taken
         * for the footer.
         */
        private static final int TYPE_FOOTER = Integer.MAX_VALUE;
        private final View footer;
        private final View loadingView;
        private final TextView footerView;
        private Adapter inner;
        /**
         * Turns every change of the inner adapter into a full refresh of the wrapper, so the row
         * count and the footer position stay in step.
         */
        private final AdapterDataObserver observer = new AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }
        };

        LoadMoreWrapper(View footer) {
            this.footer = footer;
            // Both ids must exist in the footer layout, since updateFooter dereferences both
            // views.
            this.loadingView = footer.findViewById(R.id.layLoadMoreLoading);
            this.footerView = (TextView) footer.findViewById(R.id.tvLoadMoreEnd);
        }

        void setInner(Adapter adapter) {
            if (inner != null) {
                // Drops the old adapter's observer, so the old adapter stops refreshing this
                // wrapper.
                inner.unregisterAdapterDataObserver(observer);
            }
            inner = adapter;
            inner.registerAdapterDataObserver(observer);
            notifyDataSetChanged();
        }

        /**
         * The footer's text line, shown once the last page is in.
         */
        public TextView getFooterView() {
            return footerView;
        }

        @Override
        public int getItemViewType(int position) {
            // Data rows keep their own positions, because the footer comes after them.
            return position == getItemCount() - 1 ? TYPE_FOOTER : inner.getItemViewType(position);
        }

        @Override
        @SuppressWarnings("unchecked")
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_FOOTER) {
                // One footer View is reused for every footer holder and may still sit in an old
                // parent; removing it first avoids the exception thrown when a View is added to a
                // second parent.
                if (footer.getParent() instanceof ViewGroup) {
                    ((ViewGroup) footer.getParent()).removeView(footer);
                }
                return new ViewHolder(footer) {
                };
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(ViewHolder holder, int position) {
            // The footer has nothing to bind.
            if (getItemViewType(position) != TYPE_FOOTER) {
                inner.onBindViewHolder(holder, position);
            }
        }

        @Override
        public int getItemCount() {
            // Always one more than the data rows, so the footer exists even before an inner
            // adapter is set.
            return (inner == null ? 0 : inner.getItemCount()) + 1;
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            // Passes the attach callback on, so the inner adapter sees the RecyclerView as it
            // would if it were unwrapped.
            if (inner != null) {
                inner.onAttachedToRecyclerView(recyclerView);
            }
        }
    }
}
