package backend;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/** The backend replacement: one small HTTP server over the in-memory Store; each area registers its paths. */
public class Backend {
	public final Store store;
	/** requests being answered now (the host waits for them to settle) */
	public final AtomicInteger inFlight = new AtomicInteger();
	private final HttpServer server;
	private final Map<String, Api> apis = new HashMap<String, Api>();
	private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

	public static void main(String[] args) throws IOException {
		Backend b = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("http://localhost:" + b.port() + "/");
	}

	/** port 0 = a free port */
	public static Backend start(int port) throws IOException {
		Backend b = new Backend(port);
		b.server.start();
		return b;
	}

	private Backend(int port) throws IOException {
		store = new Store();
		AccountApi.register(this);
		HomeApi.register(this);
		MoneyApi.register(this);
		AddressApi.register(this);
		MessageApi.register(this);
		ShopApi.register(this);
		OrderApi.register(this);
		ProductApi.register(this);
		server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", this::serve);
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** registers one path (no leading/trailing "/", any case) */
	public void on(String path, Api api) {
		apis.put(key(path), api);
	}

	private static String key(String path) {
		return path.replaceAll("/+", "/").replaceAll("^/|/$", "").toLowerCase();
	}

	private void serve(HttpExchange ex) throws IOException {
		inFlight.incrementAndGet();
		try {
			// the raw target: "//AppHome/..." must not be read as a host name
			String target = ex.getRequestURI().toString(), query = null;
			if (target.indexOf('?') >= 0) {
				query = target.substring(target.indexOf('?') + 1);
				target = target.substring(0, target.indexOf('?'));
			}
			String path = key(target);
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			try (InputStream in = ex.getRequestBody()) {
				in.transferTo(body);
			}
			Object out;
			Api api = apis.get(path);
			if (path.startsWith("uploads/")) {
				out = store.upload(path);
			} else if (api == null) {
				out = null;
			} else {
				Req r = new Req(store, ex.getRequestMethod(), path, query,
						ex.getRequestHeaders().getFirst("Content-Type"), body.toByteArray());
				try {
					synchronized (store) {
						out = api.handle(r);
					}
				} catch (Reply.Fail f) {
					Map<String, Object> m = Reply.ok(f.getMessage());
					m.put("status", f.status);
					out = m;
				}
			}
			if (out == null) {
				send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			} else if (out instanceof byte[]) {
				String type = java.net.URLConnection.guessContentTypeFromName(path);
				send(ex, 200, type == null ? "application/octet-stream" : type, (byte[]) out);
			} else if (out instanceof String && ((String) out).startsWith("<")) {
				send(ex, 200, "text/html; charset=utf-8", ((String) out).getBytes(StandardCharsets.UTF_8));
			} else {
				send(ex, 200, "application/json; charset=utf-8", gson.toJson(out).getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
			inFlight.decrementAndGet();
		}
	}

	private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, data.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(data);
		}
	}
}
