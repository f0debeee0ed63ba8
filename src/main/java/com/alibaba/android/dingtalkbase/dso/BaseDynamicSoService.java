package com.alibaba.android.dingtalkbase.dso;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A source of native libraries: it says whether one is ready and loads a batch. DynamicSoManager
 * hands every service the one map of registered so types.
 */
public abstract class BaseDynamicSoService {

    protected Map<String, DynamicSoType> soTypes = new HashMap<>();

    public void setSoTypeMap(Map<String, DynamicSoType> soTypes) {
        this.soTypes = soTypes;
    }

    public abstract boolean isDsoReady(String soName);

    public abstract void loadDynamicSos(List<String> soNames, DynamicSoManager.OnDynamicSoLoadCallback callback);
}
