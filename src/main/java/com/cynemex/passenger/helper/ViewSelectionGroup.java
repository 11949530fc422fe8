/*
 * Makes a set of views behave as a single-choice group. bind looks the views up by id, becomes
 * their click listener and resets the selection. Each click marks only the clicked view as
 * selected and records its index.
 */
package com.cynemex.passenger.helper;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 简单的view单选器
 */
public class ViewSelectionGroup implements  android.view.View.OnClickListener {
    public static ViewSelectionGroup create() {
        return new ViewSelectionGroup();
    }

    private List<View> views = new ArrayList<>();
    private int selectedIndex = -1;
    public ViewSelectionGroup() {
        super();
    }

    public void bind(View rootView, int[] ids) {
        views.clear();
        selectedIndex = -1;
        for (int i = 0; i < ids.length; i++) {
            // findViewById returns null for an id missing under rootView, and setOnClickListener
            // on it then throws NullPointerException.
            View v = rootView.findViewById(ids[i]);
            v.setOnClickListener(this);
            views.add(v);
        }
    }

    /**
     * Until a view has been clicked, selectedIndex is -1, so this get throws
     * IndexOutOfBoundsException.
     */
    public View getSelectedView() {
        return views.get(selectedIndex);
    }


    @Override
    public void onClick(View view) {
        for (int i = 0; i < views.size(); i++) {
            View item = views.get(i);
            boolean selected = item == view ;
            item.setSelected(selected);
            // Every view is visited, so the previously selected one is cleared in the same pass
            // that selects the clicked one.
            if (selected) selectedIndex = i;
        }
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }
}
