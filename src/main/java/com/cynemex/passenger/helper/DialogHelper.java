/*
 * Builds the app's modal dialogs. showOrderCanceledDialog gets its window from AlertDialogHelper
 * and reports which button was tapped through an OnValueListener. The other builders each create a
 * fresh AlertDialog, show it, and then replace its window content with a layout and wire its
 * buttons. hideDialog defers to AlertDialogHelper's notion of the current dialog.
 */
package com.cynemex.passenger.helper;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cynemex.base.OnValueListener;
import com.cynemex.base.utils.AlertDialogHelper;
import com.cynemex.passenger.module.video.VideoMainAty;

import szaz.taxi.passenger.R;

/**
 * dialog帮助方法
 */
public class DialogHelper {
    public static void showOrderCanceledDialog(final Context context, final OnValueListener onValueListener, final String price) {
        // The string array supplies the title at index 0 and the two button labels at indexes 2
        // and 3; index 1 is not read here, and the array needs at least four entries.
        final String[] stringArray = context.getResources().getStringArray(R.array.dialog_order_canceled);
        Window window = AlertDialogHelper.showCustomWindowDialog(context, R.layout.dialog_common_layout, false);
        TextView tvTitle = (TextView) window.findViewById(R.id.tvTitle);
        TextView tvContent = (TextView) window.findViewById(R.id.tvContent);
        TextView tvBtn0 = (TextView) window.findViewById(R.id.tvBtn0);
        TextView tvBtn1 = (TextView) window.findViewById(R.id.tvBtn1);

        tvTitle.setText(stringArray[0]);
        tvBtn0.setText(stringArray[2]);
        tvBtn1.setText(stringArray[3]);
        // Only the second button is marked selected, giving the two buttons different selector
        // states.
        tvBtn0.setSelected(false);
        tvBtn1.setSelected(true);

        //setContent
        String content = context.getString(R.string.dialog_order_canceled_content, price);
        // Locates the first occurrence of the price in the formatted message so that only that
        // substring is tinted; for a message "fee 12.5 due" and price "12.5", start is 4 and end
        // is 8.
        int startIndex = content.indexOf(price);
        int endIndex = startIndex + price.length();
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(content);
        //设置颜色
        spannableStringBuilder.setSpan(
                new ForegroundColorSpan(context.getResources().getColor(R.color.clr_main))
                , startIndex, endIndex
                , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvContent.setText(spannableStringBuilder);
        tvContent.setGravity(Gravity.LEFT);

        // Neither handler dismisses the dialog itself; the listener gets "COMPLAINT" or "IGNORE"
        // with a null value.
        tvBtn0.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onValueListener.onValue("COMPLAINT", null);
            }
        });
        tvBtn1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onValueListener.onValue("IGNORE", null);
            }
        });

    }


    /*显示规则说明*/
    public static void showRulesDialog(final Context context) {
        AlertDialog alertDialog=new AlertDialog.Builder(context).create();
        if (alertDialog.isShowing()){
            alertDialog.dismiss();
        }

        Window window=alertDialog.getWindow();
        if (window!=null){
             // show() comes before setContentView because AlertDialog installs its own content
             // when first shown, which would replace a layout set earlier.
             alertDialog.show();
             window.setContentView(R.layout.lay_ruler);

            TextView  textView=window.findViewById(R.id.tv_ruler);
            // The rule text is set in code, replacing whatever the layout holds; the tab after
            // each number lines up the items.
            textView.setText("1.\t用户每次运行程序获得积分+1，每天最多3积分\n" +
                    "2.\t每次成功叫车获得积分+5\n" +
                    "3.\t对司机进行评价，每个问题获得积分+2\n" +
                    "4.\t将星途App分享到其它平台，每次获得积分+10");

             TextView tvSure=window.findViewById(R.id.tv_sure);
             tvSure.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View view) {
                     alertDialog.dismiss();
                 }
             });

        }
    }


    /*显示调查问卷弹窗*/
    public static void showQuestionnaireDialog(final Context context) {
        AlertDialog alertDialog=new AlertDialog.Builder(context).create();
        if (alertDialog.isShowing()){
            alertDialog.dismiss();
        }

        Window window=alertDialog.getWindow();
        if (window!=null){
            alertDialog.show();
            // Only outside taps are blocked; the back key can still cancel this dialog, since
            // setCancelable stays at its default of true.
            alertDialog.setCanceledOnTouchOutside(false);
            window.setContentView(R.layout.lay_quesno);

            TextView tvBtn=window.findViewById(R.id.tvBtn);
            tvBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialog.dismiss();
                }
            });
        }

    }

    public static void hideDialog(){
        AlertDialogHelper.dismissCurrentDialog();
    }


    /**
     * 显示红包
     *
     */
    public static AlertDialog showRedEnvelopeDialog(final Context context ,final String adverId) {
        // Returns the shown dialog so the caller can dismiss it later, or null when the dialog has
        // no window.
        AlertDialog alertDialog=new AlertDialog.Builder(context).create();
        if (alertDialog.isShowing()){
            alertDialog.dismiss();
        }

        Window window=alertDialog.getWindow();

        if (window!=null){
            // A dim amount of 0 leaves the screen behind the dialog undimmed.
            window.setDimAmount(0);
            alertDialog.show();
            // Not cancelable, so neither the back key nor outside taps close it; only the two
            // buttons below do.
            alertDialog.setCancelable(false);
            window.setContentView(com.cynemex.base.R.layout.lay_reden);

            ImageButton btnClose=window.findViewById(com.cynemex.base.R.id.red_close);
            ImageButton btnGet=window.findViewById(com.cynemex.base.R.id.red_get);

            // One listener serves both buttons and branches on the view id; the get button opens
            // the video screen with adverId as the extra "id" and then closes the dialog.
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int id = view.getId();
                    if (id == com.cynemex.base.R.id.red_close) {
                        alertDialog.dismiss();
                    }
                    if (id == com.cynemex.base.R.id.red_get) {
                        Intent intent = new Intent(context, VideoMainAty.class);
                        intent.putExtra("id", adverId);
                        context.startActivity(intent);
                        alertDialog.dismiss();
                    }
                }
            };

            btnClose.setOnClickListener(onClickListener);
            btnGet.setOnClickListener(onClickListener);
            return alertDialog;
        }
        return null;
    }

    /**
     * Reuses the questionnaire layout and overwrites its text view with the video reward message,
     * so it relies on lay_quesno containing tv_content.
     */
    public static void showVideoRewardDialog(Context context) {
        AlertDialog alertDialog=new AlertDialog.Builder(context).create();
        if (alertDialog.isShowing()){
            alertDialog.dismiss();
        }

        Window window=alertDialog.getWindow();
        if (window!=null){
            alertDialog.show();
            alertDialog.setCanceledOnTouchOutside(false);
            window.setContentView(R.layout.lay_quesno);

            TextView tvBtn=window.findViewById(R.id.tvBtn);
            TextView tvContent=window.findViewById(R.id.tv_content);
            tvContent.setText("视频播放完毕: +1 积分");
            tvBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialog.dismiss();
                }
            });
        }

    }
}
