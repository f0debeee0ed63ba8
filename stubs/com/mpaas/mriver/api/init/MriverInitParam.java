// Stand-in for the maker's Mriver init parameter: the callback run when the mini-app engine is set up
package com.mpaas.mriver.api.init;

import com.mpaas.core.MPInitParam;

public class MriverInitParam extends MPInitParam.ComponentInitParam {
    /** Told when the engine was set up, or why it failed. */
    public interface MriverInitCallback {
        void onInit();

        void onError(Exception e);
    }

    private MriverInitCallback callback;

    public static MriverInitParam getDefault() {
        return new MriverInitParam();
    }

    public MriverInitParam setMriverInitCallback(MriverInitCallback callback) {
        this.callback = callback;
        return this;
    }

    public MriverInitCallback getMriverInitCallback() {
        return callback;
    }
}
