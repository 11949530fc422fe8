/*
 * Shared string keys for storing and looking up passenger and driver data.
 */
package app.config;

public interface BeanKeys {
	String passengerBeanKey = "PASSENGER_BEAN";
	String driverBeanKey = "DRIVER_BEAN";
	String driverInfoFirstPageKey = "K_DRIVER_INFO_FIRST_PAGE";
}
