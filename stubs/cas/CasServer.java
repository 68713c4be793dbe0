/*
 * Stand-in for the CAS sign-in server used by Security in development and tests.
 * This is NOT a real CAS: any non-empty user name signs in, no password is checked,
 * and all state (TGTs, service tickets) lives in memory only.
 *
 * Run:   java stubs/cas/CasServer.java [port]      (default port 8081)
 * Address: http://localhost:8081/cas  (/cas/login, /cas/serviceValidate, /cas/logout)
 * Tests can call CasServer.start(port) and later server.stop(0).
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.*;
import java.util.*;
import java.util.concurrent.*;

public class CasServer {

	private static final String NS = "<cas:serviceResponse xmlns:cas='http://www.yale.edu/tp/cas'>";
	/** CASTGC value -> user name */
	private static final Map<String, String> TGTS = new ConcurrentHashMap<String, String>();
	/** service ticket -> {user name, service without query string} */
	private static final Map<String, String[]> TICKETS = new ConcurrentHashMap<String, String[]>();

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8081;
		start(port);
		System.out.println("CAS stand-in running at http://localhost:" + port + "/cas");
	}

	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/cas/login", CasServer::login);
		server.createContext("/cas/serviceValidate", CasServer::validate);
		server.createContext("/cas/logout", CasServer::logout);
		server.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "cas-stub");
			t.setDaemon(true); // the server's own dispatcher thread keeps main() alive
			return t;
		}));
		server.start();
		return server;
	}

	/**
	 * The renew and gateway parameters are ignored. In CAS, renew forces a fresh sign-in even with
	 * a valid CASTGC, and gateway returns to the service without showing a form.
	 */
	private static void login(HttpExchange ex) throws IOException {
		Map<String, String> p = params(ex);
		String service = p.get("service");
		String user = TGTS.get(String.valueOf(cookie(ex, "CASTGC")));
		if (user == null) {
			String name = p.get("username");
			if (name == null || name.trim().isEmpty()) {
				String s = service == null ? "" : html(service);
				send(ex, 200, "text/html; charset=UTF-8", "<!DOCTYPE html><html><head><meta charset='UTF-8'>"
						+ "<title>CAS stub</title></head><body><form method='post' action='/cas/login'>"
						+ "User: <input type='text' name='username' autofocus> "
						+ "<input type='hidden' name='service' value='" + s + "'> "
						+ "<input type='submit' value='Sign in'></form></body></html>");
				return;
			}
			user = name.trim();
			String tgt = "TGT-" + random();
			TGTS.put(tgt, user);
			ex.getResponseHeaders().add("Set-Cookie", "CASTGC=" + tgt + "; Path=/");
		}
		if (service == null || service.isEmpty()) {
			send(ex, 200, "text/plain; charset=UTF-8", "\u5df2\u767b\u5f55 " + user); // "signed in"
			return;
		}
		String st = "ST-" + random();
		TICKETS.put(st, new String[] { user, strip(service) });
		ex.getResponseHeaders().set("Location", service + (service.contains("?") ? "&" : "?") + "ticket=" + st);
		ex.sendResponseHeaders(302, -1);
		ex.close();
	}

	/**
	 * pgtUrl is ignored, so no proxy-granting ticket is ever issued, unlike CAS serviceValidate.
	 */
	private static void validate(HttpExchange ex) throws IOException {
		Map<String, String> p = params(ex);
		String ticket = p.get("ticket") == null ? "" : p.get("ticket");
		String service = p.get("service") == null ? "" : p.get("service");
		String[] t = TICKETS.remove(ticket); // a ticket is valid only once
		String body;
		if (t != null && t[1].equals(strip(service))) {
			body = NS + "<cas:authenticationSuccess><cas:user>" + html(t[0])
					+ "</cas:user></cas:authenticationSuccess></cas:serviceResponse>";
		} else {
			// Unknown tickets and service mismatches both get INVALID_TICKET here, while the CAS
			// protocol reports a mismatch as INVALID_SERVICE.
			body = NS + "<cas:authenticationFailure code='INVALID_TICKET'>ticket " + html(ticket)
					+ " not recognized</cas:authenticationFailure></cas:serviceResponse>";
		}
		send(ex, 200, "text/xml; charset=UTF-8", body);
	}

	private static void logout(HttpExchange ex) throws IOException {
		String tgt = cookie(ex, "CASTGC");
		if (tgt != null) {
			TGTS.remove(tgt);
		}
		ex.getResponseHeaders().add("Set-Cookie", "CASTGC=; Max-Age=0; Path=/");
		send(ex, 200, "text/plain; charset=UTF-8", "logged out");
	}

	/** Query string parameters plus, for POST, the form body. */
	private static Map<String, String> params(HttpExchange ex) throws IOException {
		Map<String, String> m = new HashMap<String, String>();
		parse(ex.getRequestURI().getRawQuery(), m);
		if ("POST".equalsIgnoreCase(ex.getRequestMethod())) {
			InputStream in = ex.getRequestBody();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			for (int n; (n = in.read(b)) > 0;) {
				buf.write(b, 0, n);
			}
			parse(new String(buf.toByteArray(), "UTF-8"), m);
		}
		return m;
	}

	private static void parse(String s, Map<String, String> m) throws IOException {
		if (s == null || s.isEmpty()) {
			return;
		}
		for (String pair : s.split("&")) {
			int i = pair.indexOf('=');
			String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
			String v = i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8");
			if (!k.isEmpty() && !m.containsKey(k)) {
				m.put(k, v);
			}
		}
	}

	private static String cookie(HttpExchange ex, String name) {
		List<String> headers = ex.getRequestHeaders().get("Cookie");
		if (headers != null) {
			for (String h : headers) {
				for (String c : h.split(";")) {
					int i = c.indexOf('=');
					if (i > 0 && c.substring(0, i).trim().equals(name)) {
						return c.substring(i + 1).trim();
					}
				}
			}
		}
		return null;
	}

	private static String strip(String url) {
		int i = url.indexOf('?');
		return i < 0 ? url : url.substring(0, i);
	}

	private static String random() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	private static String html(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&#39;");
	}

	private static void send(HttpExchange ex, int code, String type, String body) throws IOException {
		byte[] bytes = body.getBytes("UTF-8");
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, bytes.length);
		OutputStream out = ex.getResponseBody();
		out.write(bytes);
		out.close();
	}
}
