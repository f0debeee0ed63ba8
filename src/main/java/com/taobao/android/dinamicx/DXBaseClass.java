/*
 * Base class holding the engine config, its bizType and the engine context; a null argument is
 * replaced by a config whose bizType is "default_bizType".
 */
package com.taobao.android.dinamicx;

public class DXBaseClass {

    protected DXEngineConfig config;
    protected String bizType;
    protected DXEngineContext engineContext;

    public DXBaseClass(DXEngineContext engineContext) {
        // A null context gets a fresh default config and a new context built on it, so none of the
        // three fields is left null.
        if (engineContext == null) {
            config = new DXEngineConfig("default_bizType");
            bizType = config.bizType;
            this.engineContext = new DXEngineContext(config);
        } else {
            this.engineContext = engineContext;
            config = engineContext.config;
            bizType = config.bizType;
        }
    }

    /**
     * Leaves engineContext unset, so getEngineContext returns null for objects built this way.
     */
    protected DXBaseClass(DXEngineConfig config){
        if (config == null) {
            this.config = new DXEngineConfig("default_bizType");
            bizType = this.config.bizType;
        } else {
            this.config = config;
            bizType = this.config.bizType;
        }
    }


    public String getBizType(){
        return bizType;
    }

    public DXEngineConfig getConfig() {
        return config;
    }

    public DXEngineContext getEngineContext() {
        return engineContext;
    }
}
