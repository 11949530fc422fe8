/*
 * Holds one complaint row whose content is a ViewStub filled on first bind with either a tag
 * TextView or a remark EditText. The adapter calls inflateItem before bindTag, which styles
 * whichever view exists; updateStyle restyles the tag view after a tap.
 */
package com.cynemex.taxicommon.module.complain;

import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.TextView;

import com.cynemex.base.widget.Recycler.MySimpleHolder;
import com.cynemex.passenger.R;
import com.cynemex.taxicommon.data.entity.ComplaintTag;

public class ComplainHolder extends MySimpleHolder {

    /**
     * A ViewStub can be inflated only once, so this flag makes later binds of the same holder skip
     * inflation and keep the first layout chosen.
     */
    boolean inflated;

    TextView textView;

    EditText editText;

    public ComplainHolder(View itemView, boolean isItem) {
        super(itemView, isItem);
    }

    public void inflateItem(boolean isText) {
        if (!inflated) {
            inflated = true;

            ViewStub stub = (ViewStub) rootView.findViewById(R.id.viewStub);
            if (isText) {
                stub.setLayoutResource(R.layout.lay_complain_item_text);
                stub.inflate();
                textView = (TextView) rootView.findViewById(R.id.tvItem);
                // Only the tag view is registered for clicks; the remark input is followed by the
                // adapter's text watcher.
                addClickViews(new View[]{textView});
            } else {
                stub.setLayoutResource(R.layout.lay_complain_item_edit);
                stub.inflate();
                editText = (EditText) rootView.findViewById(R.id.edItem);
            }
        }
    }

    public void bindTag(ComplaintTag bean, boolean selected) {
        if (textView != null) {
            textView.setText(bean.getComplaint());
            applyStyle(textView, selected);
        }

        if (editText != null) {
            // The input row is styled from the selection state of the data item it was bound with.
            applyStyle(editText, selected);
        }
    }

    /**
     * Takes a TextView so the EditText, a subclass, can share it: green background with main
     * colour when selected, white with grey text otherwise.
     */
    private void applyStyle(TextView textView, boolean selected) {
        if (selected) {
            textView.setBackgroundResource(R.drawable.dra_complain_green_bg);
            textView.setTextColor(textView.getContext().getResources().getColor(R.color.clr_main));
        } else {
            textView.setBackgroundResource(R.drawable.dra_complain_white_bg);
            textView.setTextColor(textView.getContext().getResources().getColor(R.color.clr_grey_333));
        }
    }

    /**
     * Only for text rows; textView stays null in a row inflated as the remark input.
     */
    public void updateStyle(boolean b) {
        applyStyle(textView, b);
    }
}
