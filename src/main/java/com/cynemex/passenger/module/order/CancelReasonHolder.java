/*
 * Holds the check, reason and note views of one cancel-reason row; they are looked up only when
 * root is true, otherwise all three fields stay null.
 */
package com.cynemex.passenger.module.order;

import android.view.View;
import android.widget.TextView;

import com.cynemex.base.widget.Recycler.SimpleViewHolder;

import szaz.taxi.passenger.R;

public class CancelReasonHolder extends SimpleViewHolder {
  View checkView;
  TextView itemText, noteText;

  public CancelReasonHolder(View container, boolean root) {
    super(container, root);
    if (root) {
      checkView = container.findViewById(R.id.imgCheck);
      itemText = (TextView) container.findViewById(com.cynemex.base.R.id.tvItem);
      noteText = (TextView) container.findViewById(R.id.tvNote);
    }
  }
}
