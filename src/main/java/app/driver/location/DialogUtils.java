/*
 * Shows the app's modal prompts through AlertDialogHelper, which inflates a layout into a dialog
 * window and tracks one current dialog for dismissCurrentDialog to close. Each method fills in the
 * inflated views and wires button clicks to an OnValueListener. The listener gets either a command
 * string such as "WAIT", "DELETE", "IGNORE", "CONTACT" or "REPORT", or the clicked View so it can
 * tell buttons apart. Some buttons dismiss after notifying the listener, and others leave the
 * dialog open for the listener to close. showAdDialog chains into showAdPopup when its dialog is
 * dismissed.
 */
package app.driver.location;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynemex.base.OnValueListener;
import com.cynemex.base.utils.AlertDialogHelper;

import szaz.taxi.passenger.R;

public class DialogUtils {

    /**
     * Informational dialog whose only wired button just closes it; no listener is involved.
     */
    @SuppressWarnings("deprecation")
    public static void showNotedDialog(Context context) {
        Window window = AlertDialogHelper.showCustomWindowDialog(context, R.layout
                .dialog_noted_comm, true);
        TextView tvBtn0 = (TextView) window.findViewById(R.id.tvBtn0);

        tvBtn0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialogHelper.dismissCurrentDialog();
            }
        });
    }

    /**
     * Fixed-title two-button prompt on the dialog_comm_more layout, restyled with the base
     * module's rounded background and left and right button selectors. The left button only
     * dismisses. The right one passes its View to the listener before dismissing, so the listener
     * runs while this dialog is still the current one.
     */
    @SuppressWarnings("deprecation")
    public static void showCommMoreDialog(Context context, final OnValueListener listener) {
        Window window = AlertDialogHelper.showCustomWindowDialog(context, R.layout
                .dialog_comm_more, true);
        View dialog_layout = window.findViewById(R.id.dialog_layout);
        TextView tvTitle = (TextView) window.findViewById(R.id.tvTitle);
        TextView tvContent = (TextView) window.findViewById(R.id.tvContent);
        TextView tvBtn0 = (TextView) window.findViewById(R.id.tvBtn0);
        TextView tvBtn1 = (TextView) window.findViewById(R.id.tvBtn1);
        tvTitle.setText("已到达目的地");
        tvContent.setText("是否中断广告立即支付车费?");
        tvBtn0.setText("");
        tvBtn1.setText("");
        dialog_layout.setBackgroundResource(com.cynemex.base.R.drawable.dra_alert_bg_10);
        tvBtn0.setTextColor(context.getResources().getColor(com.cynemex.base.R.color.clr_FF999999));
        tvBtn0.setBackgroundResource(com.cynemex.base.R.drawable.sel_alert_ad_leftbtn);
        tvBtn1.setBackgroundResource(com.cynemex.base.R.drawable.sel_alert_ad_rightbtn);
        tvBtn1.setTextColor(context.getResources().getColor(com.cynemex.base.R.color.clr_FF222222));
        tvBtn0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialogHelper.dismissCurrentDialog();
            }
        });
        tvBtn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onValue("", v);
                AlertDialogHelper.dismissCurrentDialog();
            }
        });
    }

    /**
     * Cancelable ad window. A dim amount of 0 keeps the screen behind it at full brightness.
     * Tapping the image passes the View to the listener and closes the popup. showAdDialog opens
     * it from its dismiss listener.
     */
    @SuppressWarnings("deprecation")
    public static void showAdPopup(Context context, final OnValueListener listener) {
        final Window window = AlertDialogHelper.showCustomWindowDialogCancelable
                (context, R.layout.pop_ad_withou_bg_layout, true);
        final ImageView player = (ImageView) window.findViewById(R.id.player);
        window.setDimAmount(0);

        player.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onValue("", v);
                AlertDialogHelper.dismissCurrentDialog();
            }
        });
    }

    /**
     * Neither button dismisses: the listener receives "WAIT" or "CANCELCALL" with a null value and
     * has to close the dialog itself.
     */
    @SuppressWarnings("deprecation")
    public static void showBookNoticeDialog(Context context, final OnValueListener listener) {
        Window window = AlertDialogHelper.showCustomWindowDialog(context, R.layout
                .book_notice_layout, true);
        TextView cancel = (TextView) window.findViewById(R.id.cancel);
        TextView waite = (TextView) window.findViewById(R.id.waite);
        waite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onValue("WAIT", null);
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onValue("CANCELCALL", null);
            }
        });
    }

    /**
     * Warning prompt on the dialog_comm layout. Both buttons send the same empty string, so the
     * listener must use the View argument to tell the call button from the update button, and both
     * then dismiss. The deprecation suppression covers the single-argument getDrawable and
     * getColor calls.
     */
    @SuppressWarnings("deprecation")
    public static void showWarnDialog(Context context, final OnValueListener listener) {
        Window window = AlertDialogHelper.showCustomWindowDialog(context, R.layout
                .dialog_comm, true);
        TextView tvContent = (TextView) window.findViewById(R.id.tvContent);
        tvContent.setText(R.string.str_warm);
        Drawable drawable = context.getResources().getDrawable(R.drawable.home_icon_warn);
        // Arguments run left, top, right, bottom, so the warning icon sits above the message at
        // its intrinsic size.
        tvContent.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        TextView tvBtn0 = (TextView) window.findViewById(R.id.tvBtn0);
        TextView tvBtn1 = (TextView) window.findViewById(R.id.tvBtn1);
        tvBtn0.setText(R.string.str_call);
        tvBtn0.setSelected(false);
        tvBtn1.setText(R.string.str_update);
        tvBtn1.setSelected(false);
        tvBtn1.setTextColor(context.getResources().getColor(com.cynemex.base.R.color.clr_222222));
        tvBtn0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onValue("", v);
                AlertDialogHelper.dismissCurrentDialog();
            }
        });
        tvBtn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onValue("", v);
                AlertDialogHelper.dismissCurrentDialog();
            }
        });
    }

    /**
     * Confirmation on dialog_comm with a phone icon above the message. Cancel dismisses, while the
     * confirm button sends "DELETE" and leaves the dialog open.
     */
    @SuppressWarnings("deprecation")
    public static void showCancelConfirmDialog(Context context, final OnValueListener listener) {
        Window window = AlertDialogHelper.showCustomWindowDialog(context, R.layout
                .dialog_comm, true);
        TextView tvContent = (TextView) window.findViewById(R.id.tvContent);
        tvContent.setText(R.string.str_book_notice);
        //设置drawablePadding
        tvContent.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.mipmap.phone_icon, 0, 0);
        // The padding between icon and text is given in pixels, not dp, so its visual size depends
        // on screen density.
        tvContent.setCompoundDrawablePadding(10);
        TextView tvBtn0 = (TextView) window.findViewById(R.id.tvBtn0);
        TextView tvBtn1 = (TextView) window.findViewById(R.id.tvBtn1);
        tvBtn0.setText(R.string.qx_cancel);
        tvBtn0.setSelected(false);
        tvBtn1.setText("");
        tvBtn1.setSelected(true);
        tvBtn1.setTextColor(context.getResources().getColor(com.cynemex.base.R.color.clr_4D72E9));
        tvBtn0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialogHelper.dismissCurrentDialog();
            }
        });
        tvBtn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onValue("DELETE", "");
            }
        });
    }

    /**
     * Same dialog_comm pattern as the cancel confirmation: cancel closes the dialog, and confirm
     * sends "DELETE" with an empty value, leaving closing to the listener.
     */
    @SuppressWarnings("deprecation")
    public static void showDeleteConfirmDialog(Context context, final OnValueListener listener) {
        Window window = AlertDialogHelper.showCustomWindowDialog(context, R.layout
                .dialog_comm, true);
        TextView tvContent = (TextView) window.findViewById(R.id.tvContent);
        tvContent.setText(R.string.str_delete_notice);
        TextView tvBtn0 = (TextView) window.findViewById(R.id.tvBtn0);
        TextView tvBtn1 = (TextView) window.findViewById(R.id.tvBtn1);
        tvBtn0.setText(R.string.qx_cancel);
        tvBtn0.setSelected(false);
        tvBtn1.setText(R.string.qx_makresure);
        tvBtn1.setSelected(true);
        tvBtn0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialogHelper.dismissCurrentDialog();
            }
        });
        tvBtn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onValue("DELETE", "");
            }
        });
    }

    /**
     * Variant of showCommMoreDialog with the title hidden and the message greyed. The right button
     * passes its View to the listener before dismissing.
     */
    @SuppressWarnings("deprecation")
    public static void showCommMoreNoTitleDialog(Context context, final OnValueListener listener) {
        Window window = AlertDialogHelper.showCustomWindowDialog(context, R.layout
                .dialog_comm_more, true);
        View dialog_layout = window.findViewById(R.id.dialog_layout);
        TextView tvTitle = (TextView) window.findViewById(R.id.tvTitle);
        TextView tvContent = (TextView) window.findViewById(R.id.tvContent);
        TextView tvBtn0 = (TextView) window.findViewById(R.id.tvBtn0);
        TextView tvBtn1 = (TextView) window.findViewById(R.id.tvBtn1);
        // GONE takes the title out of the layout instead of leaving blank space.
        tvTitle.setVisibility(View.GONE);
        tvContent.setText("");
        tvBtn0.setText("");
        tvBtn1.setText("");
        dialog_layout.setBackgroundResource(com.cynemex.base.R.drawable.dra_alert_bg_10);
        tvContent.setTextColor(context.getResources().getColor(com.cynemex.base.R.color.clr_FF999999));
        tvBtn0.setTextColor(context.getResources().getColor(com.cynemex.base.R.color.clr_FF999999));
        tvBtn0.setBackgroundResource(com.cynemex.base.R.drawable.sel_alert_ad_leftbtn);
        tvBtn1.setBackgroundResource(com.cynemex.base.R.drawable.sel_alert_ad_rightbtn);
        tvBtn1.setTextColor(context.getResources().getColor(com.cynemex.base.R.color.clr_FF222222));
        tvBtn0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialogHelper.dismissCurrentDialog();
            }
        });
        tvBtn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //界面的继续
                listener.onValue("", v);
                AlertDialogHelper.dismissCurrentDialog();
            }
        });
    }

    /**
     * Four strings from an array resource fill the title, message, left button and right button in
     * that order, so the array needs at least four entries or the indexing throws. isShenzhenCity
     * picks which of the two arrays is used. The buttons send "IGNORE" and "CONTACT", and neither
     * dismisses.
     */
    @SuppressWarnings("deprecation")
    public static void showOptionsDialog(Context context, final OnValueListener listener, boolean
            isShenzhenCity) {
        int resId = (isShenzhenCity) ? R.array.overtime_options_driver
                : R.array.overtime_options_passenger;
        final String[] options = context.getResources().getStringArray(resId);
        Window window = AlertDialogHelper.showCustomWindowDialog(context, R.layout
                .dialog_comm_more, true);
        TextView tvTitle = (TextView) window.findViewById(R.id.tvTitle);
        TextView tvContent = (TextView) window.findViewById(R.id.tvContent);
        TextView tvBtn0 = (TextView) window.findViewById(R.id.tvBtn0);
        TextView tvBtn1 = (TextView) window.findViewById(R.id.tvBtn1);
        tvTitle.setText(options[0]);
        tvContent.setText(options[1]);
        tvBtn0.setText(options[2]);
        tvBtn0.setSelected(false);
        tvBtn1.setText(options[3]);
        tvBtn1.setSelected(true);
        tvBtn0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onValue("IGNORE", null);
            }
        });
        tvBtn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onValue("CONTACT", null);
            }
        });
    }

    /**
     * Shows a cancelable ad dialog. However it is dismissed (a tap on the image, a cancel, or the
     * helper), it immediately opens showAdPopup with the same listener. The popup gets no dismiss
     * listener here, so the chain stops after one step.
     */
    @SuppressWarnings("deprecation")
    public static void showAdDialog(final Context context, final OnValueListener listener) {
        final Window window = AlertDialogHelper.showCustomWindowDialogCancelable
                (context, R.layout.pop_ad_layout, true);
        final ImageView player = (ImageView) window.findViewById(R.id.player);
        window.getAttributes();

        player.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onValue("", v);
                AlertDialogHelper.dismissCurrentDialog();
            }
        });
        // getCurrentDialog is read right after showing, while it still refers to this ad dialog.
        // Attaching later could bind the listener to a different dialog.
        AlertDialogHelper.getCurrentDialog().setOnDismissListener(new DialogInterface
                .OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                showAdPopup(context, listener);
            }
        });
    }

    /**
     * Report prompt built from report_options, which needs at least four entries for the title,
     * message and two buttons. The left button sends "REPORT" with castOrderId, the right sends
     * "IGNORE" with null, and neither dismisses.
     */
    @SuppressWarnings("deprecation")
    public static void showReportDialog(Context context, final OnValueListener listener, final
    String castOrderId) {
        final String[] options = context.getResources()
                .getStringArray(R.array.report_options);
        Window window = AlertDialogHelper.showCustomWindowDialog(context,
                R.layout.dialog_comm_more, true);
        TextView tvTitle = (TextView) window.findViewById(R.id.tvTitle);
        TextView tvContent = (TextView) window.findViewById(R.id.tvContent);
        // Overrides the layout's text gravity so the message lines start at the left edge.
        tvContent.setGravity(Gravity.LEFT);
        TextView tvBtn0 = (TextView) window.findViewById(R.id.tvBtn0);
        TextView tvBtn1 = (TextView) window.findViewById(R.id.tvBtn1);
        tvTitle.setText(options[0]);
        tvContent.setText(options[1]);
        tvBtn0.setText(options[2]);
        tvBtn1.setText(options[3]);
        tvBtn0.setSelected(false);
        tvBtn1.setSelected(true);
        tvBtn0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onValue("REPORT", castOrderId);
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
