/*
 * Applies one patch file that is already on disk. It first checks that the file exists and, when
 * an md5 is expected, that the file's digest matches. The file is then passed to
 * InstantPatcher.handlePatches, and the result code is interpreted: 0 is success, and 1 also
 * counts as success and additionally calls applyPatch. Every outcome is traced under the Apply
 * action and logged. Successful outcomes also record elapsed time counters split by patch
 * priority. Messages go to a toast or to Log.e depending on the showToast flag.
 */
package com.alibaba.taurus.ipatch;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.util.MD5Util;
import com.alibaba.dinggov.util.ToastUtil;
import com.alibaba.taurus.android.trace.utils.TraceUtils;
import com.alibaba.taurus.utils.LoggerHelper;
import com.android.alibaba.ip.common.PatchInfo;
import com.android.alibaba.ip.common.PatchResult;
import com.android.alibaba.ip.server.InstantPatcher;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class InstantPatchHandler {

    private static final String TAG = "InstantPatchHandler";

    /**
     * Used by InstantPatchManager; it reports through Log.e rather than a toast.
     */
    public static void apply(File patchFile, PatchInfo patchInfo) {
        apply(patchFile, patchInfo, false);
    }

    public static void apply(File patchFile, PatchInfo patchInfo, boolean showToast) {
        try {
            if (patchFile.exists()) {
                // check file md5
                if (!TextUtils.isEmpty(patchInfo.getMd5()) && !TextUtils.equals(patchInfo.getMd5(), MD5Util.getFileMD5(patchFile))) {
                    TraceUtils.logEventWithSubType(
                            InstantPatchConstants.MODULE,
                            InstantPatchConstants.ACTION_APPLY,
                            InstantPatchConstants.ErrorCode.MD5_INVALID,
                            "md5 of patch file is invalid");
                    LoggerHelper.getInstance().logError(TAG, "md5 of patch file is invalid!");
                    return;
                }

                // Timing covers handlePatches, the result handling and, for code 1, applyPatch,
                // using elapsed realtime so wall-clock changes don't affect it.
                long beginTime = SystemClock.elapsedRealtime();
                PatchResult result = InstantPatcher.create(DinggovAppContext.getApplication())
                        .handlePatches(patchFile.getAbsolutePath(), patchInfo);

                // A null result is traced and logged but not shown, and it skips the counters
                // below.
                if (result == null) {
                    TraceUtils.logEventWithSubType(
                            InstantPatchConstants.MODULE,
                            InstantPatchConstants.ACTION_APPLY,
                            InstantPatchConstants.ErrorCode.RESULT_NULL,
                            "patch result is null");
                    LoggerHelper.getInstance().logError(TAG, "patch failed: patch result is null");
                } else if (result.resCode == 0) {
                    TraceUtils.logWarning(InstantPatchConstants.MODULE, InstantPatchConstants.ACTION_APPLY, null);

                    showResult(showToast, "patch success:" + result.resCode);
                    LoggerHelper.getInstance().logError(TAG, "patch success:" + patchInfo.baseVersion + "--" + patchInfo.patchVersion);
                } else if (result.resCode == 1) {
                    TraceUtils.logWarning(InstantPatchConstants.MODULE, InstantPatchConstants.ACTION_APPLY, null);

                    InstantPatcher.create(DinggovAppContext.getApplication()).applyPatch();

                    showResult(showToast, "patch success:" + result.resCode);
                    LoggerHelper.getInstance().logError(TAG, "already patched:" + patchInfo.baseVersion + "--" + patchInfo.patchVersion);
                } else {
                    // Any other code is sent as the trace subtype, with the patcher's message as
                    // the detail.
                    TraceUtils.logEventWithSubType(
                            InstantPatchConstants.MODULE,
                            InstantPatchConstants.ACTION_APPLY,
                            String.valueOf(result.resCode),
                            result.msg);

                    showResult(showToast, "patch failed:" + result.msg);
                    LoggerHelper.getInstance().logError(TAG, "patch failed:" + patchInfo.baseVersion + "--" + patchInfo.patchVersion + "," + result.msg);
                }

                long finishTime = SystemClock.elapsedRealtime();

                // Counters are sent only for codes 0 and 1. Each apply adds one to the count key
                // beside its cost, so the average cost is total cost divided by count.
                if (result != null && (result.resCode == 0 || result.resCode == 1)) {
                    Map<String, Long> values = new HashMap<>();
                    String suffix = "";
                    // Priority 0 gives the "_sync" suffix and every other value gives "_async";
                    // InstantPatchManager sets priority 1, so its applies land in
                    // "apply_cost_async".
                    if (patchInfo.priority == 0) {
                        suffix = "_sync";
                    } else {
                        suffix = "_async";
                    }
                    values.put("apply_cost" + suffix, finishTime - beginTime);
                    values.put("apply_cost_count" + suffix, 1L);
                    TraceUtils.logCounters(
                            InstantPatchConstants.MODULE,
                            InstantPatchConstants.ACTION_APPLY,
                            values,
                            null);
                }
            } else {
                TraceUtils.logEventWithSubType(
                        InstantPatchConstants.MODULE,
                        InstantPatchConstants.ACTION_APPLY,
                        InstantPatchConstants.ErrorCode.FILE_NOT_EXISTS,
                        "patch file not exists");
                LoggerHelper.getInstance().logError(TAG, "patch file download failed: file not exists!");
            }
        } catch (IOException e) {
            TraceUtils.logEventWithSubType(
                    InstantPatchConstants.MODULE,
                    InstantPatchConstants.ACTION_APPLY,
                    InstantPatchConstants.ErrorCode.IO_EXCEPTION,
                    e.getMessage());
            LoggerHelper.getInstance().logError(TAG, Log.getStackTraceString(e));
            showResult(showToast, "patch failed:" + e.getMessage());
        }
    }

    /**
     * When no toast is wanted, even success messages go to the error log level.
     */
    private static void showResult(boolean showToast, String message) {
        if (showToast) {
            ToastUtil.show(DinggovAppContext.getApplication(), message);
        } else {
            Log.e(TAG, message);
        }
    }
}
