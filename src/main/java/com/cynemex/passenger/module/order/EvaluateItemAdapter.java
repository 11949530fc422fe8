/*
 * Backs the rating screen's comment-tag list, where each CommentTag is bound to one text item
 * whose selected state mirrors selectedTags, keyed by tag id. Clicking an item flips its entry,
 * and setList clears every choice when a new list arrives. getSelectedIds joins the chosen ids
 * into a comma-separated string for submission.
 */
package com.cynemex.passenger.module.order;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.cynemex.base.utils.ConvertUtils;
import com.cynemex.base.widget.Recycler.MySimpleAdapter;
import com.cynemex.base.widget.Recycler.MySimpleHolder;
import com.cynemex.passenger.R;
import com.cynemex.taxicommon.data.entity.CommentTag;

import java.util.HashMap;
import java.util.List;

public class EvaluateItemAdapter extends MySimpleAdapter {

    /**
     * Maps tag id to selected flag; a deselected tag stays in the map as a false entry instead of
     * being removed.
     */
    public HashMap<String, Boolean> selectedTags = new HashMap<>();

    @Override
    protected MySimpleHolder createHolder(View view, boolean forEdit) {
        return createItemHolder(view, forEdit);
    }

    @Override
    protected void bindHolder(int position, Object entity, MySimpleHolder holder) {
        bindTag(position, (CommentTag) entity, (EvaluateItemHolder) holder);
    }

    @Override
    public void onItemChildClick(int position, Object entity, MySimpleHolder holder, View childView) {
        onTagClick(position, (CommentTag) entity, (EvaluateItemHolder) holder, childView);
    }

    public EvaluateItemAdapter(Context context) {
        super(context);
    }

    @Override
    public void setList(List list) {
        // Choices from a previous list are cleared so they cannot leak into the new one.
        selectedTags.clear();
        super.setList(list);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.item_comment_tag;
    }

    protected EvaluateItemHolder createItemHolder(View convertView, boolean forEdit) {
        return new EvaluateItemHolder(convertView, forEdit);
    }

    protected void bindTag(int position, CommentTag entity, EvaluateItemHolder holder) {
        boolean selected = isSelected(entity);
        holder.tagText.setSelected(selected);
        holder.tagText.setText(entity.getComment());
    }

    private boolean isSelected(CommentTag entity) {
        return ConvertUtils.toBoolean(selectedTags.get(entity.getId()));
    }

    public void onTagClick(int position, CommentTag entity, EvaluateItemHolder holder, View childView) {
        if (childView.getId() == R.id.tvItem) {
            // Only clicks on the tag text toggle; the view's selected state is set directly, so no
            // rebind is needed.
            boolean select = !isSelected(entity);
            childView.setSelected(select);
            selectedTags.put(entity.getId(), select);
        }
    }

    public String getSelectedIds() {
        if (selectedTags.isEmpty()) return "";
        StringBuilder ids = new StringBuilder();
        // The loop skips false entries, because the map is not empty even when nothing is
        // selected. HashMap order is unspecified, so {3:true, 7:false, 9:true} yields "3,9" or
        // "9,3".
        for (String id : selectedTags.keySet()) {
            if (ConvertUtils.toBoolean(selectedTags.get(id))) {
                ids.append(id).append(",");
            }
        }
        String str = ids.toString();
        // Drops the trailing comma; if every entry is false, the builder is empty and "" is
        // returned.
        return TextUtils.isEmpty(str) ? "" : str.substring(0, str.length() - 1);
    }
}
