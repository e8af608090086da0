/*
 * Gson target for a shop's product list. The outer object only wraps product_lists, and each
 * Project carries a product's title, type, price and ability text as strings.
 */
package com.renbetia.organization.been;

import java.util.List;

/**
 * 店铺的商品列表（Gson，info.product_lists[]）
 */
public class MyProject {
	private List<Project> product_lists;

	public List<Project> getProduct_lists() {
		return product_lists;
	}

	public static class Project {
		private String id;
		private String product_title;
		private String type_text;
		private String price;
		private String ability_id_text;
		/** 列表里是否展开（界面用） */
		private boolean ismore;

		public String getProduct_title() {
			return product_title;
		}

		public String getType_text() {
			return type_text;
		}

		public String getPrice() {
			return price;
		}

		public String getAbility_id_text() {
			return ability_id_text;
		}

		/**
		 * Starts false. A list can flip it with setIsmore to remember which rows are expanded
		 * across redraws.
		 */
		public boolean getIsmore() {
			return ismore;
		}

		public void setIsmore(boolean ismore) {
			this.ismore = ismore;
		}

		/**
		 * Leaves out ability_id_text and ismore.
		 */
		@Override
		public String toString() {
			return "Project [id=" + id + ", product_title=" + product_title + ", type_text=" + type_text + ", price=" + price + "]";
		}
	}
}
