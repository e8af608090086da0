/*
 * Holds every table as a list of string-valued rows parsed from seed.json, plus uploaded files
 * keyed by path; all table methods are synchronized on the one Store. Seeded strings starting with
 * "Uploads/" and video covers get a generated 40×40 single-colour PNG instead of real image data.
 * insert assigns one past the largest numeric id, find and where compare values as strings, and
 * page returns ten rows per page, turning a page number below 1 or one that cannot be parsed into
 * the first page.
 */
package backend;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

/** The backend's state: tables of rows (String values), seeded from seed.json, and the uploaded files. */
public class Store {
	private final Map<String, List<Map<String, Object>>> tables = new LinkedHashMap<String, List<Map<String, Object>>>();
	private final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();

	@SuppressWarnings("unchecked")
	Store() throws java.io.IOException {
		InputStream in = Store.class.getResourceAsStream("seed.json");
		if (in == null)
			in = Files.newInputStream(Paths.get("stubs/server/backend/seed.json"));
		try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
			Map<String, Object> seed = (Map<String, Object>) value(JsonParser.parseReader(r));
			for (Map.Entry<String, Object> t : seed.entrySet())
				tables.put(t.getKey(), (List<Map<String, Object>>) t.getValue());
		}
	}

	/** JSON to maps, lists and strings (numbers become strings); seeded "Uploads/..." images are made here */
	private Object value(JsonElement e) {
		if (e.isJsonObject()) {
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet())
				m.put(x.getKey(), value(x.getValue()));
			return m;
		}
		if (e.isJsonArray()) {
			List<Object> l = new ArrayList<Object>();
			for (JsonElement x : e.getAsJsonArray())
				l.add(value(x));
			return l;
		}
		if (e.isJsonNull())
			return null;
		String s = e.getAsString();
		if (s.startsWith("Uploads/") && !files.containsKey(s))
			files.put(s, png(s));
		return s;
	}

	/** a small solid PNG, its colour taken from the name */
	static byte[] png(String name) {
		BufferedImage img = new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB);
		int c = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.5f, 0.85f);
		for (int x = 0; x < 40; x++)
			for (int y = 0; y < 40; y++)
				img.setRGB(x, y, c);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(img, "png", out);
		} catch (java.io.IOException e) {
			throw new RuntimeException(e);
		}
		return out.toByteArray();
	}

	public synchronized List<Map<String, Object>> table(String name) {
		List<Map<String, Object>> t = tables.get(name);
		if (t == null)
			tables.put(name, t = new ArrayList<Map<String, Object>>());
		return t;
	}

	public synchronized Map<String, Object> find(String table, String field, Object value) {
		for (Map<String, Object> row : table(table))
			if (value != null && String.valueOf(value).equals(String.valueOf(row.get(field))))
				return row;
		return null;
	}

	public synchronized List<Map<String, Object>> where(String table, String field, Object value) {
		List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> row : table(table))
			if (value != null && String.valueOf(value).equals(String.valueOf(row.get(field))))
				l.add(row);
		return l;
	}

	public synchronized String nextId(String table) {
		long max = 0;
		for (Map<String, Object> row : table(table)) {
			try {
				max = Math.max(max, Long.parseLong(String.valueOf(row.get("id"))));
			} catch (NumberFormatException e) {
			}
		}
		return String.valueOf(max + 1);
	}

	public synchronized Map<String, Object> insert(String table, Map<String, Object> row) {
		if (row.get("id") == null)
			row.put("id", nextId(table));
		table(table).add(row);
		return row;
	}

	public synchronized boolean delete(String table, String id) {
		return table(table).remove(find(table, "id", id));
	}

	public synchronized Map<String, Object> member(String id) {
		return find("members", "id", id);
	}

	/** keeps an upload, returns its path under the image prefix */
	public synchronized String saveUpload(String originalName, byte[] data) {
		String name = originalName == null ? "file" : originalName.replaceAll(".*[/\\\\]", "").replaceAll("[^\\w.\\-]", "_");
		String path = "Uploads/" + (files.size() + 1) + "_" + name;
		files.put(path, data);
		return path;
	}

	synchronized byte[] upload(String path) {
		for (Map.Entry<String, byte[]> f : files.entrySet())
			if (f.getKey().equalsIgnoreCase(path))
				return f.getValue();
		return null;
	}

	/** a row from key, value pairs */
	public static Map<String, Object> row(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int i = 0; i < kv.length; i += 2)
			m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	/** the time as the app shows it */
	public static String now() {
		return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
	}

	/** page p (from 1) of 10 rows */
	public static <T> List<T> page(List<T> rows, String p) {
		int n = 1;
		try {
			n = Math.max(1, Integer.parseInt(p));
		} catch (Exception e) {
		}
		int from = Math.min(rows.size(), (n - 1) * 10);
		return new ArrayList<T>(rows.subList(from, Math.min(rows.size(), from + 10)));
	}
}
