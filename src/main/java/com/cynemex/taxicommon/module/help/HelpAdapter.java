/*
 * Adapts a list of HelpInfo entries to item_help rows for the base recycler adapter. The base
 * class's untyped create, bind and child-click hooks are forwarded, with casts, to typed methods
 * on HelpHolder and HelpInfo, so every item handed to setData must be a HelpInfo. Tapping a row's
 * title opens the entry's URL in WebAty, with the entry's title.
 */
package com.cynemex.taxicommon.module.help;

import android.content.Context;
import android.view.View;

import com.cynemex.base.widget.Recycler.MySimpleAdapter;
import com.cynemex.base.widget.Recycler.MySimpleHolder;
import com.cynemex.passenger.R;
import com.cynemex.taxicommon.data.entity.HelpInfo;
import com.cynemex.taxicommon.module.common.WebAty;

public class HelpAdapter extends MySimpleAdapter {

    public HelpAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_help;
    }

    @Override
    protected MySimpleHolder createHolder(View itemView, boolean isClick) {
        return createHelpHolder(itemView, isClick);
    }

    @Override
    protected void bindHolder(int position, Object item, MySimpleHolder holder) {
        bindItem(position, (HelpInfo) item, (HelpHolder) holder);
    }

    @Override
    public void onItemChildClick(int position, Object item, MySimpleHolder holder, View v) {
        handleItemClick(position, (HelpInfo) item, (HelpHolder) holder, v);
    }

    protected HelpHolder createHelpHolder(View itemView, boolean isClick) {
        return new HelpHolder(itemView, isClick);
    }

    protected void bindItem(int position, HelpInfo item, HelpHolder holder) {
        holder.bind(item.getTitle(), position);
    }

    /**
     * Only the title view id is handled; clicks from any other child view fall through and do
     * nothing.
     */
    public void handleItemClick(int position, HelpInfo item, HelpHolder holder, View v) {
        switch (v.getId()) {
            case R.id.tvItem:
                WebAty.start(context, item.getUrl(), item.getTitle());
                break;
        }
    }
}
