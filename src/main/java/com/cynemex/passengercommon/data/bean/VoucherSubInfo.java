/*
 * Serializable holder for usingList, a list of VoucherBean entries that is returned and replaced
 * as a whole list reference.
 */
package com.cynemex.passengercommon.data.bean;

import java.io.Serializable;
import java.util.List;

public class VoucherSubInfo implements Serializable {

    List<VoucherBean> usingList;

    public List<VoucherBean> getUsingList() {
        return usingList;
    }

    public void setUsingList(List<VoucherBean> usingList) {
        this.usingList = usingList;
    }
}
