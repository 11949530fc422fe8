/*
 * Update prompt popup on BasePopWindow. initViews binds the text views, button row and progress
 * bar from the given layout, and initData wires the buttons. Confirming swaps the button row for
 * the progress area and hands control to the caller's listener, which can then drive the bar
 * returned by fadeOutStep.
 */
package com.cynemex.base.utils;

import android.app.Activity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cynemex.base.BasePopWindow;
import com.cynemex.base.R;

public class UpdateDialog extends BasePopWindow {

    TextView confirmView;
    TextView cancelView;
    TextView sizeView;
    TextView contentView2;
    TextView versionView;
    TextView updateTextView;
    View progressLayout;
    View buttonLayout;

    ProgressBar progressBar;

    View.OnClickListener confirmListener;

    public UpdateDialog(Activity activity, int layoutId) {
        super(activity, layoutId);
    }

    /**
     * Without a listener, confirm does nothing and the buttons stay visible.
     */
    public void setConfirmListener(View.OnClickListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    /**
     * This and the other setters need initViews to have run, since the views are null until then.
     */
    public void setContent(String content) {
        contentView2.setText(content);
    }

    public void setVersion(String version) {
        versionView.setText("最新版本 " + version);
    }

    public void setSize(String size) {
        sizeView.setText("更新包大小 " + size);
    }

    @Override
    public void initData() {
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmListener != null) {
                    buttonLayout.setVisibility(View.GONE);
                    progressLayout.setVisibility(View.VISIBLE);
                    confirmListener.onClick(v);
                }
            }
        });
    }

    @Override
    public void initViews(View view) {
        contentView2 = (TextView) view.findViewById(R.id.content);
        cancelView = (TextView) view.findViewById(R.id.cansel);
        confirmView = (TextView) view.findViewById(R.id.tvBtn);
        sizeView=(TextView) view.findViewById(R.id.size);
        versionView=(TextView) view.findViewById(R.id.newVersionName);
        buttonLayout = view.findViewById(R.id.btn_layout);
        progressLayout = view.findViewById(R.id.progressBar_layout);
        updateTextView = (TextView) view.findViewById(R.id.update_text);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
        // Progress values run from 0 to 100.
        progressBar.setMax(100);
        // When the base class's dismissOnTouch is false, cancel is disabled too, so it cannot
        // close the popup either.
        if (!dismissOnTouch) {
            cancelView.setEnabled(false);
        }
    }

    public ProgressBar fadeOutStep(){
        return progressBar;
    }

    public UpdateDialog(Activity activity, int layoutId, boolean dismissOuteside) {
        super(activity, layoutId, dismissOuteside);
    }
}
