package com.cynemex.passengercommon.data.entity;

import java.io.Serializable;

/**
 * A page of the video list; ListBean is one video.
 */
public class VideoBean implements Serializable {

    public static class DataBean implements Serializable {

        public static class ListBean implements Serializable {

            private String title;
            private String picUrl;
            private String videoUrl;

            public String getPicUrl() {
                return picUrl;
            }

            public String getTitle() {
                return title;
            }

            public String getVideoUrl() {
                return videoUrl;
            }

            public void setPicUrl(String picUrl) {
                this.picUrl = picUrl;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setVideoUrl(String videoUrl) {
                this.videoUrl = videoUrl;
            }
        }
    }
}
