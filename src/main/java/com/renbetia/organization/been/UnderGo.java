/*
 * Gson target for a shop's experience list. The outer object only wraps shop_info, and each Under
 * holds dates, HTML content, a title and utype, all strings. ExPerienceAdapter renders these
 * entries, turning content into styled text and utype into a label and colours.
 */
package com.renbetia.organization.been;

import java.util.List;

/**
 * 店铺的过往经历（Gson，info.shop_info[]）
 */
public class UnderGo {
	private List<Under> shop_info;

	public List<Under> getShop_info() {
		return shop_info;
	}

	public static class Under {
		private String id;
		private String start_date;
		private String end_date;
		private String content;
		private String title;
		/** 1 工作 2 学习 3 培训 */
		private String utype;

		public String getStart_date() {
			return start_date;
		}

		public String getEnd_date() {
			return end_date;
		}

		public String getContent() {
			return content;
		}

		public String getTitle() {
			return title;
		}

		public String getUtype() {
			return utype;
		}

		/**
		 * Omits content, which can be long HTML.
		 */
		@Override
		public String toString() {
			return "Under [id=" + id + ", start_date=" + start_date + ", end_date=" + end_date + ", title=" + title + ", utype=" + utype + "]";
		}
	}
}
