/*
 * Collects device and environment facts for the given Context, with each getter reading one source
 * on demand. The sources are build constants, the telephony, Wi-Fi and location services, network
 * interfaces, the kernel's /proc/version text, and a hidden system property read by reflection.
 * Nothing is cached, so each call queries the system again. Several getters return null or an
 * empty string when their source is unavailable, and the telephony and location getters need the
 * app to hold the matching platform permissions.
 */
package app.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;

import org.apache.http.conn.util.InetAddressUtils;

public class DeviceInfo {

	public static final String TAG = "DeviceInfo";
	public Context context;

	public DeviceInfo(Context context) {
		this.context = context;
	}

	/**
	 * android.os.SystemProperties is hidden from the public SDK, so its static get(key, default)
	 * is called by reflection with a null receiver. An absent property yields the "no message"
	 * default, and any reflection failure yields null.
	 */
	public String getBasebandVersion() {
		try {
			//反射
			Class<?> cl = Class.forName("android.os.SystemProperties");
			Object invoker = null;
			Method m = cl.getMethod("get", new Class[] { String.class, String.class });
			Object result = m.invoke(invoker, new Object[] { "gsm.version.baseband", "no message" });
			return (String) result;
		} catch (Exception e) {
			return null;
		}
	}
	
	public String getAppVersionName(){  
		PackageManager pm =  context.getPackageManager();
		PackageInfo pi = null;
		try {
			pi = pm.getPackageInfo(context.getPackageName(), 0);
		}catch(PackageManager.NameNotFoundException nnfe){
			nnfe.printStackTrace();
		}
		return pi.versionName;
	} 

	public String getDeviceModel() {
		String deviceModel = Build.MODEL;
		return deviceModel;
	}

	public String getBuildUser() {
		String buildUser = Build.USER;
		return buildUser;
	}

	public String getImei() {
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String imei = telephonyManager.getDeviceId();
		return imei;
	}

	public String getImsi() {
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String imsi = telephonyManager.getSubscriberId();
		return imsi;
	}

	/**
	 * Reads all lines of /proc/version into one string and takes the token after "version ". For
	 * "Linux version 3.4.0-g1 (builder@host) ...", the index of "version " plus 8 lands on the 3,
	 * and the next space ends the result at "3.4.0-g1".
	 */
	public String getKernelVersion() {
		String str = "";
		InputStream is;
		try {
			is = new FileInputStream("/proc/version");
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
			return "";
		}
		BufferedReader br = new BufferedReader(new InputStreamReader(is), 8 * 1024);
		String line = "";
		try {
			//计算内核版本
			try {
				while ((line = br.readLine()) != null) {
					str += line;
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		} finally {
			try {
				br.close();
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		String kernelVersion = "";
		if (str != "") {
			try {
				int beginIndex = str.indexOf("version ") + 8;
				str = str.substring(beginIndex);
				int endIndex = str.indexOf(" ");
				kernelVersion = str.substring(0, endIndex);
			} catch (IndexOutOfBoundsException e) {
				// Reached when no space follows the version token, since indexOf returns -1; the
				// result then stays empty.
				e.printStackTrace();
			}

		}
		return kernelVersion;
	}

	/**
	 * Returns the first non-loopback IPv4 address in interface enumeration order, skipping IPv6.
	 * Returns null if there is none or the interfaces cannot be listed.
	 */
	public String getIpAddress() {
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()) {
						if (InetAddressUtils.isIPv4Address(inetAddress.getHostAddress())) {
							String ipAddress = inetAddress.getHostAddress().toString();
							return ipAddress;
						}
					}
				}
			}
		} catch (SocketException ex) {
		}
		return null;
	}

	public String getCity() {
		// 获取位置管理服务
		String serviceName = Context.LOCATION_SERVICE;
		LocationManager locationManager;
		locationManager = (LocationManager) context.getSystemService(serviceName);
		// Only the last cached GPS fix is used; no new fix is requested.
		Location location = locationManager.getLastKnownLocation("gps");
		
		// 获取当前的位置信息
		Geocoder gc = new Geocoder(context, Locale.getDefault());
		// Without a fix these stay 0, so the geocoder is queried for 0,0 rather than skipped.
		double latitude = 0;
		double longitude = 0;
		if (location != null) {
			latitude = location.getLatitude();
			longitude = location.getLongitude();
		}

		List<Address> localList = null;
		try {
			localList = gc.getFromLocation(latitude, longitude, 1);
		} catch (IOException e) {
		}

		// Null when the geocoder fails with IOException or finds no address. Otherwise it is the
		// locality of the first match, which may itself be null.
		if ((localList != null) && (localList.size() > 0)) {
			Address lc = localList.get(0);
			lc.getCountryName();
			String city = lc.getLocality();// 市
			lc.getCountryCode();
			return city;
		} else {
			return null;
		}
	}

	public String getOsVersion() {
		String osVersion = Build.VERSION.RELEASE;
		return osVersion;
	}
	
	public String getWifiIpAddress() {
		WifiManager mWifiManager = (WifiManager) (context.getSystemService(Context.WIFI_SERVICE));
		WifiInfo wifiinfo = (mWifiManager == null) ? null : mWifiManager.getConnectionInfo();
		// The raw int from WifiInfo is returned as a decimal string, not in dotted notation.
		return(wifiinfo != null) ? Integer.toString(wifiinfo.getIpAddress()) : null;
	}
	
	public String getWifiMacAddress() {
		WifiManager mWifiManager = (WifiManager) (context.getSystemService(Context.WIFI_SERVICE));
		WifiInfo wifiinfo = (mWifiManager == null) ? null : mWifiManager.getConnectionInfo();
		return(wifiinfo != null) ? wifiinfo.getMacAddress() : null;
	}
}
