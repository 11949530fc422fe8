/*
 * Adds to BaseResponse a nested DataBean, which pairs one page's videos with a total count.
 * ListBean holds one video's title, picture address and video address. All three levels are plain
 * accessors with no logic.
 */
package com.cynemex.passengercommon.data.entity;

import com.cynemex.base.button.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * A page of the video list: data holds the page's videos (ListBean, one video) and the tab's total.
 */
public class VideoBean extends BaseResponse {

    /**
     * Null until set, so a chained getData().getList() needs a null check.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        private List<ListBean> list;
        /**
         * Count for the whole tab, which can exceed the size of this page's list; it reads 0 when
         * unset.
         */
        private int total;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        /**
         * One video: its title, its cover picture address and its playable video address.
         */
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
