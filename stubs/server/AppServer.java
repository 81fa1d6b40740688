/*
 * Stand-in for the app's web server, which can't be had here: registerGCM.php, getCategories.php
 * (from stubs/categories.json) and setCategories.php, on 127.0.0.1.
 * Start: java stubs/server/AppServer.java PORT (from the project root).
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AppServer {

	/** email to registration id, and email to the selected category ids. */
	public final Map<String, String> registrations = new ConcurrentHashMap<>();
	public final Map<String, String> categories = new ConcurrentHashMap<>();
	final HttpServer server;

	public static void main(String[] args) throws IOException {
		new AppServer(Integer.parseInt(args[0]));
	}

	public AppServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public void stop() {
		server.stop(0);
	}

	void handle(HttpExchange exchange) throws IOException {
		Map<String, String> query = new HashMap<>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			String[] kv = pair.split("=", 2);
			query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length < 2 ? "" : URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
		}
		String email = query.getOrDefault("email", ""), page = exchange.getRequestURI().getPath(), body;
		boolean ok;
		if (page.endsWith("/getCategories.php")) {
			body = new String(Files.readAllBytes(Paths.get("stubs/categories.json")), StandardCharsets.UTF_8);
		} else if (page.endsWith("/registerGCM.php")) {
			ok = !email.isEmpty() && !query.getOrDefault("regId", "").isEmpty();
			if (ok) registrations.put(email, query.get("regId"));
			body = status(ok);
		} else if (page.endsWith("/setCategories.php")) {
			ok = registrations.containsKey(email) && query.containsKey("cat");
			if (ok) categories.put(email, query.get("cat"));
			body = status(ok);
		} else {
			exchange.sendResponseHeaders(404, -1);
			return;
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	static String status(boolean ok) {
		return "{\"status\":\"" + (ok ? "SUCCESS" : "FAIL") + "\"}";
	}
}
