/*
 * Connects the native audit library to the app's RPC layer. A static block loads the native
 * MsgAudit library once, and the singleton creates an AuditManager only if that load succeeded.
 * The manager's send hook decodes the library's request bytes into an AuditRequestModel and issues
 * reportAudit, with the answer returned through AuditRpcListenerAdapter. Network connect and loss
 * events are forwarded to the library as connection status. reportAuditMessages is the entry
 * point: it packs one conversation's messages into an AuditRequest for the library, which later
 * calls back into send.
 */
package com.alibaba.wukong.audit;

import android.text.TextUtils;

import com.alibaba.msgaudit.AuditConStatus;
import com.alibaba.msgaudit.AuditLogHandler;
import com.alibaba.msgaudit.AuditLogLevel;
import com.alibaba.msgaudit.AuditManager;
import com.alibaba.msgaudit.AuditMsg;
import com.alibaba.msgaudit.AuditRequest;
import com.alibaba.msgaudit.AuditRpc;
import com.alibaba.msgaudit.AuditRpcListener;
import com.alibaba.wukong.analytics.TraceUtils;
import com.alibaba.wukong.base.RPCRequestHandler;
import com.alibaba.wukong.utils.Utils;
import com.selrovel.idl.client.ServiceFactory;
import com.selrovel.protocol.android.LWP;
import com.selrovel.protocol.android.NetworkListener;

import java.util.ArrayList;
import java.util.List;

public class MessageAuditManager {

    public static final String LOG_TAG = "MessageAuditManager";
    public AuditManager auditManager;
    /**
     * Set by the static block; when false, auditManager is never created and reportAuditMessages
     * returns at once.
     */
    public static boolean libLoaded = false;

    static {
        try {
            // Catches Throwable because a missing native library raises UnsatisfiedLinkError,
            // which is an Error rather than an Exception.
            System.loadLibrary("MsgAudit");
            libLoaded = true;
        } catch (Throwable t) {
            TraceUtils.logAudit(LOG_TAG,"load so error,", t.getMessage());
            libLoaded = false;
        }
    }

    /**
     * INSTANCE is created on first access to Holder, so the constructor runs once, lazily, under
     * class initialization.
     */
    public static final class Holder {
        public static final MessageAuditManager INSTANCE = new MessageAuditManager();

        public static MessageAuditManager getInstance() {
            return INSTANCE;
        }
    }

    public static MessageAuditManager getInstance() {
        return Holder.getInstance();
    }

    private MessageAuditManager() {
        if (libLoaded) {
            auditManager = AuditManager.create(new AuditRpc() {
                @Override
                public void send(byte[] bytes, AuditRpcListener auditRpcListener) {
                    TraceUtils.logAudit(LOG_TAG, "reportAudit rpc start...:" + auditRpcListener);
                    dispatchReport(MessageAuditManager.this, bytes, new AuditRpcListenerAdapter(auditRpcListener));
                }
            });
            // Opened right after creation with the value 10 * 1000 = 10000, before any request
            // from reportAuditMessages can reach the manager.
            auditManager.open(10 * 1000);
            // Registers a handler at LOG_ERROR with the library; its log lines go to TraceUtils
            // under the "SYNC SDK" tag, with an empty level name when the level is null.
            AuditManager.registerLogHandler(AuditLogLevel.LOG_ERROR, new AuditLogHandler() {
                @Override
                public void log(AuditLogLevel auditLogLevel, String s) {
                    TraceUtils.logAudit("SYNC SDK", "level: ",
                            auditLogLevel == null ? "" : auditLogLevel.name(), ", content: ", s);
                }
            });
            // Keeps the library's connection status in step with the network: a connect sets
            // CON_STATUS_CONNECT and a loss sets CON_STATUS_DISCONNECT. The listener is registered
            // only when the library loaded, so auditManager is non-null here.
            LWP.addNetworkListener(new NetworkListener.NetworkListenerAdapter() {

                @Override
                public void onNetworkConnected() {
                    TraceUtils.logAudit(LOG_TAG, "onNetworkConnected");
                    getAuditManager(MessageAuditManager.this).setConnectionStatus(AuditConStatus.CON_STATUS_CONNECT);
                }

                @Override
                public void onNetworkUnavailable() {
                    TraceUtils.logAudit(LOG_TAG, "onNetworkUnavailable");
                    getAuditManager(MessageAuditManager.this).setConnectionStatus(AuditConStatus.CON_STATUS_DISCONNECT);
                }
            });
        }
    }

    /**
     * Static forwarder used by the AuditRpc send hook to reach the private sendAuditReport on the
     * given instance.
     */
    public static void dispatchReport(MessageAuditManager manager, byte[] bytes, AuditRpcListenerAdapter auditRpcListener) {
        manager.sendAuditReport(bytes, auditRpcListener);
    }

    public static AuditManager getAuditManager(MessageAuditManager messageAuditManager) {
        return messageAuditManager.auditManager;
    }

    /**
     * If decoding throws or yields null, the request is logged and dropped, and the adapter's
     * listener is never called for it.
     */
    private void sendAuditReport(byte[] bytes, AuditRpcListenerAdapter auditRpcListener) {
        AuditRequestModel reqModel = null;
        try {
            reqModel = (AuditRequestModel) Utils.getCast().decode(bytes, AuditRequestModel.class);
        } catch (Exception e) {
            TraceUtils.logAudit(LOG_TAG, "report error: ", e.getMessage());
        }
        if (reqModel == null) {
            return;
        }
        // The handler returns the response model unchanged from convertDo and delivers the result
        // or exception to the adapter passed to its constructor.
        RPCRequestHandler<AuditResponseModel, AuditResponseModel> handler =
                new RPCRequestHandler(auditRpcListener) {
                    @Override
                    public Object convertDo(Object o) {
                        return convert((AuditResponseModel) o);
                    }

                    public AuditResponseModel convert(AuditResponseModel o) {
                        return o;
                    }
                };
        TraceUtils.logAudit(LOG_TAG, "report rpc, mid:", handler.getMid());
        // The request goes through the proxy that ServiceFactory returns for AuditIService, and
        // the handler receives its result.
        ServiceFactory.get(AuditIService.class)
                .reportAudit(reqModel, handler);
    }

    /**
     * Skipped entirely when the native library is absent, when cid is null or empty, or when
     * messages is null or empty. isFirstPage becomes the request's latest flag; for example, cid
     * "c1" with two messages on the first page gives an AuditRequest with two AuditMsg entries and
     * latest true.
     */
    public void reportAuditMessages(String cid, List<AuditMessage> messages, boolean isFirstPage) {
        if (!libLoaded) {
            return;
        }
        if (!TextUtils.isEmpty(cid) && messages != null && !messages.isEmpty()) {
            // Null entries are dropped during conversion, so the request can hold fewer items than
            // the size logged below.
            ArrayList<AuditMsg> auditMessages = AuditMessage.toAuditMsgs(messages);
            TraceUtils.logAudit(LOG_TAG, "audit report: ", cid, ", size: ", messages.size(),
                    ", first page: ", isFirstPage, ", content: ", auditMessages);
            AuditRequest auditRequest = new AuditRequest();
            auditRequest.cid = cid;
            auditRequest.messages = auditMessages;
            auditRequest.latest = isFirstPage;
            auditManager.requestAudit(auditRequest);
        }
    }

}
