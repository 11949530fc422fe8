/*
 * Response wrapper whose data is a list of ReviewQuestionInfo.DataBean entries rather than a
 * single object, so getData returns the whole list or null.
 */
package com.cynemex.passengercommon.data.bean;

import com.cynemex.base.button.BaseResponse;

import java.util.List;

public class ReviewQuestionInfoList extends BaseResponse {
    private static final long serialVersionUID = -2510259967264723723L;

    private List<ReviewQuestionInfo.DataBean> data;

    public List<ReviewQuestionInfo.DataBean> getData() {
        return data;
    }

    public void setData(List<ReviewQuestionInfo.DataBean> data) {
        this.data = data;
    }
}
