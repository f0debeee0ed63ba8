/*
 * Names the events that start a patch update or apply, each carrying a fixed lowercase string in
 * its public value field.
 */
package com.alibaba.android.dingtalkbase.hotpatch;

public enum  HotPatchSource{
	/**
	 * 更新apk后启动时的补丁更新
	 */
	FROM_APP_STARTUP_APK_UPDATE("startup_apk_update"),
	/**
	 * 启动时拉取补丁
	 */
	 FROM_APP_STARTUP_PULL("startup_pull"),
	/**
	 * gaea推送拉取补丁
	 */
	 FROM_GAEA_PUSH("gaea_push"),
	/**
	 * 二维码测试
	 */
	 FROM_QRCODE_TEST("qrcode_test"),
	/**
	 * 用于初始化后的补丁应用
	 */
	 FROM_INIT_APPLY("init_apply");
	public String value;
	 HotPatchSource(String value){
		this.value=value;
	}

}
