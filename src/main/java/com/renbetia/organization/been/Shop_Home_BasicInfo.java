/*
 * Combines a nested Shop_info object with two plain Strings, shop_collect and shop_image, each
 * with a getter and setter. Shop_info is an inner class that is not static, so every Shop_info
 * instance needs an enclosing Shop_Home_BasicInfo and outside code must create it as outer.new
 * Shop_info(). Both toString methods build their text by string concatenation.
 */
package com.renbetia.organization.been;

import java.util.List;

public class Shop_Home_BasicInfo  {
	
	private Shop_info shop_info;
	
	public Shop_info getShop_info() {
		return shop_info;
	}


	public void setShop_info(Shop_info shop_info) {
		this.shop_info = shop_info;
	}

	
	private String shop_collect;
	private String shop_image;
	
	public String getShop_collect() {
		return shop_collect;
	}


	public void setShop_collect(String shop_collect) {
		this.shop_collect = shop_collect;
	}


	public String getShop_image() {
		return shop_image;
	}


	public void setShop_image(String shop_image) {
		this.shop_image = shop_image;
	}


	/**
	 * Concatenation calls shop_info's toString, and a null shop_info prints as null instead of
	 * throwing.
	 */
	@Override
	public String toString() {
		return "Shop_Home_BasicInfo [shop_info=" + shop_info + ", shop_collect=" + shop_collect + ", shop_image="
				+ shop_image + "]";
	}



	/**
	 * Not static, so each instance keeps a hidden reference to the Shop_Home_BasicInfo that
	 * created it.
	 */
	public class Shop_info{
		private String title;
		private String type_text;
		private String translate_year;
		private String short_description;
		private String address_text;
		/**
		 * The only list field; it is stored and returned by reference, so a caller's later edits
		 * to the list show here.
		 */
		private List<String> good_at_text;
		private String slogan;
		
		
		public String getTitle() {
			return title;
		}
		public String getSlogan() {
			return slogan;
		}
		public void setSlogan(String slogan) {
			this.slogan = slogan;
		}



		public void setTitle(String title) {
			this.title = title;
		}
		public String getType_text() {
			return type_text;
		}
		public void setType_text(String type_text) {
			this.type_text = type_text;
		}
		public String getTranslate_year() {
			return translate_year;
		}
		public void setTranslate_year(String translate_year) {
			this.translate_year = translate_year;
		}
		public String getShort_description() {
			return short_description;
		}
		public void setShort_description(String short_description) {
			this.short_description = short_description;
		}
		public String getAddress_text() {
			return address_text;
		}
		public void setAddress_text(String address_text) {
			this.address_text = address_text;
		}
		public List<String> getGood_at_text() {
			return good_at_text;
		}
		public void setGood_at_text(List<String> good_at_text) {
			this.good_at_text = good_at_text;
		}
		/**
		 * slogan is left out of this string, so two objects that differ only by slogan print
		 * alike.
		 */
		@Override
		public String toString() {
			return "Shop_info [title=" + title + ", type_text=" + type_text + ", translate_year=" + translate_year
					+ ", short_description=" + short_description + ", address_text=" + address_text + ", good_at_text="
					+ good_at_text + "]";
		}
		
		
	}
}
