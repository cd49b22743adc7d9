package stubs;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.syrirex.framework.utils.PropertiesManager;
import com.syrirex.framework.utils.PropertiesUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the gold platform and the chat webhook, services outside this project that can't
 * be had: the JDK's HTTP server at the address of plat.yzfx.url, holding in memory the golds of
 * the accounts given at start as userID:accessToken:golds. The ZLYY endpoints take the user id as
 * username. A deduction beyond the balance or an unknown user answers FAIL. Webhook posts are
 * printed.
 */
public class PlatformStandIn {

	private final Map<String, Long> golds = new ConcurrentHashMap<>();

	private final Map<String, String> userByToken = new ConcurrentHashMap<>();

	private final HttpServer server;

	public PlatformStandIn(String... accounts) throws IOException {
		for (String account : accounts) {
			String[] parts = account.split(":");
			golds.put(parts[0], Long.parseLong(parts[2]));
			userByToken.put(parts[1], parts[0]);
		}
		URI uri = URI.create(PropertiesUtil.getStringValue("plat.yzfx.url"));
		server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public long getGolds(String userID) {
		return golds.getOrDefault(userID, -1L);
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		Map<String, String> params = body.startsWith("{") ? json(body) : form(body);
		JSONObject reply;
		if (path.endsWith("/webhook")) {
			System.out.println("webhook received: " + body);
			reply = new JSONObject();
		} else if (path.endsWith("/coin/get")) {
			reply = balance(userByToken.get(params.get("accesstoken")));
		} else if (path.endsWith("/coin/exit")) {
			reply = result(golds.containsKey(params.get("userid")));
		} else if (path.endsWith("/coin/add") || path.endsWith("/coin/change")) {
			reply = trade(userByToken.get(params.get("token")), params.get("trade_golds_num"), path.endsWith("/add"));
		} else if (path.endsWith("/coin/add/userid") || path.endsWith("/coin/change/userid")) {
			reply = trade(params.get("userid"), params.get("trade_golds_num"), path.endsWith("/add/userid"));
		} else if (path.endsWith("/user/golds")) {
			reply = balance(params.get("username"));
		} else if (path.endsWith("/user/golds/trade")) {
			reply = trade(params.get("username"), params.get("trade_golds_num"), true);
		} else {
			reply = result(false);
		}
		byte[] out = reply.toJSONString().getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(200, out.length);
		try (OutputStream os = exchange.getResponseBody()) {
			os.write(out);
		}
	}

	private JSONObject balance(String userID) {
		JSONObject reply = result(userID != null && golds.containsKey(userID));
		if (userID != null && golds.containsKey(userID)) {
			reply.put("golds", golds.get(userID));
		}
		return reply;
	}

	/**
	 * Adds the amount, or takes it off when isAdd is false; a negative amount added takes off
	 * too. A balance that would go below 0 is left as it is.
	 */
	private synchronized JSONObject trade(String userID, String amount, boolean isAdd) {
		if (userID == null || !golds.containsKey(userID) || amount == null) {
			return result(false);
		}
		long change = isAdd ? Long.parseLong(amount) : -Long.parseLong(amount);
		long after = golds.get(userID) + change;
		if (after < 0) {
			return result(false);
		}
		golds.put(userID, after);
		System.out.println("platform user " + userID + (change >= 0 ? " +" : " ") + change + " = " + after);
		return balance(userID);
	}

	private static JSONObject result(boolean success) {
		JSONObject reply = new JSONObject();
		reply.put("return_code", success ? "SUCCESS" : "FAIL");
		reply.put("result_code", success ? "SUCCESS" : "FAIL");
		return reply;
	}

	private static Map<String, String> json(String body) {
		Map<String, String> params = new HashMap<>();
		JSONObject.parseObject(body).forEach((k, v) -> params.put(k, String.valueOf(v)));
		return params;
	}

	private static Map<String, String> form(String body) {
		Map<String, String> params = new HashMap<>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return params;
	}

	public static void main(String[] args) throws IOException {
		PropertiesManager.getInstance().load("config");
		new PlatformStandIn(args);
		System.out.println("platform stand-in listening at " + PropertiesUtil.getStringValue("plat.yzfx.url"));
	}
}
