package com.alibaba.taurus.tao.log.upload;

import java.util.Map;

/**
 * Follows the stages of one log upload task, registered in TLogEventHelper.diagnoseListeners under
 * its task id.
 */
public interface TLogUploadDiagnoseListener {
    void onEvent(String taskId, String stage, String eventName, Map<String, String> data);
}
