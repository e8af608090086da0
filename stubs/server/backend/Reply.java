/*
 * Builds the status "1" reply map; Fail and Expired carry failure statuses.
 */
package backend;

import java.util.LinkedHashMap;
import java.util.Map;

/** The app's reply envelope: {"status":"1"|"0"|"-1","info":...}. */
public class Reply {

	public static Map<String, Object> ok(Object info) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("status", "1");
		m.put("info", info);
		return m;
	}

	/** status "0" with the message in info */
	public static class Fail extends RuntimeException {
		public final String status;

		public Fail(String message) {
			this("0", message);
		}

		Fail(String status, String message) {
			super(message);
			this.status = status;
		}
	}

	/** status "-1": the key is not the member's current login key */
	public static class Expired extends Fail {
		public Expired() {
			super("-1", "登录已过期");
		}
	}
}
