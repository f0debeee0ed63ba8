/*
 * A queue task that installs a list of split modules through Play Core's SplitInstallManager and
 * reports the result through DDBaseTask's notifySuccess or notifyFailed. execute registers a
 * session-state listener, starts the install and stores the session id delivered on success. The
 * listener ignores updates for other sessions and ends the task on the installed, failed, canceled
 * or user-confirmation status. Both notify overrides unregister the listener before passing the
 * result on, and the task asks for a 60-second timeout.
 */
package com.alibaba.android.dingtalkbase.dynamicbundle;

import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkbase.queue.DDBaseTask;
import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.lifecycle.LifecycleMonitor;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.google.android.play.core.splitinstall.SplitInstallException;
import com.google.android.play.core.splitinstall.SplitInstallHelper;
import com.google.android.play.core.splitinstall.SplitInstallManager;
import com.google.android.play.core.splitinstall.SplitInstallManagerFactory;
import com.google.android.play.core.splitinstall.SplitInstallRequest;
import com.google.android.play.core.splitinstall.SplitInstallSessionState;
import com.google.android.play.core.splitinstall.model.SplitInstallSessionStatus;
import com.google.android.play.core.splitinstall.SplitInstallStateUpdatedListener;
import com.google.android.play.core.tasks.OnFailureListener;
import com.google.android.play.core.tasks.OnSuccessListener;

import java.util.List;

public class DynamicBundleInstallTask extends DDBaseTask {

    private static final String TAG = "DynamicBundleInstallTask";

    /**
     * Stays null when the payload is not DynamicBundleInstallData; execute then fails with "data
     * invalid".
     */
    private List<String> bundleNames;
    private String logPrefix;

    private SplitInstallManager splitInstallManager;
    /**
     * Zero until startInstall succeeds, so state updates arriving earlier are compared against 0.
     */
    private int installSessionId = 0;
    /**
     * Null while unregistered; registerStateListener returns early when one already exists.
     */
    private SplitInstallStateUpdatedListener stateListener = null;

    @Override
    public boolean shouldScheduleTimeout() {
        return true;
    }

    @Override
    public long getTimeoutMs() {
        // 60 * 1000 = 60000 ms.
        return 60 * 1000L;
    }

    public DynamicBundleInstallTask(String taskId, Object data) {
        super(taskId, data);
        if ( data instanceof DynamicBundleInstallData ) {
            bundleNames = ((DynamicBundleInstallData) getPayload()).bundleNames;
        }
        // With null bundleNames this gives "[]".
        logPrefix = DynamicBundleUtils.listToString(bundleNames);

        splitInstallManager = SplitInstallManagerFactory.create(DingtalkBase.getInstance().getApplication().getApplicationContext());
    }

    @Override
    public void execute() {
        DynamicBundleUtils.log(logPrefix, " start install task");
        if ( bundleNames == null || bundleNames.size() <= 0 ) {
            DynamicBundleUtils.log(logPrefix, " sessionId=", String.valueOf(installSessionId), ", install failed: data invalid");
            // The error code is an empty string here, unlike the numeric codes used on the other
            // paths.
            notifyFailed(getPayload(), "", "data invalid");
            return;
        }

        // The listener is active before the session starts; every failure path goes through
        // notifyFailed, which removes it again.
        registerStateListener();
        splitInstallManager.startInstall(buildInstallRequest())
                .addOnSuccessListener(new OnSuccessListener<Integer>() {
                    @Override
                    public void onSuccess(Integer integer) {
                        // The start callback refreshes the task time, as every matching state
                        // update does.
                        refreshTime();
                        installSessionId = ConvertVoUtil.toInt(integer);
                        DynamicBundleUtils.log(logPrefix, " sessionId=", String.valueOf(installSessionId), ", install pending");
                    }
                }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception exception) {
                DynamicBundleUtils.log(logPrefix, " sessionId=", String.valueOf(installSessionId), ", install failed: ", exception.getMessage());

                // Any exception other than SplitInstallException leaves the code at 0;
                // DynamicBundleManager treats a "0" failure as success when all modules turn out
                // to be installed.
                int code = 0;
                if ( exception instanceof SplitInstallException ) {
                    code = ((SplitInstallException) exception).getErrorCode();
                }
                // 错误码-7且应用在后台时, 改为在后台延迟安装
                if ( code == -7 ) {
                    LifecycleMonitor lifecycleMonitor = (LifecycleMonitor) Doraemon.getArtifact("LIFECYCLE");
                    if ( lifecycleMonitor != null && lifecycleMonitor.isBackground() ) {
                        // The deferred install runs on its own named thread, and the task reports
                        // failure right away without waiting for it.
                        AndTools.createThread(StringUtils.concat(TAG, "_", getKey())).start(new Runnable() {
                            @Override
                            public void run() {
                                DynamicBundleUtils.log(logPrefix, " sessionId=", String.valueOf(installSessionId), ", start deferred install in background");
                                splitInstallManager.deferredInstall(bundleNames);
                            }
                        });
                        notifyFailed(getPayload(), DynamicBundleUtils.ErrorCode.BUNDLE_INSTALL_FAILED, "start deferred install in background");
                        return;
                    }
                }

                notifyFailed(getPayload(), String.valueOf(code), exception.getMessage());
            }
        });
    }

    @Override
    public void notifySuccess(Object inputData) {
        // Unregistering first stops later state updates from reaching this task after it has
        // finished.
        unregisterStateListener();
        super.notifySuccess(inputData);
    }

    @Override
    public void notifyFailed(Object inputData, String errorCode, String errorMsg) {
        unregisterStateListener();
        super.notifyFailed(inputData, errorCode, errorMsg);
    }

    private void registerStateListener() {
        if ( stateListener != null ) {
            return;
        }
        stateListener = new SplitInstallStateUpdatedListener() {
            @Override
            public void onStateUpdate(SplitInstallSessionState installSessionState) {
                DynamicBundleUtils.log(logPrefix,
                        " sessionId=", installSessionState == null ? "null" : String.valueOf(installSessionState.sessionId()),
                        ", mInstallSessionId=", String.valueOf(installSessionId),
                        ", status=", installSessionState != null ? String.valueOf(installSessionState.status()) : "null");
                // 需要匹配是否为当前任务的sessionState, 否则会收到其他任务通知
                if ( installSessionState == null || installSessionState.sessionId() != installSessionId ) {
                    return;
                }
                // Only updates for this task's session get here.
                refreshTime();
                // 5: 已安装
                if ( installSessionState.status() == 5 ) {
                    DynamicBundleUtils.log(logPrefix, " sessionId=", String.valueOf(installSessionId), ", install success");
                    // Refreshes the application info for the newly installed splits before success
                    // is reported.
                    SplitInstallHelper.updateAppInfo(DingtalkBase.getInstance().getApplication().getApplicationContext());
                    notifySuccess(getPayload());
                } else if ( installSessionState.status() == SplitInstallSessionStatus.FAILED
                        || installSessionState.status() == SplitInstallSessionStatus.CANCELED
                        || installSessionState.status() == SplitInstallSessionStatus.REQUIRES_USER_CONFIRMATION ) {
                    // Any status other than these three and the installed status only refreshes
                    // the time and leaves the task running; requiring user confirmation is
                    // reported as a failure.
                    DynamicBundleUtils.log(logPrefix, " sessionId=", String.valueOf(installSessionId), ", install failed: status=", String.valueOf(installSessionState.status()));
                    notifyFailed(getPayload(), String.valueOf(installSessionState.errorCode()), "install session status " + installSessionState.status());
                }
            }
        };
        splitInstallManager.registerListener(stateListener);
    }

    /**
     * Clearing the field lets registerStateListener register again; a second call does nothing.
     */
    private void unregisterStateListener() {
        if ( stateListener == null ) {
            return;
        }
        splitInstallManager.unregisterListener(stateListener);
        stateListener = null;
    }

    /**
     * Empty names are skipped; execute has already rejected a null or empty list before this runs.
     */
    private SplitInstallRequest buildInstallRequest() {
        if ( bundleNames == null || bundleNames.size() <= 0 ) {
            return null;
        }
        SplitInstallRequest.Builder builder = SplitInstallRequest.newBuilder();
        for (String oneName: bundleNames) {
            if ( TextUtils.isEmpty(oneName) ) {
                continue;
            }
            builder.addModule(oneName);
        }
        return builder.build();
    }

}
