/*
 * Implements IProcessCallback by forwarding each query and each response to the main process via
 * ContentResolver.call on MainInfoProvider.contentUri, naming the operation by a method string.
 * Each fetch returns null, or 0 for the org id, when the context is null, the provider returns no
 * bundle or any Throwable occurs, so callers must handle missing values. Outgoing responses are
 * split into bundles and sent one call per bundle under the response id. startProcess delegates to
 * the MultiProcessManager singleton.
 */
package com.selrovel.protocol.multiprocess;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.selrovel.protocol.android.log.TraceLogger;
import com.selrovel.protocol.core.Response;
import com.selrovel.protocol.ipc.IProcessCallback;
import com.selrovel.protocol.ipc.MessageConvert;
import com.selrovel.protocol.multiprocess.provider.MainInfoProvider;

import java.util.List;
import java.util.Map;

public class MainProcessCallback implements IProcessCallback {

    private Context context;

    /**
     * Keeps the application context so this object does not hold a short-lived component. A null
     * context makes every provider call skip and return its empty value.
     */
    public MainProcessCallback(Context context) {
        if (context != null) {
            this.context = context.getApplicationContext();
        }
    }

    @Override
    public void startProcess(boolean isMain) {
        // true starts the main process and false starts push, both through the singleton built
        // from the stored context.
        if (isMain) {
            MultiProcessManager.getInstance(context).startMainProcess();
        } else {
            MultiProcessManager.getInstance(context).startPush();
        }
    }

    @Override
    public Map<String, String> getAuthHeaders() {
        return fetchAuthHeaders();
    }

    @Override
    public byte[] getAuthSyncContextInfo() {
        return fetchAuthSyncContext();
    }

    @Override
    public long getMainOrgId() {
        return fetchMainOrgId();
    }

    @Override
    public void onReceiveResponse(Response response) {
        if (response == null) {
            return;
        }

        String rId = response.getId();
        // Each non-null bundle becomes its own provider call with the same id, sent in list order;
        // null entries are skipped.
        List<Bundle> bundles = MessageConvert.message2Bundles(response);
        for (Bundle bundle : bundles) {
            if (bundle == null) {
                continue;
            }

            sendResponse(rId, bundle);
        }
    }

    private Map<String, String> fetchAuthHeaders() {
        try {
            if (context != null) {
                Uri uri = MainInfoProvider.contentUri;
                Bundle bundle = context.getContentResolver().call(uri,
                        "get_auth_headers", "", null);
                if (bundle != null) {
                    // Expects a SerializableStringMap under "auth_headers". Any other type throws
                    // ClassCastException, which the Throwable catch turns into null.
                    SerializableStringMap serializableStringMap = (SerializableStringMap)
                            bundle.getSerializable("auth_headers");
                    return serializableStringMap != null ? serializableStringMap.getMap() : null;
                }
            }
        } catch (Throwable t) {
            TraceLogger.e("Get auth headers exp", t);
        }
        return null;
    }

    private byte[] fetchAuthSyncContext() {
        try {
            if (context != null) {
                Uri uri = MainInfoProvider.contentUri;
                Bundle bundle = context.getContentResolver().call(uri,
                        "get_auth_context", "", null);
                if (bundle != null) {
                    return bundle.getByteArray("auth_context");
                }
            }
        } catch (Throwable t) {
            TraceLogger.e("Get auth sync context exp", t);
        }
        return null;
    }

    private long fetchMainOrgId() {
        try {
            if (context != null) {
                Uri uri = MainInfoProvider.contentUri;
                Bundle bundle = context.getContentResolver().call(uri,
                        "get_org_id", "", null);
                if (bundle != null) {
                    // A bundle without "org_id" yields 0, the same value as a failed call.
                    return bundle.getLong("org_id", 0l);
                }
            }
        } catch (Throwable t) {
            TraceLogger.e("Get auth sync context exp", t);
        }
        return 0l;
    }

    private void sendResponse(String reqId, Bundle bundle) {
        try {
            if (context != null) {
                Uri uri = MainInfoProvider.contentUri;
                // The provider's returned bundle is ignored, and failures are only logged, so the
                // caller gets no signal that delivery failed.
                context.getContentResolver().call(uri,
                        "receive_response", reqId, bundle);
            }
        } catch (Throwable t) {
            TraceLogger.e("Get auth sync context exp", t);
        }
    }
}
