/*
 * Reports instant-patch update progress to the Doraemon STATISTICS artifact under one monitor
 * point. registerMonitor declares six string dimensions and an empty measure set. commitSuccess
 * and commitFailure both go through commitMonitor, which fills every declared dimension, so the
 * dimension names in the two methods have to stay in step.
 */
package com.alibaba.android.dingtalkbase.hotpatch;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.statistics.Statistics;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

public class HotPatchMonitor {
	public static final String STAGE_REVUPDATE = "revupdate";
	/**
	 * 补丁下载
	 */
	public static final String STAGE_DOWNLOAD = "download";
	/**
	 * 补丁安装
	 */
	public static final String STAGE_INSTALL = "install";
	private static final String MONITOR_POINT = "update_instantpatch";
	private static final String MODULE = "instantpatch";

	public static void registerMonitor() {
		Statistics statistics=(Statistics) Doraemon.getArtifact("STATISTICS");
		statistics.register(MONITOR_POINT, MODULE, DimensionSet.create().addDimension("toVersion").addDimension("stage").addDimension("cost").addDimension("success").addDimension(("error_code")).addDimension("error_msg"), MeasureSet.create());
	}

	/**
	 * Each value is sent as a string: success becomes "true" or "false", and a version of 42 with
	 * a cost of 350 is sent as "42" and "350".
	 */
	private static void commitMonitor(boolean success,String stage, long cost, String errorCode, String errorMsg,long version) {
		Statistics statistics=(Statistics) Doraemon.getArtifact("STATISTICS");
		statistics.commit(MONITOR_POINT, MODULE, DimensionValueSet.create().setValue("toVersion", String.valueOf(version)).setValue("stage", stage).setValue("cost", String.valueOf(cost)).setValue("success", success ? "true" : "false").setValue("error_code", errorCode).setValue("error_msg", errorMsg), MeasureValueSet.create());
	}
	public static void commitSuccess(String stage, long cost,long version) {
		commitMonitor(true, stage, cost, "", "",version);
	}
	/**
	 * Failures carry a cost of 0, while successes carry an empty error code and message.
	 */
	public static void commitFailure(String stage, String errorCode, String errorMsg,long version) {
		commitMonitor(false, stage, 0, errorCode, errorMsg,version);
	}
}
