/*
 * Callback taking a chosen time in milliseconds and a configuration flag.
 */
package com.cynemex.passenger.module.time;

public interface OnTimeSelectedListener {

    void onTimeSelected(long timeMillis, boolean hasConfig);
}
