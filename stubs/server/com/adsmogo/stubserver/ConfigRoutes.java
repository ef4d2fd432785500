/*
 * Stand-in for the project's config and count services, part of StubServer.
 */
package com.adsmogo.stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;

import org.json.JSONObject;

class ConfigRoutes {

	static void register() {
		// The config of the asked app id, or nothing when the asked timestamp is its own.
		StubServer.route("/config", new StubServer.Route() {
			@Override
			public void handle(HttpExchange exchange, StubServer.Request request) throws Exception {
				String appid = request.param("appid");
				String json = StubServer.configs.get(appid);
				if (json == null)
					json = StubServer.readData("config/" + appid + ".json");
				if (json == null) {
					StubServer.send(exchange, 404, "text/plain", new byte[0]);
					return;
				}
				String timestamp = new JSONObject(json).getJSONObject("extra").optString("timestamp");
				StubServer.sendText(exchange, "application/json",
						timestamp.equals(request.param("timestamp")) ? "" : json);
			}
		});
		StubServer.Route ok = new StubServer.Route() {
			@Override
			public void handle(HttpExchange exchange, StubServer.Request request) throws Exception {
				StubServer.sendText(exchange, "text/plain", "ok");
			}
		};
		StubServer.route("/show", ok);
		StubServer.route("/click", ok);
		StubServer.route("/countservice", ok);
	}
}
