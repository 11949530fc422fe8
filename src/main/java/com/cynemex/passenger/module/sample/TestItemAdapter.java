/*
 * Binds plain strings to rows from lay_test_item through TestItemHolder. A tap whose view id is
 * layItem shows a toast with that row's position.
 */
package com.cynemex.passenger.module.sample;

import android.content.Context;
import android.view.View;

import com.cynemex.base.widget.Recycler.BaseRecyclerAdapter;

import szaz.taxi.passenger.R;

public class TestItemAdapter extends BaseRecyclerAdapter<String,TestItemHolder> {
    public TestItemAdapter(Context context) {
        super(context);
    }

    @Override
    protected TestItemHolder createHolder(View view, boolean isItem) {
        return new TestItemHolder(view,isItem);
    }

    @Override
    protected void convertItem(int position, String data, TestItemHolder testItemHolder) {
        testItemHolder.bindTitle(data);
    }

    @Override
    public void onItemClick2(int position, String data, TestItemHolder testItemHolder, View view) {
        // Views with any other id fall through the switch with no action.
        switch (view.getId()){
            case R.id.layItem:
                showToast("position = "+position);
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lay_test_item;
    }
}
