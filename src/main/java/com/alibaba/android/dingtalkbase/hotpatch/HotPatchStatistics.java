/*
 * Records the outcome of each hot-patch stage as a statistics event and escalates failures to
 * alarms. Callers get the shared instance from getInstance and invoke the on...Start, Success or
 * Failed method of a stage. Start methods only write a trace line, Success methods commit result
 * 1.0, and Failed methods commit result 0.0 with the error code and message and then call
 * HotPatchAlarmUtil.report. All commits flow through record, which keys the event by the HotPatch
 * module tag and the stage name.
 */
package com.alibaba.android.dingtalkbase.hotpatch;

import com.alibaba.android.dingtalk.instant.ErrorCode;
import com.alibaba.android.dingtalkbase.utils.BaseCoreStringUtils;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.statistics.Statistics;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

/**
 * 热更新系统统计，分以下阶段
 *  1.拉取补丁配置
 *  2.下载补丁
 *  3.补丁写入文件
 *  4.热补丁回滚
 *  5.热补丁应用
 *  6.热补丁降级
 */
public class HotPatchStatistics {

	/**
	 * Module under which every stage is registered; the stage constants below serve as the monitor
	 * point names.
	 */
	private static final String MODULE_TAG = "HotPatch";
	private static final String KEY_RESULT = "result";
	private static final String KEY_ERROR_CODE = "errorCode";
	private static final String KEY_ERROR_MSG = "errorMsg";
	private static final String KEY_SOURCE = "source";
	private static final String STAGE_INFO_FETCH = "HotPatchInfoFetch";
	private static final String STAGE_DOWNLOAD = "HotPatchDownload";
	private static final String STAGE_ROLLBACK = "HotPatchRollback";
	private static final String STAGE_APPLY = "HotPatchApply";
	private static final String STAGE_DOWNLOAD_WRITE_FILE = "HotPatchDownloadWriteFile";
	/** 降级处理 */
	private static final String STAGE_DOWNGRADING = "HotPatchDowngrading";

	/**
	 * Volatile so that a write made under the lock is visible to threads that read the field
	 * outside the lock.
	 */
	private static volatile HotPatchStatistics instance;

	private HotPatchStatistics() {
	}

	private void recordSuccess(String stage, String source) {
		record(stage, true, null, null, source);
	}

	private void recordFailure(String stage, String errorCode, String errorMsg, String source) {
		record(stage, false, errorCode, errorMsg, source);
	}

	/**
	 * Registers the stage with three string dimensions and one result measure right before
	 * committing, so a stage needs no separate setup call. Success events send a null error code
	 * and message, and source is passed through as given.
	 */
	private void record(String stage, boolean success, String errorCode, String errorMsg, String source) {
		Statistics statistics = (Statistics) Doraemon.getArtifact("STATISTICS");
		MeasureSet measureSet = MeasureSet.create();
		measureSet.addMeasure(KEY_RESULT);
		DimensionSet dimensionSet = DimensionSet.create();
		dimensionSet.addDimension(KEY_ERROR_CODE);
		dimensionSet.addDimension(KEY_ERROR_MSG);
		dimensionSet.addDimension(KEY_SOURCE);

		statistics.register(MODULE_TAG, stage, dimensionSet, measureSet);

		DimensionValueSet dimensionValueSet = DimensionValueSet.create();
		dimensionValueSet.setValue(KEY_ERROR_CODE, errorCode);
		dimensionValueSet.setValue(KEY_ERROR_MSG, errorMsg);
		dimensionValueSet.setValue(KEY_SOURCE,source);
		MeasureValueSet measureValueSet = MeasureValueSet.create();
		measureValueSet.setValue(KEY_RESULT, success ? 1.0 : 0.0);

		statistics.commit(MODULE_TAG, stage, dimensionValueSet, measureValueSet);
	}

	/**
	 * Lazily creates the instance on the first call, taking the class lock for the construction.
	 */
	public static HotPatchStatistics getInstance() {
		if (instance == null) {
			synchronized (HotPatchStatistics.class) {
				instance = new HotPatchStatistics();
			}
		}
		return instance;
	}

	public void onFetchPatchConfigStart() {
	   HotPatchTraceUtil.trace("[HotPatchStatistics]  onFetchPatchConfig");
	}

	public void onFetchPatchConfigSuccess(String source) {
		recordSuccess(STAGE_INFO_FETCH,source);
		HotPatchTraceUtil.trace("[HotPatchStatistics]  onFetchPatchConfigSuccess");
	}

	/**
	 * A null ErrorCode becomes an empty code and reason. The metric is still committed, but
	 * HotPatchAlarmUtil.report drops calls with an empty argument, so no alarm or alarm trace
	 * follows.
	 */
	public void onFetchPatchConfigFailed(ErrorCode errorCode, String source) {
		recordFailure(STAGE_INFO_FETCH, errorCode == null ? "" : errorCode.getCode(),
				errorCode == null ? "" : errorCode.getReason(),source);
		HotPatchAlarmUtil.report( "[HotPatchStatistics]  onFetchPatchConfigFailed", errorCode==null?"":errorCode.getCode(), errorCode==null?"":errorCode.getReason());

	}

	/**
	 * Numeric variant for config fetch failures: the int is turned into text by concatenation, so
	 * -1 is recorded as "-1". A null message is recorded as empty, which again suppresses the
	 * alarm.
	 */
	public void onFetchPatchConfigFailedCode(int errorCode, String errorMsg, String source) {
		recordFailure(STAGE_INFO_FETCH, "" + errorCode, errorMsg == null ? "" : errorMsg,source);
		HotPatchAlarmUtil.report( "[HotPatchStatistics] onFetchPatchConfigFailed", "" + errorCode, errorMsg==null?"": errorMsg);
	}

	public void onPatchDownloadStart() {

		HotPatchTraceUtil.trace("[HotPatchStatistics] onPatchDownloadStart");
	}

	/**
	 * The file path is only traced, not committed; a null path is traced as empty.
	 */
	public void onPatchDownloadSuccess(String filePath, String source) {
		recordSuccess(STAGE_DOWNLOAD,source);
		HotPatchTraceUtil.trace(BaseCoreStringUtils.concatStrings(new String[]{"[HotPatchStatistics]  onPatchDownloadSuccess path=",filePath == null ? "" : filePath}));
	}

	public void onPatchDownloadFailed(ErrorCode errorCode, String source) {
		recordFailure(STAGE_DOWNLOAD, errorCode == null ? "" : errorCode.getCode(),
				errorCode == null ? "" : errorCode.getReason(),source);
		HotPatchAlarmUtil.report( "[HotPatchStatistics] onPatchDownloadFailed", errorCode==null?"":errorCode.getCode(), errorCode==null?"":errorCode.getReason());
	}

	/**
	 * Unlike the other Failed methods, this one forwards the code and message without replacing
	 * null with an empty string. A null value still stops the alarm, since TextUtils.isEmpty
	 * treats null as empty.
	 */
	public void onPatchDownloadFailedCode(String errorCode, String errorMsg, String source) {
		recordFailure(STAGE_DOWNLOAD, errorCode, errorMsg,source);
		HotPatchAlarmUtil.report( "[HotPatchStatistics] onPatchDownloadFailed", errorCode, errorMsg);
	}

	public void onPatchRollbackApplyStart() {
		HotPatchTraceUtil.trace("[HotPatchStatistics] onPatchRollbackApplyStart");
	}

	public void onPatchRollbackApplySuccess(String source) {
		recordSuccess(STAGE_ROLLBACK,source);
		HotPatchTraceUtil.trace("[HotPatchStatistics] onPatchRollbackApplySuccess");
	}

	/**
	 * Rollback, downgrade, apply and file-write failures share this shape: a null code or message
	 * is committed as empty, and the alarm description names the stage callback.
	 */
	public void onPatchRollbackApplyFailed(String errorCode, String errorMsg, String source) {
		recordFailure(STAGE_ROLLBACK, errorCode == null ? "" : errorCode, errorMsg == null ? "" : errorMsg,source);
		HotPatchAlarmUtil.report( "[HotPatchStatistics]  onPatchRollbackApplyFailed", errorCode==null?"":errorCode, errorMsg==null?"":errorMsg);
	}

	public void onPatchDowngradingStart() {
		HotPatchTraceUtil.trace("[HotPatchStatistics] onPatchDowngradingStart");
	}

	public void onPatchDowngradingSuccess(String source) {
		recordSuccess(STAGE_DOWNGRADING,source);
		HotPatchTraceUtil.trace("[HotPatchStatistics] onPatchDowngradingSuccess");
	}

	public void onPatchDowngradingFailed(String errorCode, String errorMsg, String source) {
		recordFailure(STAGE_DOWNGRADING, errorCode == null ? "" : errorCode, errorMsg == null ? "" : errorMsg,source);
		HotPatchAlarmUtil.report( "[HotPatchStatistics]  onPatchDowngradingFailed", errorCode==null?"":errorCode, errorMsg==null?"":errorMsg);
	}

	public void onPatchApplyStart() {
		HotPatchTraceUtil.trace("[HotPatchStatistics] onPatchApplyStart");
	}

	public void onPatchApplySuccess(String source) {
		recordSuccess(STAGE_APPLY,source);
		HotPatchTraceUtil.trace("[HotPatchStatistics] onPatchApplySuccess");
	}

	public void onPatchApplyFailed(String errorCode, String errorMsg, String source) {
		recordFailure(STAGE_APPLY, errorCode == null ? "" : errorCode, errorMsg == null ? "" : errorMsg,source);
		HotPatchAlarmUtil.report( "[HotPatchStatistics]  onPatchApplyFailed", errorCode==null?"":errorCode, errorMsg==null?"":errorMsg);
	}

	/**
	 * Stage for writing the downloaded patch stream to a file, recorded separately from the
	 * download stage.
	 */
	public void onPatchStreamWriteFileSuccess(String source) {
		recordSuccess(STAGE_DOWNLOAD_WRITE_FILE,source);
		HotPatchTraceUtil.trace("[HotPatchStatistics] onPatchStreamWriteFileSuccess");
	}

	public void onPatchStreamWriteFileFailed(String errorCode, String errorMsg, String source) {
		recordFailure(STAGE_DOWNLOAD_WRITE_FILE, errorCode == null ? "" : errorCode, errorMsg == null ? "" : errorMsg,source);
		HotPatchAlarmUtil.report( "[HotPatchStatistics]  onPatchStreamWriteFileFailed", errorCode==null?"":errorCode, errorMsg==null?"":errorMsg);
	}
}
