/*
 * Gson target for one review a shop received. It holds the reviewer nickname, content, language
 * pair, service and type texts, time and rating status, all as strings, plus the shop's replies.
 * There are no setters, so the object stays exactly as parsed from the server response.
 */
package com.renbetia.organization.been;

import java.util.List;

/**
 * 店铺收到的评价（Gson），replies 为商家的回复
 */
public class ShopComment {
	private String id;
	private String order_id;
	private String language_text;
	private String to_language_text;
	private String nickname;
	private String content;
	private String serve_text;
	private String add_time;
	private String translate_language;
	/** "1" 好评 "2" 中评 "3" 差评 */
	private String status;
	private String type_text;
	/**
	 * Null when the JSON has no replies key, and possibly empty; callers must handle both cases.
	 */
	private List<Reply> replies;

	public String getId() {
		return id;
	}

	public String getOrder_id() {
		return order_id;
	}

	public String getLanguage_text() {
		return language_text;
	}

	public String getTo_language_text() {
		return to_language_text;
	}

	public String getNickname() {
		return nickname;
	}

	public String getContent() {
		return content;
	}

	public String getServe_text() {
		return serve_text;
	}

	public String getAdd_time() {
		return add_time;
	}

	public String getTranslate_language() {
		return translate_language;
	}

	public String getStatus() {
		return status;
	}

	public String getType_text() {
		return type_text;
	}

	public List<Reply> getReplies() {
		return replies;
	}

	/**
	 * One reply from the shop. can_reply is read through isCan_reply and stays false if the server
	 * leaves it out.
	 */
	public static class Reply {
		private String id;
		/** 还能修改回复 */
		private boolean can_reply;
		private String content;

		public String getId() {
			return id;
		}

		public boolean isCan_reply() {
			return can_reply;
		}

		public String getContent() {
			return content;
		}
	}
}
