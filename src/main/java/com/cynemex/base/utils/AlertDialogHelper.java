/*
 * Builds and shows modal dialogs, mostly by creating an empty AlertDialog, showing it, widening
 * its window to a share of the Activity's screen width, and then replacing its content with a
 * layout whose text views and buttons are found by id and wired to caller listeners. Most show
 * methods cancel the one static currentDialog and then replace it, so dismissCurrentDialog,
 * showCurrentDialog and the built-in cancel buttons act on the latest of those dialogs.
 * buildAlertDialog and the edit and verify-code dialogs are never stored there. The progress
 * dialog drives a shared static counter through a self-rescheduling Runnable until it reaches 100,
 * then calls a ProgressCompleteListener. Window sizing goes through getScreenWidth, which casts
 * the Context to Activity, so those callers need an Activity.
 */
package com.cynemex.base.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cynemex.base.OnValueListener;
import com.cynemex.base.R;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public final class AlertDialogHelper {

    /**
     * Last dialog created by the tracked show methods; each of them cancels the previous value
     * before overwriting it. dismissCurrentDialog cancels without clearing the reference, so the
     * field can be non-null yet no longer showing.
     */
    private static AlertDialog currentDialog;


    /**
     * Progress percentage from 0 to 100, shared by every running progress animation;
     * showProgressDialog resets it to 0 and runProgressAnimation advances it.
     */
    private static int progress;
    private AlertDialogHelper() {
        // no instance
    }

    /**
     * Shows a non-cancelable dialog with the floating layout, whose checkbox decides whether it is
     * shown again and whose cancel button closes it; the confirm button only runs the caller's
     * listener.
     */
    public static AlertDialog showAgreementDialog(Context context, int content_id,View.OnClickListener listener) {

        if (currentDialog != null) {
            currentDialog.cancel();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
       currentDialog = builder.create();
        currentDialog.setCancelable(false);
        currentDialog.show();

        Window window = currentDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Width is 85% of the pixel width from getScreenWidth, truncated to int: a 1080-pixel
        // screen gives 918.
        lp.width = (int) (getScreenWidth(context) * 0.85);
        window.setAttributes(lp);
        // setContentView runs after show(): showing first lets the AlertDialog install its
        // standard content, which this call then replaces; if called before show(), the standard
        // content would overwrite it instead.
        window.setContentView(R.layout.dialog_floating_layout);
        CheckBox cb_agree = window.findViewById(R.id.cb_agree);
        cb_agree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The preference stores the inverse of the box, so a checked box records that the
                // dialog should not be shown again.
                AppPrefs.getInstance().setShowFloatingDialog(!isChecked);
            }
        });
        TextView cancelBtn = (TextView) window.findViewById(R.id.cancel_btn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancels whatever currentDialog holds at click time, which is this dialog unless
                // another tracked dialog has replaced it.
                currentDialog.cancel();
            }
        });
        TextView comfirmBtn = (TextView) window.findViewById(R.id.comfirm_btn);
        // Clicking confirm does not close the dialog; the caller's listener has to cancel it, for
        // example through dismissCurrentDialog.
        comfirmBtn.setOnClickListener(listener);
        return currentDialog;
    }

    /**
     * Returns null until a tracked dialog has been created; after that it returns the last one,
     * even if it has been cancelled.
     */
    public static AlertDialog getCurrentDialog() {
        return currentDialog;
    }

    /**
     * Re-shows the last tracked dialog with its views and listeners as they were, for example
     * after dismissCurrentDialog; does nothing if there is none.
     */
    public static void showCurrentDialog() {
        if (currentDialog != null) {
            currentDialog.show();
        }
    }

    /**
     * Same floating layout and behaviour as showAgreementDialog, but with the background image and
     * the fixed title and content texts replaced, and with the checkbox writing the preference
     * behind setShowWechatNotice instead.
     */
    public static AlertDialog showWechatNoticeDialog(Context context, int content_id,View.OnClickListener listener) {

        if (currentDialog != null) {
            currentDialog.cancel();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        currentDialog = builder.create();
        currentDialog.setCancelable(false);
        currentDialog.show();

        Window window = currentDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) (getScreenWidth(context) * 0.85);
        window.setAttributes(lp);
        window.setContentView(R.layout.dialog_floating_layout);
        CheckBox cb_agree = window.findViewById(R.id.cb_agree);
        ImageView image_bg = window.findViewById(R.id.image_bg);
        TextView alert_title = window.findViewById(R.id.alert_title);
        TextView alert_content = window.findViewById(R.id.alert_content);

        image_bg.setImageResource(R.mipmap.wechat_bg);
        alert_title.setText("开启订单微信通知");
        alert_content.setText("可在“设置”找到“订单微信通知”，查看教程去开启");

        cb_agree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppPrefs.getInstance().setShowWechatNotice(!isChecked);
            }
        });
        TextView cancelBtn = (TextView) window.findViewById(R.id.cancel_btn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentDialog.cancel();
            }
        });
        TextView comfirmBtn = (TextView) window.findViewById(R.id.comfirm_btn);
        comfirmBtn.setOnClickListener(listener);
        return currentDialog;
    }

    /**
     * Returns the window rather than the dialog so the caller can look up and wire the views of
     * its own layout. The dialog is still stored in currentDialog, and cancelable decides whether
     * back or an outside touch may close it.
     */
    public static Window showCustomWindowDialog(Context context, int contentView, boolean cancelable) {
        if (currentDialog != null) {
            currentDialog.cancel();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        currentDialog = builder.create();
        currentDialog.setCancelable(cancelable);
        currentDialog.show();
        Window window = currentDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) (getScreenWidth(context) * 0.85);
        window.setAttributes(lp);
        window.setContentView(contentView);
        // AlertDialog sets FLAG_ALT_FOCUSABLE_IM on its window when its own content has no
        // text-input view; clearing the flag lets EditTexts in the replaced layout raise the soft
        // keyboard.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        return window;
    }

    /**
     * Message-only dialog; cancelable is passed as false further down, so only the confirm button
     * appears, and with a null listener that button simply closes the dialog.
     */
    public static AlertDialog showSimpleDialog(Context context, int content_id) {
        return showSystemConfirmDialog(context, content_id, (DialogInterface.OnClickListener) null);
    }


    public static AlertDialog showSystemConfirmDialog(Context context, int content_id, DialogInterface.OnClickListener onClickListener) {
        // Uses the string resource as the message, with no title or custom view; false means no
        // cancel button or cancel relay is added, and the result is null whenever buildAlertDialog
        // returns null.
        return buildAlertDialog(context, null, null, context.getString(content_id), context.getString(R.string.confirm_level),
                context.getString(R.string.cancel_level), onClickListener, false, null);
    }

    /**
     * Builds a standard AlertDialog from whichever parts are non-empty and shows it. The result is
     * not stored in currentDialog, so dismissCurrentDialog does not affect it.
     */
    public static AlertDialog buildAlertDialog(Context context, View view, String title, String contentStr, String confirmStr,
                                               String cancelStr, DialogInterface.OnClickListener confirmListener,
                                               boolean cancelable, DialogInterface.OnClickListener cancelListener) {
        // No dialog is shown for an Activity that is finishing; callers receive null and must
        // handle it.
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return null;
            }
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        if (view != null) {
            builder.setView(view);
        }
        if (!TextUtils.isEmpty(contentStr)) {
            builder.setMessage(contentStr);
        }
        builder.setPositiveButton(confirmStr, confirmListener);
        // The flag only decides whether a negative button and the cancel relay are added;
        // setCancelable is never called, so back-press cancelling stays at the builder's default.
        if (cancelable) {
            builder.setNegativeButton(cancelStr, cancelListener);
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (cancelListener != null) {
                        // A cancel by back or outside touch reaches the same listener with which
                        // set to 0, while the negative button passes
                        // DialogInterface.BUTTON_NEGATIVE, so the listener can tell the two apart.
                        cancelListener.onClick(dialog, 0);
                    }
                }
            });
        }

        AlertDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }


    /**
     * Pixel width of the default display, read through the Activity's WindowManager; a Context
     * that is not an Activity throws ClassCastException.
     */
    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }



    /**
     * Uses base_alert_item with the title from a string resource and the cancel button removed,
     * leaving one confirm button whose listener must close the dialog itself.
     */
    public static AlertDialog showSingleButtonDialog(Context context, int titleres, View.OnClickListener listener) {
        if (currentDialog != null) {
            currentDialog.cancel();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        currentDialog = builder.create();
        currentDialog.setCancelable(false);
        currentDialog.show();
        Window window = currentDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) (getScreenWidth(context) * 0.85);
        window.setAttributes(lp);
        window.setContentView(R.layout.base_alert_item);

        TextView alert_title = window.findViewById(R.id.alert_title);
        alert_title.setText(context.getResources().getString(titleres));

        TextView cancelBtn = (TextView) window.findViewById(R.id.cancel_btn);
        // GONE rather than INVISIBLE, so the hidden button takes no space in the layout.
        cancelBtn.setVisibility(View.GONE);

        TextView comfirmBtn = (TextView) window.findViewById(R.id.comfirm_btn);
        comfirmBtn.setOnClickListener(listener);
        return currentDialog;
    }

    /**
     * Cancels but keeps the reference, so showCurrentDialog can bring the same dialog back.
     */
    public static void dismissCurrentDialog() {
        if (currentDialog != null) {
            currentDialog.cancel();
        }
    }


    /**
     * One-button dialog for a plain string; no cancel label is given and cancelable is false, so
     * only confirm appears, and pressing it closes the dialog.
     */
    public static AlertDialog showTextDialog(Context context, String message) {
        return buildAlertDialog(context, null, null, message, context.getString(R.string.confirm_level),
                null, null, false, null);
    }

    public static Window showCustomWindowDialogCancelable(Context context, int contentView, boolean cancelable) {
        if (currentDialog != null) {
            currentDialog.cancel();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        currentDialog = builder.create();
        currentDialog.setCancelable(cancelable);
        currentDialog.show();
        Window window = currentDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Unlike the other custom dialogs, this one takes the full screen width rather than 85%.
        lp.width = getScreenWidth(context);
        window.setAttributes(lp);
        window.setContentView(contentView);
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        return window;
    }

    /**
     * Shows a separate plain Dialog with an EditText whose input passes through
     * DecimalInputFilter, opens the soft keyboard after a delay and returns the EditText. Confirm
     * passes the text to valueListener and closes the dialog; cancel just closes it.
     */
    public static EditText showEditDialog(Context context, int titleres,final OnValueListener valueListener) {
        // The previous tracked dialog is closed, but this dialog is not stored in currentDialog,
        // so dismissCurrentDialog cannot close it.
        if (currentDialog != null) {
            currentDialog.cancel();
        }
        final Dialog dialog = new Dialog(context);
        dialog.setCancelable(false);
        dialog.show();
        Window window = dialog.getWindow();
        // A transparent window background leaves only the layout's own background visible.
        window.setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) (getScreenWidth(context) * 0.85);
        window.setAttributes(lp);
        window.setContentView(R.layout.base_alert_edit);

        TextView alert_title = window.findViewById(R.id.alert_title);
        alert_title.setText(context.getResources().getString(titleres));
        alert_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        final EditText editText = window.findViewById(R.id.edit_text);

        editText.setFilters(new InputFilter[]{new DecimalInputFilter()});
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();

        final Timer timer = new Timer();
        // The keyboard request waits 500 ms so the window and focus are in place first; it runs on
        // the Timer's own thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputMethodManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(editText, 0);
                // Cancelling after the single run ends the Timer's thread.
                timer.cancel();
            }
        }, 500);//自己根据需要计时

        TextView cancelBtn = (TextView) window.findViewById(R.id.cancel_btn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        TextView comfirmBtn = (TextView) window.findViewById(R.id.comfirm_btn);
        comfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The second argument to onValue is always null here; valueListener must be
                // non-null or the click throws.
                valueListener.onValue(editText.getText().toString(), null);
                dialog.cancel();
            }
        });
        return editText;
    }

    /**
     * Posts itself on the bar every 100 ms. Each tick adds a random 0 to 5 to the shared progress,
     * clamps it at 100 and updates the bar; the tick that finds progress already at 100 calls the
     * listener and stops posting. At 2.5 per tick on average, a run takes about 40 ticks (4 s),
     * and at least 20 ticks plus one more for the callback.
     */
    private static void runProgressAnimation(final ProgressBar progressBar, final Random random,
                                             final ProgressCompleteListener listener) {
        progressBar.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 将进度条的值递增
                if (progress >= 100) {
                    if (listener != null) {
                        listener.onComplete(); // 动画完成后调用回调方法
                    }
                } else {
                    progress += random.nextInt(6); // 这里每次增加0到5之间的随机数
                    // Example: 98 plus 5 gives 103, which is clamped to 100; the next tick then
                    // sees 100 and fires onComplete.
                    if (progress > 100) {
                        progress = 100;
                    }
                    progressBar.setProgress(progress);
                    // 递归调用，设置下一次动画运行
                    runProgressAnimation(progressBar, random, listener);
                }
            }
        }, 100); // 延迟100毫秒递增进度条
    }

    /**
     * Called once the progress animation has reached 100.
     */
    public interface ProgressCompleteListener {
        void onComplete();
    }

    /**
     * Same flow as showEditDialog, but with the verify-code layout, the bitmap shown in iv_verify
     * and no input filter on the EditText.
     */
    public static EditText showVerifyCodeDialog(Context context, int titleres, Bitmap bitmap, final OnValueListener valueListener) {
        if (currentDialog != null) {
            currentDialog.cancel();
        }
        final Dialog dialog = new Dialog(context);
        dialog.setCancelable(false);
        dialog.show();
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) (getScreenWidth(context) * 0.85);
        window.setAttributes(lp);
        window.setContentView(R.layout.base_alert_verifycode);

        TextView alert_title = window.findViewById(R.id.alert_title);
        alert_title.setText(context.getResources().getString(titleres));
        alert_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        ImageView iv_verify = window.findViewById(R.id.iv_verify);
        iv_verify.setImageBitmap(bitmap);
        final EditText editText = window.findViewById(R.id.edit_text);
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();

        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputMethodManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(editText, 0);
                timer.cancel();
            }
        }, 500);//自己根据需要计时

        TextView cancelBtn = (TextView) window.findViewById(R.id.cancel_btn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        TextView comfirmBtn = (TextView) window.findViewById(R.id.comfirm_btn);
        comfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                valueListener.onValue(editText.getText().toString(), null);
                dialog.cancel();
            }
        });
        return editText;
    }

    /**
     * 显示登录失效弹框
     */
    public static void showReloginDialog(final Activity activity, final View.OnClickListener listener) {
        // Non-cancelable, so only the sure button closes it.
        Window window = showCustomWindowDialog(activity, R.layout.relogin_dialog_layout, false);
        TextView sureTv = window.findViewById(R.id.sure);
        sureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The caller's listener runs first, before the token and user fields are
                // overwritten with empty strings and the login screen is started; the dialog is
                // cancelled last.
                listener.onClick(v);
                AppPrefs.getInstance().setToken("");
               ToastUtil.getInstance().showShort("退出成功");
                AppPrefs.getInstance().setUserInfo("");
                AppPrefs.getInstance().setUserId("");
                    LoginUtil.startLoginActivity(activity);
                AppPrefs.getInstance().setPhone("");
                AppPrefs.getInstance().setNickname("");
                dismissCurrentDialog();
            }
        });

    }

    /**
     * Both buttons run caller listeners and neither closes the dialog on its own; the title comes
     * from a resource at 16sp.
     */
    public static AlertDialog showTwoButtonDialog(Context context, int content_id, View.OnClickListener confirmListener, View.OnClickListener cancelListener) {
        if (currentDialog != null) {
            currentDialog.cancel();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        currentDialog = builder.create();
        currentDialog.setCancelable(false);
        currentDialog.show();
        Window window = currentDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) (getScreenWidth(context) * 0.85);
        window.setAttributes(lp);
        window.setContentView(R.layout.base_alert_item);

        TextView alert_title = window.findViewById(R.id.alert_title);
        alert_title.setText(context.getResources().getString(content_id));
        alert_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

        TextView cancelBtn = (TextView) window.findViewById(R.id.cancel_btn);
        cancelBtn.setOnClickListener(cancelListener);

        TextView comfirmBtn = (TextView) window.findViewById(R.id.comfirm_btn);
        comfirmBtn.setOnClickListener(confirmListener);
        return currentDialog;
    }

    /**
     * Like showConfirmDialog, but with both button labels taken from string resources; cancel
     * always closes the dialog, while confirm only runs the listener.
     */
    public static AlertDialog showTitleButtonsDialog(Context context, int content_id, int canceltext,
                                                     int comfirmtext, View.OnClickListener comfirmListener) {
        if (currentDialog != null) {
            currentDialog.cancel();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        currentDialog = builder.create();
        currentDialog.setCancelable(false);
        currentDialog.show();
        Window window = currentDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) (getScreenWidth(context) * 0.85);
        window.setAttributes(lp);
        window.setContentView(R.layout.base_alert_item);

        TextView alert_title = window.findViewById(R.id.alert_title);
        alert_title.setText(context.getResources().getString(content_id));
        alert_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

        TextView cancelBtn = (TextView) window.findViewById(R.id.cancel_btn);
        cancelBtn.setText(context.getResources().getString(canceltext));
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentDialog.cancel();
            }
        });

        TextView comfirmBtn = (TextView) window.findViewById(R.id.comfirm_btn);
        comfirmBtn.setText(context.getResources().getString(comfirmtext));
        comfirmBtn.setOnClickListener(comfirmListener);
        return currentDialog;
    }

    /**
     * Variant of showTitleButtonsDialog that takes the title as a string and keeps the layout's
     * text size.
     */
    public static AlertDialog showTitledDialog(Context context, String title, int canceltext,
                                               int comfirmtext, View.OnClickListener comfirmListener) {
        if (currentDialog != null) {
            currentDialog.cancel();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        currentDialog = builder.create();
        currentDialog.setCancelable(false);
        currentDialog.show();
        Window window = currentDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) (getScreenWidth(context) * 0.85);
        window.setAttributes(lp);
        window.setContentView(R.layout.base_alert_item);

        TextView alert_title = window.findViewById(R.id.alert_title);
        alert_title.setText(title);

        TextView cancelBtn = (TextView) window.findViewById(R.id.cancel_btn);
        cancelBtn.setText(context.getResources().getString(canceltext));
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentDialog.cancel();
            }
        });

        TextView comfirmBtn = (TextView) window.findViewById(R.id.comfirm_btn);
        comfirmBtn.setText(context.getResources().getString(comfirmtext));
        comfirmBtn.setOnClickListener(comfirmListener);
        return currentDialog;
    }

    /**
     * Message dialog with the info text centered.
     */
    public static AlertDialog showConfirmMessageDialog(Context context, String title, String info, View.OnClickListener confirmListener) {
        return showGravityMessageDialog(context, title, info, confirmListener, Gravity.CENTER);
    }

    /**
     * Uses base_confirm_dialog with a title, a scrollable info text aligned by gravity, and one
     * confirm button whose listener must close the dialog.
     */
    public static AlertDialog showGravityMessageDialog(Context context, String title, String info, View.OnClickListener confirmListener, int gravity) {
        if (currentDialog != null) {
            currentDialog.cancel();        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        currentDialog = builder.create();
        currentDialog.setCancelable(false);
        currentDialog.show();
        Window window = currentDialog.getWindow();
        window.setContentView(R.layout.base_confirm_dialog);

        TextView alert_title = window.findViewById(R.id.title);
        alert_title.setText(title);

        TextView alert_info = window.findViewById(R.id.info);
        // ScrollingMovementMethod lets long info text scroll inside the view's bounds.
        alert_info.setMovementMethod(ScrollingMovementMethod.getInstance());
        alert_info.setText(info);
        alert_info.setGravity(gravity);

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) (getScreenWidth(context) * 0.85);
        window.setAttributes(lp);

        TextView comfirmBtn = (TextView) window.findViewById(R.id.comfirm_btn);
        comfirmBtn.setOnClickListener(confirmListener);
        return currentDialog;
    }

    /**
     * Two-button dialog with centered content text.
     */
    public static AlertDialog showDoubleButtonDialog(Context context, String title, String info, String cancel, String comfirm, View.OnClickListener cancelListener, View.OnClickListener confirmListener) {
        return showDoubleButtonGravityDialog(context, title, info, cancel, comfirm, cancelListener, confirmListener, Gravity.CENTER);
    }

    /**
     * Shows a title, scrollable content aligned by gravity and two labelled buttons that only run
     * the caller's listeners; an empty title switches to a title-less look with an icon above the
     * content.
     */
    public static AlertDialog showDoubleButtonGravityDialog(Context context, String title, String info, String cancel, String comfirm, View.OnClickListener cancelListener, View.OnClickListener confirmListener, int gravity) {
        if (currentDialog != null) {
            currentDialog.cancel();
        }
        currentDialog = new AlertDialog.Builder(context).create();
        currentDialog.setCancelable(false);
        if (!currentDialog.isShowing()) {
            currentDialog.show();
        }
        Window window = currentDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) (getScreenWidth(context) * 0.85);
        window.setAttributes(lp);
        window.setContentView(R.layout.base_alert_item);

        TextView alert_title = window.findViewById(R.id.alert_title);

        TextView alert_content = window.findViewById(R.id.alert_content);
        // The other base_alert_item dialogs here never touch alert_content; this one makes it
        // visible explicitly.
        alert_content.setVisibility(View.VISIBLE);
        alert_content.setMovementMethod(ScrollingMovementMethod.getInstance());
        alert_content.setText(info);
        alert_content.setGravity(gravity);

        TextView cancelBtn = (TextView) window.findViewById(R.id.cancel_btn);
        cancelBtn.setText(cancel);
        cancelBtn.setOnClickListener(cancelListener);

        TextView comfirmBtn = (TextView) window.findViewById(R.id.comfirm_btn);
        comfirmBtn.setText(comfirm);
        comfirmBtn.setOnClickListener(confirmListener);

        if (TextUtils.isEmpty(title)) {
            alert_title.setVisibility(View.GONE);
            // With no title, the confirm text takes the clr_E83434 color, and the content gets a
            // top margin and the warm_icon drawable above it.
            comfirmBtn.setTextColor(context.getResources().getColor(R.color.clr_E83434));
            //更改content的距顶部的距离，也就是实现内容和顶部的间距
            LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) alert_content.getLayoutParams();
            // The margin and the drawable padding below are pixel values, not dp, so the gap
            // varies with screen density.
            param.topMargin = 30;
            alert_content.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.mipmap.warm_icon, 0, 0);
            alert_content.setCompoundDrawablePadding(20);
        } else {
            alert_title.setText(title);
            alert_title.setVisibility(View.VISIBLE);
        }
        return currentDialog;
    }

    /**
     * Shows lost_alert_item with the int formatted into the title and a progress bar animated by
     * runProgressAnimation, calling listener when it reaches 100; the dialog stays open afterwards
     * unless the listener closes it.
     */
    public static AlertDialog showProgressDialog(Context context, int contentView, ProgressCompleteListener listener) {
        if (currentDialog != null) {
            currentDialog.cancel();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        currentDialog = builder.create();
        currentDialog.setCancelable(false);
        currentDialog.show();
        Window window = currentDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) (getScreenWidth(context) * 0.85);
        window.setAttributes(lp);
        window.setContentView(R.layout.lost_alert_item);

        TextView alert_title = window.findViewById(R.id.alert_title);
        // The contentView argument fills the %d slot of the title; it is not used as a layout id.
        alert_title.setText(String.format("推送给%d名出租车司机",contentView));
        alert_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        ProgressBar progressbar_updown = window.findViewById(R.id.progressbar_updown);
        // Counter and bar both start from 0, so a previous run's value does not carry over.
        progress = 0;
        progressbar_updown.setProgress(0);
        Random random = new Random();
        runProgressAnimation(progressbar_updown, random, listener);
        return currentDialog;
    }


    /**
     * Builds on showConfirmDialog, then replaces the title, content and both labels from string
     * resources; cancel runs oneClickListener, while confirm keeps the twoClickListener that
     * showConfirmDialog attached.
     */
    public static AlertDialog showFourTextDialog(Context context, int title, int content, int canceltext,
                                                 int comfirmtext, View.OnClickListener oneClickListener, View.OnClickListener twoClickListener) {
        if (currentDialog != null) {
            currentDialog.cancel();
        }
        // Builds the dialog with showConfirmDialog, then overrides its title, content and button texts.
        currentDialog = AlertDialogHelper.showConfirmDialog(context, content, twoClickListener);
        Window window = currentDialog.getWindow();

        TextView alert_title = window.findViewById(R.id.alert_title);
        alert_title.setText(context.getResources().getString(title));
        TextView alert_content = window.findViewById(R.id.alert_content);
        alert_content.setVisibility(View.VISIBLE);
        alert_content.setText(context.getResources().getString(content));

        TextView cancelBtn = (TextView) window.findViewById(R.id.cancel_btn);
        cancelBtn.setText(context.getResources().getString(canceltext));
        // Replaces the listener showConfirmDialog gave the cancel button, so cancel no longer
        // closes the dialog by itself.
        cancelBtn.setOnClickListener(oneClickListener);

        TextView comfirmBtn = (TextView) window.findViewById(R.id.comfirm_btn);
        comfirmBtn.setText(context.getResources().getString(comfirmtext));
        return currentDialog;
    }

    /**
     * Non-cancelable base_alert_item dialog titled from a resource at 16sp; cancel closes it,
     * while confirm only runs the listener. showFourTextDialog builds on it.
     */
    public static AlertDialog showConfirmDialog(Context context, int content_id, View.OnClickListener listener) {

        if (currentDialog != null) {
            currentDialog.cancel();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        currentDialog = builder.create();
        currentDialog.setCancelable(false);
        currentDialog.show();

        Window window = currentDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) (getScreenWidth(context) * 0.85);
        window.setAttributes(lp);
        window.setContentView(R.layout.base_alert_item);

        TextView alert_title = window.findViewById(R.id.alert_title);
        alert_title.setText(context.getResources().getString(content_id));
        alert_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

        TextView cancelBtn = (TextView) window.findViewById(R.id.cancel_btn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentDialog.cancel();
            }
        });

        TextView comfirmBtn = (TextView) window.findViewById(R.id.comfirm_btn);
        comfirmBtn.setOnClickListener(listener);
        return currentDialog;
    }

    /**
     * Pixel-height counterpart of getScreenWidth, with the same requirement that the Context be an
     * Activity.
     */
    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

}
