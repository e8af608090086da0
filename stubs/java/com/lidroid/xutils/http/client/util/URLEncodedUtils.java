// Stand-in for xUtils' URLEncodedUtils: format joins url-encoded pairs as a=b&c=d.
package com.lidroid.xutils.http.client.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

public class URLEncodedUtils {

	public static String format(List<? extends NameValuePair> parameters, String charset) {
		StringBuilder result = new StringBuilder();
		try {
			for (NameValuePair p : parameters) {
				if (result.length() > 0) {
					result.append('&');
				}
				// A null charset throws here; the library falls back to UTF-8.
				result.append(URLEncoder.encode(p.getName(), charset));
				if (p.getValue() != null) {
					result.append('=').append(URLEncoder.encode(p.getValue(), charset));
				}
			}
		} catch (UnsupportedEncodingException e) {
			throw new IllegalArgumentException(e);
		}
		return result.toString();
	}
}
