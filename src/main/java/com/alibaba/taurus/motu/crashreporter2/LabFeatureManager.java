/*
 * Applies optional runtime tweaks controlled by Configuration flags that default to true. The
 * constructor registers the fake-finalize ignore with the CatcherManager. disableJit and enableJit
 * switch JIT compilation through VMRuntimeUtils only below API 21; on newer devices both calls do
 * nothing.
 */
package com.alibaba.taurus.motu.crashreporter2;

import android.content.Context;
import android.os.Build;

import com.alibaba.taurus.motu.crashreporter.Configuration;
import com.alibaba.taurus.motu.crashreporter.ignores.FakeFinallzeExceptionIgnore;

class LabFeatureManager {
    Context context;
    Configuration configuration;
    CatcherManager catcherManager;
    LabFeatureManager(Context context, Configuration configuration, CatcherManager catcherManager) {
        this.context = context;
        this.configuration = configuration;
        this.catcherManager = catcherManager;
        if (this.configuration.getBoolean("Configuration.enableFinalizeFake", true)) {
            this.catcherManager.addIgnore(new FakeFinallzeExceptionIgnore());
        }
    }
    void disableJit() {
        // disableJit and enableJit check the same key and API condition, so a disable/enable pair
        // is always gated the same way.
        if (configuration.getBoolean("Configuration.disableJitCompilation", true)
                && Build.VERSION.SDK_INT < 21) {
            Utils.VMRuntimeUtils.disableJitCompilation();
        }
    }

    void enableJit() {
        if (configuration.getBoolean("Configuration.disableJitCompilation", true)
                && Build.VERSION.SDK_INT < 21) {
            Utils.VMRuntimeUtils.enableJitCompilation();
        }
    }
}
