package com.cynemex.passengercommon.data.bean;

import com.cynemex.base.button.BaseResponse;
import com.cynemex.passengercommon.data.entity.WordInfo;

import java.util.List;

/**
 * Response envelope whose data field holds the quick notes to the driver.
 */
public class WordBean extends BaseResponse {

    private List<WordInfo> data;

    public List<WordInfo> getData() {
        return data;
    }

    public void setData(List<WordInfo> data) {
        this.data = data;
    }
}
