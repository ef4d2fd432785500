/*
 * Stand-in for the Fractal, Casee and Smaato ad servers, part of StubServer.
 * Known key rule: a key (Fractal pid, Casee appid, Smaato publisher) that does not start with
 * "unknown" gets an ad whose text and links contain it; any other gets the network's no-ad
 * answer: Fractal and Smaato an empty body, Casee "{}". A Fractal pid that starts with "empty"
 * gets an answer with no ad in it.
 */
package com.adsmogo.stubserver;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONObject;

class FractalCaseeSmaatoRoutes {

	private static final String[] FTAD_FIELDS = { "adviewparam1", "adviewparam2", "adviewurl2",
			"adclicktype", "adclickslogan", "adclickurl2", "adclickurl3", "addesc" };

	static void register() {
		StubServer.route("/ftad/apiadreq", new StubServer.Route() {
			@Override
			public void handle(HttpExchange exchange, StubServer.Request request) throws Exception {
				String pid = request.form("pid");
				if (pid.startsWith("unknown")) {
					StubServer.sendText(exchange, "application/json", "");
					return;
				}
				String base = "http://www.admarket.mobi/ftad/";
				JSONObject ad = new JSONObject();
				for (String field : FTAD_FIELDS)
					ad.put(field, field + " " + pid);
				ad.put("adviewtype", "4".equals(request.form("adtype")) ? 4 : 1);
				ad.put("adtitle", "Fractal ad for " + pid);
				ad.put("adviewurl1", base + "img?pid=" + pid);
				ad.put("adclickurl1", base + "land?pid=" + pid);
				ad.put("beacon", base + "beacon?pid=" + pid);
				JSONArray ads = new JSONArray();
				if (!pid.startsWith("empty"))
					ads.put(ad);
				JSONObject contents = new JSONObject().put("adcontent", ads);
				StubServer.sendText(exchange, "application/json",
						new JSONObject().put("ftad", new JSONObject().put("adcontents", contents)).toString());
			}
		});
		StubServer.route("/ftad/img", new StubServer.Route() {
			@Override
			public void handle(HttpExchange exchange, StubServer.Request request) throws Exception {
				StubServer.sendFile(exchange, "fractal/ad.png");
			}
		});
		StubServer.route("/ftad/beacon", new StubServer.Route() {
			@Override
			public void handle(HttpExchange exchange, StubServer.Request request) throws Exception {
				StubServer.sendText(exchange, "text/plain", "");
			}
		});
		StubServer.route("/mo/Mogo.ad", new StubServer.Route() {
			@Override
			public void handle(HttpExchange exchange, StubServer.Request request) throws Exception {
				String appid = request.param("appid");
				if (appid.startsWith("unknown")) {
					StubServer.sendText(exchange, "application/json", "{}");
					return;
				}
				String base = "http://wap.casee.cn/mo/";
				StubServer.sendText(exchange, "application/json", new JSONObject().put("adid", "casee-" + appid)
						.put("adurl", base + "land?appid=" + appid).put("adname", "Casee ad for " + appid)
						.put("url", base + "land?appid=" + appid).put("ulogo", base + "logo?appid=" + appid)
						.toString());
			}
		});
		StubServer.route("/mo/logo", new StubServer.Route() {
			@Override
			public void handle(HttpExchange exchange, StubServer.Request request) throws Exception {
				StubServer.sendFile(exchange, "casee/logo.png");
			}
		});
		StubServer.route("/oapi/reqAd.jsp", new StubServer.Route() {
			@Override
			public void handle(HttpExchange exchange, StubServer.Request request) throws Exception {
				String pub = request.param("pub");
				String adspace = request.param("adspace");
				StubServer.sendText(exchange, "text/html", pub.startsWith("unknown") ? ""
						: "<a href=\"http://soma.smaato.net/oapi/land?adspace=" + adspace + "\">"
								+ "<div width=\"300\" style=\"color:#336699;width:100%\">"
								+ "Smaato ad for " + pub + " in " + adspace + "</div></a>");
			}
		});
		StubServer.Route landing = new StubServer.Route() {
			@Override
			public void handle(HttpExchange exchange, StubServer.Request request) throws Exception {
				StubServer.sendText(exchange, "text/html", "<p>Landing page " + request.uri + "</p>");
			}
		};
		StubServer.route("/ftad/land", landing);
		StubServer.route("/mo/land", landing);
		StubServer.route("/oapi/land", landing);
	}
}
