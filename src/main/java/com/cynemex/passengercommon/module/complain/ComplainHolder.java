/*
 * Holds one complaint row whose content is a ViewStub, inflated once into either a tag TextView or
 * an EditText, chosen on the first call to inflateContent. Only the field for the inflated variant
 * is set; the other stays null. bind and setSelectedState both style the row green or white
 * according to selection.
 */
package com.cynemex.passengercommon.module.complain;

import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.TextView;

import com.cynemex.base.widget.Recycler.MySimpleHolder;
import com.cynemex.passengercommon.data.entity.ComplaintTag;

import szaz.taxi.passenger.R;

public class ComplainHolder extends MySimpleHolder{

    TextView textView;
    EditText editText;
    /**
     * After inflating, a ViewStub is removed from the hierarchy, so this flag stops a second
     * lookup and inflate on a reused holder.
     */
    boolean stubInflated;
    public ComplainHolder(View itemView, boolean hasSelection) {
        super(itemView, hasSelection);
    }

    public void inflateContent(boolean isTextView){
        if(stubInflated)return;
        stubInflated = true;
        ViewStub stub = (ViewStub) itemView.findViewById(R.id.viewStub);
        if(isTextView){
            stub.setLayoutResource(R.layout.lay_complain_item_text);
            stub.inflate();
            textView = (TextView) itemView.findViewById(com.cynemex.base.R.id.tvItem);
            // Only text rows register a clickable view, so only they reach the adapter's
            // onItemClick with tvItem.
            setClickableViews(new View[]{textView});
        }else{
            stub.setLayoutResource(R.layout.lay_complain_item_edit);
            stub.inflate();
            editText = (EditText) itemView.findViewById(R.id.edItem);
        }
    }

    public void bind(ComplaintTag item,boolean isSelected) {
        if(textView != null) {
            textView.setText(item.getComplaint());
            applyStyle(textView,isSelected);
        }
        // Here the edit row is styled by the selection state passed in, while the adapter's
        // afterTextChanged restyles it by whether it has text.
        if(editText != null){
            applyStyle(editText,isSelected);
        }
    }

    private void applyStyle(TextView textView,boolean isSelected){
        if(isSelected){
            textView.setBackgroundResource(R.drawable.dra_complain_green_bg);
            textView.setTextColor(textView.getContext().getResources().getColor(R.color.clr_main));
        }else{
            textView.setBackgroundResource(R.drawable.dra_complain_white_bg);
            textView.setTextColor(textView.getContext().getResources().getColor(R.color.clr_grey_333));
        }
    }

    public void setSelectedState(boolean selected){
        // Meant for text rows only; textView is null on an edit row.
        applyStyle(textView,selected);
    }

}
