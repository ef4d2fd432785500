package com.adsmogo.util;

import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * The project's own services. A request goes to one of the third domains, picked at random.
 */
public class AdsMogoRequestDomain {

	/** appid, ad type, country, timestamp, uuid */
	public static final String urlConfig = "/config?appid=%s&adtype=%s&country=%s&timestamp=%s&uuid=%s";
	/** appid, ration type, nid, country, uuid, ad type */
	public static final String urlShow = "/show?appid=%s&type=%s&nid=%s&country=%s&uuid=%s&adtype=%s";
	/** appid, ration type, nid, country, uuid, ad type, then the ration's tag */
	public static final String urlClick = "/click?appid=%s&type=%s&nid=%s&country=%s&uuid=%s&adtype=%s%s";
	/** package name, package time, appid, cid, uuid, country, ad type, ration type, click type */
	public static final String urlCountService = "/countservice?pn=%s&pt=%s&appid=%s&cid=%s&uuid=%s&country=%s&adtype=%s&type=%s&actype=%s";
	/** appid, ad type, country, uuid, network type */
	public static final String urlExchange = "/exchange?appid=%s&adtype=%s&country=%s&uuid=%s&net=%s";
	/** appid, nid, ad type, country, uuid, network type, sign flag */
	public static final String urlMogo = "/mogo?appid=%s&nid=%s&adtype=%s&country=%s&uuid=%s&net=%s&s=%s";
	/** appid, nid, uuid, ad type, country, network type */
	public static final String urlPremium = "/premium?appid=%s&nid=%s&uuid=%s&adtype=%s&country=%s&net=%s";
	/** appid, nid, uuid, ad type, country, network type */
	public static final String urlRecommend = "/recommend?appid=%s&nid=%s&uuid=%s&adtype=%s&country=%s&net=%s";
	/** appid, nid, uuid, country, ad type */
	public static final String urlCustom = "/custom?appid=%s&nid=%s&uuid=%s&country=%s&adtype=%s";

	public static String getSecondDomain() {
		return "admediation";
	}

	/**
	 * Each entry starts with its own dot, since getRequestUrl adds none before it. A new entry
	 * must too.
	 */
	public static List getThirdDomains() {
		return Arrays.asList(".test", ".example");
	}

	/**
	 * The URL of the given service host ("cfg", "cnt") on a random third domain.
	 */
	public static String getRequestUrl(String host, String uri) {
		// An empty list would make nextInt throw, because its bound must be positive.
		List domains = getThirdDomains();
		return "http://" + host + "." + getSecondDomain()
				+ domains.get(new Random().nextInt(domains.size())) + uri;
	}
}
