package backend;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import fi.iki.elonen.NanoHTTPD;
import fi.iki.elonen.NanoHTTPD.IHTTPSession;
import fi.iki.elonen.NanoHTTPD.Response;

/** The backend replacement: one small HTTP server over the in-memory Store; each area registers its paths. */
public class Backend {
	public final Store store;
	/** requests being answered now (the host waits for them to settle) */
	public final AtomicInteger inFlight = new AtomicInteger();
	private final NanoHTTPD server;
	private final Map<String, Api> apis = new HashMap<String, Api>();
	private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

	public static void main(String[] args) throws IOException {
		Backend b = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("http://localhost:" + b.port() + "/");
	}

	/** port 0 = a free port */
	public static Backend start(int port) throws IOException {
		Backend b = new Backend(port);
		b.server.start(NanoHTTPD.SOCKET_READ_TIMEOUT, false);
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
		// NanoHTTPD hands "//AppHome/..." to serve() as the path, the query apart
		server = new NanoHTTPD("localhost", port) {
			@Override
			public Response serve(IHTTPSession s) {
				return Backend.this.serve(s);
			}

			// replies go out whole, with their length
			@Override
			protected boolean useGzipWhenAccepted(Response r) {
				return false;
			}
		};
	}

	public int port() {
		return server.getListeningPort();
	}

	public void stop() {
		server.stop();
	}

	/** registers one path (no leading/trailing "/", any case) */
	public void on(String path, Api api) {
		apis.put(key(path), api);
	}

	private static String key(String path) {
		return path.replaceAll("/+", "/").replaceAll("^/|/$", "").toLowerCase();
	}

	private Response serve(IHTTPSession ex) {
		inFlight.incrementAndGet();
		try {
			String path = key(ex.getUri()), query = ex.getQueryParameterString();
			String length = ex.getHeaders().get("content-length");
			byte[] body = ex.getInputStream().readNBytes(length == null ? 0 : Integer.parseInt(length.trim()));
			Object out;
			Api api = apis.get(path);
			if (path.startsWith("uploads/")) {
				out = store.upload(path);
			} else if (api == null) {
				out = null;
			} else {
				Req r = new Req(store, ex.getMethod().name(), path, query, ex.getHeaders().get("content-type"), body);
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
				return send(Response.Status.NOT_FOUND, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			} else if (out instanceof byte[]) {
				String type = java.net.URLConnection.guessContentTypeFromName(path);
				return send(Response.Status.OK, type == null ? "application/octet-stream" : type, (byte[]) out);
			} else if (out instanceof String && ((String) out).startsWith("<")) {
				return send(Response.Status.OK, "text/html; charset=utf-8", ((String) out).getBytes(StandardCharsets.UTF_8));
			} else {
				return send(Response.Status.OK, "application/json; charset=utf-8", gson.toJson(out).getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			e.printStackTrace();
			return send(Response.Status.INTERNAL_ERROR, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			inFlight.decrementAndGet();
		}
	}

	private static Response send(Response.Status code, String type, byte[] data) {
		return NanoHTTPD.newFixedLengthResponse(code, type, new ByteArrayInputStream(data), data.length);
	}
}
