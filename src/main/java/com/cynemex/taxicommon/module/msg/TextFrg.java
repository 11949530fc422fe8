/*
 * Shows a plain text page with a header bar: the "PARAMS" argument becomes the body text and the
 * "CONFIG" argument becomes the header title. Either argument falls back to an empty string when
 * it is absent.
 */
package com.cynemex.taxicommon.module.msg;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cynemex.base.BaseFrg;
import com.cynemex.passenger.R;
import com.cynemex.taxicommon.view.HeaderView;

public class TextFrg extends BaseFrg {
    HeaderView headerView;
    TextView contentView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frg_text, container, false);
        headerView = (HeaderView) rootView.findViewById(R.id.headerView);
        // Binding the header to this fragment lets the header act on this page.
        headerView.bindFragment(this);
        contentView = (TextView) rootView.findViewById(R.id.tvContent);
        String content = getArguments().getString("PARAMS", "");
        contentView.setText(content);
        String title = getArguments().getString("CONFIG", "");
        headerView.setTitle(title);
        return rootView;
    }
}
