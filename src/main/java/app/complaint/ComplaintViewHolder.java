/*
 * Row holder whose layout holds a ViewStub. On the first inflateItem call the stub is inflated
 * either as a tag row, with text, a check icon and a clickable text view, or as a text-input row.
 * Only the fields for the chosen kind are set, so bind checks which ones are non-null before
 * styling by the checked flag.
 */
package app.complaint;

import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynemex.base.widget.Recycler.SimpleViewHolder;
import com.cynemex.passengercommon.data.entity.ComplaintTag;

import szaz.taxi.passenger.R;

public class ComplaintViewHolder extends SimpleViewHolder {
    /**
     * Set on first inflation; a ViewStub inflates only once, so later calls keep the kind chosen
     * first even if isItem differs.
     */
    boolean inflated;

    TextView textView;
    EditText editText;

    public ImageView checkIcon;

    public ComplaintViewHolder(View rootView, boolean isItem) {
        super(rootView, isItem);
    }

    public void bind(ComplaintTag info, boolean isChecked) {
        if (textView != null) {
            textView.setText(info.getComplaint());
            setChecked(isChecked);
        }
        if (editText != null) {
            // applyStyle never reads its icon argument, so the null checkIcon of an input row does
            // not matter here.
            applyStyle(editText, checkIcon, isChecked);
        }
    }

    // Inflates the stub once, either as a selectable tag or as the text input
    public void inflateItem(boolean isItem) {
        if (this.inflated) {
            return;
        }
        this.inflated = true;
        ViewStub viewStub = (ViewStub) rootView.findViewById(R.id.viewStub);
        if (isItem) {
            viewStub.setLayoutResource(R.layout.lay_complain_item_text);
            viewStub.inflate();
            this.textView = (TextView) rootView.findViewById(com.cynemex.base.R.id.tvItem);
            this.checkIcon = (ImageView) rootView.findViewById(R.id.check_icon);
            this.addClickViews(this.textView);
        } else {
            viewStub.setLayoutResource(R.layout.lay_complain_item_edit);
            viewStub.inflate();
            this.editText = (EditText) rootView.findViewById(R.id.edItem);
        }
    }

    /**
     * Tag rows only: textView and checkIcon stay null on an input row.
     */
    public void setChecked(boolean isChecked) {
        if (isChecked) {
            checkIcon.setVisibility(View.VISIBLE);
        } else {
            checkIcon.setVisibility(View.GONE);
        }

        applyStyle(textView, checkIcon, isChecked);
    }

    private void applyStyle(TextView tvItem, ImageView checkIcon, boolean isChecked) {
        if (isChecked) {
            tvItem.setBackgroundResource(R.drawable.dra_complain_green_bg);
            tvItem.setTextColor(tvItem.getContext().getResources().getColor(com.cynemex.base.R.color.clr_FFFFD940));
        } else {
            tvItem.setBackgroundResource(R.drawable.dra_complain_white_bg);
            tvItem.setTextColor(tvItem.getContext().getResources().getColor(R.color.clr_grey_333));
        }
    }
}
