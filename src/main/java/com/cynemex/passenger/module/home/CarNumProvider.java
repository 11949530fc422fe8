/*
 * Lets a host supply a car count; MapOverlayFragment.refreshCarNum reads it from its activity.
 */
package com.cynemex.passenger.module.home;

public interface CarNumProvider {
    int getCarNum();
}
