/*
 * Per-engine state built from a DXEngineConfig. The constructor reads the biz, feature, remote and
 * compat switches from DXConfigCenter once, and the getters return those snapshots. The engine,
 * expression engine and expression implementation are held through weak references, so their
 * getters return null if they were never set or have been collected. In that case notifyRootView
 * does nothing and getRemoteTime returns -1.
 */
package com.taobao.android.dinamicx;

import com.taobao.android.dinamicx.config.DXConfigCenter;
import com.taobao.android.dinamicx.expression.expr_v2.DXExprEngine;

import java.lang.ref.WeakReference;

public class DXEngineContext {

    protected DXEngineConfig config;

    public DXEngineConfig getConfig() {
        return config;
    }

    /**
     * Weak so that the context does not keep these objects alive.
     */
    private WeakReference<DXExprEngine> exprEngineRef;
    private WeakReference<DinamicXEngine> engineRef;
    private WeakReference<DXExprImpl> exprImplRef;
    private IDXDataProxy dataProxy;

    private boolean enabledByBiz = false;
    private boolean enabledByFeature = false;
    private boolean enabledByRemote = false;
    /**
     * Kept at 500 unless remote config is enabled for this bizType.
     */
    private int remoteLimit = 500;

    private boolean enabledByCompat = false;

    /**
     * Requires a non-null config, since its bizType is read right away.
     */
    public DXEngineContext(DXEngineConfig config) {

        this.config = config;

        if (DXConfigCenter.isBizTypeEnabled(config.bizType)) {
            enabledByBiz = true;
        }

        if (DXConfigCenter.isFeatureEnabled(config.getBizType())) {
            enabledByFeature = true;
        }

        if (DXConfigCenter.isRemoteConfigEnabled(config.getBizType())) {
            // Both remote values are read only when remote config is enabled for the bizType;
            // otherwise enabledByRemote stays false and remoteLimit stays 500.
            enabledByRemote = DXConfigCenter.isRemoteEnabled();
            remoteLimit = DXConfigCenter.getRemoteLimit();
        }

        enabledByCompat = DXConfigCenter.isCompatEnabled(config.getBizType());
    }

    public void setEngine(DinamicXEngine engine) {
        engineRef = new WeakReference<>(engine);
    }

    public DinamicXEngine getEngine() {
        if (engineRef == null) {
            return null;
        }
        return engineRef.get();
    }

    public DXExprEngine getExprEngine() {
        if (exprEngineRef == null) {
            return null;
        }

        return exprEngineRef.get();
    }

    public void setExprEngine(DXExprEngine exprEngine) {
        exprEngineRef = new WeakReference<>(exprEngine);
    }

    public DXExprImpl getExprImpl() {
        if (exprImplRef == null) {
            return null;
        }
        return exprImplRef.get();
    }

    void setExprImpl(DXExprImpl exprImpl) {
        exprImplRef = new WeakReference<>(exprImpl);
    }

    public void notifyRootView(DXRootView rootView, Object data) {
        if (getEngine() != null) {
            getEngine().notifyRootView(rootView, data);
        }
    }

    public long getRemoteTime() {
        if(getEngine() == null){
            // -1 signals that no engine is attached.
            return -1;
        }

        DXRemoteTimeInterface remoteTime = getEngine().getRemoteTimeInterface();
        if(remoteTime == null){
            // Also -1 when the engine has no remote time source.
            return -1;
        }

        return remoteTime.getRemoteTime();
    }

    public boolean isEnabledByBiz() {
        return enabledByBiz;
    }

    public boolean isEnabledByFeature() {
        return enabledByFeature;
    }

    public boolean isEnabledByRemote() {
        return enabledByRemote;
    }

    public int getRemoteLimit() {
        return remoteLimit;
    }

    public void setDataProxy(IDXDataProxy proxy) {
        this.dataProxy = proxy;
    }

    public IDXDataProxy getDataProxy() {
        return dataProxy;
    }

    public boolean isCompatMode(){
        // Needs a config with a compat type other than 0; then either the global switch or this
        // bizType's switch turns compat on. Example: a compatType of 0 gives false whatever the
        // switches say.
        return getConfig() != null && getConfig().getCompatType() != 0 ? (DXConfigCenter.isGlobalCompatEnabled() || enabledByCompat) : false;
    }
}
