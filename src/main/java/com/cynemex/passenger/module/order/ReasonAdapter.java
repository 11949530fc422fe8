/*
 * List adapter for cancel reasons with a single selection. A tap stores the row index and
 * refreshes the list, and bindReason marks only that row as checked. Rows 1 and 2 also show their
 * own note text. getSelectedReason reads the chosen string back.
 */
package com.cynemex.passenger.module.order;

import android.content.Context;
import android.view.View;

import com.cynemex.base.widget.Recycler.MySimpleAdapter;
import com.cynemex.base.widget.Recycler.MySimpleHolder;
import com.cynemex.passenger.R;

/**
 * 取消原因适配器
 */
public class ReasonAdapter extends MySimpleAdapter {

    /**
     * -1 means nothing is selected.
     */
    private int selectedIndex = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.item_cancel_reason;
    }

    @Override
    protected MySimpleHolder createHolder(View v, boolean fromInflate) {
        return createReasonHolder(v, fromInflate);
    }

    @Override
    protected void bindHolder(int position, Object object, MySimpleHolder holder) {
        bindReason(position, (String) object, (ReasonHolder) holder);
    }

    public void onReasonClicked(int position, String object, ReasonHolder holder, View v) {
        // A new tap replaces any earlier selection, and the refresh re-binds every row's check
        // state.
        selectedIndex = position;
        notifyDataChanged();
    }

     @Override
     public void onItemClick(int position, Object object, MySimpleHolder holder, View v) {
         onReasonClicked(position, (String) object, (ReasonHolder) holder, v);
     }

    public ReasonAdapter(Context context) {
        super(context);
    }

    public void clearSelection() {
        selectedIndex = -1;
        notifyDataChanged();
    }

    public String getSelectedReason() {
        // Returns an empty string when nothing is selected, otherwise the item at the stored
        // index.
        return selectedIndex == -1 ? "" : items.get(selectedIndex);
    }

    protected ReasonHolder createReasonHolder(View v, boolean fromInflate) {
        return new ReasonHolder(v, fromInflate);
    }

    protected void bindReason(int position, String text, ReasonHolder holder) {
        holder.checkImage.setSelected(position == selectedIndex);
        holder.itemText.setText(text);
        // Note visibility is set on every bind, so recycled rows never keep a note that belongs to
        // another position.
        if (position == 1) {
            holder.noteText.setVisibility(View.VISIBLE);
            holder.noteText.setText(R.string.str_reason_cancel_reason1_note);
        }else if (position == 2) {
            holder.noteText.setVisibility(View.VISIBLE);
            holder.noteText.setText(R.string.str_reason_cancel_reason2_note);
        } else {
            holder.noteText.setVisibility(View.GONE);
        }
    }
}
