package com.alibaba.lightapp.runtime.pull;

import android.content.Context;

import java.util.List;

public interface IMiniProgramProvider {

	/**
	 * 数据类型
	 */
	enum DataType {
		//我的小程序
		MINE("MINE"),

		//最近使用的小程序
		RECENT("RECENT");

		/**
		 * Equals the constant's own name, so fromTypeName("MINE") finds MINE.
		 */
		private final String typeName;

		DataType(String typeName) {
			this.typeName = typeName;
		}

		/**
		 * Matches the exact string, case-sensitively. An unknown or null name returns null instead
		 * of throwing, so callers must handle null.
		 */
		public static DataType fromTypeName(String typeName) {
			for (DataType value : values()) {
				if(value.typeName.equals(typeName)) {
					return value;
				}
			}
			return null;
		}
	}

	/**
	 * 初始化
	 */
	void init(Context context);

	/**
	 * 根据数据类型获取列表数据
	 * @param cursor 游标
	 * @param size 大小
	 * @param dataType 数据类型
	 * @param onActionCallback 操作回调
	 */
	void get(long cursor, long size, DataType dataType, OnActionCallback<ScreenPullDownResultObject> onActionCallback);

	/**
	 * 获取首页数据
	 * @param size 首页数据大小
	 * @param onActionCallback 操作回调
	 */
	void getHome(long size, OnActionCallback<ScreenPullDownResultObject> onActionCallback);

	/**
	 * 增加数据
	 * @param objectList 增加数据对象列表
	 * @param dataType 数据类型
	 * @param onActionCallback 操作回调
	 */
	void add(List<MiniPullBean> objectList, DataType dataType, OnActionCallback<Void> onActionCallback);

	/**
	 * 删除数据
	 * @param objectList 删除数据对象列表
	 * @param dataType 数据类型
	 * @param onActionCallback 操作回调
	 */
	void remove(List<MiniPullBean> objectList, DataType dataType, OnActionCallback<Void> onActionCallback);

	/**
	 * 注册首页数据变化
	 * @param dataChangeListener 首页数据变化监听器
	 * @param dataType 数据类型
	 */
	void registerHomeListener(HomeDataChangeListener dataChangeListener, DataType dataType);

	/**
	 * 注销首页数据变化
	 * @param dataChangeListener 首页数据变化监听器
	 * @param dataType 数据类型
	 */
	void unregisterHomeListener(HomeDataChangeListener dataChangeListener, DataType dataType);
	/**
	 * 释放资源
	 */
	void destroy();

	/**
	 * Generic result callback, separate from IGlobalMiniProgMgr.OnActionCallback. Operations that
	 * return nothing use Void, so onSuccess receives null there.
	 */
	interface OnActionCallback<T> {
		void onSuccess(T result);
		void onError(String errorCode, String errorMsg);
	}

	/**
	 * hasMore reports whether more items exist beyond objectList.
	 */
	interface HomeDataChangeListener {
		/**
		 * 首页数据变化时回调
		 * @param objectList 列表数据
		 * @param hasMore 是否还有更多数据
		 */
		void onDataChange(List<MiniPullBean> objectList, boolean hasMore);
	}
}
