/*
 * Shows complaint tags as a list whose last data row is a free-text input and every earlier row a
 * tappable tag. bindItem asks the holder to inflate the matching layout and styles it from
 * selectedTags. handleItemClick toggles a tag's entry there, and getSelectedComplaints and
 * getInputText read back what the user chose and typed. setData clears the selection, so each new
 * tag list starts with nothing chosen.
 */
package com.cynemex.taxicommon.module.complain;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.cynemex.base.utils.ConvertUtils;
import com.cynemex.base.widget.Recycler.MySimpleAdapter;
import com.cynemex.base.widget.Recycler.MySimpleHolder;
import com.cynemex.passenger.R;
import com.cynemex.taxicommon.data.entity.ComplaintTag;

import java.util.HashMap;
import java.util.List;

public class ComplainAdapter extends MySimpleAdapter<ComplaintTag, ComplainHolder> implements TextWatcher, View.OnTouchListener {

    public static final int TYPE_TEXT = 0;

    public static final int TYPE_EDIT = 1;

    /**
     * Keyed by complaint text, so two tags with the same text share one entry; deselecting stores
     * false instead of removing the key.
     */
    public HashMap<String, Boolean> selectedTags = new HashMap<>();

    public ComplainAdapter(Context c) {
        super(c);
    }

    protected ComplainHolder createHolder(View itemView, boolean isItem) {
        return new ComplainHolder(itemView, isItem);
    }

    protected void bindItem(int position, ComplaintTag bean, ComplainHolder holder) {
        boolean isText = getViewType(position) == TYPE_TEXT;
        holder.inflateItem(isText);
        holder.bindTag(bean, isSelected(bean));
        // The last row owns the input; the watcher is moved off the previously bound input so only
        // one EditText reports to this adapter.
        if (position == getDataCount() - 1) {
            if (editText != null) {
                editText.removeTextChangedListener(this);
            }
            editText = holder.editText;
            editText.addTextChangedListener(this);
        }
    }

    public void handleItemClick(int position, ComplaintTag bean, ComplainHolder holder, View view) {
        if (view.getId() == R.id.tvItem) {
            // 如果没有选中
            boolean b = !isSelected(bean);
            holder.updateStyle(b);
            selectedTags.put(bean.getComplaint(), b);
        }
    }

    private boolean isSelected(ComplaintTag bean) {
        return ConvertUtils.isTrue(selectedTags.get(bean.getComplaint()));
    }

    /**
     * Joins the keys whose value is true with commas and drops the trailing comma; {"A": true,
     * "B": false} gives "A". When several are true, HashMap iteration order decides their
     * sequence.
     */
    public String getSelectedComplaints() {
        if (selectedTags.isEmpty())
            return "";
        StringBuilder sb = new StringBuilder();
        for (String s : selectedTags.keySet()) {
            if (ConvertUtils.isTrue(selectedTags.get(s))) {
                sb.append(s).append(",");
            }
        }
        String str = sb.toString();
        // If every entry is false, sb stays empty and "" is returned instead of cutting a
        // character.
        return str.isEmpty() ? "" : str.substring(0, str.length() - 1);
    }

    @Override
    public void setData(List<ComplaintTag> datas) {
        selectedTags.clear();
        super.setData(datas);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lay_viewstub;
    }

    @Override
    protected int getViewType(int position) {
        // With 5 items, position 4 is TYPE_EDIT and 0–3 are TYPE_TEXT; with no items no position
        // matches.
        return position == getDataCount() - 1 ? TYPE_EDIT : TYPE_TEXT;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    EditText editText;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Whitespace-only input counts as empty and keeps the white style.
        boolean len = s.toString().trim().length() > 0;
        if (len) {
            editText.setBackgroundResource(R.drawable.dra_complain_green_bg);
            editText.setTextColor(context.getResources().getColor(R.color.clr_main));
        } else {
            editText.setBackgroundResource(R.drawable.dra_complain_white_bg);
            editText.setTextColor(context.getResources().getColor(R.color.clr_grey_333));
        }
    }

    public String getInputText() {
        // Empty until the last row has been bound, because editText is assigned in bindItem.
        if (editText == null) {
            return "";
        }
        return editText.getEditableText().toString().trim();
    }
}
