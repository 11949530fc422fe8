/*
 * Binds one order into the compact row that the order list adapter uses: addresses, a reservation
 * or real-time label, a status label, a check icon and one formatted time. It follows the same two
 * paths as OrderItemHolder: bind and updateTag for passenger rows, bindOrder and bindTime for
 * driver rows. A section change only toggles a divider instead of writing heading text.
 * bindAddress runs before the time is chosen, because its result picks the timestamp.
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

public class OrderSimpleHolder extends SimpleViewHolder {

	TextView startText;
	TextView endText;
	ImageView checkImage;
	TextView timeText;
	TextView statusText;
	TextView fareText;
	TextView extraText;
	View divider;
	TextView laterText;

	/**
	 * Views are found only when isClick is true. The check icon is registered as a click target
	 * through addClickViews.
	 */
	public OrderSimpleHolder(View itemView, boolean isClick) {
		super(itemView, isClick, true);
		if (isClick) {
			divider = itemView.findViewById(R.id.divider);
            timeText = (TextView) itemView.findViewById(R.id.time);
            laterText = (TextView) itemView.findViewById(R.id.tvIsLater);
            statusText = (TextView) itemView.findViewById(R.id.tvStatus);
            startText = (TextView) itemView.findViewById(R.id.tvStart);
			endText = (TextView) itemView.findViewById(R.id.tvEnd);
			checkImage = (ImageView) itemView.findViewById(R.id.imgCheck);
			addClickViews(checkImage);
		}
	}

	/**
	 * isCheck is applied only when selectable. Otherwise the check is hidden and reset, so a
	 * recycled row cannot keep a stale check.
	 */
	public void bind(OrderInfo orderInfo, boolean selectable, boolean isCheck) {
		boolean reservation = bindAddress(orderInfo);
		bindStatus(orderInfo, false);
		if (selectable) {
			showViews(checkImage);
			checkImage.setSelected(isCheck);
		} else {
			invisibleViews(checkImage);
			checkImage.setSelected(false);
		}
		// Reservations show their departure time and other orders their creation time, both in the
		// yyyy-MM-dd HH:mm pattern.
		Long time = reservation ? orderInfo.getDepartTime() : orderInfo
				.getCreatedOn();
		String startTime = TimeUtils.formatDate(time, "yyyy-MM-dd HH:mm");
		timeText.setText(startTime);
	}

	/**
	 * Only the divider changes here. In select mode only row 0 gets one. Otherwise rows 0 and
	 * doingSize get one, the first ongoing and the first finished order; with 3 ongoing orders
	 * that is rows 0 and 3.
	 */
	public void updateTag(int i, int doingSize, boolean selectable) {
		if (selectable) {
			if (i == 0) {
				showViews(divider);
			} else {
				hideViews(divider);
			}
			return;
		}
		if (i == doingSize) {
			showViews(divider);
		} else if (i == 0) {
			showViews(divider);
		} else {
			hideViews(divider);
		}
	}

	private boolean bindAddress(OrderInfo orderInfo) {
		AddressBean.AddressData startAddress = orderInfo.getOrigin();
		String start = startAddress != null ? NullUtil
				.nullToEmpty(startAddress.getAddress()) : "";
		startText.setText(start);
		AddressBean.AddressData endAddress = orderInfo.getDest();
		String end = endAddress != null ? NullUtil.nullToEmpty(endAddress
				.getAddress()) : "";
		endText.setText(end);
		boolean reservation = OrderUtils.isReservation(orderInfo.getType());
		// Unlike the badge in OrderItemHolder, this label is always visible and switches between
		// reservation and real-time wording.
		laterText.setVisibility(View.VISIBLE);
		laterText.setText(reservation ? "预约订单" : "实时订单");
		return reservation;
	}

	public void bindOrder(OrderInfo orderInfo) {
		bindAddress(orderInfo);
		bindStatus(orderInfo, true);
		String hm = TimeUtils.formatDayTime(
				NullUtil.longOrZero(orderInfo.getDepartTime()), 2);
		timeText.setText(hm);
	}

	// Shows the divider only when this item falls on another day than the previous one
	public void bindTime(long time, long createdOn) {
		// createdOn is the previous row's time from the adapter, 0 for the first row. One Calendar
		// is reused for both MyDate conversions, which are compared with equals.
		Calendar currentCal = Calendar.getInstance();
		currentCal.setTimeInMillis(createdOn);
		MyDate startDate = TimeUtils.toMyDate(currentCal);
		currentCal.setTimeInMillis(time);
		MyDate endDate = TimeUtils.toMyDate(currentCal);
		if (!endDate.equals(startDate)) {
			TimeUtils.formatMonthDayPadded(currentCal, true);
			showViews(divider);
		} else {
			hideViews(divider);
		}
	}

	/**
	 * Uses the same status mapping as OrderItemHolder. Unlisted codes and null become the abnormal
	 * label, and status 5 and passenger status 4 keep the initial awaiting-payment label. Only
	 * driver rows go on to color the status and write the fare.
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
		if (!isDriver) {
			return;
		}
		if (2 == status) {
			statusText.setTextColor(statusText.getResources().getColor(
					R.color.clr_main));
		} else if (22 == status || 21 == status || 25 == status) {
			statusText.setTextColor(statusText.getResources().getColor(
					com.cynemex.base.R.color.clr_blue));
		} else {
			statusText.setTextColor(statusText.getResources().getColor(
					R.color.clr_grey_666));
		}
		// The constructor never looks up fareText, so unless it is assigned elsewhere it is null.
		// In that case the price is skipped instead of throwing.
		if (fareText != null) {
			fareText.setText(price);
		}
	}

	/**
	 * Returns the fare with the yen sign in front, for drivers with a positive fare, and an empty
	 * string otherwise. For example, a null fare is read as 0 and yields an empty string.
	 */
	private String fareText(OrderInfo orderInfo, boolean isDriver) {
		String price = "";
		if (isDriver) {
			double fare = NullUtil.doubleOrZero(orderInfo.getFare());
			price = fare <= 0 ? "" : "\u00A5"
					+ MathUtil.formatNumber(fare, 1);
		}
		return price;
	}

}
