/*
 * Adapts a list of strings to rows built from lay_test_item, each backed by a TestHolder that
 * shows its string. Clicking a row's layItem view shows a toast with that row's position.
 */
package com.cynemex.passenger.module.sample;

import android.content.Context;
import android.view.View;

import com.cynemex.base.widget.Recycler.MySimpleAdapter;
import com.cynemex.passenger.R;

public class TestAdapter extends MySimpleAdapter<String, TestHolder> {

    public TestAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lay_test_item;
    }

    @Override
    protected TestHolder createHolder(View itemView, boolean isItem) {
        return new TestHolder(itemView, isItem);
    }

    @Override
    protected void bindItem(int position, String item, TestHolder holder) {
        holder.setItemText(item);
    }

    @Override
    public void onChildClick(int position, String item, TestHolder holder, View v) {
        // Only clicks on the row container react here; clicks on other child views of the row are
        // ignored.
        if (v.getId() == R.id.layItem) {
            showToast("position = " + position);
        }
    }
}
