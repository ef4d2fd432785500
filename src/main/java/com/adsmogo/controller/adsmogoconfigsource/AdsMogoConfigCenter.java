package com.adsmogo.controller.adsmogoconfigsource;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * What a layout asks its config for: the app id, the ad type, and where the device is.
 */
public class AdsMogoConfigCenter {

	/**
	 * Configs already read in this process, keyed by appid, ad type and country code joined.
	 */
	public static Map<String, AdsMogoConfigData> ramConfig = new ConcurrentHashMap<String, AdsMogoConfigData>();

	public AdsMogoConfigDataList adsMogoConfigDataList;
	private final Context context;
	private final String appid;
	private final int adType;

	public AdsMogoConfigCenter(Context context, String appid, int adType) {
		// Application context, so the center does not hold on to an activity.
		this.context = context.getApplicationContext();
		this.appid = appid;
		this.adType = adType;
	}

	public String getAppid() {
		return appid;
	}

	public int getAdType() {
		return adType;
	}

	public String getCountryCode() {
		// Example: a default locale with country "CN" gives "cn"; a locale without a country gives
		// "".
		return Locale.getDefault().getCountry().toLowerCase();
	}

	private Location getLocation() {
		try {
			LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			// First enabled provider with a last known fix wins; any exception, such as a denied
			// permission, gives null.
			for (String provider : lm.getProviders(true)) {
				Location location = lm.getLastKnownLocation(provider);
				if (location != null)
					return location;
			}
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * "latitude,longitude" of the last known location, or "" when there is none.
	 */
	public String getLatitudeAndlongitude() {
		Location location = getLocation();
		return location == null ? "" : location.getLatitude() + "," + location.getLongitude();
	}

	/**
	 * The city of the last known location, or "" when it is not known.
	 */
	public String getCityName() {
		Location location = getLocation();
		try {
			if (location != null) {
				List<Address> addresses = new Geocoder(context).getFromLocation(
						location.getLatitude(), location.getLongitude(), 1);
				if (addresses != null && !addresses.isEmpty() && addresses.get(0).getLocality() != null)
					return addresses.get(0).getLocality();
			}
		} catch (Exception e) {
		}
		return "";
	}

	/**
	 * 1 up to medium density, 2 up to high density, 3 above.
	 */
	public int getPngSize() {
		float density = context.getResources().getDisplayMetrics().density;
		// Example: density 0.75 gives 1, 1.5 gives 2, and 2.0 gives 3.
		return density <= 1 ? 1 : density <= 1.5 ? 2 : 3;
	}
}
