// Stand-in for the DinamicX rendering engine (maker SDK, not served): the settings of one engine, named by its business type; the builder methods are named as the callers call them
package com.taobao.android.dinamicx;

public class DXEngineConfig {
    public String bizType;
    protected boolean c;
    protected int b;
    protected int compatType;
    protected DXElderStrategy elderStrategy;
    protected boolean openNewFastReturnLogic;
    protected int configValue;

    public DXEngineConfig(String bizType) {
        this.bizType = bizType;
    }

    public String getBizType() {
        return bizType;
    }

    public int getCompatType() {
        return compatType;
    }

    public DXElderStrategy getElderStrategy() {
        return elderStrategy;
    }

    public boolean isOpenNewFastReturnLogic() {
        return openNewFastReturnLogic;
    }

    public int getConfigValue() {
        return configValue;
    }

    public static class Builder {
        private final DXEngineConfig config;

        public Builder(String bizType) {
            config = new DXEngineConfig(bizType);
        }

        /** A switch that the callers turn off; kept, not read by the stand-in. */
        public Builder c(boolean value) {
            config.c = value;
            return this;
        }

        /** A mode number that the callers give; kept, not read by the stand-in. */
        public Builder b(int value) {
            config.b = value;
            return this;
        }

        /** Builds the config. */
        public DXEngineConfig a() {
            return config;
        }
    }
}
