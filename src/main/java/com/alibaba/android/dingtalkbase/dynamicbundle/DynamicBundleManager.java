/*
 * Merges duplicate split-module install requests and passes each result on to every waiting
 * listener. listenersByBundle holds the listeners waiting on each module in flight, and
 * bundlesByListener holds each listener's modules that are still outstanding. installBundles skips
 * installed modules, attaches to ones already in flight, and enqueues the rest as one install
 * task. The task observer removes the entries, calling onSuccess once a listener's list is empty,
 * or onFailure for every listener waiting on the failed task.
 */
package com.alibaba.android.dingtalkbase.dynamicbundle;

import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkbase.queue.DDBaseTask;
import com.alibaba.android.dingtalkbase.queue.DDTaskGenerator;
import com.alibaba.android.dingtalkbase.queue.DDTaskParam;
import com.alibaba.android.dingtalkbase.queue.DDTaskProgressObserver;
import com.alibaba.android.dingtalkbase.queue.DDTaskQueue;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;
import com.google.android.play.core.splitinstall.SplitInstallManager;
import com.google.android.play.core.splitinstall.SplitInstallManagerFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DynamicBundleManager {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile DynamicBundleManager instance;

    /**
     * A module is a key here only while an install task for it is pending; the observer removes it
     * on completion.
     */
    private Map<String, List<DynamicBundleListener>> listenersByBundle;
    /**
     * Per-listener list of modules still awaited; an entry is removed when the listener is
     * notified.
     */
    private Map<DynamicBundleListener, List<String>> bundlesByListener;

    private SplitInstallManager splitInstallManager;
    private DDTaskQueue installQueue;

    public static DynamicBundleManager getInstance() {
        if ( instance == null ) {
            synchronized (DynamicBundleManager.class) {
                if ( instance == null ) {
                    instance = new DynamicBundleManager();
                }
            }
        }
        return instance;
    }

    private DynamicBundleManager() {
        listenersByBundle = new HashMap<>();
        bundlesByListener = new HashMap<>();

        splitInstallManager = SplitInstallManagerFactory.create(DingtalkBase.getInstance().getApplication().getApplicationContext());
        // Queue tasks are DynamicBundleInstallTask instances keyed from the module names, and the
        // queue is created with SINGLE_WORKER.
        installQueue = AndTools.createTaskQueue(DynamicBundleUtils.TRACE_TAG, DynamicBundleUtils.SINGLE_WORKER, new DDTaskGenerator() {
            @Override
            public DDBaseTask createTask(Object inputData) {
                return new DynamicBundleInstallTask(generateKey(inputData), inputData);
            }

            @Override
            public String generateKey(Object inputData) {
                // Example: modules [a, b] give key "a-b-"; other payload types get null.
                if ( inputData instanceof DynamicBundleInstallData ) {
                    DynamicBundleInstallData realData = (DynamicBundleInstallData) inputData;
                    DDStringBuilder builder = DDStringBuilderProxy.getDDStringBuilder();
                    for (String oneName: realData.bundleNames) {
                        builder.append(oneName).append("-");
                    }
                    return builder.toString();
                }
                return null;
            }

            @Override
            public String describe(Object inputData) {
                if ( !(inputData instanceof DynamicBundleInstallData) ) {
                    return "";
                }
                DynamicBundleInstallData realData = (DynamicBundleInstallData) inputData;
                return StringUtils.concat("module=", DynamicBundleUtils.listToString(realData.bundleNames));
            }
        });
    }

    public boolean areAllInstalled(List<String> bundleNames) {
        // A null or empty list counts as not installed.
        if ( bundleNames == null || bundleNames.size() <= 0 ) {
            return false;
        }
        for (String oneName: bundleNames) {
            if ( !isInstalled(oneName) ) {
                return false;
            }
        }
        return true;
    }

    /**
     * Asks Play Core for the installed set on every call; empty names and an empty set give false.
     */
    public boolean isInstalled(String bundleName) {
        if ( TextUtils.isEmpty(bundleName) ) {
            return false;
        }
        Set<String> installedSet = splitInstallManager.getInstalledModules();
        if ( installedSet == null || installedSet.isEmpty() ) {
            return false;
        }
        return installedSet.contains(bundleName);
    }

    public void installBundle(String bundleName, DynamicBundleListener dbListener) {
        List<String> bundleNameList = new ArrayList<>();
        bundleNameList.add(bundleName);
        installBundles(bundleNameList, dbListener);
    }

    /**
     * Synchronized so two callers cannot both see a module as not in flight and enqueue it twice.
     */
    synchronized public void installBundles(List<String> bundleNameList, DynamicBundleListener dbListener) {
        DynamicBundleUtils.log(DynamicBundleUtils.listToString(bundleNameList), ", installDynamicBundleList");

        // 重置动态模块任务回调
        List<String> bundleNames = new ArrayList<>();
        bundleNames.addAll(bundleNameList);
        // Replaces any earlier outstanding list for the same listener.
        bundlesByListener.put(dbListener, bundleNames);

        List<String> needInstallList = new ArrayList<>();
        for (String bundleName: bundleNameList) {
            if ( TextUtils.isEmpty(bundleName) ) {
                // Drops the empty entry from the listener's copy so it is never awaited.
                bundleNames.remove(bundleName);
                continue;
            }
            if ( isInstalled(bundleName) ) {
                // 该模块已经安装过了, 从该监听器的待安装列表中移除
                List<String> bundles = bundlesByListener.get(dbListener);
                if ( bundles != null && bundles.contains(bundleName) ) {
                    bundles.remove(bundleName);
                }
                DynamicBundleUtils.log(bundleName + ", installed");
                continue;
            }
            // Presence as a key means an install task for this module is pending, so only the
            // listener is added.
            if ( listenersByBundle.containsKey(bundleName) ) {
                // 该模块正在安装, 仅监听即可
                addListener(bundleName, dbListener);
                DynamicBundleUtils.log(bundleName + ", installing, add listener");
                continue;
            }
            // 该模块未安装且不在安装队列, 需要添加触发队列进行安装
            addListener(bundleName, dbListener);
            needInstallList.add(bundleName);
        }

        // 触发安装动作
        if ( needInstallList.size() > 0 ) {
            // Example: a listener asks for [a, b] with a installed and b in flight; nothing is
            // enqueued, its list stays [b], and it is notified when b's task ends. If both were
            // installed, the list is empty and onAlreadyInstalled fires at once.
            enqueueInstall(needInstallList);
        } else {
            // 没有需要新安装的模块, 若该监听器的模块均已安装则直接回调
            List<String> bundles = bundlesByListener.get(dbListener);
            if ( bundles == null || bundles.size() <= 0 ) {
                bundlesByListener.remove(dbListener);
                dbListener.onAlreadyInstalled();
            }
        }
    }

    private void enqueueInstall(final List<String> bundleNames) {
        final String bundleListString = DynamicBundleUtils.listToString(bundleNames);
        DynamicBundleUtils.log(bundleListString, ", installBundleListByQueue");

        DDTaskParam aTaskParam = new DDTaskParam();
        DynamicBundleInstallData param = new DynamicBundleInstallData();
        param.bundleNames = bundleNames;
        aTaskParam.payload = param;

        DDTaskProgressObserver observer = new DDTaskProgressObserver() {
            @Override
            public void onSuccess(String taskId, Object inputData) {
                // task success
                DynamicBundleUtils.log(bundleListString, ", install success");
                for (String oneBundleName: bundleNames) {
                    // Removing the key lets a later installBundles call enqueue this module again
                    // instead of waiting on a finished task.
                    List<DynamicBundleListener> listeners = listenersByBundle.remove(oneBundleName);
                    if ( listeners == null || listeners.size() <= 0 ) {
                        continue;
                    }
                    for (DynamicBundleListener oneListener: listeners) {
                        if ( oneListener == null ) {
                            continue;
                        }
                        List<String> bundles = bundlesByListener.get(oneListener);
                        if ( bundles != null && bundles.contains(oneBundleName) ) {
                            bundles.remove(oneBundleName);
                        }
                        // Example: a listener waiting on [a, b] gets nothing when a's task
                        // succeeds, because [b] remains; b's later success empties the list and
                        // triggers onSuccess.
                        if ( bundles != null && bundles.size() <= 0 ) {
                            bundlesByListener.remove(oneListener);
                            oneListener.onSuccess();
                        }
                    }
                }
            }

            @Override
            public void onStart(String taskId, Object inputData) {

            }

            @Override
            public void onFailed(String taskId, Object inputData, String code, String msg) {
                // A "0" code with every module now installed is handled as success.
                if ( String.valueOf(0).equals(code) && areAllInstalled(bundleNames) ) {
                    this.onSuccess(taskId, inputData);
                    return;
                }
                DynamicBundleUtils.log(bundleListString, ", install failed: errorCode=", code, ", msg=", msg);
                for (String oneBundleName: bundleNames) {
                    List<DynamicBundleListener> listeners = listenersByBundle.remove(oneBundleName);
                    if ( listeners == null || listeners.size() <= 0 ) {
                        continue;
                    }
                    for (DynamicBundleListener oneListener: listeners) {
                        // The whole entry is dropped, so later success for this listener's other
                        // modules finds no list and sends no onSuccess.
                        bundlesByListener.remove(oneListener);
                        oneListener.onFailure(code, msg);
                    }
                }
            }

            @Override
            public void onProgress(String taskId, Object inputData, int progress, long completedSize, long totalSize) {
                // not support
            }
        };
        installQueue.addTask(aTaskParam, null, observer);
    }

    /**
     * Creates the module's listener list on first use; the list holds a listener once per call.
     */
    private void addListener(String bundleName, DynamicBundleListener dbListener) {
        // 记录名为bundleName的模块的监听器
        List<DynamicBundleListener> listeners = listenersByBundle.get(bundleName);
        if ( listeners == null ) {
            listeners = new ArrayList<>();
            listenersByBundle.put(bundleName, listeners);
        }
        listeners.add(dbListener);
    }

}
