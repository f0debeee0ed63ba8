/*
 * Forwards each non-null diagnose config map to ApmConfigChaneHelper.updateConfig with true; the
 * namespace and resourcePath arguments are ignored.
 */
package com.taobao.monitor.adapter.init;

import java.util.Map;

public class ApmDiagnoseConfigReceiver {

    public static void onDiagnoseConfigUpdate(final String namespace, String resourcePath, final Map<String, String> content) {
        if (content != null) {
            ApmConfigChaneHelper.updateConfig(content, true);
        }
    }
}
