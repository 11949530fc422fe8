/*
 * Holds the tag text of one comment-tag cell and registers it for clicks; when built
 * non-clickable, tagText is never looked up and stays null.
 */
package com.cynemex.passenger.module.order;

import android.view.View;
import android.widget.TextView;

import com.cynemex.base.R;
import com.cynemex.base.widget.Recycler.SimpleViewHolder;

public class CommentTagHolder extends SimpleViewHolder {

    TextView tagText;

    public CommentTagHolder(View view, boolean clickable) {
        super(view, clickable);
        if (clickable) {
            tagText = (TextView) view.findViewById(R.id.tvItem);
            addClickViews(new View[]{tagText});
        }
    }
}
