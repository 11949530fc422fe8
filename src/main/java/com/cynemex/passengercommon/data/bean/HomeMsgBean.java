/*
 * Response for home-screen messages. Its data is a HomeMsgList holding five lists of strings
 * (appointments, lost articles, new orders, payment messages and system messages) and one
 * lastDrivingRecord string.
 */
package com.cynemex.passengercommon.data.bean;

import com.cynemex.base.button.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 乘客端首页消息体
 *
 */
public class HomeMsgBean extends BaseResponse {


    public HomeMsgList getData() {
        return data;
    }

    public void setData(HomeMsgList data) {
        this.data = data;
    }

    private HomeMsgList data;

    /**
     * A non-static inner class implementing Serializable, so each instance is tied to an enclosing
     * HomeMsgBean and cannot be built without one.
     */
    public class HomeMsgList implements Serializable {
        /**
         * No field here has an initializer, so each list reads null until set and must be checked
         * before iterating.
         */
        private List<String> appointmentList;
        /**
         * The only field that is not a list: it holds a single string.
         */
        private String lastDrivingRecord;
        private List<String> lostArticleList;
        private List<String> newOrderList;
        private List<String> payMsgList;
        private List<String> sysMsgList;

        public List<String> getAppointmentList() {
            return appointmentList;
        }

        public String getLastDrivingRecord() {
            return lastDrivingRecord;
        }

        public List<String> getLostArticleList() {
            return lostArticleList;
        }

        public List<String> getNewOrderList() {
            return newOrderList;
        }

        public List<String> getPayMsgList() {
            return payMsgList;
        }

        public List<String> getSysMsgList() {
            return sysMsgList;
        }

        public void setAppointmentList(List<String> appointmentList) {
            this.appointmentList = appointmentList;
        }

        public void setLastDrivingRecord(String lastDrivingRecord) {
            this.lastDrivingRecord = lastDrivingRecord;
        }

        public void setLostArticleList(List<String> lostArticleList) {
            this.lostArticleList = lostArticleList;
        }

        public void setNewOrderList(List<String> newOrderList) {
            this.newOrderList = newOrderList;
        }

        public void setPayMsgList(List<String> payMsgList) {
            this.payMsgList = payMsgList;
        }

        public void setSysMsgList(List<String> sysMsgList) {
            this.sysMsgList = sysMsgList;
        }
    }
}
