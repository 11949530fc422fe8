/*
 * Shows complaint tags as rows the user can toggle on and off, with the last data row being a
 * free-text edit box instead of a tag. Selection is stored in selectedMap, keyed by the complaint
 * text rather than by position. bindTag reads it to style each row, and toggleTag flips it on
 * click. The EditText of the edit row bound most recently is kept in editText, with this adapter
 * as its text watcher, so afterTextChanged restyles it and getComplaintContent reads it. setData
 * clears all selections before the rows are replaced.
 */
package com.cynemex.passengercommon.module.complain;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.cynemex.base.R;
import com.cynemex.base.utils.StringUtils;
import com.cynemex.base.widget.Recycler.MySimpleAdapter;
import com.cynemex.base.widget.Recycler.MySimpleHolder;
import com.cynemex.passengercommon.data.entity.ComplaintTag;

import java.util.HashMap;
import java.util.List;

public class ComplainAdapter extends MySimpleAdapter implements
        TextWatcher, View.OnTouchListener {

    /**
     * use {@link android.widget.EditText} to input reason
     */
    public static final int TYPE_EDIT = 1;

    /**
     * use {@link android.widget.TextView} to select reason
     */
    public static final int TYPE_ITEM = 0;

    /**
     * used to cache selected state
     */
    public HashMap<String, Boolean> selectedMap = new HashMap<>();

    /**
     * Holds only the EditText from the latest bind of the last position, and stays null until that
     * row is bound.
     */
    EditText editText;

    @Override
    protected MySimpleHolder createHolder(View itemView, boolean child) {
        return newHolder(itemView,child);
    }

    @Override
    protected void bindItem(int position, Object item, MySimpleHolder holder) {
        bindTag(position,(ComplaintTag)item,(ComplainHolder) holder);
    }

    @Override
    public void onItemClick(int position, Object item, MySimpleHolder holder, View v) {
        toggleTag(position,(ComplaintTag) item,(ComplainHolder) holder,v);
    }

    public ComplainAdapter(Context context) {
        super(context);
    }

    /**
     * turn the tags to String split by ","
     */
    public String getSelectedTags() {
        // Tags come out in HashMap iteration order, not display order, so {"A"→true, "B"→false,
        // "C"→true} can give "A,C" or "C,A".
        if (selectedMap.isEmpty())return "";
        StringBuilder sb = new StringBuilder();
        for (String key : selectedMap.keySet()) {
            if(StringUtils.isTrue(selectedMap.get(key))){
                sb.append(key).append(",");
            }
        }
        String tags = sb.toString();
        // every cached tag may have been deselected again
        if (tags.isEmpty()) return "";
        // Drops the trailing separator, so "A,C," becomes "A,C".
        tags = tags.substring(0, tags.length() - 1);
        return tags;
    }

    @Override
    public void setData(List datas) {
        // Selections are cleared first so tags picked from an earlier list are no longer reported
        // by getSelectedTags.
        selectedMap.clear();
        super.setData(datas);
    }

    @Override
    protected int getViewType(int position) {
        // With 5 items, positions 0 to 3 are TYPE_ITEM and 4 is TYPE_EDIT; with no data the target
        // is -1, so no position matches.
        if (position == getDataCount() - 1) {
            return TYPE_EDIT;
        }
        return TYPE_ITEM;
    }

    protected void bindTag(int pos, ComplaintTag item,
                           ComplainHolder holder) {
        // inflateContent acts only on a holder's first bind, so a holder keeps the layout it got
        // then.
        holder.inflateContent(getViewType(pos) == TYPE_ITEM);
        holder.bind(item,isTagSelected(item));

        if (pos == getDataCount() - 1) {
            // Moving the watcher off the previously held EditText leaves only the current edit row
            // calling afterTextChanged, which always styles the editText field.
            if (editText != null) {
                editText.removeTextChangedListener(this);
            }
            editText = holder.editText;
            editText.addTextChangedListener(this);
        }
    }

    private boolean isTagSelected(ComplaintTag item) {
        return StringUtils.isTrue(selectedMap.get(item.getComplaint()));
    }

    protected ComplainHolder newHolder(View v, boolean hasSelection) {
        return new ComplainHolder(v, hasSelection);
    }

    public void toggleTag(int position, ComplaintTag item, ComplainHolder holder, View v) {
        // Only the tag TextView toggles a row; edit rows have no tvItem view.
        if (v.getId() == R.id.tvItem) {
            boolean selected = !isTagSelected(item);
            holder.setSelectedState(selected);
            // Deselection also writes an entry, storing false rather than removing the key.
            selectedMap.put(item.getComplaint(), selected);
        }
    }

    @Override
    protected int getLayoutId() {
        return szaz.taxi.passenger.R.layout.lay_viewstub;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Green styling while the text is non-blank, so input of only spaces counts as empty; the
        // colours match ComplainHolder.applyStyle.
        if (s.toString().trim().length() > 0) {
            editText.setBackgroundResource(szaz.taxi.passenger.R.drawable.dra_complain_green_bg);
            editText.setTextColor(context.getResources().getColor(szaz.taxi.passenger.R.color.clr_main));
        }else{
            editText.setBackgroundResource(szaz.taxi.passenger.R.drawable.dra_complain_white_bg);
            editText.setTextColor(context.getResources().getColor(szaz.taxi.passenger.R.color.clr_grey_333));
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    public String getComplaintContent() {
        // Empty until the edit row has been bound, since editText is set only in bindTag.
        if (editText == null) {
            return "";
        }
        // Surrounding whitespace is trimmed, so text of only spaces returns an empty string.
        return editText.getEditableText().toString().trim();
    }
}
