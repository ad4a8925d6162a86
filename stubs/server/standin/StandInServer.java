package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the Play800 server (sign-in and billing, under /p8/) and the aggregator's server
 * (under /zs/): a small in-memory HTTP server on 127.0.0.1. The tests start it in-process; by
 * hand: java stubs/server/standin/StandInServer.java PORT (the manifest and ZSmultil use 18800).
 * Orders stay unpaid unless a test adds them to paid.
 */
public class StandInServer {
	/** account → {password, uid} */
	private final Map<String, String[]> accounts = new ConcurrentHashMap<>();
	/** sessionid → uid, as /p8/login issued them */
	private final Map<String, String> sessions = new ConcurrentHashMap<>();
	public final Map<String, Map<String, String>> orders = new ConcurrentHashMap<>();
	public final Set<String> paid = ConcurrentHashMap.newKeySet();
	public final List<Map<String, String>> roles = new CopyOnWriteArrayList<>();
	public final List<Map<String, String>> online = new CopyOnWriteArrayList<>();
	private final AtomicInteger ids = new AtomicInteger(1000);
	private final String base;

	public StandInServer(int port) throws IOException {
		base = "http://127.0.0.1:" + port;
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public static void main(String[] args) throws IOException {
		new StandInServer(Integer.parseInt(args[0]));
	}

	/** Makes an account as /p8/register does: {account, password}. */
	public String[] newAccount() {
		String account = "p8user" + ids.incrementAndGet();
		String password = String.valueOf(100000 + new Random().nextInt(900000));
		accounts.put(account, new String[] { password, String.valueOf(ids.incrementAndGet()) });
		return new String[] { account, password };
	}

	private void handle(HttpExchange exchange) throws IOException {
		String query = exchange.getRequestURI().getRawQuery();
		String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		String answer = answer(exchange.getRequestURI().getPath(), form(text + "&" + query));
		byte[] body = (answer == null ? "not found" : answer).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", (body[0] == '<' ? "text/html" : "application/json") + "; charset=utf-8");
		exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private String answer(String path, Map<String, String> f) {
		String id = f.get("order_id");
		switch (path) {
		case "/p8/register":
			String[] account = newAccount();
			return json("code", 1, "account", account[0], "password", account[1]);
		case "/p8/login":
			String[] user = accounts.get(f.get("account"));
			if (user == null) {
				return json("code", 0, "msg", "账号不存在");
			}
			if (!user[0].equals(f.get("password"))) {
				return json("code", 0, "msg", "密码错误");
			}
			String sessionid = UUID.randomUUID().toString();
			sessions.put(sessionid, user[1]);
			return json("code", 1, "uid", user[1], "sessionid", sessionid);
		case "/p8/paytypes":
			return "{\"code\":1,\"pay_detail\":[{\"pay_type\":\"2\",\"desc\":\"支付宝\"},{\"pay_type\":\"3\",\"desc\":\"微信支付\"}]}";
		case "/p8/order":
			return order("P8", f, "order_id");
		case "/p8/payurl":
			if (!orders.containsKey(id)) {
				return json("code", 0, "msg", "订单不存在");
			}
			return "2".equals(f.get("type"))
					? json("code", 1, "pay_param", "out_trade_no=" + id + "&total_amount=" + orders.get(id).get("money"))
					: json("code", 1, "pay_url", base + "/p8/paypage?order_id=" + id);
		case "/p8/paypage":
			return "<html><body>订单待支付</body></html>";
		case "/p8/pwd":
			return "<html><body>找回密码</body></html>";
		case "/p8/status":
			return orders.containsKey(id) ? json("code", 1, "paid", paid.contains(id)) : json("code", 0, "msg", "订单不存在");
		case "/p8/role":
			roles.add(f);
			return json("code", 1);
		case "/zs/login":
			String uid = f.get("uid");
			if (uid == null || !uid.equals(sessions.get(f.get("sessionid")))) {
				return json("code", 0, "msg", "登录校验失败");
			}
			return json("code", 1, "uid", uid, "token", UUID.randomUUID().toString(), "account", f.get("name"));
		case "/zs/order":
			return order("ZS", f, "order");
		case "/zs/online":
			online.add(f);
			return json("code", 1);
		default:
			return null;
		}
	}

	private String order(String prefix, Map<String, String> f, String key) {
		String id = prefix + ids.incrementAndGet();
		orders.put(id, f);
		return json("code", 1, key, id);
	}

	private static Map<String, String> form(String text) {
		Map<String, String> f = new HashMap<>();
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				f.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return f;
	}

	private static String json(Object... pairs) {
		StringBuilder s = new StringBuilder("{");
		for (int i = 0; i < pairs.length; i += 2) {
			Object v = pairs[i + 1];
			s.append(i == 0 ? "\"" : ",\"").append(pairs[i]).append("\":").append(v instanceof String
					? "\"" + ((String) v).replace("\\", "\\\\").replace("\"", "\\\"") + "\"" : v);
		}
		return s.append('}').toString();
	}
}
