/*
 * Binds one row of the order list: addresses, a reservation marker, a status label, a time, and a
 * header above the row. Passenger rows use bindItem with bindTag, which switch between an arrow
 * and a check mark and label the ongoing and finished sections. Driver rows use bindTime with
 * bindDateTag, which color the status, show the fare and add a header when the date changes from
 * the previous row.
 */
package com.cynemex.taxicommon.module.orderList;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynemex.base.utils.ConvertUtils;
import com.cynemex.base.utils.DistanceFormatter;
import com.cynemex.base.widget.Recycler.MySimpleHolder;
import com.cynemex.passenger.R;
import com.cynemex.taxicommon.utils.DateUtils;
import com.cynemex.taxicommon.utils.OrderPageUtil;
import com.cynemex.taxicommon.data.bean.AddressBean;
import com.cynemex.taxicommon.data.entity.MyDate;
import com.cynemex.taxicommon.data.entity.OrderInfo;

import java.util.Calendar;

public class OrderListHolder extends MySimpleHolder {
    TextView tagView;
    View dividerView;
    TextView timeView;
    View laterView;
    TextView priceView;
    TextView statusView;
    ImageView arrowView;
    ImageView checkView;
    TextView startView;
    TextView endView;

    public OrderListHolder(View itemView, boolean driver) {
        super(itemView, driver, true);
        // Child views are looked up only when this flag is true. The bind methods use them without
        // null checks.
        if (driver) {
            tagView = (TextView) itemView.findViewById(R.id.tvTag);
            dividerView = itemView.findViewById(R.id.divider);
            timeView = (TextView) itemView.findViewById(R.id.tvTime);
            laterView = itemView.findViewById(R.id.tvIsLater);
            priceView = (TextView) itemView.findViewById(R.id.tvPrice);
            statusView = (TextView) itemView.findViewById(R.id.tvStatus);
            arrowView = (ImageView) itemView.findViewById(R.id.imgArrow);
            checkView = (ImageView) itemView.findViewById(R.id.imgCheck);
            timeView = (TextView) itemView.findViewById(R.id.tvTime);
            startView = (TextView) itemView.findViewById(R.id.tvStart);
            endView = (TextView) itemView.findViewById(R.id.tvEnd);
            addClickViews(new View[]{checkView});
        }
    }

    public void bindItem(OrderInfo item, boolean editMode, boolean isChecked) {
        boolean isLater = bindAddress(item);
        // Passing false gives passenger labels and leaves the price and status color untouched.
        bindStatus(item, false);
        if (editMode) {
            hideView(arrowView);
            showViews(checkView);
            // In edit mode the check mark replaces the arrow and shows the stored state. Outside
            // edit mode it is hidden and reset, so a recycled view carries no stale check.
            checkView.setSelected(isChecked);
        } else {
            showViews(arrowView);
            hideView(checkView);
            checkView.setSelected(false);
        }
        // Reservation orders show their depart time; others show their creation time.
        String time = DateUtils.formatTime(ConvertUtils.toLong(isLater ? item.getDepartTime() : item.getCreatedOn()), 0);
        timeView.setText(time);
    }

    /**
     * itemCount is the ongoing-order count. For example, 2 ongoing orders give the ongoing tag at
     * row 0 and the complete tag at row 2. With no ongoing orders, row 0 matches itemCount first
     * and gets the complete tag. Edit mode lists finished orders only, so row 0 starts the
     * complete section.
     */
    public void bindTag(int position, int itemCount, boolean editMode) {
        if (editMode) {
            if (position == 0) {
                showViews(tagView, dividerView);
                tagView.setText(R.string.qx_myorder_complete);
            } else {
                collapseViews(tagView, dividerView);
            }
        } else {
            if (position == itemCount) {
                showViews(tagView, dividerView);
                tagView.setText(R.string.qx_myorder_complete);
            } else if (position == 0) {
                showViews(tagView, dividerView);
                tagView.setText(R.string.qx_myorder_ongoing);
            } else {
                collapseViews(tagView, dividerView);
            }
        }
    }

    public void bindTime(OrderInfo item) {
        bindAddress(item);
        bindStatus(item, true);
        String time = DateUtils.formatTime(ConvertUtils.toLong(item.getDepartTime()), 2);
        timeView.setText(time);
    }

    public void bindDateTag(long depart, long prevDepart) {
        // One Calendar is reused. After the second setTimeInMillis it holds the current row's
        // time, which is what formatDate prints.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(prevDepart);
        MyDate prevDto = DateUtils.toMyDate(calendar);
        calendar.setTimeInMillis(depart);
        MyDate currentDto = DateUtils.toMyDate(calendar);
        boolean isEquals = currentDto.equals(prevDto);
        // When the MyDate of this row equals the previous row's, the header collapses, so
        // consecutive rows sharing a date show it once.
        if (isEquals) {
            collapseViews(tagView, dividerView);
        } else {
            String date = DateUtils.formatDate(calendar, true);
            tagView.setText(date);
            showViews(tagView, dividerView);
        }
    }

    private boolean bindAddress(OrderInfo item) {
        AddressBean.AddressData start = item.getOrigin();
        // A missing origin or destination shows an empty line.
        String startText = start != null ? ConvertUtils.toStr(start.getAddress()) : "";
        startView.setText(startText);
        AddressBean.AddressData end = item.getDest();
        String endText = end != null ? ConvertUtils.toStr(end.getAddress()) : "";
        endView.setText(endText);
        boolean isLater = OrderPageUtil.isLaterOrder(item.getType());
        int visibility = isLater ? View.VISIBLE : View.GONE;
        // GONE frees the marker's space for non-reservation orders. The returned flag lets
        // bindItem choose which time to show.
        laterView.setVisibility(visibility);
        return isLater;
    }

    private void bindStatus(OrderInfo item, boolean driver) {
        // status text differs between the driver and the passenger list; unknown codes show "状态异常"
        int status = ConvertUtils.toInt(item.getStatus());
        String text1 = "状态异常";
        String text2 = "";
        if (status == 0) {
            text1 = "状态异常";
            text2 = "";
        } else if (1 == status) {
            text1 = driver ? "状态异常" : "等待应答";
            text2 = "";
        } else if (2 == status) {
            text1 = driver ? "待出发" : "等待接驾";
            text2 = "";
        } else if (3 == status) {
            text1 = driver ? "待送达" : "等待接驾";
            text2 = "";
        } else if (4 == status) {
            text1 = driver ? "待送达" : "待支付";
            text2 = "";
        } else if (5 == status) {
            // Only statuses 5, 10 and 11 carry a fare, and only driver rows show it.
            text1 = "待支付";
            text2 = formatFare(item, driver);
        } else if (10 == status) {
            text1 = driver ? "已支付" : "待评价";
            text2 = formatFare(item, driver);
        } else if (11 == status) {
            text1 = driver ? "已支付" : "已完成";
            text2 = formatFare(item, driver);
        } else if (21 == status) {
            text1 = driver ? "状态异常" : "已取消";
            text2 = "";
        } else if (22 == status) {
            text1 = "已取消";
            text2 = "";
        } else if (23 == status) {
            text1 = "已关闭";
            text2 = "";
        } else if (25 == status) {
            text1 = "已取消";
            text2 = "";
        }

        statusView.setText(text1);
        // Color and price are set only for driver rows: status 2 uses the main color, 21, 22 and
        // 25 use blue, and all others use grey. For example, a driver row with status 11 shows
        // "已支付" in grey with ¥ before the formatted fare.
        if (driver) {
            if (2 == status) {
                statusView.setTextColor(statusView.getResources().getColor(R.color.clr_main));
            } else if (22 == status || 21 == status || 25 == status) {
                statusView.setTextColor(statusView.getResources().getColor(R.color.clr_blue));
            } else {
                statusView.setTextColor(statusView.getResources().getColor(R.color.clr_grey_666));
            }
            priceView.setText(text2);
        }
    }

    private String formatFare(OrderInfo item, boolean driver) {
        if (driver) {
            double fee = ConvertUtils.toDouble(item.getFare());
            // A fare of zero or less shows nothing.
            return fee <= 0 ? "" : "¥" + DistanceFormatter.format(fee, 1);
        } else {
            return "";
        }
    }
}
