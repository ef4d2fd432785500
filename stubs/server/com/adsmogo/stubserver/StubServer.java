/*
 * Stand-in for every HTTP service that the library calls: the project's own config, count and
 * custom-ad services, and the ad networks' API servers. It is a test fixture, not a rebuild of
 * those services. stubs/hosts points their host names at 127.0.0.1, where this server listens on
 * ports 80 and 8090. It records every request, so a run can read what reached it.
 */
package com.adsmogo.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StubServer {

	/** One request as it arrived. */
	public static class Request {
		public final String host;
		public final String uri;
		public final Map<String, List<String>> headers;
		public final String body;

		Request(String host, String uri, Map<String, List<String>> headers, String body) {
			this.host = host;
			this.uri = uri;
			this.headers = headers;
			this.body = body;
		}

		public String header(String name) {
			for (Map.Entry<String, List<String>> e : headers.entrySet())
				if (e.getKey() != null && e.getKey().equalsIgnoreCase(name))
					return e.getValue().get(0);
			return null;
		}

		/** The value of a query or form parameter, URL-decoded, or null. */
		public String param(String name) {
			return params(uri.contains("?") ? uri.substring(uri.indexOf('?') + 1) : "").get(name);
		}

		public String form(String name) {
			return params(body).get(name);
		}
	}

	/** Answers the requests whose path starts with its prefix. */
	public interface Route {
		void handle(HttpExchange exchange, Request request) throws Exception;
	}

	public static final File DATA = new File(System.getProperty("stubs.data", "stubs/server/data"));

	/** Configs by app id that a run sets; others come from data/config/APPID.json. */
	public static final Map<String, String> configs = new ConcurrentHashMap<String, String>();

	private static final List<Request> requests = new ArrayList<Request>();
	private static final Map<String, Route> routes = new LinkedHashMap<String, Route>();
	private static boolean started;

	public static synchronized void start() throws IOException {
		if (started)
			return;
		ConfigRoutes.register();
		WeiQianSanKaiSuizongRoutes.register();
		FractalCaseeSmaatoRoutes.register();
		CustomRoutes.register();
		HttpHandler handler = new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				dispatch(exchange);
			}
		};
		for (int port : new int[] { 80, 8090 }) {
			HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
			server.createContext("/", handler);
			server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
			server.start();
		}
		started = true;
	}

	public static synchronized void route(String pathPrefix, Route route) {
		routes.put(pathPrefix, route);
	}

	private static void dispatch(HttpExchange exchange) throws IOException {
		String body = new String(readAll(exchange.getRequestBody()), "UTF-8");
		String host = exchange.getRequestHeaders().getFirst("Host");
		Request request = new Request(host, exchange.getRequestURI().toString(),
				exchange.getRequestHeaders(), body);
		Route route = null;
		String path = exchange.getRequestURI().getPath();
		synchronized (StubServer.class) {
			requests.add(request);
			int best = -1;
			for (Map.Entry<String, Route> e : routes.entrySet()) {
				if (path.startsWith(e.getKey()) && e.getKey().length() > best) {
					best = e.getKey().length();
					route = e.getValue();
				}
			}
		}
		try {
			if (route == null)
				send(exchange, 404, "text/plain", "no route".getBytes("UTF-8"));
			else
				route.handle(exchange, request);
		} catch (Exception e) {
			e.printStackTrace();
			send(exchange, 500, "text/plain", String.valueOf(e).getBytes("UTF-8"));
		}
	}

	/** The requests so far whose path starts with the prefix, oldest first. */
	public static synchronized List<Request> requests(String pathPrefix) {
		List<Request> list = new ArrayList<Request>();
		for (Request r : requests)
			if (r.uri.startsWith(pathPrefix))
				list.add(r);
		return list;
	}

	public static synchronized void clearRequests() {
		requests.clear();
	}

	public static void send(HttpExchange exchange, int status, String contentType, byte[] body)
			throws IOException {
		exchange.getResponseHeaders().set("Content-Type", contentType);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	public static void sendText(HttpExchange exchange, String contentType, String text)
			throws IOException {
		send(exchange, 200, contentType + "; charset=utf-8", text.getBytes("UTF-8"));
	}

	/** A file under data/, as application/octet-stream, or 404. */
	public static void sendFile(HttpExchange exchange, String name) throws IOException {
		File file = new File(DATA, name);
		if (!file.isFile())
			send(exchange, 404, "text/plain", new byte[0]);
		else
			send(exchange, 200, "application/octet-stream", Files.readAllBytes(file.toPath()));
	}

	public static String readData(String name) throws IOException {
		File file = new File(DATA, name);
		return file.isFile() ? new String(Files.readAllBytes(file.toPath()), "UTF-8") : null;
	}

	static Map<String, String> params(String query) {
		Map<String, String> map = new LinkedHashMap<String, String>();
		if (query == null)
			return map;
		for (String pair : query.split("&")) {
			if (pair.isEmpty())
				continue;
			int eq = pair.indexOf('=');
			try {
				map.put(java.net.URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
						eq < 0 ? "" : java.net.URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			} catch (IOException e) {
				throw new IllegalArgumentException(e);
			}
		}
		return map;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) > 0)
			bytes.write(buffer, 0, n);
		return bytes.toByteArray();
	}
}
