/*
 * RecyclerView adapter that inflates one layout for every row and hands each row's holder,
 * position and item to convert. Each holder caches child views by id in its own SparseArray. Item
 * clicks report the RecyclerView the adapter was attached to, which onAttachedToRecyclerView
 * records.
 */
package com.cynemex.base.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter whose rows all use one layout; subclasses fill a row in convert.
 */
public abstract class SingleLayoutAdapter<T> extends RecyclerView.Adapter<SingleLayoutAdapter<T>.ViewHolder> {
    protected Context context;
    private List<T> data;
    private final int layoutId;
    private RecyclerView recyclerView;
    private OnItemClickListener onItemClickListener;

    public SingleLayoutAdapter(Context context, List<T> data, int layoutId) {
        this.context = context;
        this.data = data == null ? new ArrayList<T>() : data;
        this.layoutId = layoutId;
    }

    public abstract void convert(ViewHolder holder, int position, T item);

    public List<T> getData() {
        return data;
    }

    /**
     * Shows data in place of the rows shown so far.
     */
    public void setData(List<T> data) {
        // Null becomes an empty list, which clears all rows; the given list is kept, not copied,
        // so later changes to it show only after another notify call.
        this.data = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Stored so click callbacks can pass the parent; it stays null until the adapter is
        // attached.
        this.recyclerView = recyclerView;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        convert(holder, position, data.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The position is read when clicked, so it follows inserts and removals made
                    // after binding; it is -1 when the row is no longer in the adapter.
                    onItemClickListener.onItemClick(recyclerView, v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public interface OnItemClickListener {
        void onItemClick(RecyclerView parent, View view, int position);
    }

    /**
     * Non-static inner class, so the adapter's type parameter applies to it; each instance caches
     * the views it has looked up.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private final SparseArray<View> views = new SparseArray<>();

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @SuppressWarnings("unchecked")
        public <V extends View> V getView(int id) {
            // The first lookup for an id searches the row's view tree and later ones hit the
            // cache; a missing id caches null, so it is searched again next time.
            View view = views.get(id);
            if (view == null) {
                view = itemView.findViewById(id);
                views.put(id, view);
            }
            // Unchecked cast: asking for a type that does not match the view fails with
            // ClassCastException at the caller's assignment.
            return (V) view;
        }

        public void setText(int id, CharSequence text) {
            TextView textView = getView(id);
            textView.setText(text);
        }
    }
}
