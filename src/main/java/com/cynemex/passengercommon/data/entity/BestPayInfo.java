/*
 * Carries the fields of a BestPay payment order prepared by the server so the app can pass them
 * on. Every field is a String, including amounts and times, and the class only stores and returns
 * them. No field is parsed, checked or derived from another, so format rules come from the server
 * and from whatever reads the values. Being Serializable, an instance can be passed in an Intent
 * or Bundle extra.
 */
package com.cynemex.passengercommon.data.entity;

import java.io.Serializable;

/**
 * A BestPay order as the server prepares it.
 */
public class BestPayInfo implements Serializable {

    /**
     * Merchant identity fields, stored exactly as received.
     */
    private String merchantId;
    private String subMerchantId;
    private String merchantPwd;
    /**
     * Order sequence numbers as text, so leading zeros and long digit runs survive because nothing
     * converts them to numbers.
     */
    private String orderSeq;
    private String orderReqtrnSeq;
    /**
     * Times as text in whatever format the server sends; no date parsing happens here.
     */
    private String orderTime;
    private String orderValidityTime;
    private String productDesc;
    private String customerId;
    /**
     * Amounts as text, so no floating-point rounding occurs. This class never checks that
     * orderAmount relates to productAmount or attachAmount.
     */
    private String orderAmount;
    private String productAmount;
    private String attachAmount;
    private String curType;
    /**
     * Callback address as given by the server; this class neither reads nor uses it.
     */
    private String backMerchantUrl;
    private String attach;
    private String productId;
    /**
     * Split details kept as one opaque string.
     */
    private String divDetails;
    /**
     * Stored and returned as a plain field like the rest, with no masking.
     */
    private String key;
    private String accountId;
    private String busiType;

    /**
     * Getters return the stored value as it is, null if never set; setters overwrite it without
     * checks.
     */
    public String getAccountId() {
        return accountId;
    }

    public String getAttach() {
        return attach;
    }

    public String getAttachAmount() {
        return attachAmount;
    }

    public String getBackMerchantUrl() {
        return backMerchantUrl;
    }

    public String getBusiType() {
        return busiType;
    }

    public String getCurType() {
        return curType;
    }

    public String getCustomerId() {
        return customerId;
    }

    public String getDivDetails() {
        return divDetails;
    }

    public String getKey() {
        return key;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public String getMerchantPwd() {
        return merchantPwd;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public String getOrderReqtrnSeq() {
        return orderReqtrnSeq;
    }

    public String getOrderSeq() {
        return orderSeq;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public String getOrderValidityTime() {
        return orderValidityTime;
    }

    public String getProductAmount() {
        return productAmount;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getProductId() {
        return productId;
    }

    public String getSubMerchantId() {
        return subMerchantId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setAttach(String attach) {
        this.attach = attach;
    }

    public void setAttachAmount(String attachAmount) {
        this.attachAmount = attachAmount;
    }

    public void setBackMerchantUrl(String backMerchantUrl) {
        this.backMerchantUrl = backMerchantUrl;
    }

    public void setBusiType(String busiType) {
        this.busiType = busiType;
    }

    public void setCurType(String curType) {
        this.curType = curType;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setDivDetails(String divDetails) {
        this.divDetails = divDetails;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public void setMerchantPwd(String merchantPwd) {
        this.merchantPwd = merchantPwd;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public void setOrderReqtrnSeq(String orderReqtrnSeq) {
        this.orderReqtrnSeq = orderReqtrnSeq;
    }

    public void setOrderSeq(String orderSeq) {
        this.orderSeq = orderSeq;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public void setOrderValidityTime(String orderValidityTime) {
        this.orderValidityTime = orderValidityTime;
    }

    public void setProductAmount(String productAmount) {
        this.productAmount = productAmount;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setSubMerchantId(String subMerchantId) {
        this.subMerchantId = subMerchantId;
    }
}
