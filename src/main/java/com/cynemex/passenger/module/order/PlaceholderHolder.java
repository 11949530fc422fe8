/*
 * A FragmentHolder over the given layout that adds no views or behavior of its own.
 */
package com.cynemex.passenger.module.order;

import android.view.View;

import com.cynemex.base.FragmentHolder;

public class PlaceholderHolder extends FragmentHolder {

    public PlaceholderHolder(View layout) {
        super(layout);

    }

}
