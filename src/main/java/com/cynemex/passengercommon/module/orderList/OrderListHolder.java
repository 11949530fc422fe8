/*
 * Fills one order-list row with the route addresses, an advance-booking marker, a status label, an
 * optional fare and a date and time, plus a group tag above the row. bind passes isDriver false to
 * bindStatus and bindTime passes true. Both first call bindAddress, whose result lets bind choose
 * between the booked departure time and the creation time. updateStatusTag and bindTimeHeader
 * separately toggle the divider and tag text that head a group. The views are looked up only when
 * the holder is built with checkable true, so the bind methods expect that layout.
 */
package com.cynemex.passengercommon.module.orderList;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynemex.base.utils.NumberUtils;
import com.cynemex.base.utils.StringUtils;
import com.cynemex.base.widget.Recycler.MySimpleHolder;
import com.cynemex.passengercommon.utils.OrderTimeFormat;
import com.cynemex.passengercommon.utils.OrderTypeChecker;
import com.cynemex.passengercommon.data.bean.AddressBean;
import com.cynemex.passengercommon.data.entity.MyDate;
import com.cynemex.passengercommon.data.entity.OrderInfo;

import java.util.Calendar;

import szaz.taxi.passenger.R;

public class OrderListHolder extends MySimpleHolder {
    TextView tagText;
    View divider;
    View laterView;
    TextView priceText;
    TextView statusText;
    ImageView checkImage;
    TextView startText;
    TextView endText;

    TextView timeText;
    TextView timeMsText;

    /**
     * The view lookups below run only when checkable is set; the extra true is passed to
     * MySimpleHolder as it stands.
     */
    public OrderListHolder(View itemView, boolean checkable) {
        super(itemView, checkable, true);

        if (checkable) {
            tagText = (TextView) itemView.findViewById(R.id.tvTag);
            divider = itemView.findViewById(R.id.divider);
            timeText = (TextView) itemView.findViewById(R.id.tvTime);
            laterView = itemView.findViewById(R.id.tvIsLater);
            priceText = (TextView) itemView.findViewById(R.id.tvPrice);
            statusText = (TextView) itemView.findViewById(R.id.tvStatus);
            checkImage = (ImageView) itemView.findViewById(R.id.imgCheck);
            timeText = (TextView) itemView.findViewById(R.id.tvTime);
            startText = (TextView) itemView.findViewById(R.id.tvStart);
            endText = (TextView) itemView.findViewById(R.id.tvEnd);
            timeMsText = (TextView) itemView.findViewById(R.id.tvTimeMS);
        }
    }

    /**
     * In check mode the check image shows and mirrors isSelected. Otherwise it is hidden through
     * setInvisible and forced unselected, so a reused row drops any earlier selection.
     */
    public void bind(OrderInfo orderInfo, boolean isCheckMode, boolean isSelected) {
        boolean isLater = bindAddress(orderInfo);
        bindStatus(orderInfo,false);

        // 显示选择框
        if (isCheckMode) {
            setVisible(checkImage);
            checkImage.setSelected(isSelected);
        } else {
            setInvisible(checkImage);
            checkImage.setSelected(false);
        }
        // Advance bookings show their departure time and other orders their creation time.
        // safeLong turns the Long into a number before formatting; the date goes to timeText and
        // the hour and minute to timeMsText.
        Long time;
        if (isLater) { // 预约订单 时间使用预约时间
            time = orderInfo.getDepartTime();
        } else {
            time = orderInfo.getCreatedOn();
        }
        String dayMonth = OrderTimeFormat.formatDate(StringUtils.safeLong(time), 0);
        String hourMin = OrderTimeFormat.formatHourMinute(StringUtils.safeLong(time));

        timeText.setText(dayMonth);
        timeMsText.setText(hourMin);
    }

    /**
     * 更新分组信息，行程状态
     */
    public void updateStatusTag(int statusGroup, int type, boolean isPassenger) {
        if (isPassenger) {

            if (statusGroup == 0) {
                // 已完成
                setVisible(divider);
                tagText.setText(R.string.qx_myorder_complete);
            } else {
                setGone(divider);
            }
        } else {

            if (statusGroup == type) {
                // 已完成
                setVisible(divider);
                tagText.setText(R.string.qx_myorder_complete);
            } else if (statusGroup == 0) {
                // 进行中
                setVisible(divider);
                tagText.setText(R.string.qx_myorder_ongoing);
            } else {
                setGone(divider);
            }
        }
    }
    /**
     * Status runs with isDriver true, so the fare and the status colour are applied. The shown
     * time is always the departure time in format style 2, whether or not the order is an advance
     * booking.
     */
    public void bindTime(OrderInfo orderInfo) {
        bindAddress(orderInfo);
        bindStatus(orderInfo,true);
        String time = OrderTimeFormat.formatDateTime(StringUtils.safeLong(orderInfo.getDepartTime()), 2);
        timeText.setText(time);
    }

    /**
     * Compares calendar days, not instants: both timestamps go through toMyDate, so 08:00 and
     * 23:30 on the current day both hide the tag and divider, while any other day shows
     * formatDayTitle's title. The one Calendar is reused, so todayDate must be taken before time
     * is set.
     */
    public void bindTimeHeader(long time, long now) {

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(now);
        MyDate todayDate = OrderTimeFormat.toMyDate(calendar);

        calendar.setTimeInMillis(time);

        if (OrderTimeFormat.toMyDate(calendar).equals(todayDate)) {
            setGone(tagText, divider);
        } else {
            String s = OrderTimeFormat.formatDayTitle(calendar, true);
            tagText.setText(s);
            setVisible(tagText, divider);
        }
    }

    /**
     * A missing origin or destination writes an empty line rather than leaving older text. The
     * later marker is removed entirely (GONE) for other orders, and the flag is returned so bind
     * can pick its timestamp.
     */
    private boolean bindAddress(OrderInfo orderInfo) {
        AddressBean.AddressData origin = orderInfo.getOrigin();
        String startAddress = "";
        if (origin != null) {
            startAddress = StringUtils.safeString(origin.getAddress());
        }
        startText.setText(startAddress);

        AddressBean.AddressData dest = orderInfo.getDest();
        String endAddress = "";
        if (dest != null) {
            endAddress = StringUtils.safeString(dest.getAddress());
        }
        endText.setText(endAddress);

        boolean isLater = OrderTypeChecker.isLater(orderInfo.getType());
        int visibility = isLater ? View.VISIBLE : View.GONE;
        laterView.setVisibility(visibility);

        return isLater;
    }

    private void bindStatus(OrderInfo orderInfo, boolean isDriver) {
        int status = StringUtils.safeInt(orderInfo.getStatus());
        // This fallback label stays for status 0, for any code not listed below, and on the driver
        // side for codes 1 and 21. Only codes 5, 10 and 11 compute a fare.
        String statusValue = "\u72b6\u6001\u5f02\u5e38";
        String fareValue = "";
        if (status == 0) {

        } else if (1 == status) {
            if (!isDriver) statusValue = "\u7b49\u5f85\u5e94\u7b54";

        } else if (2 == status) {
            statusValue = isDriver ? "\u5f85\u51fa\u53d1" : "\u7b49\u5f85\u63a5\u9a7e";
        } else if (3 == status) {
            statusValue = isDriver ? "\u5f85\u9001\u8fbe" : "\u7b49\u5f85\u63a5\u9a7e";
        } else if (4 == status) {
            statusValue = isDriver ? "\u5f85\u9001\u8fbe" : "\u5f85\u652f\u4ed8";
        } else if (5 == status) {
            statusValue = "\u5f85\u652f\u4ed8";
            fareValue = formatFare(orderInfo, isDriver);
        } else if (10 == status) {
            statusValue = isDriver ? "\u5df2\u652f\u4ed8" : "\u5f85\u8bc4\u4ef7";
            fareValue = formatFare(orderInfo, isDriver);
        } else if (11 == status) {
            statusValue = isDriver ? "\u5df2\u652f\u4ed8" : "\u5df2\u5b8c\u6210";
            fareValue = formatFare(orderInfo, isDriver);
        } else if (21 == status) {
            if (!isDriver) statusValue = "\u5df2\u53d6\u6d88";
        } else if (22 == status) {
            statusValue = "\u5df2\u53d6\u6d88";
        } else if (23 == status) {
            statusValue = "\u5df2\u5173\u95ed";
        } else if (25 == status) {
            statusValue = "\u5df2\u53d6\u6d88";
        }
        statusText.setText(statusValue);

        // For passenger rows the method stops here, so neither the text colour nor priceText is
        // written.
        if (!isDriver) return;

        // Code 2 gets clr_main, codes 21, 22 and 25 get clr_blue from the base module, and all
        // others get clr_grey_666. Every branch sets a colour, so a reused row never keeps its
        // previous one.
        if (2 == status) {
            int color = statusText.getResources().getColor(R.color.clr_main);
            statusText.setTextColor(color);
        } else if (22 == status || 21 == status || 25 == status) {
            int color = statusText.getResources().getColor(com.cynemex.base.R.color.clr_blue);
            statusText.setTextColor(color);
        } else {
            int color = statusText.getResources().getColor(R.color.clr_grey_666);
            statusText.setTextColor(color);
        }

        // Empty unless a fare was computed above, which clears a price left by an earlier binding.
        priceText.setText(fareValue);
    }

    /**
     * Returns "" for passenger calls and for a fare of zero, below zero or absent. Otherwise it
     * returns the ¥ sign followed by NumberUtils.format(fare, 1).
     */
    private String formatFare(OrderInfo orderInfo, boolean isDriver) {
        if (!isDriver) return "";
        double fare = StringUtils.safeDouble(orderInfo.getFare());
        if (fare <= 0) return "";
        return "\u00a5" + NumberUtils.format(fare, 1);
    }

}
