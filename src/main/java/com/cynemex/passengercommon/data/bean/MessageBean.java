/*
 * Maps one page of the message list: data is a MessageWrap holding that page's MessageInfo items
 * and the total count. NoticeFragment sets or appends its adapter with the list and treats fewer
 * than 10 items as the last page.
 */
package com.cynemex.passengercommon.data.bean;

import com.cynemex.base.button.BaseResponse;
import com.cynemex.passengercommon.data.entity.MessageInfo;

import java.io.Serializable;
import java.util.List;

/**
 * Response envelope for a page of the message list.
 */
public class MessageBean extends BaseResponse {

    private MessageWrap data;

    public MessageWrap getData() {
        return data;
    }

    public void setData(MessageWrap data) {
        this.data = data;
    }

    public static class MessageWrap implements Serializable {

        /**
         * Items of the requested page only.
         */
        private List<MessageInfo> list;
        /**
         * Number of messages on all pages.
         */
        private long count;

        public long getCount() {
            return count;
        }

        public List<MessageInfo> getList() {
            return list;
        }

        public void setCount(long count) {
            this.count = count;
        }

        public void setList(List<MessageInfo> list) {
            this.list = list;
        }
    }
}
