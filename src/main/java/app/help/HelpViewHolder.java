/*
 * Holds one help row: a title text and a divider, looked up only when the holder is clickable. The
 * title is registered as the click view so the adapter can match taps by view id.
 */
package app.help;

import android.view.View;
import android.widget.TextView;

import com.cynemex.base.R;
import com.cynemex.base.widget.Recycler.SimpleViewHolder;

public class HelpViewHolder extends SimpleViewHolder {

    private int visibleValue = 0;
    private int goneValue = 1;

    TextView titleView;
    View dividerView;

    public HelpViewHolder(View itemView, boolean clickable) {
        super(itemView, clickable);
        if (clickable) {
            titleView = (TextView) itemView.findViewById(R.id.tvItem);
            dividerView = itemView.findViewById(szaz.taxi.passenger.R.id.divider);
            addClickViews(new View[]{titleView});
        }
    }

    public void bindTitle(String title, int pos) {
        // only the first item shows its divider
        int dividerVisible = pos == 0 ? View.VISIBLE : View.GONE;
        dividerView.setVisibility(dividerVisible);
        titleView.setText(title);
    }
}
