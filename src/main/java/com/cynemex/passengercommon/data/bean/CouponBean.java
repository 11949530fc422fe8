/*
 * Response type whose data is a CouponResponse carrying two CouponData lists, usedList and
 * usingList.
 */
package com.cynemex.passengercommon.data.bean;

import com.cynemex.base.button.BaseResponse;
import com.cynemex.passengercommon.data.entity.CouponData;

import java.util.List;

public class CouponBean extends BaseResponse {

    //实际返回
    private CouponResponse data;

    public CouponResponse getData() {
        return data;
    }

    public void setData(CouponResponse data) {
        this.data = data;
    }

    /**
     * A static nested class, so it can be created on its own without an enclosing CouponBean.
     */
    public static class CouponResponse {

        /**
         * These fields are package-private and have no initializer, so either list is null until
         * set.
         */
        List<CouponData> usedList;
        List<CouponData> usingList;

        public List<CouponData> getUsedList() {
            return usedList;
        }

        public List<CouponData> getUsingList() {
            return usingList;
        }

        public void setUsedList(List<CouponData> usedList) {
            this.usedList = usedList;
        }

        public void setUsingList(List<CouponData> usingList) {
            this.usingList = usingList;
        }
    }
}
