/*
 * Coordinates loading of dynamically delivered native libraries through two back ends: a
 * download-based DynamicDsoService and a split-install DynamicBundleSoService, which the
 * constructor links and gives one shared so-type map. Callers register so types and dependencies
 * first. loadSos then adds each requested name's registered direct dependencies, asks the download
 * service which names still need fetching, and passes only those to a back end picked by
 * shouldUseDynamicBundle. A full-flow statistics record, keyed by the hash of the expanded list,
 * is started before the check and then ended or aliased afterwards.
 */
package com.alibaba.android.dingtalkbase.dso;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.dynamicbundle.DynamicBundleUtils;
import com.alibaba.android.dingtalkbase.statistic.DynamicSoFullFlowStatistics;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.utils.ChannelTypeUtils;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.wukong.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DynamicSoManager {

    /**
     * loadSos never calls onStart itself; it either passes this callback on to a back end or
     * reports onSuccess(null) or onException directly.
     */
    public interface OnDynamicSoLoadCallback extends Callback<Void> {

        void onStart();

    }

    /**
     * collectDependencies reads only one level of this, so a dependency's own dependencies are
     * loaded only if they are also listed here.
     */
    public static class DynamicSoDependency {
        public String soName;
        public String dependencyNames[];

        public DynamicSoDependency(String soName, String dependencyNames[]) {
            this.soName = soName;
            this.dependencyNames = dependencyNames;
        }
    }

    private DynamicDsoService dsoService;
    private DynamicBundleSoService bundleSoService;
    /**
     * Keyed by soName; registering the same name again replaces the earlier entry.
     */
    private Map<String, DynamicSoDependency> dependencies;
    /**
     * The constructor passes this same map to both services; in debug mode loadSos throws for any
     * expanded name missing from it.
     */
    private Map<String, DynamicSoType> soTypes;
    /**
     * When true, shouldUseDynamicBundle returns false, so downloads go through the dso service;
     * the value is read when a check completes, not when loadSos is called.
     */
    private boolean forceCloseBundle;

    private static DynamicSoManager instance = null;

    /**
     * Lazy singleton guarded by the class lock, so concurrent first calls create a single
     * instance.
     */
    synchronized public static DynamicSoManager getInstance() {
        if ( instance == null ) {
            instance = new DynamicSoManager();
        }
        return instance;
    }

    private DynamicSoManager() {
        dsoService = new DynamicDsoService();
        bundleSoService = new DynamicBundleSoService();
        dependencies = new HashMap<>();
        soTypes = new HashMap<>();
        forceCloseBundle = false;
        dsoService.setSoTypeMap(soTypes);
        bundleSoService.setSoTypeMap(soTypes);
        // The bundle service gets a reference to the dso service, so both back ends are wired
        // before any public method runs.
        bundleSoService.setDsoService(dsoService);
    }

    public void downloadSo(Context context, DynamicSo dso) {
        dsoService.addDynamicSo(context, dso);
    }

    public void installSo(String soName, String soLoadPath) {
        bundleSoService.installSo(soName, soLoadPath);
    }

    /**
     * Empty names are ignored; a null type is stored, but the debug check in loadSos still treats
     * that name as unregistered because get returns null.
     */
    public void registerSoType(String soName, DynamicSoType soType) {
        if ( TextUtils.isEmpty(soName) ) {
            return;
        }
        soTypes.put(soName, soType);
    }

    public void registerDependency(DynamicSoDependency dependency) {
        if ( dependency == null || TextUtils.isEmpty(dependency.soName) ) {
            return;
        }
        dependencies.put(dependency.soName, dependency);
    }

    public boolean isSoAvailable(String soName) {
        // The download service is asked first; the bundle service is consulted only when it
        // reports not ready.
        if ( dsoService.isDsoReady(soName) ) {
            return true;
        }
        return bundleSoService.isSoReady(soName);
    }

    @Deprecated
    public DynamicSo getSo(String soName) {
        return dsoService.findDynamicSo(soName);
    }

    @Deprecated
    public String getDsoPath() {
        return dsoService.getDsoDir();
    }

    public void initDsoService(Context context) {
        dsoService.initDsoDir(context);
    }

    public void loadSo(String soName, OnDynamicSoLoadCallback callback) {
        List<String> soNameArray;
        // An empty name becomes a null list so that loadSos reports PARAM_INVALID through the
        // callback.
        if ( TextUtils.isEmpty(soName) ) {
            soNameArray = null;
        } else {
            soNameArray = new ArrayList<String>();
            soNameArray.add(soName);
        }
        loadSos(soNameArray, callback);
    }

    public void loadSos(List<String> realSoNameArray, final OnDynamicSoLoadCallback callback) {
        // 检测参数
        if ( realSoNameArray == null || realSoNameArray.size() <= 0 ) {
            if ( callback != null ) {
                callback.onException(DynamicSoUtils.ErrorCode.PARAM_INVALID, "param invalid");
            }
            return;
        }

        // 获得完整的予加载soName列表
        List<String> soNameArray = new ArrayList<String>();
        // Example: requesting [a, b] where a depends on [c] and b on [c, a] expands a to [a, c]
        // and b to [b, c, a], giving [a, c, b]; duplicates and empty names are dropped and
        // first-seen order is kept.
        for (String oneSoName: realSoNameArray) {
            if ( TextUtils.isEmpty(oneSoName) ) {
                continue;
            }
            List<String> subSoNameArray = collectDependencies(oneSoName);
            if ( subSoNameArray == null || subSoNameArray.size() <= 0 ) {
                continue;
            }
            for (String subOne: subSoNameArray) {
                if ( TextUtils.isEmpty(subOne) || soNameArray.contains(subOne) ) {
                    continue;
                }
                soNameArray.add(subOne);
            }
        }

        // 判断是否注册了so加载类型(调试模式等同于需要注册so加载类型)
        if ( Doraemon.getRunningMode() == Doraemon.MODE_DEBUG ) {
            // Only in debug mode, an unregistered so throws immediately instead of going to the
            // callback; other modes skip this check.
            for (String oneSoName: soNameArray) {
                if ( !TextUtils.isEmpty(oneSoName) ) {
                    DynamicSoType soType = soTypes.get(oneSoName);
                    if ( soType == null ) {
                        throw new RuntimeException(StringUtils.concat(oneSoName, ": Dynamic so not register"));
                    }
                }
            }
        }

        // 上报全链路日志
        final String fSoHashCodes = DynamicSoUtils.listHash(soNameArray);
        // The key comes from the identity of this call's new list, not its contents, so two calls
        // with the same names normally get different flow keys.
        DynamicSoFullFlowStatistics.getInstance().startFlow("DynamicUnifySo", fSoHashCodes);

        // 打印加载日志
        final String fRealSoNames = DynamicBundleUtils.listToString(soNameArray);

        // 检测是否已下载
        dsoService.checkDynamicSos(soNameArray, new Callback<List<String>>() {

            @Override
            public void onProgress(List<String> result, int percent) {

            }

            @Override
            public void onSuccess(List<String> result) {
                onCheckSuccess(result);
            }

            public void onCheckSuccess(List<String> result) {
                List<String> needDownloadSoNameArray = result;
                // A non-empty result lists the sos still to be downloaded; the alias ties this
                // flow's key to the hash of that subset, and the chosen back end then reports
                // completion to the caller's callback.
                if ( needDownloadSoNameArray != null && needDownloadSoNameArray.size() > 0 ) {
                    // 不是所有的so都需要重新下载, 则等待下载完成, 然后再去予加载

                    // 上报全链路日志
                    String needSoHashCodes = DynamicSoUtils.listHash(needDownloadSoNameArray);
                    DynamicSoFullFlowStatistics.getInstance().bindAlias2("DynamicUnifySo", fSoHashCodes, needSoHashCodes);

                    if ( shouldUseDynamicBundle() ) {
                        DynamicSoFullFlowStatistics.getInstance().markDimenRes1("DynamicUnifySo", needSoHashCodes);
                        bundleSoService.loadDynamicSos(needDownloadSoNameArray, callback);
                    } else {
                        dsoService.loadDynamicSos(needDownloadSoNameArray, callback);
                    }
                    return;
                }

                // 所有的so都不需要重新下载, 直接执行予加载
                DynamicSoFullFlowStatistics.getInstance().endFlow("DynamicUnifySo", fSoHashCodes, "3");
                // A null or empty result means nothing needs downloading, so the flow is ended
                // here and the caller gets onSuccess with null.
                DynamicSoUtils.log(fRealSoNames, ", checkDsoIsDownloaded success, no needDownloadSoNameList");
                if ( callback != null ) {
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onException(String code, String msg) {
                // The flow is reported with the value of ErrorCode.CHECK_DOWNLOAD_FAILED, and the
                // service's own code is attached and forwarded unchanged to the caller.
                DynamicSoFullFlowStatistics.getInstance().reportError("DynamicUnifySo", fSoHashCodes, "90100", code);
                DynamicSoUtils.log(fRealSoNames, ", checkDsoIsDownloaded failed, errorCode=", code, ",errorMsg=", msg);
                if ( callback != null ) {
                    callback.onException(code, msg);
                }
            }

        });
    }

    public void clearDsoCache() {
        dsoService.cleanUpOldDsos();
    }

    public boolean isDsoDownloaded(String soName) {
        return dsoService.deleteSoSync(soName);
    }

    /**
     * Affects only checks that complete after this call.
     */
    public void setForceCloseBundle(boolean forceCloseBundle) {
        this.forceCloseBundle = forceCloseBundle;
    }

    /* 收集依赖项 */
    private List<String> collectDependencies(String soName) {
        // Returns the name itself first, followed by its non-empty direct dependencies; null only
        // for an empty name.
        if ( TextUtils.isEmpty(soName) ) {
            return null;
        }
        List<String> soNameArray = new ArrayList<String>();
        soNameArray.add(soName);

        DynamicSoDependency dependency = dependencies.get(soName);
        if ( dependency == null
                || dependency.dependencyNames == null
                || dependency.dependencyNames.length <= 0 ) {
            return soNameArray;
        }

        for (String oneSoName: dependency.dependencyNames) {
            if ( TextUtils.isEmpty(oneSoName) ) {
                continue;
            }
            soNameArray.add(oneSoName);
        }

        return soNameArray;
    }

    /**
     * Checks run in order: force flag, Google Play channel, then SDK level at least LOLLIPOP (API
     * 21). The first failing check logs its reason and returns false.
     */
    private boolean shouldUseDynamicBundle() {
        if ( forceCloseBundle ) {
            DynamicSoUtils.log("not use dynamic bundle so, force close");
            return false;
        }
        if ( !ChannelTypeUtils.isGooglePlayChannel() ) {
            DynamicSoUtils.log("not use dynamic bundle so, not gp");
            return false;
        }
        if ( AndTools.getSdkVersion() < Build.VERSION_CODES.LOLLIPOP ) {
            DynamicSoUtils.log("not use dynamic bundle so, lower than 5.0");
            return false;
        }
        DynamicSoUtils.log("use dynamic bundle so");
        return true;
    }

}
