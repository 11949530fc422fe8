/*
 * Holds the views of the order detail screen and fills them from an OrderInfo. bindOrder reads the
 * viewer's role and a status computed by OrderUtils, and fills the shared top part through
 * bindHeader. It then shows one of three panels (pay, evaluate or cancel) and hides the others.
 * The fields isPassenger and driver keep the values of the latest bind and are read by
 * OrderDetailFragment when it handles taps. getPayAmount parses the price typed into the pay
 * panel.
 */
package com.cynemex.passengercommon.module.order;

import android.content.Context;
import android.text.Html;
import android.text.Selection;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cynemex.base.FragmentHolder;
import com.cynemex.base.utils.CallUtils;
import com.cynemex.base.utils.ImageLoader;
import com.cynemex.base.utils.LogUtils2;
import com.cynemex.base.utils.MathUtil;
import com.cynemex.base.utils.NullUtil;
import com.cynemex.base.utils.spans.AppendString;
import com.cynemex.base.utils.spans.SpanType;
import com.cynemex.passengercommon.data.entity.DriverInfo;
import com.cynemex.passengercommon.data.entity.OrderComment;
import com.cynemex.passengercommon.data.entity.OrderInfo;
import com.cynemex.passengercommon.data.entity.PassengerInfo;
import com.cynemex.passengercommon.view.HeaderView;
import com.cynemex.passengercommon.view.TagDividerView;

import app.state.RoleState;
import app.driver.location.OrderUtils;
import app.driver.location.TimeUtils;

import java.util.List;

import szaz.taxi.passenger.R;

public class OrderDetailHolder extends FragmentHolder {
    HeaderView header;

    TextView timeText, statusText;
    TextView originText, destText;

    View userInfoLayout;
    ImageView avatarImage;
    TextView nameText, phoneText;

    View moreInfoLayout;
    RatingBar scoreBar;
    TextView countText;
    ImageView phoneButton;

    View payLayout;

    View alreadyPayButton;
    View inputLayout;
    EditText priceInput;
    View payNextButton;
    View payNotice;

    View evaluateLayout;
    View fareLayout;
    TextView fareText;
    View yuanText;
    View fareDetailButton;

    View evalTagView;
    RatingBar evalRatingBar;
    RecyclerView evalRecycler;
    TextView evalContentText;

    View cancelLayout;
    TagDividerView cancelTagView;
    TextView cancelReasonText;

    TextView complaintText;

    /**
     * Latest driver passed to bindDriver, kept even when null or empty; the fragment hands it to
     * OrderUtils.openDriverDetail.
     */
    DriverInfo driver;
    private static final String TAG16 = "OrderDetailHolder";
    /**
     * 显示的是否为乘客的信息
     */
    boolean isPassenger;
    /**
     * Computed by OrderUtils.getOrderStatus rather than read from info.getStatus(); it selects the
     * panel in bindOrder.
     */
    int status;
    Context context;
    /**
     * Created for the first non-empty tag list and reused across binds; only the layout manager is
     * replaced on each bind.
     */
    OrderCommentAdapter tagAdapter;

    public OrderDetailHolder(View v, Context context) {
        super(v);
        this.context = context;
        bindViews(v);
    }

    /**
     * Runs once from the constructor. Every view field is looked up here, and the header's icon,
     * title and right text are fixed here, so the fragment only attaches listeners.
     */
    private void bindViews(View v) {
        header = (HeaderView) v.findViewById(R.id.header);
        header.setLeftImage(R.drawable.sel_topleft);
        header.setTitle(R.string.str_order_detail_title);
        header.showRightTextRes(R.string.qx_complain, R.color.clr_black);

        timeText = (TextView) v.findViewById(R.id.tvTime);
        statusText = (TextView) v.findViewById(R.id.tvStatus);

        originText = (TextView) v.findViewById(R.id.tvStart);
        destText = (TextView) v.findViewById(R.id.tvEnd);

        userInfoLayout = v.findViewById(R.id.layUserInfo);
        avatarImage = (ImageView) v.findViewById(com.cynemex.base.R.id.imgAvatar);
        nameText = (TextView) v.findViewById(R.id.tv1);
        phoneText = (TextView) v.findViewById(R.id.tv2);

        moreInfoLayout = v.findViewById(R.id.layMoreInfo);
        scoreBar = (RatingBar) v.findViewById(R.id.rScore);
        countText = (TextView) v.findViewById(R.id.tvCount);
        phoneButton = (ImageView) v.findViewById(R.id.imgPhone);

        payLayout = v.findViewById(R.id.layNeedPay);

        alreadyPayButton = v.findViewById(R.id.tvAlreadyPay);
        inputLayout = v.findViewById(R.id.layInput);
        priceInput = (EditText) v.findViewById(R.id.edInput);
        payNextButton = v.findViewById(R.id.tvPayNext);
        payNotice = v.findViewById(R.id.tvPayNotice);

        evaluateLayout = v.findViewById(R.id.layNeedEvaluate);
        fareLayout = v.findViewById(R.id.layFare);
        fareText = (TextView) v.findViewById(R.id.tvFare);
        yuanText = v.findViewById(R.id.tvYuan);
        fareDetailButton = v.findViewById(R.id.tvFareDetail);

        evalTagView = v.findViewById(R.id.tvTagEval);
        evalRatingBar = (RatingBar) v.findViewById(R.id.rEvalScore);
        evalRecycler = (RecyclerView) v.findViewById(R.id.recyclerEval);
        evalContentText = (TextView) v.findViewById(R.id.tvEvalContent);

        cancelLayout = v.findViewById(R.id.layCancel);
        cancelTagView = (TagDividerView) v.findViewById(R.id.tvCancelTag);
        cancelReasonText = (TextView) v.findViewById(R.id.tvCancelReason);

        setClickViews(userInfoLayout, phoneButton, payNextButton, fareLayout,
                fareDetailButton, evalRatingBar, alreadyPayButton);

        complaintText = (TextView) v.findViewById(R.id.tvComplaint);
    }


    public void bindOrder(OrderInfo info) {
        isPassenger = RoleState.isPassenger();
        status = OrderUtils.getOrderStatus(info);

        // bindHeader runs before the switch and sets the phone button's selection from the
        // over-time flag. Every case except 5 then forces the button to selected and marks the
        // order over time.
        bindHeader(info, isPassenger);
        // Stays empty for an unrecognized status, so the status label is cleared.
        String str = "";
        switch (status) {
            case 5:
                showUnpaid(info, isPassenger);
                str = "待支付";
                break;
            case 10:
                phoneButton.setSelected(true);
                info.setOverTime("1");
                showEvaluated(info, isPassenger);
                str = "待评价";
                break;
            case 11:
                phoneButton.setSelected(true);
                info.setOverTime("1");
                showCompleted(info, isPassenger);
                str = "已完成";
                break;
            case 22:
                phoneButton.setSelected(true);
                info.setOverTime("1");
                showCanceled(info, isPassenger, false);
                str = "已取消";
                break;
            case 23:
                phoneButton.setSelected(true);
                info.setOverTime("1");
                showCanceled(info, isPassenger, true);
                str = "已关闭";
                break;
            // Unrecognized status: all three panels are hidden and only the top part stays filled.
            default:
                setGone(payLayout, evaluateLayout, cancelLayout);
                phoneButton.setSelected(true);
                info.setOverTime("1");
                LogUtils2.log(TAG16, "OrderDetailHolder --- 订单状态异常！");
                break;
        }

        statusText.setText(str);
    }


    /**
     * Trims the typed text and parses it; any failure, empty text included, returns 0. Example: "
     * 18.5 " gives 18.5f, "" gives 0.
     */
    public float getPayAmount() {
        String price = priceInput.getEditableText().toString().trim();
        try {
            return Float.valueOf(price);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * The role decides what is shown. The passenger role gets the passenger profile with
     * getDriverCom. The other role gets the driver profile, its score and count block, and
     * getPassengerCom.
     */
    private void bindHeader(OrderInfo info, boolean isPassenger) {
        String datetime = TimeUtils.formatDateTime(OrderUtils.getOrderTime(info));
        timeText.setText(datetime);
        OrderUtils.setAddressText(info.getOrigin(), originText);
        OrderUtils.setAddressText(info.getDest(), destText);

        if (isPassenger) {
            setGone(moreInfoLayout);
            bindPassenger(info.getPassenger());
            bindComplaint(info.getDriverCom());
        } else {
            setVisible(moreInfoLayout);
            bindDriver(info.getDriver());
            bindComplaint(info.getPassengerCom());
        }
        phoneButton.setSelected(info.getIsOverTime());
    }

    /**
     * 投诉处理显示
     * 0  未投诉     不显示
     * 1  正在处理   显示正在处理
     * 2  处理完成   显示处理完成
     */
    private void bindComplaint(int is_comp) {
        // Any value besides 1 and 2, negative ones included, hides the text just as 0 does.
        switch (is_comp) {
            case 1:
                setVisible(complaintText);
                complaintText.setText(R.string.str_complait_dealing);
                break;

            case 2:
                setVisible(complaintText);
                complaintText.setText(R.string.str_complait_done);
                break;

            default:
                setGone(complaintText);
                break;
        }
    }

    /**
     * The passenger role sees the notice and the already-paid button; the other role gets the
     * price input and its next button.
     */
    private void showUnpaid(OrderInfo info, boolean isPassenger) {
        setGone(evaluateLayout, cancelLayout);
        setVisible(payLayout);
        if (isPassenger) {
            setGone(inputLayout, payNextButton);
            setVisible(payNotice, alreadyPayButton);
        } else {
            setVisible(inputLayout, payNextButton);
            setGone(payNotice, alreadyPayButton);

            // A null or non-positive price leaves the input empty instead of showing 0; a price of
            // 25 is written through MathUtil.formatNumber with 2 decimals.
            double price = NullUtil.doubleOrZero(info.getPrice());
            String priceText;
            if (price <= 0) priceText = "";
            else priceText = MathUtil.formatNumber(price, 2);
            priceInput.setText(priceText);
            // Puts the cursor after the prefilled text, so typing continues from its end.
            Selection.setSelection(priceInput.getEditableText(), priceText.length());
        }

    }

    /**
     * Panel for status 10: the fare is shown, and the tags and remark are hidden. The
     * non-passenger role gets an editable rating bar reset to 0; that reset sends no EVALUATE,
     * because the fragment's listener only reacts to user changes.
     */
    private void showEvaluated(OrderInfo info, boolean isPassenger) {
        setGone(payLayout, cancelLayout);
        setVisible(evaluateLayout);
        bindFare(info);
        setGone(evalRecycler, evalContentText);

        if (isPassenger) {
            setGone(evalTagView, evalRatingBar);
        } else {
            setVisible(evalTagView, evalRatingBar);
            evalRatingBar.setIsIndicator(false);
            evalRatingBar.setRating(0);
        }
    }

    /**
     * Panel for status 11: the rating bar is shown read-only and filled from the stored comment.
     */
    private void showCompleted(OrderInfo info, boolean isPassenger) {
        setGone(payLayout, cancelLayout);
        setVisible(evaluateLayout, evalTagView, evalRatingBar);
        bindFare(info);
        evalRatingBar.setIsIndicator(true);
        bindComment(info.getComment());
    }

    /**
     * isClosed (status 23) selects the closed texts. Otherwise the cancel notice depends on the
     * role and is followed by the order's cancel message in clr_main, which is empty when null.
     */
    private void showCanceled(OrderInfo info, boolean isPassenger, boolean isClosed) {
        setGone(payLayout, evaluateLayout);
        setVisible(cancelLayout);
        if (isClosed) {
            cancelTagView.setText(R.string.order_status_closed);
            cancelReasonText.setText(R.string.str_order_notice_closed);
        } else {
            cancelTagView.setText(R.string.order_status_canceled);
            int msgId = isPassenger ? R.string.str_order_notice_cancel_driver :
                    R.string.str_order_notice_cancel;
            SpannableStringBuilder reason = new AppendString(msgId)
                    .append(NullUtil.nullToEmpty(info.getCancelmsg()),
                            SpanType.Color, R.color.clr_main)
                    .build(context);
            cancelReasonText.setText(reason);
        }
    }

    /**
     * A null comment hides both the tags and the remark.
     */
    private void bindComment(OrderComment comment) {
        if (comment == null) {
            setGone(evalRecycler, evalContentText);
            return;
        }

        setVisible(evalContentText);
        evalRatingBar.setRating(parseScore(comment.getScore()));
        evalContentText.setText(NullUtil.nullToEmpty(comment.getRemark()));
        List<String> commentList = OrderUtils.splitToList(comment.getComment());
        // An empty tag list hides the recycler and returns before any adapter is attached.
        if (commentList.isEmpty()) {
            evalRecycler.setVisibility(View.GONE);
            return;
        } else {
            evalRecycler.setVisibility(View.VISIBLE);
        }

        if (tagAdapter == null) {
            tagAdapter = new OrderCommentAdapter(context);
            evalRecycler.setAdapter(tagAdapter);
        }
        // Columns are the tag count capped at 3: 2 tags give 2 columns, and 5 tags give 3 columns
        // over two rows.
        int count = commentList.size() <= 3 ? commentList.size() : 3;
        GridLayoutManager layoutManager = new GridLayoutManager(context, count);
        evalRecycler.setLayoutManager(layoutManager);
        tagAdapter.setData(commentList);
    }

    /**
     * A null, empty or unparseable score gives 0; "4.5" gives 4.5f.
     */
    private float parseScore(String score) {
        if (TextUtils.isEmpty(score)) {
            return 0;
        }

        try {
            return Float.valueOf(score);
        } catch (Exception ignored) {
            return 0;
        }
    }

    private void bindDriver(DriverInfo driver) {
        // Stored before the null check, so the field never keeps an earlier driver.
        this.driver = driver;
        // An absent or empty driver hides the whole profile row.
        if (driver == null || driver.isNull()) {
            setGone(userInfoLayout);
            return;
        }

        setVisible(userInfoLayout);
        String plate = NullUtil.nullToEmpty(driver.getPlateNum());
        nameText.setText(plate);
        // The label is HTML and is rendered with Html.fromHtml into the second text line.
        String label = OrderUtils.buildDriverLabel(driver);
        phoneText.setText(Html.fromHtml(label));
        double score = NullUtil.doubleOrZero(driver.getScore());
        scoreBar.setRating((float) score);
        int count = NullUtil.unboxIntOrZero(driver.getSuccessNum());
        countText.setText(count + "单");
        String userPic = NullUtil.nullToEmpty(driver.getUserPic());
        // Sex "0" selects the women's placeholder; anything else, null included, selects the
        // men's.
        int defaultId = "0".equals(driver.getSex()) ? R.drawable.avatar_women : R.drawable.avatar_man;
        Glide.with(context).load(userPic).placeholder(defaultId)
                .diskCacheStrategy(DiskCacheStrategy.RESULT).into(avatarImage);
    }


    /**
     * A null fare shows as 0 with 2 decimals.
     */
    private void bindFare(OrderInfo info) {
        setVisible(yuanText, fareDetailButton);
        double fare = NullUtil.doubleOrZero(info.getFare());
        fareText.setText(MathUtil.formatNumber(fare, 2));
    }


    /**
     * 绑定用户信息
     */
    private void bindPassenger(PassengerInfo passenger) {
        // An absent or empty passenger hides the profile row, as in bindDriver.
        if (passenger == null || passenger.isNull()) {
            setGone(userInfoLayout);
            return;
        }
        setVisible(userInfoLayout);
        nameText.setText(NullUtil.nullToEmpty(passenger.getName()));
        phoneText.setText(CallUtils.formatPhone(passenger.getMobile()));
        String userPic = NullUtil.nullToEmpty(passenger.getUserPic());
        ImageLoader.getInstance(context).loadImage(avatarImage, userPic);
    }

}
