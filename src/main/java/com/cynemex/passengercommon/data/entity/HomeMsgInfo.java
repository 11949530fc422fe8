/*
 * Message wrapper that holds a numeric type and a raw JSON string, and parses that string into the
 * one typed object the type selects. setDataType is the single entry point: it stores both values
 * and then fills orderInfo, payMsgInfo, lostInfo or sysMsgInfo, along with createTime, using
 * fastjson. Callers read the typed field that matches getType(), and the others stay null.
 */
package com.cynemex.passengercommon.data.entity;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.cynemex.base.utils.NullUtil;

import java.io.Serializable;

public class HomeMsgInfo implements Serializable {

    private static final long serialVersionUID = 6012055073476455926L;

    private Integer type;

    private String data;

    /**
     * Filled only by setDataType; it remains null when data is empty, when the type is unknown or
     * when parsing fails.
     */
    public Long createTime;

    public OrderInfo orderInfo;

    public MyIncomeInfo.PaymentListEntity payMsgInfo;

    public LostInfo lostInfo;

    public SysMsgInfo sysMsgInfo;


    /**
     * type must be non-null, because it unboxes to the int parameter of setDataType.
     */
    public HomeMsgInfo(Integer type, String data) {
        setDataType(type, data);
    }

    public HomeMsgInfo() {
    }

    public String getData() {
        return data;
    }

    /**
     * Returns null when no order was parsed, which lets callers tell that case apart from an order
     * whose id passes through NullUtil.nullToEmpty.
     */
    public String getOrderId() {
        if (orderInfo == null) {
            return null;
        }
        return NullUtil.nullToEmpty(orderInfo.getId());
    }

    public Integer getType() {
        return type;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setDataType(int type, String data) {
        setType(type);
        setData(data);

        // With empty or null data, only type and data are set and every parsed field keeps its
        // current value.
        if (TextUtils.isEmpty(data)) {
            return;
        }
        // Codes 1 and 2 both parse OrderInfo but take createTime from different getters, code 3
        // parses a payment record, code 4 a lost record and code 5 a system message; any other
        // code parses nothing.
        switch (type) {
            case 1:
                try {
                    orderInfo = JSON.parseObject(data, OrderInfo.class);
                    createTime = orderInfo.getCreatedOn();
                } catch (Exception e) {
                }
                break;
            case 2:
                try {
                    orderInfo = JSON.parseObject(data, OrderInfo.class);
                    // This code takes its time from getPreTime(30) rather than the creation time
                    // that code 1 uses.
                    createTime = orderInfo.getPreTime(30);
                } catch (Exception e) {
                }
                break;
            case 3:
                try {
                    payMsgInfo = JSON.parseObject(data, MyIncomeInfo.PaymentListEntity.class);
                    createTime = payMsgInfo.getCreatedOn();
                } catch (Exception e) {
                }
                break;
            case 4:
                try {
                    lostInfo = JSON.parseObject(data, LostInfo.class);
                    createTime = lostInfo.getCreatedOn();
                } catch (Exception e) {
                }
                break;
            case 5:
                try {
                    sysMsgInfo = JSON.parseObject(data, SysMsgInfo.class);
                    createTime = sysMsgInfo.getCreatedOn();
                } catch (Exception e) {
                }
                break;
        }
    }

    public void setType(Integer type) {
        this.type = type;
    }


    @Override
    public String toString() {
        return "HomeMsgInfo{" +
                "type=" + type +
                ", data='" + data + '\'' +
                ", createTime=" + createTime +
                ", orderInfo=" + orderInfo +
                ", payMsgInfo=" + payMsgInfo +
                ", lostInfo=" + lostInfo +
                ", sysMsgInfo=" + sysMsgInfo +
                '}';
    }
}
