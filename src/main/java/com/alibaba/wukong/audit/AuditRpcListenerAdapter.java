/*
 * Bridges the RPC Callback to the audit library's AuditRpcListener. A successful response model is
 * serialized back to bytes and handed to the listener. A serialization failure becomes an
 * AuditError in the CLIENT domain, and a server exception becomes one in the SERVER domain. With a
 * null listener, success and exception delivery do nothing, though an exception is still logged
 * first.
 */
package com.alibaba.wukong.audit;

import com.alibaba.msgaudit.AuditErrDomain;
import com.alibaba.msgaudit.AuditError;
import com.alibaba.msgaudit.AuditRpcListener;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.analytics.TraceUtils;
import com.alibaba.wukong.utils.Utils;

public class AuditRpcListenerAdapter implements Callback {

    public static final String LOG_TAG = "AuditRpcListenerAdapter";
    public final AuditRpcListener listener;

    public AuditRpcListenerAdapter(AuditRpcListener rpcListener) {
        this.listener = rpcListener;
    }

    @Override
    public void onSuccess(Object o) {
        notifySuccess((AuditResponseModel) o);
    }

    public void notifySuccess(AuditResponseModel responseModel) {
        if (listener == null) {
            return;
        }
        TraceUtils.logAudit(LOG_TAG, "audit msg success");
        try {
            // Serialization goes through Utils.getCast() with false as its second argument; any
            // exception thrown here is reported to the listener as a CLIENT error with code 0 and
            // the exception message.
            byte[] data = Utils.getCast().serialize(responseModel, false);
            listener.onSuccess(data);
        } catch (Exception e) {
            AuditError exception = new AuditError(AuditErrDomain.CLIENT, 0, e.getMessage(), "");
            listener.onFailure(exception);
            TraceUtils.logAudit(LOG_TAG, "cast error: ", e.getMessage());
        }
    }

    @Override
    public void onException(String code, String reason) {
        TraceUtils.logAudit(LOG_TAG, "audit msg error code: ", code, ", reason: ", reason);
        if (listener == null) {
            return;
        }
        // The string code from the RPC layer is turned into the error's integer code by
        // Utils.parseInt.
        AuditError exception = new AuditError(AuditErrDomain.SERVER, Utils.parseInt(code), reason, "");
        listener.onFailure(exception);
    }

    @Override
    public void onProgress(Object o, int i) {
        notifyProgress((AuditResponseModel) o, i);
    }

    public void notifyProgress(AuditResponseModel responseModel, int i) {

    }

}
