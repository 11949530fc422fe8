/*
 * Maps the reply that lists an order's review questions as DataBean items. Each item holds an id,
 * the question text and its answer options still in JSON form; once parsed, the options are
 * ValueResult items.
 */
package com.cynemex.passengercommon.data.bean;

import com.cynemex.base.button.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Response envelope whose data field holds the review questions for an order.
 */
public class ReviewQuestionInfo extends BaseResponse {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        private int id;
        private String content;
        /**
         * The answer options as a JSON array of ValueResult.
         */
        private String result;

        public String getContent() {
            return content;
        }

        public int getId() {
            return id;
        }

        /**
         * Returns the raw JSON text; no parsing happens in this class.
         */
        public String getResult() {
            return result;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setResult(String result) {
            this.result = result;
        }
    }
}
