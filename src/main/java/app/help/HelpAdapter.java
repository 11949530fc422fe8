/*
 * Lists help entries. Each HelpInfo's title is bound into a HelpViewHolder, and a tap on the title
 * view opens a web screen that shows the entry's URL under its title.
 */
package app.help;

import android.content.Context;
import android.view.View;

import com.cynemex.base.R;
import com.cynemex.base.widget.Recycler.BaseRecyclerAdapter;
import com.cynemex.passengercommon.data.entity.HelpInfo;
import com.cynemex.passengercommon.module.common.WebAty;

public class HelpAdapter extends BaseRecyclerAdapter<HelpInfo, HelpViewHolder> {

    public HelpAdapter(Context context) {
        super(context);
    }

    @Override
    protected HelpViewHolder createHolder(View itemView, boolean clickable) {
        return new HelpViewHolder(itemView, clickable);
    }

    @Override
    protected void convertItem(int pos, HelpInfo item, HelpViewHolder holder) {
        holder.bindTitle(item.getTitle(), pos);
    }

    @Override
    public void onItemClick2(int pos, HelpInfo item, HelpViewHolder holder, View v) {
        if (v.getId() == R.id.tvItem) {
            // Only taps on the title view open the page, because it is the view the holder
            // registers as its click target.
            WebAty.startWithTitle(context, item.getUrl(), item.getTitle());
        }
    }

    @Override
    protected int getLayoutId() {
        return szaz.taxi.passenger.R.layout.item_help;
    }
}
