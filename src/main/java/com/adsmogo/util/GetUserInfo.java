package com.adsmogo.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * What the requests tell of the device. Each value is empty where the device does not give it.
 */
public class GetUserInfo {

	public static String getImei(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String imei = tm.getDeviceId();
			return imei == null ? "" : imei;
		} catch (Exception e) {
			// A missing phone permission or service throws, and either way the result is "".
			return "";
		}
	}

	public static String getIDByMAC(Context context) {
		try {
			WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			String mac = wifi.getConnectionInfo().getMacAddress();
			return mac == null ? "" : mac;
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * The IMEI, or where there is none the device's Android id.
	 */
	public static String getDeviceID(Context context) {
		String id = getImei(context);
		// Where there is no IMEI, or it cannot be read, the Android id is used instead.
		if (TextUtils.isEmpty(id))
			id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// The Android id can be null too; callers always get a string.
		return id == null ? "" : id;
	}

	/**
	 * The active network's type name in lower case, "wifi" or "mobile".
	 */
	public static String getNetworkType(Context context) {
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getActiveNetworkInfo();
			// No active network gives "". A name such as "WIFI" becomes "wifi".
			return info == null ? "" : info.getTypeName().toLowerCase();
		} catch (Exception e) {
			return "";
		}
	}

	public static String getProvidersName(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String name = tm.getNetworkOperatorName();
			return name == null ? "" : name;
		} catch (Exception e) {
			return "";
		}
	}

	public static String getPackageName(Context context) {
		return context.getPackageName();
	}

	/**
	 * The device's first IPv4 address that is not a loopback one, or "".
	 */
	public static String getLocalIpAddress() {
		try {
			// getNetworkInterfaces may return null. Collections.list then throws, and the catch
			// below gives "".
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(ni.getInetAddresses())) {
					// The first match wins, in the order the system lists interfaces and
					// addresses.
					if (!address.isLoopbackAddress() && address instanceof Inet4Address)
						return address.getHostAddress();
				}
			}
		} catch (Exception e) {
		}
		return "";
	}
}
