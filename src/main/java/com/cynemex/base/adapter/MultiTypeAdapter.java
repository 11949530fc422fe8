/*
 * RecyclerView adapter where the view type is the index into the layout id array: getItemViewType
 * returns getLayoutIndex, onCreateViewHolder inflates layoutIds[viewType], and onBindViewHolder
 * passes that same index to convert with the row's item. The list given to the constructor or
 * setData is kept by reference, and a null list becomes empty. A click listener is set on each row
 * every time it is bound.
 */
package com.cynemex.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter with several row layouts: getLayoutIndex picks, for each position, the
 * index into the layout ids; subclasses fill a row in convert.
 */
public abstract class MultiTypeAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected Context context;
    private List<T> data;
    private final int[] layoutIds;
    private OnItemClickListener onItemClickListener;

    public MultiTypeAdapter(Context context, List<T> data, int[] layoutIds) {
        this.context = context;
        // A null list becomes an empty ArrayList, so getItemCount and onBindViewHolder never see
        // null.
        this.data = data == null ? new ArrayList<T>() : data;
        this.layoutIds = layoutIds;
    }

    public abstract void convert(RecyclerView.ViewHolder holder, int position, int layoutIndex, T bean);

    /**
     * Index into the layout ids for the row at position; the first layout by default.
     */
    public int getLayoutIndex(int position) {
        return 0;
    }

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return getLayoutIndex(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType must be a valid index into layoutIds; a getLayoutIndex override returning 2
        // with only two layouts throws ArrayIndexOutOfBoundsException here.
        return new MultiTypeViewHolder(LayoutInflater.from(context).inflate(layoutIds[viewType], parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        convert(holder, position, getItemViewType(position), data.get(position));
        // The listener field is read at click time, so a listener set after binding still applies.
        // getAdapterPosition gives the row's current position, not the bound one, and is -1 when
        // the row has been removed.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public static class MultiTypeViewHolder extends RecyclerView.ViewHolder {

        public MultiTypeViewHolder(View itemView) {
            super(itemView);
        }

        public <V extends View> V findViewById(int id) {
            return itemView.findViewById(id);
        }

        /**
         * Throws ClassCastException if the id is not a TextView and NullPointerException if no
         * view with that id is in the row.
         */
        public void setText3(int id, String text) {
            TextView textView = findViewById(id);
            textView.setText(text);
        }
    }
}
