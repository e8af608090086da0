/*
 * Gson target for one order's details. The outer object wraps a single Details, which holds the
 * order number, status, prices, language pair, counts, payment and contact fields as strings, plus
 * the translated files as Tran objects. Tran is the only mutable part: its setters let download
 * code record each file's size and progress, and it is Serializable with a fixed serialVersionUID.
 */
package com.renbetia.organization.been;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 订单详情（Gson，info.order_details）
 */
public class Order_Details {
	/**
	 * Null when the response lacks an order_details key, so callers should check it before reading
	 * Details.
	 */
	private Details order_details;

	public Details getOrder_details() {
		return order_details;
	}

	@Override
	public String toString() {
		return "Order_Details [order_details=" + order_details + "]";
	}

	public static class Details {
		private String order_num;
		private String order_status;
		private String order_status_text;
		private String total_price;
		private String product_language_id_text;
		private String product_to_language_id_text;
		private String product_type_text;
		private String product_price;
		/**
		 * qty, files_num and the prices are strings, so any arithmetic needs parsing first, and
		 * that parsing can fail on non-numeric text.
		 */
		private String qty;
		private String files_num;
		private String is_need_invoice;
		private String add_time;
		private String pay_time;
		private String pay_type;
		private String telephone;
		private String username;
		private String description;
		/**
		 * Null when the response has no translate_files key. Declared as ArrayList, so callers get
		 * the concrete type.
		 */
		private ArrayList<Tran> translate_files;

		public String getOrder_num() {
			return order_num;
		}

		public String getOrder_status() {
			return order_status;
		}

		public String getOrder_status_text() {
			return order_status_text;
		}

		public String getTotal_price() {
			return total_price;
		}

		public String getProduct_language_id_text() {
			return product_language_id_text;
		}

		public String getProduct_to_language_id_text() {
			return product_to_language_id_text;
		}

		public String getProduct_type_text() {
			return product_type_text;
		}

		public String getProduct_price() {
			return product_price;
		}

		public String getQty() {
			return qty;
		}

		public String getFiles_num() {
			return files_num;
		}

		public String getIs_need_invoice() {
			return is_need_invoice;
		}

		public String getAdd_time() {
			return add_time;
		}

		public String getPay_time() {
			return pay_time;
		}

		public String getPay_type() {
			return pay_type;
		}

		public String getTelephone() {
			return telephone;
		}

		public String getUsername() {
			return username;
		}

		public String getDescription() {
			return description;
		}

		public ArrayList<Tran> getTranslate_files() {
			return translate_files;
		}

		/**
		 * Prints only a few identifying fields plus the file list, which formats each Tran through
		 * its own toString.
		 */
		@Override
		public String toString() {
			return "Details [order_num=" + order_num + ", order_status=" + order_status + ", product_type_text=" + product_type_text
					+ ", files_num=" + files_num + ", translate_files=" + translate_files + "]";
		}
	}

	/** 译稿文件；下载时记下大小和进度 */
	public static class Tran implements Serializable {
		/**
		 * A fixed serialVersionUID keeps serialized instances readable as long as the fields stay
		 * compatible.
		 */
		private static final long serialVersionUID = 1L;
		private String title;
		private String save_path;
		/**
		 * fileSize and downloadSize are ints, so they cannot exceed Integer.MAX_VALUE. Progress is
		 * downloadSize over fileSize; for example, 512 * 100 / 2048 gives 25 percent, and
		 * multiplying first avoids integer division truncating to 0.
		 */
		private int fileSize;
		private int downloadSize;
		/**
		 * Starts false until setDownloadState is called.
		 */
		private boolean downloadState;

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getSave_path() {
			return save_path;
		}

		public void setSave_path(String save_path) {
			this.save_path = save_path;
		}

		public int getFileSize() {
			return fileSize;
		}

		public void setFileSize(int fileSize) {
			this.fileSize = fileSize;
		}

		public int getDownloadSize() {
			return downloadSize;
		}

		public void setDownloadSize(int downloadSize) {
			this.downloadSize = downloadSize;
		}

		public void setDownloadState(boolean downloadState) {
			this.downloadState = downloadState;
		}

		/**
		 * Omits downloadState.
		 */
		@Override
		public String toString() {
			return "Tran [title=" + title + ", save_path=" + save_path + ", fileSize=" + fileSize + ", downloadSize=" + downloadSize + "]";
		}
	}
}
