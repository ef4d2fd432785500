/*
 * Stand-in for the WeiQian, SanKai and Suizong ad servers, part of StubServer.
 * Known key rule: a key (WeiQian key, SanKai AppID, Suizong appkey) that does not start with
 * "unknown" gets an ad whose text contains it (WeiQian's also the ad space); any other gets the
 * network's no-ad answer: WeiQian an empty "ads" array, SanKai "ID_OR_KEY_ERROR", Suizong status 0.
 */
package com.adsmogo.stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.net.URLDecoder;

import org.json.JSONArray;
import org.json.JSONObject;

class WeiQianSanKaiSuizongRoutes {

	static void register() {
		// WeiQian: getad answers JSON, img the icon, any other path (beacons, landing page) "ok".
		StubServer.route("/wqs2s/", new StubServer.Route() {
			@Override
			public void handle(HttpExchange exchange, StubServer.Request request) throws Exception {
				String path = exchange.getRequestURI().getPath();
				if (path.startsWith("/wqs2s/img")) {
					StubServer.sendFile(exchange, "weiqian/icon.png");
					return;
				}
				if (!path.startsWith("/wqs2s/getad")) {
					StubServer.sendText(exchange, "text/plain", "ok");
					return;
				}
				String key = request.param("key");
				String space = request.param("as");
				JSONArray ads = new JSONArray();
				if (!key.startsWith("unknown")) {
					String base = "http://s2s.adwaken.cn:8090/wqs2s/";
					ads.put(new JSONObject().put("type", "text").put("headline", "WeiQian ad for " + key)
							.put("body", "ad space " + space).put("url", base + "img?as=" + space)
							.put("clickUrl", base + "land?as=" + space)
							.put("beacons", new JSONArray()
									.put(new JSONObject().put("type", "view").put("url", base + "beacon?type=view&as=" + space))
									.put(new JSONObject().put("type", "click").put("url", base + "beacon?type=click&as=" + space))));
				}
				StubServer.sendText(exchange, "application/json", new JSONObject().put("ads", ads).toString());
			}
		});
		// SanKai: rd gives a session named after the AppID of the K field; r the ad of a session.
		StubServer.route("/c/0/", new StubServer.Route() {
			@Override
			public void handle(HttpExchange exchange, StubServer.Request request) throws Exception {
				if (exchange.getRequestURI().getPath().endsWith("/rd")) {
					String appId = URLDecoder.decode(request.form("K"), "UTF-8").split("\0")[0];
					StubServer.sendText(exchange, "text/plain",
							appId.isEmpty() || appId.startsWith("unknown") ? "ID_OR_KEY_ERROR" : "session-" + appId);
					return;
				}
				String session = request.form("d");
				if (session == null || !session.startsWith("session-")) {
					StubServer.sendText(exchange, "text/plain", "error");
					return;
				}
				String appId = session.substring("session-".length());
				StubServer.sendText(exchange, "application/json", new JSONObject().put("C", 1)
						.put("CC", "http://ads.example/land?app=" + appId).put("O", "ad-" + appId).put("RC", "")
						.put("SJ", "").put("ST", "").put("TX", "SanKai ad for " + appId).put("UI", "")
						.put("TI", 0).toString());
			}
		});
		// Suizong: the request's fields come as headers, the request's kind as the body.
		StubServer.route("/mobile/", new StubServer.Route() {
			@Override
			public void handle(HttpExchange exchange, StubServer.Request request) throws Exception {
				String path = exchange.getRequestURI().getPath();
				String body = "";
				if (path.endsWith("ADServerGetAPI")) {
					String appkey = request.header("appkey");
					if (appkey.startsWith("unknown")) {
						exchange.getResponseHeaders().set("status", "0");
						exchange.getResponseHeaders().set("msg", "no ad for " + appkey);
					} else {
						exchange.getResponseHeaders().set("status", "1");
						exchange.getResponseHeaders().set("adid", appkey);
						exchange.getResponseHeaders().set("updatetime", String.valueOf(System.currentTimeMillis()));
						exchange.getResponseHeaders().set("width", request.header("aw"));
						exchange.getResponseHeaders().set("height", request.header("ah"));
						exchange.getResponseHeaders().set("refresh", "30");
						exchange.getResponseHeaders().set("imps_url", "http://api.suizong.com/mobile/ADServerShowAPI");
						exchange.getResponseHeaders().set("click_url", "http://api.suizong.com/mobile/land?adid=" + appkey);
						exchange.getResponseHeaders().set("price_type", "cpc");
						exchange.getResponseHeaders().set("price", "0");
					}
				} else if (path.endsWith("ADServerGetBodyAPI")) {
					String adid = request.header("adid");
					body = "<a href='http://api.suizong.com/mobile/land?adid=" + adid + "'>Suizong ad for " + adid + "</a>";
				} else {
					exchange.getResponseHeaders().set("result", "1");
				}
				StubServer.sendText(exchange, "text/html", body);
			}
		});
	}
}
