/*
 * Serializable holder for three lower-case boolean switches, a privacy-number switch, a daily
 * count limit and a money limit. Each field has a plain getter and setter with no checks.
 */
package com.cynemex.passengercommon.data.bean;

import java.io.Serializable;

public class CanScanPayInfo implements Serializable{

    /**
     * scan_pay_need_turnout : false
     * switch_scan_pay : false
     * switch_ad_display : false
     */


    boolean scan_pay_need_turnout;
    boolean switch_scan_pay;
    boolean switch_ad_display;
    /**
     * Unlike the other switches this name is upper case, so its accessors are
     * isSWITCH_PRIVACY_NUMBER and setSWITCH_PRIVACY_NUMBER.
     */
    boolean SWITCH_PRIVACY_NUMBER;
    /**
     * Primitive fields default to false and 0 when never set, so an unset limit reads as 0, not
     * null.
     */
    int max_pay_count_day;
    /**
     * Kept as a double, so the money limit is a binary floating-point value.
     */
    double max_pay_money;


    public int getMax_pay_count_day() {
        return max_pay_count_day;
    }

    public double getMax_pay_money() {
        return max_pay_money;
    }

    public boolean isSWITCH_PRIVACY_NUMBER() {
        return SWITCH_PRIVACY_NUMBER;
    }

    public boolean isScan_pay_need_turnout() {
        return scan_pay_need_turnout;
    }

    public boolean isSwitch_ad_display() {
        return switch_ad_display;
    }

    public boolean isSwitch_scan_pay() {
        return switch_scan_pay;
    }

    public void setMax_pay_count_day(int max_pay_count_day) {
        this.max_pay_count_day = max_pay_count_day;
    }

    public void setMax_pay_money(double max_pay_money) {
        this.max_pay_money = max_pay_money;
    }

    public void setSWITCH_PRIVACY_NUMBER(boolean SWITCH_PRIVACY_NUMBER) {
        this.SWITCH_PRIVACY_NUMBER = SWITCH_PRIVACY_NUMBER;
    }

    public void setScan_pay_need_turnout(boolean scan_pay_need_turnout) {
        this.scan_pay_need_turnout = scan_pay_need_turnout;
    }

    public void setSwitch_ad_display(boolean switch_ad_display) {
        this.switch_ad_display = switch_ad_display;
    }

    public void setSwitch_scan_pay(boolean switch_scan_pay) {
        this.switch_scan_pay = switch_scan_pay;
    }
}
