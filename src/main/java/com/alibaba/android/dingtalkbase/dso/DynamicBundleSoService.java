package com.alibaba.android.dingtalkbase.dso;

import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Native libraries that come installed with an app bundle's module: installSo records where a
 * library was installed. A library that no module installed is fetched by the dso service.
 */
public class DynamicBundleSoService extends BaseDynamicSoService {

    private final Map<String, String> installedSos = new ConcurrentHashMap<>();
    private DynamicDsoService dsoService;

    public void setDsoService(DynamicDsoService dsoService) {
        this.dsoService = dsoService;
    }

    /** Loads the library from where its module put it, and remembers it as ready. */
    public void installSo(String soName, String soLoadPath) {
        if (TextUtils.isEmpty(soName) || TextUtils.isEmpty(soLoadPath) || !new File(soLoadPath).isFile()) {
            DynamicSoUtils.log(soName, ", install so failed, no file at ", soLoadPath);
            return;
        }
        try {
            System.load(soLoadPath);
            installedSos.put(soName, soLoadPath);
        } catch (Throwable t) {
            DynamicSoUtils.log(soName, ", install so failed, ", t.getMessage());
        }
    }

    public boolean isSoReady(String soName) {
        return isDsoReady(soName);
    }

    @Override
    public boolean isDsoReady(String soName) {
        if (TextUtils.isEmpty(soName) || soTypes.get(soName) == DynamicSoType.UNAVAILABLE) {
            return false;
        }
        return soTypes.get(soName) == DynamicSoType.IGNORE || installedSos.containsKey(soName);
    }

    @Override
    public void loadDynamicSos(List<String> soNames, DynamicSoManager.OnDynamicSoLoadCallback callback) {
        List<String> missing = new ArrayList<>();
        for (String soName : soNames) {
            if (!isDsoReady(soName)) {
                missing.add(soName);
            }
        }
        if (missing.isEmpty()) {
            if (callback != null) {
                callback.onSuccess(null);
            }
        } else if (dsoService != null) {
            dsoService.loadDynamicSos(missing, callback);
        } else if (callback != null) {
            callback.onException(DynamicSoUtils.ErrorCode.LOAD_FAILED, "no so source for " + missing);
        }
    }
}
