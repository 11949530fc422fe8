/*
 * Builds the order dialogs on top of AlertDialogHelper.showCustomWindowDialog. Each static method
 * shows a layout in the current dialog window, fills its texts from a string-array resource or
 * from its arguments, and wires the buttons. Most buttons only report the choice through
 * OnValueListener.onValue with a fixed action string and a value, and leave dismissal and
 * follow-up to the listener. The home-order dialog instead dismisses itself and opens the payment
 * or order-detail screen directly. createDialogButtons is the shared step for the plain title,
 * content and two-button dialogs.
 */
package com.cynemex.passenger.helper;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cynemex.base.OnValueListener;
import com.cynemex.base.utils.AlertDialogHelper;
import com.cynemex.base.utils.NullUtil;
import com.cynemex.base.utils.spans.AppendString;
import com.cynemex.base.utils.spans.SpanType;
import com.cynemex.passenger.module.home.Refreshable;
import com.cynemex.passenger.module.pay.PayFragment2;
import com.cynemex.passengercommon.data.bean.OrderStatusBean;
import com.cynemex.passengercommon.data.entity.OrderInfo;
import com.cynemex.passengercommon.module.order.OrderDetailAty;
import com.cynemex.passengercommon.view.CommonAty;

import java.util.ArrayList;

import szaz.taxi.passenger.R;

/**
 * 订单相关的所有对话框
 */

public class OrderDialogs {

    /**
     * Does nothing when the order or its id is missing. Otherwise the status string picks the
     * icon, message and button text: "2" shows the ongoing message, "3" shows the pay prompt or
     * the ongoing message, "4" shows the reminder with the preorder icon, and any other status,
     * including null, returns before any dialog is shown.
     */
    public static void showHomeOrderDialog(final Context context, final Refreshable refreshable,
                                           final OrderStatusBean.HomeOrderStatus hos) {
        if (hos.getOrder() == null || TextUtils.isEmpty(hos.getOrder().getId()))
            return;
        // Holds a case index at first (0 to 2, or -1 for an unknown status). The second switch
        // then reuses it for the string resource id of the message.
        int iMsg = -1;
        Drawable res;
        switch (NullUtil.nullToEmpty(hos.getStatus())) {
            case "2":
                iMsg = 0;
                break;
            case "3":
                iMsg = 1;
                break;
            case "4":
                iMsg = 2;
                break;
        }
        // The button reads "resume" in every case except the pay prompt, which replaces it below.
        int msg = R.string.qx_main_dialog_btn_resume;
        switch (iMsg) {
            case 0:
                res = context.getResources()
                        .getDrawable(R.drawable.home_popup_ontheway);
                iMsg = R.string.qx_main_dialog_ongoing;
                break;
            case 1:
                // For example, status "3" with payWayChoosed "1" shows the pay icon, pay message
                // and pay button. With "0" it shows the ongoing icon and message with the resume
                // button.
                if (!hos.getOrder().getPayWayChoosed().equals("0")) {
                    res = context.getResources()
                            .getDrawable(R.drawable.home_popup_pay);
                    iMsg = R.string.qx_main_dialog_pay;
                    msg = R.string.qx_main_dialog_btn_pay;
                } else {
                    res = context.getResources()
                            .getDrawable(R.drawable.home_popup_ontheway);
                    iMsg = R.string.qx_main_dialog_ongoing;
                }
                break;
            case 2:
                res = context.getResources()
                        .getDrawable(R.drawable.home_popup_preorder);
                iMsg = R.string.qx_main_dialog_remind;
                break;
            default:
                return;
        }

        Window dlgWindow = AlertDialogHelper.showCustomWindowDialog(context, R.layout.dialog_home_order, false);
        TextView tvContent = (TextView) dlgWindow.findViewById(R.id.tvContent);
        TextView tvBtn = (TextView) dlgWindow.findViewById(R.id.tvBtn);
        // Relative drawables exist from API 17; older devices use setCompoundDrawablesWithIntrinsicBounds,
        // which also draws the drawable at its intrinsic size.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // res was assigned in every switch case that reaches here, so the icon is never left
            // unset when the dialog shows.
            tvContent.setCompoundDrawablesRelativeWithIntrinsicBounds(null, res, null, null);
        } else {
            tvContent.setCompoundDrawablesWithIntrinsicBounds(null, res, null, null);
        }
        tvContent.setText(iMsg);
        tvBtn.setText(msg);
        tvBtn.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is closed before navigating, so the next screen does not open
                // underneath it.
                AlertDialogHelper.dismissCurrentDialog();
                OrderInfo order = hos.getOrder();
                // This route test is separate from the "0" test that chose the text: payWayChoosed
                // "2" opens PayFragment2 inside CommonAty, with the order under "info". Any other
                // value, "1" included, opens the order detail screen.
                if(hos.getOrder().getPayWayChoosed().equals("2")){
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("info", order);
                    CommonAty.start(context, PayFragment2.class, bundle);
                }else{
                    // isWaiting is passed to the detail screen as its pay flag, and the home
                    // screen is refreshed only when that flag is true.
                    boolean pay = order.isWaiting();
                    OrderDetailAty.launchWithTransition(context, order, pay);
                    if (pay) refreshable.refresh();
                }
            }
        });
    }

    /**
     * Button 0 starts highlighted and reports "WAIT"; button 1 reports "CANCELCALL". Neither click
     * closes the dialog here. The array is read by createDialogButtons and needs at least four
     * entries.
     */
    public static void showWaitingDialog(final Context context, final OnValueListener listener) {
        String[] lsT = context.getResources().getStringArray(R.array.dialog_waiting);
        ArrayList<TextView> lstButton = createDialogButtons(context, lsT, true);
        lstButton.get(0).setSelected(true);
        lstButton.get(1).setSelected(false);
        lstButton.get(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onValue("WAIT", null);
            }
        });
        lstButton.get(1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onValue("CANCELCALL", null);
            }
        });
    }

    /**
     * A null context returns without showing anything. Here the second button is highlighted:
     * button 0 reports "RECALL" and button 1 reports "CANCELCALL", both with a null value.
     */
    public static void showRecallDialog(final Context context, final OnValueListener listener) {
        if (context == null) {
            return;
        }
        String[] lsT = context.getResources().getStringArray(R.array.dialog_recall);

        ArrayList<TextView> lstButton = createDialogButtons(context, lsT, false);
        lstButton.get(0).setSelected(false);
        lstButton.get(1).setSelected(true);
        lstButton.get(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onValue("RECALL", null);
            }
        });
        lstButton.get(1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onValue("CANCELCALL", null);
            }
        });
    }

    /**
     * Shows dialog_common_layout with iFCancel passed straight to showCustomWindowDialog. It then
     * fills the title, content and two button labels from lsT[0] to lsT[3] and returns the buttons
     * in that order, so callers index 0 and 1. An array shorter than four throws
     * ArrayIndexOutOfBoundsException before the buttons are returned.
     */
    private static ArrayList<TextView> createDialogButtons(Context context, String[] lsT,
                                                           boolean iFCancel) {
        ArrayList<TextView> btnList = new ArrayList<>();

        Window dlgWindow = AlertDialogHelper.showCustomWindowDialog(context,
                R.layout.dialog_common_layout,
                iFCancel);
        TextView tvTitle = (TextView)dlgWindow.findViewById(R.id.tvTitle);
        TextView tvContent = (TextView)dlgWindow.findViewById(R.id.tvContent);
        TextView tvBtn1 = (TextView)dlgWindow.findViewById(R.id.tvBtn0);
        TextView tvBtn2 = (TextView) dlgWindow.findViewById(R.id.tvBtn1);

        tvTitle.setText(lsT[0]);
        tvContent.setText(lsT[1]);
        tvBtn1.setText(lsT[2]);
        tvBtn2.setText(lsT[3]);

        btnList.add(tvBtn1);
        btnList.add(tvBtn2);
        return btnList;
    }

    /**
     * The title is set from the array but then hidden, so only the left-aligned grey notice text,
     * with the warning icon above it, and the two buttons show.
     */
    public static void showCancelNoticeDialog(final Context context, final OnValueListener listener) {
        String[] ls = context.getResources().getStringArray(R.array.dialog_cancel_notice);
        Window vw = AlertDialogHelper.showCustomWindowDialog(context, R.layout.dialog_common_layout, true);
        TextView tvTitle = (TextView) vw.findViewById(R.id.tvTitle);
        TextView tvContent = (TextView) vw.findViewById(R.id.tvContent);
        tvContent.setGravity(Gravity.LEFT);
        TextView tvBtn1 = (TextView) vw.findViewById(R.id.tvBtn0);
        TextView tvBtn2 = (TextView) vw.findViewById(R.id.tvBtn1);
        tvTitle.setText(ls[0]);
        tvTitle.setVisibility(View.GONE);
        (new AppendString(R.string.str_notice_cancel_content))
                .append("与师傅联系沟通",SpanType.Color,R.color.clr_main)
                .append("投诉",SpanType.Color,R.color.clr_main)
                .build(context);
        Drawable res = context.getResources().getDrawable(R.drawable.home_icon_warn);
        tvContent.setText(R.string.str_notice_content);
        tvContent.setTextColor(context.getResources().getColor(R.color.color_FF666666));
        tvContent.setCompoundDrawablesWithIntrinsicBounds(null, res,null,null);
        tvBtn1.setText(ls[2]);
        tvBtn2.setText(ls[3]);
        tvBtn1.setSelected(false);
        tvBtn2.setSelected(true);
        // The left button only closes the dialog. The right one reports "CANCEL" and leaves
        // closing to the listener.
        tvBtn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialogHelper.dismissCurrentDialog();
            }
        });
        tvBtn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onValue("CANCEL", null);
            }
        });
    }


    /**
     * The reason rows come entirely from the caller's adapter, laid out as a vertical list with
     * default item animations. Both buttons send a null value: "IGNORE" from the left button and
     * "CANCEL_ORDER" from the highlighted right one.
     */
    public static void showCancelReasonDialog(final Context context, final OnValueListener listener,
                                                 final RecyclerView.Adapter adapter) {
        Window view = AlertDialogHelper.showCustomWindowDialog(context,
                R.layout.dialog_cancel_reason_layout, true);
        TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        RecyclerView rvReasons = (RecyclerView) view.findViewById(R.id.rvReasons);
        rvReasons.setLayoutManager(new LinearLayoutManager(context));
        rvReasons.setAdapter(adapter);
        rvReasons.setItemAnimator(new DefaultItemAnimator());
        TextView tvBtn1 = (TextView) view.findViewById(R.id.tvBtn0);
        TextView tvBtn2 = (TextView) view.findViewById(R.id.tvBtn1);
        tvBtn1.setSelected(false);
        tvBtn2.setSelected(true);
        tvBtn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onValue("IGNORE", null);
            }
        });
        tvBtn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onValue("CANCEL_ORDER", null);
            }
        });
    }

    /**
     * Fills the title, content and button labels from dialog_plate_num, and shows plateNum in its
     * own view. The same false flag as the home dialog is passed to showCustomWindowDialog.
     */
    public static void showPlateNumDialog(final Context context, final OnValueListener listener,
                                          final String plateNum, final String reportData) {
        String[] content = context.getResources()
                .getStringArray(R.array.dialog_plate_num);
        Window viewWindow = AlertDialogHelper.showCustomWindowDialog(context,
                R.layout.dialog_platenum_layout, false);
        TextView tvTitle = (TextView) viewWindow.findViewById(R.id.tvTitle);
        TextView tvContent = (TextView) viewWindow.findViewById(R.id.tvContent);
        TextView tvBtn0 = (TextView) viewWindow.findViewById(R.id.tvBtn0);
        TextView tvBtn1 = (TextView) viewWindow.findViewById(R.id.tvBtn1);
        TextView tvPlateNum = (TextView) viewWindow.findViewById(R.id.tvPlateNum);
        tvTitle.setText(content[0]);
        tvContent.setText(content[1]);
        tvBtn0.setText(content[2]);
        tvBtn1.setText(content[3]);
        tvContent.setGravity(Gravity.LEFT);
        tvPlateNum.setText(plateNum);
        tvBtn0.setSelected(false);
        tvBtn1.setSelected(true);
        tvBtn0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // reportData is passed to the listener unchanged, so the caller gets back whatever
                // it supplied when the dialog was built.
                listener.onValue("REPORT", reportData);
            }
        });
        tvBtn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onValue("IGNORE", null);
            }
        });
    }
}
