/*
 * Error screen for an order, with a back button and a retry button. Each retry tap counts up and
 * asks orderCallback to refresh the order. From the third tap on, the button is invisible, and
 * onCreateView reapplies the count so a rebuilt view keeps it hidden.
 */
package com.cynemex.passengercommon.module.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cynemex.base.utils.ViewUtils;

import szaz.taxi.passenger.R;

public class OrderErrorFragment extends OrderFragment {
    int retryCount;
    View retryButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frg_order_error, null);
        rootView.findViewById(R.id.imgTopLeft).setOnClickListener(this);
        rootView.findViewById(R.id.btnAgain).setOnClickListener(this);
        retryButton = rootView.findViewById(R.id.btnAgain);
        ViewUtils.setStatusBarTransparent(getActivity());
        ViewUtils.applyStatusBarPadding(rootView.findViewById(R.id.header), true);
        updateRetryVisibility(retryCount);
        return rootView;
    }

    // 重试三次后隐藏重试按钮
    private void updateRetryVisibility(int retryCount) {
        int visible = View.VISIBLE;
        if (retryCount >= 3) visible = View.INVISIBLE;
        retryButton.setVisibility(visible);
    }

    @Override
    public void onClick(View v) {
        if (isLoadingShowing()) return;

        int id = v.getId();

        if (id == R.id.imgTopLeft) {
            closeActivity();
        } else if (id == R.id.btnAgain) {
            // Counted before the refresh, so the third tap hides the button while its own refresh
            // still runs.
            retryCount++;
            updateRetryVisibility(retryCount);
            orderCallback.refreshOrder();
        }
    }
}
