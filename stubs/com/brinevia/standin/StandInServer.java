/*
 * Runs one local HTTP server, started once per JVM on the port of passport_server. answer checks
 * each form body's sign as md5 of the sorted raw pairs plus a secret chosen by path, then
 * URL-decodes the values. bridging issues a token valid six hours, and recharge checks token
 * owner, expiry and amount before giving an order. Any other path is kept as a statistics event.
 */
package com.brinevia.standin;

import android.content.Context;

import com.brinevia.sdk.NetTool;
import com.brinevia.sdk.Util;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the maker's passport/pay and statistics servers: one HTTP server on localhost, on
 * the port of the string resource passport_server. It checks each request's sign with the secrets
 * in src/main/assets/init.properties, prints what it handles and answers as those servers do.
 */
public class StandInServer {
	/** Every statistics event received, decoded. */
	public static final List<Map<String, String>> events = Collections
			.synchronizedList(new ArrayList<Map<String, String>>());

	/** The last recharge request, decoded. */
	public static volatile Map<String, String> lastRecharge;

	private static HttpServer sServer;
	private static final Properties sSecrets = new Properties();
	/** Issued token: its user id and expiry. */
	private static final Map<String, String[]> sTokens = new ConcurrentHashMap<String, String[]>();
	private static int sOrders;

	public static synchronized void start(Context context) throws IOException {
		if (sServer != null) {
			return;
		}
		try (InputStream in = new FileInputStream("src/main/assets/init.properties")) {
			sSecrets.load(in);
		}
		int port = new URL(context.getString(Util.getId(context, "passport_server", "string")))
				.getPort();
		sServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		sServer.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String path = exchange.getRequestURI().getPath();
				String body = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
				String answer = answer(path, body);
				System.out.println("Server " + path + " " + body + " -> " + answer);
				byte[] bytes = answer.getBytes("UTF-8");
				exchange.sendResponseHeaders(200, bytes.length);
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(bytes);
				}
			}
		});
		sServer.start();
	}

	private static synchronized String answer(String path, String body) throws IOException {
		Map<String, String> params = new TreeMap<String, String>();
		for (String pair : body.split("&")) {
			int i = pair.indexOf('=');
			params.put(pair.substring(0, Math.max(i, 0)), pair.substring(i + 1));
		}
		String sign = params.remove("sign");
		String secret = sSecrets.getProperty(path.endsWith("/bridging") ? "passportSecret"
				: path.endsWith("/recharge") ? "paySecret" : "dwSecret");
		StringBuilder query = new StringBuilder();
		for (Map.Entry<String, String> e : params.entrySet()) {
			query.append(query.length() == 0 ? "" : "&").append(e.getKey()).append('=')
					.append(e.getValue());
			e.setValue(URLDecoder.decode(e.getValue(), "UTF-8"));
		}
		if (!NetTool.md5(query + secret).equals(sign)) {
			return refuse("sign error");
		}
		if (path.endsWith("/bridging")) {
			for (String key : new String[] { "id", "u", "t", "tm" }) {
				if (!params.containsKey(key)) {
					return refuse("missing " + key);
				}
			}
			String token = UUID.randomUUID().toString().replace("-", "");
			long expiry = System.currentTimeMillis() + 6 * 3600 * 1000L;
			sTokens.put(token, new String[] { params.get("id"), String.valueOf(expiry) });
			return "{\"code\":0,\"data\":{\"userId\":\"" + params.get("id") + "\",\"token\":\""
					+ token + "\",\"expiry\":" + expiry + "}}";
		}
		if (path.endsWith("/recharge")) {
			lastRecharge = params;
			String[] owner = sTokens.get(params.get("token"));
			if (owner == null || !owner[0].equals(params.get("user_id"))
					|| Long.parseLong(owner[1]) < System.currentTimeMillis()) {
				return refuse("token invalid");
			}
			String amount = params.get("amount");
			if (amount == null || !amount.matches("\\d+(\\.\\d+)?") || Double.parseDouble(amount) <= 0) {
				return refuse("amount error");
			}
			String order = "SN" + System.currentTimeMillis() + (++sOrders);
			return "{\"code\":0,\"data\":{\"order_sn\":\"" + order + "\",\"e3\":\""
					+ NetTool.md5(order + secret) + "\"}}";
		}
		events.add(params);
		return "{\"code\":0}";
	}

	private static String refuse(String message) {
		return "{\"code\":1,\"message\":\"" + message + "\"}";
	}
}
