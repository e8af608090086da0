/*
 * Parses one request into repeated-name parameters and uploaded files. The query string is read
 * first, then the body as a multipart or urlencoded form, so p returns the first value sent under
 * a name. member finds the caller from home_member_id, member_id or uid, in that order. It raises
 * Reply.Expired when none matches or when a sent key differs from the member's login_time; a
 * request with no key passes unchecked.
 */
package backend;

import java.io.ByteArrayOutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** One request: the query string, the urlencoded form or the multipart fields and files. */
public class Req {
	public final String method;
	public final String path;
	private final Store store;
	private final Map<String, List<String>> params = new LinkedHashMap<String, List<String>>();
	private final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
	private final Map<String, String> fileNames = new LinkedHashMap<String, String>();

	Req(Store store, String method, String path, String query, String contentType, byte[] body) {
		this.store = store;
		this.method = method;
		this.path = path;
		form(query);
		if (contentType != null && contentType.toLowerCase().startsWith("multipart/")) {
			multipart(contentType, body);
		} else if (body.length > 0) {
			form(new String(body, StandardCharsets.UTF_8));
		}
	}

	/** a parameter, null if absent */
	public String p(String name) {
		List<String> v = params.get(name);
		return v == null ? null : v.get(0);
	}

	public String p(String name, String def) {
		String v = p(name);
		return v == null ? def : v;
	}

	/** every value sent under the name (repeated fields) */
	public List<String> ps(String name) {
		List<String> v = params.get(name);
		return v == null ? new ArrayList<String>() : v;
	}

	public byte[] file(String field) {
		return files.get(field);
	}

	public String fileName(String field) {
		return fileNames.get(field);
	}

	public List<String> fileFields() {
		return new ArrayList<String>(files.keySet());
	}

	/** the member named by home_member_id / member_id / uid, checked against its login key */
	public Map<String, Object> member() {
		Map<String, Object> m = memberNoKey();
		String key = p("key");
		if (key != null && !key.equals(m.get("login_time")))
			throw new Reply.Expired();
		return m;
	}

	public Map<String, Object> memberNoKey() {
		String id = p("home_member_id");
		if (id == null)
			id = p("member_id");
		if (id == null)
			id = p("uid");
		Map<String, Object> m = id == null ? null : store.member(id);
		if (m == null)
			throw new Reply.Expired();
		return m;
	}

	private void add(String name, String value) {
		List<String> v = params.get(name);
		if (v == null)
			params.put(name, v = new ArrayList<String>());
		v.add(value);
	}

	private void form(String s) {
		if (s == null || s.isEmpty())
			return;
		for (String pair : s.split("&")) {
			if (pair.isEmpty())
				continue;
			int i = pair.indexOf('=');
			add(dec(i < 0 ? pair : pair.substring(0, i)), i < 0 ? "" : dec(pair.substring(i + 1)));
		}
	}

	private static String dec(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	private void multipart(String contentType, byte[] body) {
		String b = contentType.substring(contentType.indexOf("boundary=") + 9).split(";")[0].replace("\"", "").trim();
		byte[] sep = ("--" + b).getBytes(StandardCharsets.ISO_8859_1);
		int at = indexOf(body, sep, 0);
		while (at >= 0) {
			int start = at + sep.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-')
				break;
			start += 2; // CRLF after the boundary
			int next = indexOf(body, sep, start);
			if (next < 0)
				break;
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
			ByteArrayOutputStream data = new ByteArrayOutputStream();
			data.write(body, headEnd + 4, Math.max(0, next - 2 - headEnd - 4));
			String name = attr(head, "name"), fileName = attr(head, "filename");
			if (fileName != null) {
				files.put(name, data.toByteArray());
				fileNames.put(name, fileName);
			} else if (name != null) {
				add(name, new String(data.toByteArray(), StandardCharsets.UTF_8));
			}
			at = next;
		}
	}

	private static String attr(String head, String name) {
		int i = head.indexOf("; " + name + "=\"");
		if (i < 0)
			i = head.indexOf(";" + name + "=\"");
		if (i < 0)
			return null;
		i = head.indexOf('"', i) + 1;
		return head.substring(i, head.indexOf('"', i));
	}

	private static int indexOf(byte[] a, byte[] x, int from) {
		outer: for (int i = from; i <= a.length - x.length; i++) {
			for (int j = 0; j < x.length; j++)
				if (a[i + j] != x[j])
					continue outer;
			return i;
		}
		return -1;
	}
}
