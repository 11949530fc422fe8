/*
 * Reports whether the device can get a location by asking the system LocationManager about the GPS
 * and network providers; either one being enabled counts as on.
 */
package com.cynemex.base.utils;

import android.content.Context;
import android.location.LocationManager;

public class LocationUtil {
	/**
	 * 定位是否打开
	 */

	public static final boolean isLocationEnabled(Context context) {
		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		boolean gpsNetwork = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		boolean networkNetwork = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		return !(!gpsNetwork && !networkNetwork);
	}
}
