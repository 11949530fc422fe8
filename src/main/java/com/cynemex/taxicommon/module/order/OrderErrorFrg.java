/*
 * Shows an order error screen with a back control and a retry button. Each retry is passed to
 * callback.callAgain from the base order fragment. The retry button is hidden once it has been
 * pressed three times.
 */
package com.cynemex.taxicommon.module.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cynemex.passenger.R;

public class OrderErrorFrg extends MyOrderFrg {
    int retryCount;
    View againView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frg_order_error, null);
        rootView.findViewById(R.id.imgTopLeft).setOnClickListener(this);
        rootView.findViewById(R.id.btnAgain).setOnClickListener(this);
        againView = rootView.findViewById(R.id.btnAgain);
        // retryCount is a field, so a view rebuilt for the same fragment instance keeps the button
        // hidden. againView must be assigned before this call because updateAgainVisibility uses
        // it.
        updateAgainVisibility(retryCount);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        if (isFastClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.imgTopLeft) {
            goBack();
        } else if (id == R.id.btnAgain) {
            retryCount++;
            updateAgainVisibility(retryCount);
            callback.callAgain();
        }
    }

    private void updateAgainVisibility(int retryCount) {
        // retryCount: 0,1,2显示重新呼叫
        int vis = retryCount >= 3 ? View.INVISIBLE : View.VISIBLE;
        // INVISIBLE keeps the button's space in the layout. So the third tap (count 3) hides the
        // button without moving other views.
        againView.setVisibility(vis);
    }
}
