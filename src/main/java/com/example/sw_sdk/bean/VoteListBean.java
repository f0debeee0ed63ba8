package com.example.sw_sdk.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The type Vote list bean.
 */
public class VoteListBean implements Serializable {
	/**
	 * Process int.
	 */
	public static final int PROCESS = 2;

	/**
	 * The List.
	 */
	public List<ListBean> list;
	/**
	 * The Page total pages.
	 */
	public int page_total_pages;
	/**
	 * The Page total items.
	 */
	public int page_total_items;
	/**
	 * The Page size.
	 */
	public int page_size;
	/**
	 * The Page number.
	 */
	public int page_number;

	/**
	 * The type List bean.
	 */
	public static class ListBean {

		/**
		 * The Title.
		 */
		public String title;
		/**
		 * The Topic id.
		 */
		public String topic_id;
		/**
		 * The Status.
		 */
		public int status;
		/**
		 * The Create user name.
		 */
		public String create_user_name;
		/**
		 * The Create user id.
		 */
		public String create_user_id;
		/**
		 * The Is join.
		 */
		public boolean is_join;
		/**
		 * The Date.
		 */
		public String date;
		/**
		 * The End time.
		 */
		public long end_time;
	}
}
