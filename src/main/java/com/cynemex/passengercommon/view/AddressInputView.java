/*
 * Search-style address input row with an icon, a text field, a loading indicator, a delete button
 * and a cancel text. Each edit trims the text, shows or hides the delete button and reports the
 * text through OnActionListener.onInputChanged. Delete clears the field and reports onClearInput,
 * and cancel reports onCancel. Callers show and hide the loading bar around their own lookups, and
 * while no listener is set every event is dropped.
 */
package com.cynemex.passengercommon.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import szaz.taxi.passenger.R;

/**
 * Description:地址输入/edittext
 */

public class AddressInputView extends LinearLayout implements TextWatcher, View.OnClickListener {

    public View rootView;
    public ImageView iconView;
    public EditText inputView;
    public View loadingBar;
    public View deleteButton;
    public TextView cancelButton;

    public AddressInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    /**
     * 初始化view
     *
     * @param context context
     */
    private void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this view as root attaches the layout's children directly under this
        // LinearLayout, so rootView refers to this view itself.
        rootView = inflater.inflate(R.layout.lay_addrees_input, this);
        iconView = (ImageView) rootView.findViewById(R.id.imgIcon);
        inputView = (EditText) rootView.findViewById(R.id.edInput);
        loadingBar = rootView.findViewById(R.id.loadingBar);
        deleteButton = rootView.findViewById(R.id.imgDelete);
        cancelButton = (TextView) rootView.findViewById(R.id.tvCancel);
        inputView.addTextChangedListener(this);
        deleteButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    /**
     * 通知输入view取消结果
     */
    private void notifyCancel() {
        if (listener != null) {
            listener.onCancel();
        }
    }

    /**
     * 通知输入view清除结果
     */
    private void notifyClear() {
        if (listener != null) {
            listener.onClearInput();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The trimmed text is reported, so input of only spaces counts as empty and hides the
        // delete button.
        String inputContent = s.toString().trim();
        // Empty input still notifies the listener, with "". The delete button is hidden.
        if (inputContent.length() == 0) {
            deleteButton.setVisibility(View.GONE);
            notifyInputChanged(inputContent);
            return;
        }
        deleteButton.setVisibility(View.VISIBLE);
        notifyInputChanged(inputContent);

    }

    /**
     * 显示progressbar
     */
    public void showLoading() {
        // The loading bar is independent of the text; nothing in this view hides it except
        // hideLoading.
        loadingBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.imgDelete) {
            // Clearing the text runs afterTextChanged first, so the listener receives
            // onInputChanged("") and the delete button is hidden before onClearInput is called.
            inputView.getEditableText().clear();
            notifyClear();
        } else if (v.getId() == R.id.tvCancel) {
            notifyCancel();
        }
    }

    /**
     * 设置hint提示
     *
     * @param hintStrId hintStrId
     */
    public void setHint(int hintStrId) {
        inputView.setHint(hintStrId);
    }

    /**
     * 设置左边的图标
     *
     * @param imgIconId imgIconId
     */
    public void setImgIcon(int imgIconId) {
        iconView.setImageResource(imgIconId);
    }

    /**
     * Null until setOnActionListener is called; every notify method checks it before calling.
     */
    private OnActionListener listener;

    /**
     * 设置关于view的点击事件
     *
     * @param listener listener
     */
    public void setOnActionListener(OnActionListener listener) {
        this.listener = listener;
    }

    /**
     * 隐藏progressbar
     */
    public void hideLoading() {
        loadingBar.setVisibility(View.GONE);
    }

    public interface OnActionListener {
        void onCancel();

        void onClearInput();

        /**
         * Receives the trimmed text after every edit, and "" when the field is empty.
         */
        void onInputChanged(String inputContent);
    }


    /**
     * 通知view输入改变的结果
     * @param inputContent inputContent
     */
    private void notifyInputChanged(String inputContent) {
        if (listener != null) {
            listener.onInputChanged(inputContent);
        }
    }
}
