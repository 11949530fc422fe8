/*
 * Binds one order record into a list row: origin and destination text, a reservation badge, a
 * status label, an optional check icon, and a date plus clock time. Both bind paths call
 * bindAddress first. Its reservation result lets bind choose between departure time and creation
 * time. bind and updateTag form one path and call bindStatus with isDriver false. bindOrder and
 * bindTime form the other, where bindStatus also recolors the status and writes the fare. The view
 * fields are looked up only when the holder is built with isClick true, so every bind method
 * relies on that.
 */
package app.order;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynemex.base.utils.MathUtil;
import com.cynemex.base.utils.NullUtil;
import com.cynemex.base.widget.Recycler.SimpleViewHolder;
import com.cynemex.passengercommon.data.bean.AddressBean;
import com.cynemex.passengercommon.data.entity.MyDate;
import com.cynemex.passengercommon.data.entity.OrderInfo;

import app.driver.location.OrderUtils;
import app.driver.location.TimeUtils;

import java.util.Calendar;

import szaz.taxi.passenger.R;

public class OrderItemHolder extends SimpleViewHolder {
    TextView tagText;
    TextView startText;
    TextView endText;
    ImageView checkImage;
    TextView timeText;
    TextView priceText;
    View divider;
    View laterView;
    TextView timeMsText;
    TextView statusText;

    /**
     * isClick goes to SimpleViewHolder together with true. When it is false, no view is looked up
     * and every field stays null, so a later bind call would throw NullPointerException.
     */
    public OrderItemHolder(View itemView, boolean isClick) {
        super(itemView, isClick, true);
        if (isClick) {
            tagText =  (TextView) itemView.findViewById(R.id.tvTag);
            divider =  itemView.findViewById(R.id.divider);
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
     * selected says whether the row is in pick mode, which shows the check icon; selectedState is
     * the check's state. Outside pick mode the check is also reset to false, so a recycled row
     * cannot carry an earlier check.
     */
    public void bind(OrderInfo orderInfo, boolean selected, boolean selectedState) {
        boolean later = bindAddress(orderInfo);
        bindStatus(orderInfo, false);
        if (selected) {
            showViews(checkImage);
            checkImage.setSelected(selectedState);
        } else {
            invisibleViews(checkImage);
            checkImage.setSelected(false);
        }
        // Reservations show when the trip departs and other orders show when they were created. A
        // null time becomes 0 through longOrZero, which is the epoch.
        Long time = later ? orderInfo.getDepartTime() : orderInfo.getCreatedOn();
        String ymd = TimeUtils.formatDayLabel(NullUtil.longOrZero(time), 0);
        String hm = TimeUtils.formatAmPm(NullUtil.longOrZero(time));
        timeText.setText(ymd);
        timeMsText.setText(hm);
    }

    /**
     * i is the row position and doingSize the count of ongoing orders listed ahead of finished
     * ones. In select mode only finished orders are listed, so row 0 gets the completed heading.
     * Otherwise row 0 opens the ongoing section and row doingSize opens the completed one. The
     * equality test runs first, so with doingSize 0, row 0 is headed as completed, not ongoing.
     */
    public void updateTag(int i, int doingSize, boolean selected) {
        if (selected) {
            if (i == 0) {
                showViews(divider);
                tagText.setText(R.string.qx_myorder_complete);
            } else {
                hideViews(divider);
            }
            return;
        }
        if (i == doingSize) {
            showViews(divider);
            tagText.setText(R.string.qx_myorder_complete);
        } else if (i == 0) {
            showViews(divider);
            tagText.setText(R.string.qx_myorder_ongoing);
        } else {
            hideViews(divider);
        }
    }

    /**
     * Fills both address lines, using an empty string when the address object or its text is null.
     * It shows the badge only for reservation types and returns that flag, so bind can pick the
     * timestamp.
     */
    private boolean bindAddress(OrderInfo orderInfo) {
        AddressBean.AddressData startAddress = orderInfo.getOrigin();
        String start = startAddress != null ? NullUtil.nullToEmpty(startAddress.getAddress()) : "";
        startText.setText(start);
        AddressBean.AddressData endAddress = orderInfo.getDest();
        String end = endAddress != null ? NullUtil.nullToEmpty(endAddress.getAddress()) : "";
        endText.setText(end);
        boolean later = OrderUtils.isReservation(orderInfo.getType());
        // GONE rather than INVISIBLE, so rows that are not reservations give up the badge's space.
        int visible = later ? View.VISIBLE : View.GONE;
        laterView.setVisibility(visible);
        return later;
    }

    /**
     * Driver path: same addresses and badge, driver status wording, colors and fare, and always
     * the departure time. That is why the reservation flag from bindAddress is not used here.
     */
    public void bindOrder(OrderInfo orderInfo) {
        bindAddress(orderInfo);
        bindStatus(orderInfo, true);
        String hm = TimeUtils.formatDayTime(NullUtil.longOrZero(orderInfo.getDepartTime()), 2);
        timeText.setText(hm);
    }

    // Shows the date tag only when this item falls on another day than the previous one
    public void bindTime(long time, long createdOn) {
        // time is this order's timestamp and createdOn the previous row's. One Calendar is reused
        // for both MyDate conversions, and it is left at time so the heading shows this order's
        // month and day.
        Calendar currentCal = Calendar.getInstance();
        currentCal.setTimeInMillis(createdOn);
        MyDate startDate = TimeUtils.toMyDate(currentCal);
        currentCal.setTimeInMillis(time);
        MyDate endDate = TimeUtils.toMyDate(currentCal);
        // For the first row the adapter passes 0 as createdOn, the epoch. That rarely falls on the
        // same day, so the first row normally gets a heading.
        if (!endDate.equals(startDate)) {
            String md = TimeUtils.formatMonthDayPadded(currentCal, true);
            tagText.setText(md);
            showViews(tagText, divider);
        } else {
            hideViews(tagText, divider);
        }
    }

    /**
     * Maps the numeric status to a label, with separate passenger and driver wording for several
     * codes. The label starts as the awaiting-payment text. Status 5 keeps it, and so does status
     * 4 for passengers, because those branches never set it. A null status unboxes to 0. Any code
     * not listed gets the abnormal-status label. Only statuses 5, 10 and 11 compute a fare.
     */
    private void bindStatus(OrderInfo orderInfo, boolean isDriver) {
        int status = NullUtil.unboxIntOrZero(orderInfo.getStatus());
        String value = "待支付";
        String price = "";
        if (0 == status) {
            value = "状态异常";
        } else if (1 == status) {
            if (isDriver) {
                value = "状态异常";
            } else {
                value = "等待应答";
            }
        } else if (2 == status) {
            if (isDriver) {
                value = "待出发";
            } else {
                value = "等待接驾";
            }
        } else if (3 == status) {
            if (isDriver) {
                value = "待送达";
            } else {
                value = "等待接驾";
            }
        } else if (4 == status) {
            if (isDriver) {
                value = "待送达";
            }
        } else if (5 == status) {
            price = fareText(orderInfo, isDriver);
        } else if (10 == status) {
            if (isDriver) {
                value = "已支付";
            } else {
                value = "待评价";
            }
            price = fareText(orderInfo, isDriver);
        } else if (11 == status) {
            if (isDriver) {
                value = "已支付";
            } else {
                value = "已完成";
            }
            price = fareText(orderInfo, isDriver);
        } else if (21 == status) {
            if (isDriver) {
                value = "状态异常";
            } else {
                value = "已取消";
            }
        } else if (22 == status) {
            value = "已取消";
        } else if (23 == status) {
            value = "已关闭";
        } else if (25 == status) {
            value = "已取消";
        } else {
        	value = "状态异常";
        }
        statusText.setText(value);
        // Passenger rows stop here. Their status color and priceText are not touched, so a
        // recycled row keeps whatever the layout or the last bind left.
        if (!isDriver) {
            return;
        }
        // Driver colors: status 2 uses clr_main, the cancelled codes 21, 22 and 25 use blue, and
        // every other code uses grey.
        if (2 == status) {
            statusText.setTextColor(statusText.getResources().getColor(R.color.clr_main));
        } else if (22 == status || 21 == status || 25 == status) {
            statusText.setTextColor(statusText.getResources().getColor(com.cynemex.base.R.color.clr_blue));
        } else {
            statusText.setTextColor(statusText.getResources().getColor(R.color.clr_grey_666));
        }
        priceText.setText(price);
    }

    /**
     * Returns the fare with the U+00A5 yen sign in front, formatted by MathUtil.formatNumber with
     * argument 1. Passengers get an empty string, and so does a null fare (read as 0) or any fare
     * of zero or less.
     */
    private String fareText(OrderInfo orderInfo, boolean isDriver) {
        String price = "";
        if (isDriver) {
            double fare = NullUtil.doubleOrZero(orderInfo.getFare());
            price = fare <= 0 ? "" : "\u00A5" + MathUtil.formatNumber(fare, 1);
        }
        return price;
    }
}
