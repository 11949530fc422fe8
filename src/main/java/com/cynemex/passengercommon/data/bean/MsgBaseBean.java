/*
 * Holds one pushed message: a type code string plus a raw JSON data string. setData decodes the
 * JSON at once into the typed field that the code selects and records success in isNormal. For
 * example, "4" fills arriveInfo; "1", "3", "8" and "10" fill orderInfo; "11" and "20" fill
 * orderId; "7" fills message and url. Parsing reads type, so setType must run before setData.
 * getStrReport then combines the parsed orderInfo with the report text.
 */
package com.cynemex.passengercommon.data.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cynemex.base.utils.LogUtils2;
import com.cynemex.base.utils.NullUtil;
import com.cynemex.passengercommon.data.entity.ForceDutyInfo;
import com.cynemex.passengercommon.data.entity.LostInfo;
import com.cynemex.passengercommon.data.entity.MsgArriveInfo;
import com.cynemex.passengercommon.data.entity.MsgCancelInfo;
import com.cynemex.passengercommon.data.entity.MsgClosedInfo;
import com.cynemex.passengercommon.data.entity.MsgPayInfo;
import com.cynemex.passengercommon.data.entity.MyIncomeInfo;
import com.cynemex.passengercommon.data.entity.OnlinePayInfo;
import com.cynemex.passengercommon.data.entity.OrderInfo;
import com.cynemex.passengercommon.data.entity.OrderPrice;

import java.io.Serializable;

public class MsgBaseBean implements Serializable{

    private static final String TAG = "MsgBaseBean";
    private static final long serialVersionUID = 1609330082663588198L;

    /**
     * True when the last parseData call finished without an exception; set by setData, or
     * overwritten directly through setNormal.
     */
    boolean isNormal;

    private String type;
    private String data;
    private String report;
        private double distance;
        private int time;
        private double fare;
        private double remaining;

    public OrderPrice mOrderPrice;

    /**
     * Filled by parseData when type is "4". Like the other info fields below, it is left untouched
     * when other codes are parsed, so a value from an earlier parse can remain.
     */
    public MsgArriveInfo arriveInfo;

    public OrderInfo orderInfo;
    public MsgCancelInfo cancelInfo;
    /**
     * Built from a MsgPayInfo for type "5" rather than parsed directly; only the order id, message
     * and money are copied.
     */
    public MyIncomeInfo.PaymentListEntity payInfo;
    public ForceDutyInfo dutyInfo;
    /**
     * Set for type "11" or "20" from the orderId key of the data object.
     */
    public String orderId;
    public LostInfo lostInfo;
    /**
     * For type "7", both message and url are read from the same data object.
     */
    public String message;
    public  String url;
    public int totalCount;
    public OnlinePayInfo onlinePayInfo;
    public MsgClosedInfo closedInfo;

    public String getData() {
        return data;
    }

    public double getDistance() {
        return distance;
    }

    public double getFare() {
        return fare;
    }

    public double getRemaining() {
        return remaining;
    }

    public String getReport() {
        return NullUtil.nullToEmpty(report);
    }

    /**
     * Returns the report unchanged when no order was parsed or the order is an appointment.
     * Otherwise it puts a fixed label and a comma in front: report "3km" becomes the label
     * followed by ",3km". A null report becomes an empty string in every case.
     */
    public String getStrReport() {
        if (orderInfo==null||orderInfo.isAppoint()){
            return NullUtil.nullToEmpty(report);
        }
        String time="实时";
        if (TextUtils.isEmpty("")){
            return time+","+NullUtil.nullToEmpty(report);
        }else{
            return time+",距您,"+NullUtil.nullToEmpty(report);
        }
    }

    public int getTime() {
        return time;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public String getType() {
        return type;
    }

    public boolean isNormal() {
        return isNormal;
    }

    public boolean isUnNormal(){
        return !isNormal;
    }

    /**
     * Decodes data according to type and returns true unless decoding throws. Unknown codes, "100"
     * and "105" still return true; unknown codes only log the type. A null type is treated as an
     * empty string and falls to the default branch. Exceptions are caught and logged, and the
     * method returns false.
     */
    public boolean parseData() {
        try {
            switch (NullUtil.nullToEmpty(type)) {
                case "4":
                    arriveInfo = JSON.parseObject(this.data, MsgArriveInfo.class);
                    break;
                case "1":
                case "3":
                case "8":
                case "10":
                    orderInfo = JSON.parseObject(this.data, OrderInfo.class);
                    break;
                case "2":
                    cancelInfo = JSON.parseObject(this.data, MsgCancelInfo.class);
                    break;
                case "5":
                    MsgPayInfo msgPayInfo = JSON.parseObject(this.data, MsgPayInfo.class);
                    payInfo = new MyIncomeInfo.PaymentListEntity();
                    // Integer.valueOf throws on a non-numeric order id. Control then goes to the
                    // catch and parseData returns false, with payInfo already replaced.
                    payInfo.setOrderId(Integer.valueOf(msgPayInfo.getOrderId()));
                    payInfo.setMessage(msgPayInfo.getMessage());
                    payInfo.setMoney(msgPayInfo.getMoney());
                    break;
                case "9":
                    dutyInfo=JSON.parseObject(this.data,ForceDutyInfo.class);
                    break;
                case "11":
                    JSONObject jsonObject = JSON.parseObject(data);
                    orderId=jsonObject.getString("orderId");
                    break;
                case "20":
                    JSONObject jsonOb = JSON.parseObject(data);
                    orderId=jsonOb.getString("orderId");
                    break;
                case "6":
                    lostInfo=JSON.parseObject(data,LostInfo.class);
                    break;
                case "7":
                    JSONObject obj = JSON.parseObject(data);
                    message=obj.getString("message");
                    url=obj.getString("url");
                    break;
                case "100":
                    break;
                case "105":
                    break;
                case "12":
                    closedInfo=JSON.parseObject(data,MsgClosedInfo.class);
                    break;
                default:
                    LogUtils2.e(TAG, "MsgBaseBean --- 其它类型：type = " + type);
                    break;
            }
            return true;
        } catch (Exception e) {
            LogUtils2.e(TAG, "MsgBaseBean --- 解析出现异常：\n" + e.getMessage());
        }
        return false;
    }

    /**
     * Stores the raw JSON and parses it immediately, so type must already be set. With a null type
     * the parse takes the default branch and isNormal still becomes true.
     */
    public void setData(String data) {

        this.data = data;
        isNormal = parseData();
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setFare(double fare) {
        this.fare = fare;
    }

    /**
     * Overrides the parse result; a later setData call replaces it again.
     */
    public void setNormal(boolean normal) {
        isNormal = normal;
    }

    public void setRemaining(double remaining) {
        this.remaining = remaining;
    }

    public void setReport(String report) {
        this.report = report;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "MsgBaseBean{" +
                "isNormal=" + isNormal +
                ", type='" + type + '\'' +
                ", data='" + data + '\'' +
                ", report='" + report + '\'' +
                ", arriveInfo=" + arriveInfo +
                ", orderInfo=" + orderInfo +
                ", cancelInfo=" + cancelInfo +
                ", payInfo=" + payInfo +
                ", dutyInfo=" + dutyInfo +
                ", orderId='" + orderId + '\'' +
                ", lostInfo=" + lostInfo +
                ", message='" + message + '\'' +
                ", url='" + url + '\'' +
                ", closedInfo=" + closedInfo +
                '}';
    }
}
