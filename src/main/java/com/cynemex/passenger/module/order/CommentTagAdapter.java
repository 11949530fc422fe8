/*
 * Shows comment tags as toggleable cells and tracks which ones the user picked, keyed by tag id.
 * Taps on the tvItem view flip the selection both in selectedTags and on the view. convertItem
 * restores that state when cells rebind, and getSelectedIds joins the picked ids into one
 * comma-separated string. Loading a new tag list clears every selection.
 */
package com.cynemex.passenger.module.order;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.cynemex.base.R;
import com.cynemex.base.utils.NullUtil;
import com.cynemex.base.widget.Recycler.BaseRecyclerAdapter;
import com.cynemex.passengercommon.data.entity.CommentTag;

import java.util.HashMap;
import java.util.List;

public class CommentTagAdapter extends BaseRecyclerAdapter<CommentTag, CommentTagHolder> {

    /**
     * Maps tag id to a selected flag; unselecting stores false rather than removing the key.
     */
    public HashMap<String, Boolean> selectedTags = new HashMap<>();

    public CommentTagAdapter(Context context) {
        super(context);
    }

    @Override
    public void setData(List<CommentTag> data) {
        // Cleared first so ids picked from a previous rating's tag set are not reported for the
        // new one.
        selectedTags.clear();
        super.setData(data);
    }

    public String getSelectedIds() {
        if (selectedTags.isEmpty()) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        // Iterates in HashMap order, so ids can come out in any order: {3=true, 7=false, 9=true}
        // yields "3,9" or "9,3". The trailing comma is cut below, and if every flag is false the
        // result is empty.
        for (String key : selectedTags.keySet()) {
            if (NullUtil.isTrue(selectedTags.get(key))) {
                builder.append(key);
                builder.append(",");
            }
        }
        String value = builder.toString();
        if (TextUtils.isEmpty(value)) {
            return "";
        } else {
            return value.substring(0, value.length() - 1);
        }
    }

    @Override
    protected CommentTagHolder createHolder(View view, boolean interactive) {
        return new CommentTagHolder(view, interactive);
    }

    @Override
    protected void convertItem(int position, CommentTag item, CommentTagHolder holder) {
        boolean check = isSelected(item);
        holder.tagText.setSelected(check);
        holder.tagText.setText(item.getComment());
    }

    private boolean isSelected(CommentTag item) {
        return NullUtil.isTrue(selectedTags.get(item.getId()));
    }

    @Override
    public void onItemClick2(int position, CommentTag item, CommentTagHolder holder, View view) {
        if (view.getId() == R.id.tvItem) {
            boolean select = !isSelected(item);
            // Sets the clicked view's selected state directly, so the cell updates without a
            // rebind.
            view.setSelected(select);
            selectedTags.put(item.getId(), select);
        }
    }

    @Override
    protected int getLayoutId() {
        return szaz.taxi.passenger.R.layout.item_comment_tag;
    }

}
