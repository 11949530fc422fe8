/*
 * Holds one order as a Serializable record filled through setters, and derives display values from
 * the raw fields. Status and type checks turn the boxed status and type fields into booleans: type
 * "1" is an appointment and "0" is immediate. Address, coordinate and time helpers read origin,
 * dest, departTime and createdOn. getStrDistance compares the origin with the device's last known
 * position and writes the result into the public distance field as a side effect. getLocalReport
 * chains the distance, surcharge and address helpers into one sentence.
 */
package com.cynemex.taxicommon.data.entity;

import android.content.Context;
import android.text.TextUtils;

import com.amap.api.maps.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.cynemex.base.utils.ConvertUtils;
import com.cynemex.base.utils.LocationUtil;
import com.cynemex.base.utils.DistanceFormatter;
import com.cynemex.passenger.R;
import com.cynemex.taxicommon.utils.LocationStore;
import com.cynemex.taxicommon.utils.DateUtils;
import com.cynemex.taxicommon.AppUserUtils;
import com.cynemex.taxicommon.data.bean.AddressBean;

import java.io.Serializable;

public class OrderInfo implements Serializable {
    /**
     * Fixed so that instances serialized earlier still deserialize; changing it makes those stored
     * forms unreadable.
     */
    private static final long serialVersionUID = -8050400662146691415L;

    /**
     * isOverTime and getIsOverTime treat only the string "1" as overtime.
     */
    private String overTime;//是否超时

    private String id;
    private String cancelmsg;
    private String type;
    private Integer status;//订单状态
    private Long createdOn;
    private Long departTime;//预约订单出发时间(毫秒)
    private Double fare;//总交易费用(元)
    private Double price;//司机获取可获取到的价格
    private Double couponPrice;//优惠券价格
    private String payType;//支付方式
    private PassengerInfo passenger;
    private Integer passengerCom;//乘客评论状态
    private Integer driverCom;//司机评论状态
    private DriverInfo driver;
    private AddressBean.AddressData origin;//起点
    private AddressBean.AddressData dest;//终点
    private int surcharge;//空驶费
    private String remarks ;

    private Long countdown;//倒计时（毫秒）
    private OrderComment comment;

    /**
     * Not set by a setter: getStrDistance overwrites it with the metres it last computed, so it is
     * stale until that method runs.
     */
    public double distance;


    private String payWayChoosed;//支付方式选择
    private int orderType;
    private int money;

    private String carModels;

    public String getCarModels() {
        return carModels;
    }

    public void setCarModels(String carModels) {
        this.carModels = carModels;
    }

    public String getPayWayChoosed() {
        return payWayChoosed;
    }

    public void setPayWayChoosed(String payWayChoosed) {
        this.payWayChoosed = payWayChoosed;
    }


    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public String getId() {
        return id;
    }

    public boolean isWaiting() {
        // Only status code 1 counts as waiting.
        return ConvertUtils.toInt(status) == 1;
    }


    public boolean isCancel() {
        int iStatus = ConvertUtils.toInt(status);
        // Status codes 21, 22 and 25 count as cancelled; any other code, including 1, does not.
        return iStatus == 21 || iStatus==22 || iStatus==25;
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Double getFare() {
        return fare;
    }

    public void setFare(Double fare) {
        this.fare = fare;
    }

    public Long getDepartTime() {
        return departTime;
    }

    public void setDepartTime(Long departTime) {
        this.departTime = departTime;
    }

    public Long getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(Long createdOn) {
        this.createdOn = createdOn;
    }



    public PassengerInfo getPassenger() {
        return passenger;
    }

    public void setPassenger(PassengerInfo passenger) {
        this.passenger = passenger;
    }

    public DriverInfo getDriver() {
        return driver;
    }



    public LatLng getDriverPosition() {
        return driver == null ? null : driver.getLocation();
    }

    public LatLng getPassengerPosition() {
        return passenger == null ? null : passenger.getLocation();
    }

    public void setDriver(DriverInfo driver) {
        this.driver = driver;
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

    public OrderComment getComment() {
        return comment;
    }

    public void setComment(OrderComment comment) {
        this.comment = comment;
    }

    public int getSurcharge() {
        return surcharge;
    }

    public void setSurcharge(int surcharge) {
        this.surcharge = surcharge;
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

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public Integer getPassengerCom() {
        // Returns the stored value after passing it through ConvertUtils.toInt, boxed again as
        // Integer.
        return ConvertUtils.toInt(passengerCom);
    }

    public void setPassengerCom(Integer passengerCom) {
        this.passengerCom = passengerCom;
    }

    public Integer getDriverCom() {
        return ConvertUtils.toInt(driverCom);
    }

    public void setDriverCom(Integer driverCom) {
        this.driverCom = driverCom;
    }

    public Double getCouponPrice() {
        return couponPrice;
    }

    public void setCouponPrice(Double couponPrice) {
        this.couponPrice = couponPrice;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getOverTime() {
        return overTime;
    }

    public void setOverTime(String overTime) {
        this.overTime = overTime;
    }

    public Long getCountdown() {
        return ConvertUtils.toLong(countdown);
    }

    public void setCountdown(Long countdown) {
        this.countdown = countdown;
    }

    @Override
    public String toString() {
        // carModels, payWayChoosed, orderType, money and distance are left out of this text.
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

    public int getIntStatus() {
        return ConvertUtils.toInt(status);
    }



    public boolean isAppoint(){
        // Type "1" marks an appointment; because isImme checks "0", a type that is neither makes
        // both methods false.
        return ConvertUtils.toStr(type).equals("1");
    }

    public boolean isImme() {
        return ConvertUtils.toStr(type).equals("0");
    }


    public String getStartAddr() {
        if (origin == null)
            return "";
        return ConvertUtils.toStr(origin.getAddress());
    }
    public String getEndAddr() {
        if (dest == null)
            return "";
        return ConvertUtils.toStr(dest.getAddress());
    }

    public String getStrTime(int dateType) {
        // Appointments are shown by their departure time and all other orders by their creation
        // time.
        long time = isAppoint() ? ConvertUtils.toLong(departTime) :ConvertUtils.toLong(createdOn);
        return DateUtils.formatTime(time, dateType);
    }

    public long getPreTime(int minute) {
        // Moves back from the departure time by the given minutes in milliseconds; for example
        // minute 30 subtracts 1,800,000 ms.
        return ConvertUtils.toLong(getDepartTime()) - minute * 60 * 1000;
    }

    public String getStrPreTime(int minute) {
        long time = getPreTime(minute);

        // Formats with DateUtils style 0, whatever style the caller uses for getStrTime.
        return DateUtils.formatTime(time, 0);
    }

    public int getIntSurcharge() {
        try {
            // Passes the int surcharge through a float and casts it back to int.
            return (int) Float.valueOf(surcharge).floatValue();
        } catch (Exception e) {

        }
        return 0;
    }

    public String getStrRemarks() {
        return ConvertUtils.toStr(remarks);
    }

    public LatLng getOriginLL() {
        if (origin == null)
            return null;

        // Builds a map-library LatLng from the origin's lat and lng; returns null when origin is
        // absent so callers can skip it.
        return new LatLng(origin.getLat(),origin.getLng());
    }

    public LatLng getDestLL() {
        if (dest == null)
            return null;

        return new LatLng(dest.getLat(),dest.getLng());
    }


    private String getStrDistance(double distance) {
        String str;
        // Below 1000 metres the value is truncated to whole metres, for example 850.7 gives
        // "850米"; from 1000 up it is shown in kilometres to one decimal through DistanceFormatter,
        // for example 2345 becomes format(2.345, 1) followed by "公里".
        if (distance < 1000)
            str = ((int)distance) + "米";
        else
            str = DistanceFormatter.format(distance / 1000,1) + "公里";

        return str;
    }


    public String getStrDistance() {
        LatLng originLL = getOriginLL();
        if (originLL == null)
            return "";
        // DistanceUtil takes Baidu LatLng objects, so the origin's latitude and longitude are
        // copied into that type.
        com.baidu.mapapi.model.LatLng start = new com.baidu.mapapi.model.LatLng(originLL.latitude,originLL.longitude);
        if (start == null)
            return "";
        com.baidu.mapapi.model.LatLng current;
        // A driver's position comes from LocationStore's last saved point; a passenger's comes
        // from LocationUtil, asked with no callback.
        if(AppUserUtils.isDriver()){
            current=new com.baidu.mapapi.model.LatLng(LocationStore.getInstance().getLastLatLng().latitude,LocationStore.getInstance().getLastLatLng().longitude);
        }else{
             current = new com.baidu.mapapi.model.LatLng(LocationUtil.getInstance().getLocation((LocationUtil.Callback) null).latitude,LocationUtil.getInstance().getLocation((LocationUtil.Callback) null).longitude);

        }
        if (current == null)
            return "";

        // The straight-line distance in metres is kept in the field as well as formatted.
        distance = DistanceUtil.getDistance(start, current);
        String result = getStrDistance(distance);


        return result;
    }

    public String getSuccessReport(Context context) {
        String text;
        // Immediate orders put the start address into the message; other orders use a fixed
        // message with no arguments.
        if (isImme())
            text = context.getString(R.string.sh_grab_success_imme,getStartAddr());
        else
            text = context.getString(R.string.sh_grab_success_pre);

        return text;
    }

    public boolean isOverTime() {
        return ConvertUtils.toStr(overTime).equals("1");
    }

    public int getIntCountdown() {
        try {
            // Turns the millisecond countdown into whole seconds, dropping the remainder: 90,500
            // ms gives 90.
            return (int)(ConvertUtils.toLong(countdown) / 1000);
        } catch (Exception e) {}

        return 0;
    }

    public String getDriPhone() {
        return driver == null ? null : driver.getMobile();
    }

    public String getPassPhone() {
        return passenger == null ? null : passenger.getMobile();
    }



    public boolean getIsOverTime(){
        // Same result as isOverTime, checked through TextUtils instead of ConvertUtils.
        return !TextUtils.isEmpty(overTime) && overTime.equals("1");
    }




    /**
     * Builds a one-line Chinese summary, for example an immediate order 850 m away with a
     * surcharge of 5 and a remark gives "实时，距您850米，空驶费5元，从A到B，remark". Non-immediate orders need
     * departTime set, and every order needs origin and dest set, because they are read here
     * without checks.
     */
    public String getLocalReport() {
        StringBuilder sb = new StringBuilder();
        if (isImme()) {
            sb.append("实时，");
            // Calling this also refreshes the distance field; when no distance can be built the
            // distance part is left out.
            String distance = getStrDistance();
            if (!TextUtils.isEmpty(distance)) {
                sb.append("距您").append(distance).append("，");
            }

        } else {
            // Any order whose type is not "0" takes this branch, not only type "1".
            sb.append("预约，")
                    .append(DateUtils.formatShortTime(departTime.longValue()))
                    .append("，");
        }

        int intSurcharge = getIntSurcharge();
        // A surcharge of zero or below is left out of the text.
        if (intSurcharge > 0) {
            sb.append("空驶费").append(intSurcharge).append("元，");
        }

        sb.append("从").append(origin.getAddress()).append("到").append(dest.getAddress());

        if (!TextUtils.isEmpty(remarks)) {
            // Remarks are added only when non-empty, after a Chinese comma.
            sb.append("，").append(remarks);
        }

        return sb.toString();
    }

}
