/*
 * Stand-in, for tests and the README example only: the SDK server and China Mobile's login and
 * charge pages, on 127.0.0.1. Billing stand-in: every charge answers unpaid.
 */
package cn.uc.gamesdk.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.json.JSONObject;

public class ServerStub {
	/** Serves POST / (SDK server), GET /login and GET /charge on 127.0.0.1; port 0 takes any free one. */
	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		String base = "http://127.0.0.1:" + server.getAddress().getPort();
		server.createContext("/", exchange -> {
			try {
				JSONObject request = new JSONObject(new String(exchange.getRequestBody().readAllBytes(),
						StandardCharsets.UTF_8));
				JSONObject data = new JSONObject().put("sid", UUID.randomUUID().toString()).put("timeout", 1800);
				JSONObject answer = new JSONObject().put("code", 1).put("msg", "").put("data", data);
				switch (request.getString("service")) {
				case "pay.charge.cmcc.queryKUL":
					String deviceId = request.getJSONObject("data").optString("deviceId");
					data.put("result", 0).put("payKey", "PK" + Integer.toHexString(deviceId.hashCode()))
							.put("loginUrl", base + "/login").put("ua", "stub");
					break;
				case "pay.charge.cmcc.pay":
					boolean coded = !request.getJSONObject("data").isNull("chargeCode");
					answer = new JSONObject().put("code", 0).put("msg", coded ? "unpaid" : "no chargeCode");
					break;
				}
				send(exchange, 200, answer.toString());
			} catch (Exception e) {
				send(exchange, 400, e.toString());
			}
		});
		server.createContext("/login", exchange -> send(exchange, 200, "hret=0\nstatus=1\nuserId=U"
				+ System.nanoTime() + "\nkey=" + UUID.randomUUID()));
		server.createContext("/charge", exchange -> send(exchange, 402, "hret=1\nstatus=unpaid"));
		server.start();
		return server;
	}

	private static void send(HttpExchange exchange, int status, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream os = exchange.getResponseBody()) {
			os.write(bytes);
		}
	}

	public static void main(String[] args) throws IOException {
		HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("listening on 127.0.0.1:" + server.getAddress().getPort());
	}
}
