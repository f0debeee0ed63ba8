/*
 * Implements IntelligentAPI as a lazily built singleton that fetches the config for a key from the
 * IDLIntelligentService found through ServiceFactory. The returned model passes through
 * IntelligentConfigObject.fromIdl in the handler before it reaches the listener.
 */
package com.alibaba.android.dingtalkim.rpc;

import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkbase.rpc.RPCRequsetHandlerExt;
import com.alibaba.android.dingtalkim.models.IntelligentConfigObject;
import com.alibaba.android.dingtalkim.models.idl.IntelligentConfigModel;
import com.alibaba.android.dingtalkim.models.idl.service.IDLIntelligentService;
import com.selrovel.idl.client.ServiceFactory;

public class IntelligentAPIImpl implements IntelligentAPI {
    /**
     * Volatile so that, under the double-checked locking in getInstance, threads that skip the
     * lock see a fully constructed instance.
     */
    private static volatile IntelligentAPIImpl instance;

    /**
     * The first null check avoids the lock once the instance exists; the second, inside the lock,
     * stops two threads that both passed the first check from each creating one.
     */
    public static IntelligentAPIImpl getInstance() {
        if (instance == null) {
            synchronized (IntelligentAPIImpl.class) {
                if (instance == null) {
                    instance = new IntelligentAPIImpl();
                }
            }
        }
        return instance;
    }

    /**
     * Private so that getInstance is the only way to obtain an instance.
     */
    private IntelligentAPIImpl() {
    }

    @Override
    public void getIntelligentConfig(String key, ApiEventListener<IntelligentConfigObject> apiEventListener) {
        // A null listener makes the call a no-op.
        if (apiEventListener != null) {
            // An empty or null key reports onException with an empty code and sends no request.
            if (TextUtils.isEmpty(key)) {
                apiEventListener.onException("", "param invalid");
                return;
            }
            RPCRequsetHandlerExt intelliConfigHandler = new RPCRequsetHandlerExt(apiEventListener) {
                public IntelligentConfigObject convert(IntelligentConfigModel intelligentConfigModel) {
                    return IntelligentConfigObject.fromIdl(intelligentConfigModel);
                }

                @Override
                public Object convertDo(Object o) {
                    return convert((IntelligentConfigModel) o);
                }
            };
            IDLIntelligentService iDLIntelligentService = ServiceFactory.get(IDLIntelligentService.class);
            // If the service lookup returns null, no request is sent and the listener receives no
            // callback.
            if (iDLIntelligentService != null) {
                iDLIntelligentService.getIntelliConfig(key, intelliConfigHandler);
            }
        }
    }
}
