package com.alibaba.android.dingtalkbase.hotpatch;

/**
 * 用来拉取最新补丁信息的
 *
 */

public interface PatchInfoFetcher {
	/**
	 * start fetch patch info
	 */
	 void fetch(PatchInfoCallback callback);
}
