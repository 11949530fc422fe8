/*
 * Response wrapper that carries a VideoInfo as its data payload.
 */
package com.cynemex.passengercommon.data.bean;

import com.cynemex.base.button.BaseResponse;

public class VideoBean  extends BaseResponse{

      VideoInfo data;

    public VideoInfo getData() {
        return data;
    }

    public void setData(VideoInfo data) {
        this.data = data;
    }
}
