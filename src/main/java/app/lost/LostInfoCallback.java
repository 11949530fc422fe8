/*
 * Callback for opening the detail view of one lost-item record.
 */
package app.lost;

import com.cynemex.passengercommon.data.entity.LostInfo;

/**
 * 失物信息回调
 */
public interface LostInfoCallback {

    void openItemDetail(LostInfo info);

}
