/*
 * Stand-in for the project's custom (house) ad service and its pictures, part of StubServer.
 */
package com.adsmogo.stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.math.BigInteger;
import java.security.MessageDigest;

class CustomRoutes {

	static void register() {
		// The house ad data/custom/NID.json (the exchange sends no nid: APPID.json), its "{host}"
		// the asked host; "{}" (no ad) when there is none, or when a /mogo request's c header is not
		// the sign of its parameters.
		StubServer.Route ad = new StubServer.Route() {
			@Override
			public void handle(HttpExchange exchange, StubServer.Request request) throws Exception {
				String nid = request.param("nid");
				String json = StubServer.readData("custom/" + (nid != null ? nid : request.param("appid")) + ".json");
				if (json == null || request.uri.startsWith("/mogo") && !sign(request).equals(request.header("c")))
					json = "{}";
				StubServer.sendText(exchange, "application/json", json.replace("{host}", request.host));
			}
		};
		for (String uri : new String[] { "/custom", "/mogo", "/exchange", "/premium", "/recommend" })
			StubServer.route(uri, ad);
		StubServer.route("/custom/img/", new StubServer.Route() {
			@Override
			public void handle(HttpExchange exchange, StubServer.Request request) throws Exception {
				StubServer.sendFile(exchange, exchange.getRequestURI().getPath().substring(1));
			}
		});
	}

	private static String sign(StubServer.Request r) throws Exception {
		String text = r.param("appid") + r.param("adtype") + r.param("country") + "2" + r.param("net")
				+ r.param("uuid") + r.param("nid") + "YOUR_SIGN_KEY";
		byte[] md5 = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
		return String.format("%032x", new BigInteger(1, md5));
	}
}
