/*
 * Shows cancel reasons as a single-choice list. The adapter keeps one selected index and redraws
 * every row when a row is tapped or the selection is cleared, so only that row's check view is
 * marked. getSelectedReason returns the chosen text, or an empty string when nothing is chosen.
 */
package com.cynemex.passenger.module.order;

import android.content.Context;
import android.view.View;

import com.cynemex.base.widget.Recycler.BaseRecyclerAdapter;

import szaz.taxi.passenger.R;

public class CancelReasonAdapter extends BaseRecyclerAdapter<String, CancelReasonHolder> {

  public CancelReasonAdapter(Context context) {
    super(context);
  }

  /**
   * Index into dataList of the chosen row; -1 means none, which getSelectedReason turns into an
   * empty string.
   */
  private int selected = -1;

  public void clearSelection(){
    selected = -1;
    notifyDataSetChanged();
  }

  public String getSelectedReason(){
    return (selected == -1) ? "" : dataList.get(selected);
  }

  @Override protected CancelReasonHolder createHolder(View view, boolean root) {
    return new CancelReasonHolder(view, root);
  }

  @Override protected void convertItem(int position, String item, CancelReasonHolder holder) {
    holder.checkView.setSelected(position == selected);
    holder.itemText.setText(item);
    holder.noteText.setVisibility(View.VISIBLE);
    // Rows at positions 1 and 2 get a fixed note text, and every other row hides the note view, so
    // a reused holder never keeps a note from an earlier row.
    if (position == 1) holder.noteText.setText(R.string.str_reason_cancel_reason1_note);
    else if (position == 2) holder.noteText.setText(R.string.str_reason_cancel_reason2_note);
    else holder.noteText.setVisibility(View.GONE);
  }

  @Override
  public void onItemClick2(int position, String s, CancelReasonHolder cancelReasonHolder, View v) {
    // A tap replaces the selection, and notifyDataSetChanged rebinds all rows so the row that was
    // checked before is unmarked.
    selected = position;
    notifyDataSetChanged();
  }

  @Override protected int getLayoutId() {
    return R.layout.item_cancel_reason;
  }

}
