/*
 * Income summary holding three nullable Double totals, an integer list and a list of payment
 * records. The private helpers turn each total into display text, where null is shown as zero, and
 * the nested PaymentListEntity is the same type that HomeMsgInfo parses from code-3 messages.
 */
package com.cynemex.passengercommon.data.entity;

import com.cynemex.base.utils.TimeUtil;

import java.text.DecimalFormat;
import java.util.List;

public class MyIncomeInfo {

    private Double incomeExt;
    private Double incomeMon;
    private Double incomeSum;
    /**
     * Carried as given; nothing here checks its size or its contents.
     */
    private List<Integer> fiveIncome;
    private List<PaymentListEntity> paymentList;


    /**
     * Formats with "#.#", which keeps at most one decimal and drops a trailing zero: 12.34 gives
     * "12.3元", 12.0 gives "12元" and null gives "0元".
     */
    private String getMoneyFormat(Double money) {
        if (money == null) {
            return "0元";
        }
        // A new DecimalFormat is built on each call with the default locale's symbols, so the
        // decimal separator follows the device locale.
        return new DecimalFormat("#.#").format(money) + "元";
    }

    /**
     * Same formatting as getMoneyFormat without the 元 suffix, so null gives "0" and 12.34 gives
     * "12.3".
     */
    private String getMoneyStr(Double money) {
        if (money == null) {
            return "0";
        }
        return new DecimalFormat("#.#").format(money);
    }

    public List<Integer> getFiveIncome() {
        return fiveIncome;
    }

    public Double getIncomeExt() {
        return incomeExt;
    }

    public String getIncomeExtStr() {
        return getMoneyFormat(incomeExt);
    }

    /**
     * Unit-free counterpart of getIncomeExtStr, used for the same value.
     */
    public String getIncomeExtStr1() {
        return getMoneyStr(incomeExt);
    }

    public Double getIncomeMon() {
        return incomeMon;
    }

    public String getIncomeMonStr() {
        return getMoneyFormat(incomeMon);
    }

    public Double getIncomeSum() {
        return incomeSum;
    }

    public String getIncomeSumStr() {
        return getMoneyFormat(incomeSum);
    }

    public List<PaymentListEntity> getPaymentList() {
        return paymentList;
    }

    public void setFiveIncome(List<Integer> fiveIncome) {
        this.fiveIncome = fiveIncome;
    }

    public void setIncomeExt(Double incomeExt) {
        this.incomeExt = incomeExt;
    }

    public void setIncomeMon(Double incomeMon) {
        this.incomeMon = incomeMon;
    }

    public void setIncomeSum(Double incomeSum) {
        this.incomeSum = incomeSum;
    }

    public void setPaymentList(List<PaymentListEntity> paymentList) {
        this.paymentList = paymentList;
    }

    /**
     * One payment record; its money and moneyStr are independent fields, and neither is derived
     * from the other.
     */
    public static class PaymentListEntity {

        private int cashInId;
        private int id;
        private String message;
        private Double money;
        private int orderId;
        private String typeName;
        private Long updatedOn;
        private int userId;

        private Long createdOn;
        private Long updatedBy;


        /**
         * Set only through setMoneyStr; it is not computed from money.
         */
        private String moneyStr;

        public int getCashInId() {
            return cashInId;
        }

        public Long getCreatedOn() {
            return createdOn;
        }

        public int getId() {
            return id;
        }

        public String getMessage() {
            return message;
        }

        public Double getMoney() {
            return money;
        }

        public String getMoneyStr() {
            return moneyStr;
        }

        public int getOrderId() {
            return orderId;
        }

        public String getTimeStr() {
            // createdOn must be set before calling this, because unboxing a null Long throws
            // NullPointerException.
            return TimeUtil.formatMonthDayOf(createdOn.longValue());
        }

        public String getTypeName() {
            return typeName;
        }

        /**
         * Returns typeName unchanged, the same value as getTypeName().
         */
        public String getTypeStr() {
            return typeName;
        }

        public Long getUpdatedBy() {
            return updatedBy;
        }

        public Long getUpdatedOn() {
            return updatedOn;
        }

        public int getUserId() {
            return userId;
        }

        public void setCashInId(int cashInId) {
            this.cashInId = cashInId;
        }

        public void setCreatedOn(Long createdOn) {
            this.createdOn = createdOn;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setMoney(Double money) {
            this.money = money;
        }

        public void setMoneyStr(String moneyStr) {
            this.moneyStr = moneyStr;
        }

        public void setOrderId(int orderId) {
            this.orderId = orderId;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        public void setUpdatedBy(Long updatedBy) {
            this.updatedBy = updatedBy;
        }

        public void setUpdatedOn(Long updatedOn) {
            this.updatedOn = updatedOn;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }
    }
}
