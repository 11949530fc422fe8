/*
 * Callback that receives the topic, code and data of each broadcast order event.
 */
package com.cynemex.passenger.helper;

import android.os.Bundle;

import com.cynemex.base.utils.singleton.Item;

public interface OrderListener extends Item {

    void onOrderEvent(String topic, int optCode, Bundle data);

}
