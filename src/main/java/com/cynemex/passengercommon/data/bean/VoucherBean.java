/*
 * Holds one voucher as the server sends it: id, type, amount or discount, name, usage note and
 * validity window. VoucherOrder lists these, and being Serializable an instance can be passed in
 * an Intent or Bundle.
 */
package com.cynemex.passengercommon.data.bean;

import java.io.Serializable;

/**
 * A voucher. type 0 is an amount off (money in yuan); other types are discounts.
 */
public class VoucherBean implements Serializable {

    private int id;
    private int type;
    /**
     * Kept as text, so no parsing or rounding happens here.
     */
    private String money;
    private String name;
    private String useRemark;
    /**
     * Boxed Long: null when unset, and unboxing a null into long throws NullPointerException.
     */
    private Long validStartTime;
    private Long validEndTime;

    public int getId() {
        return id;
    }

    public String getMoney() {
        return money;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public String getUseRemark() {
        return useRemark;
    }

    public Long getValidEndTime() {
        return validEndTime;
    }

    public Long getValidStartTime() {
        return validStartTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUseRemark(String useRemark) {
        this.useRemark = useRemark;
    }

    public void setValidEndTime(Long validEndTime) {
        this.validEndTime = validEndTime;
    }

    public void setValidStartTime(Long validStartTime) {
        this.validStartTime = validStartTime;
    }
}
