/*
 * Static helpers for order and driver screens. They read an order's type, status and display time,
 * build a driver label and split comma lists. They also open the driver-detail, complaint and
 * evaluation pages through CommonAty, passing arguments in a Bundle.
 */
package app.driver.location;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import app.complaint.ComplaintFragment;
import app.driverinfo.DriverInfoFragment;
import com.cynemex.base.utils.LogUtils2;
import com.cynemex.base.utils.NullUtil;
import com.cynemex.base.utils.ToastUtil;
import com.cynemex.passengercommon.data.bean.AddressBean;
import com.cynemex.passengercommon.data.entity.DriverInfo;
import com.cynemex.passengercommon.data.entity.OrderInfo;
import com.cynemex.passengercommon.module.order.OrderDetailAty;
import com.cynemex.passengercommon.view.CommonAty;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 订单工具
 */

public class OrderUtils {
    private static final String TAG = "OrderUtils";

    /**
     * 是否预约单
     */
    public static boolean isReservation(String orderType) {
        // Only the exact type "1" counts as a reservation; any other value, such as " 1" or "01",
        // does not.
        return NullUtil.nullToEmpty(orderType).equals("1");
    }


    /**
     * 设置地址内容
     */
    public static void setAddressText(AddressBean.AddressData d, TextView tv) {
        tv.setText(d == null ? "" : NullUtil.nullToEmpty(d.getAddress()));
    }

    /**
     * 获取订单状态，为了预防null类型，设置0
     */
    public static int getOrderStatus(OrderInfo o) {
        if (o == null) return 0;
        return NullUtil.unboxIntOrZero(o.getStatus());
    }

    /**
     * 拼接司机的信息
     */
    public static String buildDriverLabel(DriverInfo d) {
        StringBuilder sb = new StringBuilder();
        String name = NullUtil.nullToEmpty(d.getName());
        if (name != null && name.length() > 0) {
            // Keeps only the first character and appends "师傅". For example, name "王五" with company
            // "ABC" gives "王师傅 <small>ABC</small>". An empty name makes the label start with a
            // space. d must not be null, because getName is called directly.
            name = name.substring(0, 1) + "师傅";
        }
        sb.append(name).append(" ");

        if (!TextUtils.isEmpty(d.getCompanyName())) {
            // The company name is wrapped in small tags, so the result contains markup rather than
            // plain text.
            sb.append("<small>" + d.getCompanyName() + "</small>");
        }

        return sb.toString();
    }

    /**
     * 获取订单时间的显示
     */
    public static long getOrderTime(OrderInfo order) {
        // 类型
        String type = order.getType();

        // 预约单使用出发时间
        if (isReservation(type)) {
            // Reservation orders show their departure time; real-time orders fall through to the
            // creation time. order must not be null.
            return NullUtil.longOrZero(order.getDepartTime());
        }

        // 实时单使用创建时间
        return NullUtil.longOrZero(order.getCreatedOn());
    }

    // 点击跳转到司机详情页
    public static boolean openDriverDetail(DriverInfo d, Context context) {
        // Returns true when the page could not be opened, after showing a toast, and false once
        // the driver-info page has been started.
        if (d == null) {
            ToastUtil.getInstance().showShort("未获取到司机信息");
            return true;
        }
        String id = d.getId();
        if (TextUtils.isEmpty(id)) {
            ToastUtil.getInstance().showShort("未获取到司机id");
            return true;
        }
        // 查看司机信息
        CommonAty.start(context, DriverInfoFragment.class, DriverInfoFragment.newArguments(id));
        return false;
    }

    public static List<String> splitToList(String label) {
        if (TextUtils.isEmpty(label)) {
            return new ArrayList<>();
        }
        try {
            // Arrays.asList gives a fixed-size list, unlike the mutable ArrayList of the empty
            // case, so callers cannot add or remove on it. split drops trailing empty parts, so
            // "a,,b," yields [a, "", b].
            return Arrays.asList(label.split(","));
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    /**
     * 去投诉页面
     */
    public static void openPageWithParams(Context context, String orderId) {


        Bundle bundle = new Bundle();
        // The complaint page receives the order id under the PARAMS key.
        bundle.putString("PARAMS", orderId);
        CommonAty.start(context, ComplaintFragment.class, bundle);
    }

    /**
     * 打开评价页面，并传参
     */
    public static void openEvaluationPage(Context context, String orderId, float star) {
        // detailFragmentClass must be assigned before this is called; otherwise the page is not
        // opened and only a log line is written.
        if (OrderDetailAty.detailFragmentClass == null) {
            LogUtils2.e(TAG, TAG + " --- OrderDetailAty中的EvaluateFrg未初始化！");
            return;
        }
        Bundle bundle = new Bundle();
        // Unlike the complaint page, PARAMS here carries the star rating, and the order id goes
        // under CONFIG.
        bundle.putFloat("PARAMS", star);
        bundle.putString("CONFIG", orderId);
        CommonAty.start(context, OrderDetailAty.detailFragmentClass, bundle);
    }

}
