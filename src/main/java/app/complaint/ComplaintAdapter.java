/*
 * Backs the complaint list: every data item is shown as a selectable tag row except the last,
 * which is shown as a free-text input. Selection is kept in checkedTags, keyed by complaint text.
 * It is cleared on setData, toggled by tag clicks and read at bind time, so recycled rows show the
 * right state. The adapter tracks the input of the most recently bound last row and watches its
 * text to restyle it. The screen reads the result through getComplaintText and
 * getSelectedComplaints.
 */
package app.complaint;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.cynemex.base.utils.NullUtil;
import com.cynemex.base.widget.Recycler.BaseRecyclerAdapter;
import com.cynemex.passengercommon.data.entity.ComplaintTag;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

import szaz.taxi.passenger.R;

public class ComplaintAdapter extends BaseRecyclerAdapter<ComplaintTag, ComplaintViewHolder> implements View.OnTouchListener, TextWatcher {
    public static final int TYPE_ITEM = 0;
    public static final int TYPE_EDIT = 1;

    /**
     * Input of the last bound row; it is replaced each time that row is rebound, so only one field
     * carries this adapter as its TextWatcher.
     */
    EditText editText;

    /**
     * Maps complaint text to its checked flag; unchecking stores false rather than removing the
     * key, so readers must test the value, not key presence.
     */
    public HashMap<String, Boolean> checkedTags = new HashMap<>();

    public ComplaintAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lay_viewstub;
    }

    @Override
    public void setData(List<ComplaintTag> data) {
        // Drops selections from the previous list so that stale keys are not read back by
        // getSelectedComplaints.
        checkedTags.clear();
        super.setData(data);
    }

    // The last item is the free-text input, all others are selectable tags
    @Override
    protected int getContentItemType(int position) {
        if (position == getDataCount() - 1) {
            return TYPE_EDIT;
        } else {
            return TYPE_ITEM;
        }
    }

    public String getComplaintText() {
        // Empty until the last item has been bound, because editText is only assigned in
        // convertItem.
        if (editText == null) {
            return "";
        }
        return editText.getEditableText().toString().trim();
    }

    /**
     * Joins keys whose flag is true with commas; {A=true, B=false, C=true} gives "A,C" or "C,A",
     * because HashMap iteration order is not defined. Returns "" when nothing is checked.
     */
    public String getSelectedComplaints() {
        if (checkedTags.isEmpty()) {
            return "";
        }

        StringBuilder sb = new StringBuilder();

        Set<String> keys = checkedTags.keySet();
        for (String key : keys) {
            if (NullUtil.isTrue(checkedTags.get(key))) {
                sb.append(key).append(",");
            }
        }
        String identifyTags = sb.toString();
        if (identifyTags.isEmpty()) {
            return "";
        }
        // Drops the trailing comma left by the loop; the empty check above keeps this from running
        // on "".
        identifyTags = identifyTags.substring(0, identifyTags.length() - 1);
        return identifyTags;
    }

    @Override
    protected void convertItem(int position, final ComplaintTag data, ComplaintViewHolder holder) {
        int type = getContentItemType(position);
        boolean isItem = type == TYPE_ITEM;
        holder.inflateItem(isItem);
        holder.bind(data, isChecked(data));
        // Before tracking the new field, the watcher is removed from the old one, so typing in a
        // detached field no longer restyles the field now tracked.
        if (position == getDataCount() - 1) {
            if (editText != null) {
                editText.removeTextChangedListener(this);
            }
            editText = holder.editText;
            editText.addTextChangedListener(this);
        }
    }

    private boolean isChecked(ComplaintTag data) {
        return NullUtil.isTrue(checkedTags.get(data.getComplaint()));
    }

    @Override
    protected ComplaintViewHolder createHolder(View view, boolean isItem) {
        return new ComplaintViewHolder(view, isItem);
    }

    @Override
    public void onItemClick2(int position, ComplaintTag data, ComplaintViewHolder holder, View view) {
        // Only a click on the tag text toggles the tag. The row is restyled at once and the new
        // flag is stored so that a rebind restores it.
        if (view.getId() == com.cynemex.base.R.id.tvItem) {
            boolean newStatus = !isChecked(data);
            holder.setChecked(newStatus);
            checkedTags.put(data.getComplaint(), newStatus);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Whitespace-only input counts as empty, which matches the trim in getComplaintText.
        boolean hasText = s.toString().trim().length() > 0;
        if (hasText) {
            editText.setBackgroundResource(R.drawable.dra_complain_green_bg);
            editText.setTextColor(context.getResources().getColor(R.color.clr_main));
        } else {
            editText.setBackgroundResource(R.drawable.dra_complain_white_bg);
            editText.setTextColor(context.getResources().getColor(R.color.clr_grey_333));
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
