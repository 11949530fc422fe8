/*
 * Feeds a grid of quick-phrase WordInfo items, inflating one cell layout per position and showing
 * each item's message text. setItems replaces the contents and pads an odd count with a null
 * entry, which getView draws with its tvPre view hidden.
 */
package com.cynemex.passenger.module.note;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cynemex.passengercommon.data.entity.WordInfo;

import java.util.List;

import szaz.taxi.passenger.R;

public class WordAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<WordInfo> items;
    private Context context;


    /**
     * Keeps the caller's list itself rather than a copy of its own, and setItems later clears and
     * refills that same list.
     */
    public WordAdapter(Context context, List<WordInfo> items) {
        this.context = context;

        inflater = LayoutInflater.from(context);
        this.items = items;
    }

    public void setItems(List<WordInfo> items) {
        this.items.clear();
        this.items.addAll(items);
        //填充一个空值
        int size = items.size();
        // Pads to an even count: five phrases give six entries, the sixth null, so anything
        // calling getItem must expect null.
        if (size % 2 == 1) {
            this.items.add(null);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public WordInfo getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh view is inflated on every call; convertView is not reused.
        convertView = inflater.inflate(R.layout.lay_word_item, null);
        final WordInfo word = getItem(position);
        if (word != null) {
            TextView tvText = (TextView) convertView.findViewById(R.id.tvText);
            tvText.setText(word.getLeaveMsg());
        } else {
            View downview = convertView.findViewById(R.id.tvPre);
            downview.setVisibility(View.GONE);
        }
        return convertView;
    }

}
