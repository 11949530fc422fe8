/*
 * Serializable record of one ride order: identifiers, a status code, a trip type, timestamps,
 * fees, the passenger and driver, and the origin and destination addresses. Many derived getters
 * read a nullable field through the NullUtil helpers (unboxIntOrZero, longOrZero, nullToEmpty)
 * rather than unboxing or dereferencing it directly, which would throw on null. The type string
 * drives branching: "1" selects departTime in getStrTime, while "0" selects the immediate wording
 * in getSuccessReport and getLocalReport, and any other value, null included, takes the
 * non-immediate branch of those two. Position getters return null when the driver, passenger or
 * address they read is absent.
 */
package com.cynemex.passengercommon.data.entity;

import android.content.Context;
import android.text.TextUtils;

import com.amap.api.maps.model.LatLng;
import com.cynemex.base.utils.MathUtil;
import com.cynemex.base.utils.NullUtil;
import com.cynemex.passengercommon.data.bean.AddressBean;

import app.driver.location.TimeUtils;

import java.io.Serializable;

import szaz.taxi.passenger.R;

public class OrderInfo implements Serializable {

    /**
     * Fixed stream identifier for Java serialization; changing it makes previously serialized
     * OrderInfo objects fail to deserialize.
     */
    private static final long serialVersionUID = -8050400662146691415L;

    private String id;//订单ID
    private String carModels;
    /**
     * Raw status code: isWaiting matches 1 and isCancel matches 21, 22 or 25.
     */
    private Integer status;
    private Integer passengerCom;
    private Integer driverCom;
    private Double fare;
    /**
     * Only "0" and "1" are tested, by isImme and isAppoint; a null or any other value makes both
     * return false.
     */
    private String type;//0:立即 1非立即
    private Long departTime;//上车时间
    private Long createdOn;//出发时间（如果是立即，是这个数值）
    private PassengerInfo passenger;//乘客信息
    private DriverInfo driver;//司机信息
    private AddressBean.AddressData origin;//始发地
    private AddressBean.AddressData dest;//目的地
    private OrderComment comment; // 评论
    /**
     * Held as an int, unlike the Double fare and price fields, so getIntSurcharge and the fee text
     * in getLocalReport work in whole numbers.
     */
    private int surcharge; // 实际加价
    private String remarks; // 备注
    private String cancelmsg; // 取消原因
    private Double price;
    private Double couponPrice;
    private String payType;
    public double distance;
    private String payWayChoosed;// 用户选择的支付方式
    private int orderType;
    /**
     * Compared only against "1": null, empty or any other text counts as not overtime in both
     * isOverTime and getIsOverTime.
     */
    private String overTime;//0 没有超时, 1 超时
    private String adfare;//超时费用
    /**
     * getIntCountdown divides this by 1000, e.g. 90500 gives 90.
     */
    private Long countdown;//支付倒计时
    private int money;//订单价格

    /**
     * Returns surcharge as an int after a float round trip, e.g. 12 gives 12; getLocalReport uses
     * it to decide whether to mention the fee at all.
     */
    public int getIntSurcharge() {//平台加价
        int allMoney;
        try {
            allMoney= (int) Float.valueOf(surcharge).floatValue();
        } catch (Exception e) {
            allMoney=0;
        }
        return allMoney ;
    }

    /**
     * Same code as status, but through unboxIntOrZero so callers get a primitive instead of a
     * possibly null Integer.
     */
    public int getIntStatus() {
        return NullUtil.unboxIntOrZero(status);
    }

    /**
     * Below 1000 the value is truncated to a whole number with "米", e.g. 850.7 gives "850米"; from
     * 1000 up it is divided by 1000 and passed to MathUtil.formatNumber with second argument 1,
     * then "公里" is appended, e.g. 2345 is passed as 2.345.
     */
    private String getStrDistance(double distance) {
        //浮点数格式化

        String strDis;
        if (distance < 1000) {
            strDis = (int) distance + "米";//舍去小数位
        } else {
            strDis = MathUtil.formatNumber(distance / 1000, 1) + "公里";
        }
        return strDis;
    }

    /**
     * Null when no driver is attached, otherwise whatever the driver holds as its mobile;
     * getPassPhone does the same for the passenger.
     */
    public String getDriPhone() {
        if (driver == null) {
            return null;
        } else {
            return driver.getMobile();
        }
    }

    public String getPassPhone() {
        if (passenger == null) {
            return null;
        } else {
            return passenger.getMobile();
        }
    }

    public DriverInfo getDriver() {
        return driver;
    }

    public void setDriver(DriverInfo driver) {
        this.driver = driver;
    }

    public boolean isWaiting() {
        return NullUtil.unboxIntOrZero(status) == 1;
    }

    /**
     * Returns "" when origin is absent, else origin's address passed through nullToEmpty;
     * getEndAddr does the same for dest, and getSuccessReport puts this value into the immediate
     * message.
     */
    public String getStartAddr() {
        if (origin == null) {
            return "";
        } else {
            return NullUtil.nullToEmpty(origin.getAddress());
        }
    }

    public String getEndAddr() {
        if (dest == null) {
            return "";
        } else {
            return NullUtil.nullToEmpty(dest.getAddress());
        }
    }

    /**
     * 预约单使用出发时间，否则使用创建时间。
     */
    public String getStrTime(int timeInterval) {
        // Only type "1" uses departTime; "0", null and any other type use createdOn. Either value
        // passes through longOrZero before being formatted with timeInterval.
        if (isAppoint()) {
            return TimeUtils.formatDayTime(NullUtil.longOrZero(departTime), timeInterval);
        } else {
            return TimeUtils.formatDayTime(NullUtil.longOrZero(createdOn), timeInterval);
        }
    }

    /**
     * Subtracts timeInterval minutes, in milliseconds, from departTime, e.g. 15 gives departTime
     * minus 900000. The product is int arithmetic, so it stays exact only up to 35791 minutes.
     */
    public long getPreTime(int timeInterval) {//提前提醒
        return NullUtil.longOrZero(getDepartTime()) - timeInterval * 60 * 1000;
    }

    /**
     * Formats the reminder instant from getPreTime, passing 0 as the interval argument.
     */
    public String getStrPreTime(int timeInterval) {//提前提醒
        return TimeUtils.formatDayTime(getPreTime(timeInterval), 0);
    }

    public Long getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(Long createdOn) {
        this.createdOn = createdOn;
    }

    public Long getDepartTime() {
        return departTime;
    }

    public void setDepartTime(Long departTime) {
        this.departTime = departTime;
    }

    public Double getFare() {
        return fare;
    }

    public void setFare(Double fare) {
        this.fare = fare;
    }

    public AddressBean.AddressData getOrigin() {
        return origin;
    }

    public void setOrigin(AddressBean.AddressData origin) {
        this.origin = origin;
    }

    public AddressBean.AddressData getDest() {
        return dest;
    }

    public void setDest(AddressBean.AddressData dest) {
        this.dest = dest;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    /**
     * Declared Integer but built from unboxIntOrZero, so the primitive result is autoboxed back;
     * getDriverCom works the same way.
     */
    public Integer getPassengerCom() {
        return NullUtil.unboxIntOrZero(passengerCom);
    }

    public void setPassengerCom(Integer passengerCom) {
        this.passengerCom = passengerCom;
    }

    public Integer getDriverCom() {
        return NullUtil.unboxIntOrZero(driverCom);
    }

    public void setDriverCom(Integer driverCom) {
        this.driverCom = driverCom;
    }

    public PassengerInfo getPassenger() {
        return passenger;
    }

    public void setPassenger(PassengerInfo passenger) {
        this.passenger = passenger;
    }

    public String getStrRemarks() {
        return NullUtil.nullToEmpty(remarks);
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isAppoint() {

        return NullUtil.nullToEmpty(type).equals("1");
    }

    public boolean isCancel() {
        // Status is read through unboxIntOrZero and must equal exactly 21, 22 or 25.
        int curStatus = NullUtil.unboxIntOrZero(status);
        return curStatus == 21 || curStatus == 22 || curStatus == 25;
    }

    public boolean isImme() {
        return NullUtil.nullToEmpty(type).equals("0");
    }

    public boolean isOverTime() {
        return NullUtil.nullToEmpty(overTime).equals("1");
    }

    public OrderComment getComment() {
        return comment;
    }

    public void setComment(OrderComment comment) {
        this.comment = comment;
    }

    public Double getPrice() {
        return price;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getCancelmsg() {
        return cancelmsg;
    }

    public void setCancelmsg(String cancelmsg) {
        this.cancelmsg = cancelmsg;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    /**
     * Only type "0" gets the sh_grab_success_imme string filled with getStartAddr; every other
     * type, null included, gets sh_grab_success_pre with no arguments.
     */
    public String getSuccessReport(Context applicationContext) {
        if (isImme()) {
            return applicationContext.getString(R.string.sh_grab_success_imme, getStartAddr());
        } else {
            return applicationContext.getString(R.string.sh_grab_success_pre);
        }
    }

    /**
     * Builds a one-line summary: trip kind, the departure time for non-immediate orders, the
     * surcharge only when above zero, origin to destination, then remarks if not empty. E.g. type
     * "0", surcharge 5, no remarks gives "实时，空驶费5元，从A到B". origin and dest must be non-null, and
     * departTime too for any type other than "0", because they are dereferenced directly.
     */
    public String getLocalReport() {
        StringBuilder builder = new StringBuilder();
        if (isImme()) {
            builder.append("实时，");
        } else {
            builder.append("预约，");
            builder.append(TimeUtils.formatDateTime(departTime.longValue()));
            builder.append("，");
        }

        int strCharge = getIntSurcharge();
        if (strCharge > 0) {
            builder.append("空驶费");
            builder.append(strCharge);
            builder.append("元，");
        }
        builder.append("从");
        builder.append(origin.getAddress());
        builder.append("到");
        builder.append(dest.getAddress());
        if (!TextUtils.isEmpty(remarks)) {
            builder.append("，");
            builder.append(remarks);
        }
        return builder.toString();
    }

    /**
     * Gives the same result as isOverTime: true only for exactly "1", false for null, empty or any
     * other text.
     */
    public boolean getIsOverTime() {
        if (TextUtils.isEmpty(overTime)) {
            return false;
        } else {
            if (overTime.equals("1")) {
                return true;
            } else {
                return false;
            }
        }
    }

    public Double getCouponPrice() {
        return couponPrice;
    }

    public void setCouponPrice(Double couponPrice) {
        this.couponPrice = couponPrice;
    }

    /**
     * Returns the result of longOrZero boxed as a Long, rather than the stored field itself.
     */
    public Long getCountdown() {
        return NullUtil.longOrZero(countdown);
    }

    public void setCountdown(Long countdown) {
        this.countdown = countdown;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    /**
     * Integer-divides countdown by 1000 and narrows the result to int, e.g. 90500 gives 90.
     */
    public int getIntCountdown() {
        try {
            return (int) (NullUtil.longOrZero(countdown) / 1000);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Prints only some fields; carModels, distance, payWayChoosed, orderType, adfare and money are
     * left out, so new fields have to be added here by hand.
     */
    @Override
    public String toString() {
        return "OrderInfo{" +
                "overTime='" + overTime + '\'' +
                ", id='" + id + '\'' +
                ", status=" + status +
                ", passengerCom=" + passengerCom +
                ", driverCom=" + driverCom +
                ", type='" + type + '\'' +
                ", fare=" + fare +
                ", departTime=" + departTime +
                ", createdOn=" + createdOn +
                ", passenger=" + passenger +
                ", driver=" + driver +
                ", origin=" + origin +
                ", dest=" + dest +
                ", comment=" + comment +
                ", surcharge='" + surcharge + '\'' +
                ", remarks='" + remarks + '\'' +
                ", cancelmsg='" + cancelmsg + '\'' +
                ", price=" + price +
                ", couponPrice=" + couponPrice +
                ", payType='" + payType + '\'' +
                ", countdown=" + countdown +
                '}';
    }

    /**
     * Null when no driver is attached, else the driver's location as returned;
     * getPassengerPosition mirrors this for the passenger.
     */
    public LatLng getDriverPosition() {
        if (driver == null) {
            return null;
        }
        return driver.getLocation();
    }

    public LatLng getPassengerPosition() {
        if (passenger == null) {
            return null;
        }
        return passenger.getLocation();
    }

    /**
     * Builds a new LatLng from dest's lat and lng on every call, or returns null when dest is
     * absent; getOriginLL does the same for origin.
     */
    public LatLng getDestLL(){
        if (dest == null) {
            return null;
        }
        return new LatLng(dest.getLat(),dest.getLng());
    }

    public LatLng getOriginLL(){
        if (origin == null) {
            return null;
        }
        return new LatLng(origin.getLat(),origin.getLng());
    }

    public String getCarModels() {
        return carModels;
    }

    public void setCarModels(String carModels) {
        this.carModels = carModels;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public String getOverTime() {
        return overTime;
    }

    public void setOverTime(String overTime) {
        this.overTime = overTime;
    }

    public String getAdfare() {
        return adfare;
    }

    public void setAdfare(String adfare) {
        this.adfare = adfare;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public int getSurcharge() {
        return surcharge;
    }

    public void setSurcharge(int surcharge) {
        this.surcharge = surcharge;
    }

    public String getPayWayChoosed() {
        return payWayChoosed;
    }

    public void setPayWayChoosed(String payWayChoosed) {
        this.payWayChoosed = payWayChoosed;
    }
}
