/*
 * Bridges the platform network contract to the shared DataSourceProvider singleton, turning each
 * typed request into a data-source call and each untyped Callback result back into a typed
 * response. Connectivity is read through AndTools with the ContextInfo singleton, and
 * network-change listeners are registered on the Tangle singleton. Each of the five request
 * methods has the same shape. It rejects a null request with code "-1" and an alarm, logs the
 * request, and hands a converted parameter object to the data source. Its anonymous Callback then
 * casts the Object result and either builds a response or forwards the failure code and reason to
 * the caller and to an alarm. Every use of the caller's callback is null-guarded, so callers may
 * pass none.
 */
package com.alibaba.android.tangle.sdk.platform;

import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.tangle.sdk.impl.ContextInfo;
import com.alibaba.android.tangle.sdk.impl.Tangle;
import com.alibaba.android.tangle.sdk.platform.monitor.LogPriority;
import com.alibaba.android.tangle.sdk.platform.monitor.TraceUtils;
import com.alibaba.android.tangle.sdk.platform.monitor.VipAlarmUtil;
import com.alibaba.android.tangle.sdk.platform.network.CommitSnapshotCallback;
import com.alibaba.android.tangle.sdk.platform.network.CommitSnapshotRequest;
import com.alibaba.android.tangle.sdk.platform.network.CommitSnapshotResponse;
import com.alibaba.android.tangle.sdk.platform.network.ErrorModel;
import com.alibaba.android.tangle.sdk.platform.network.GetLatestContainerContentCallback;
import com.alibaba.android.tangle.sdk.platform.network.GetLatestContainerContentRequest;
import com.alibaba.android.tangle.sdk.platform.network.GetLatestContainerContentResponse;
import com.alibaba.android.tangle.sdk.platform.network.GetOrCreateContainerContentCallback;
import com.alibaba.android.tangle.sdk.platform.network.GetOrCreateContainerContentRequest;
import com.alibaba.android.tangle.sdk.platform.network.GetOrCreateContainerContentResponse;
import com.alibaba.android.tangle.sdk.platform.network.GetRangeDeltasCallback;
import com.alibaba.android.tangle.sdk.platform.network.GetRangeDeltasRequest;
import com.alibaba.android.tangle.sdk.platform.network.NetworkProvider;
import com.alibaba.android.tangle.sdk.platform.network.OnNetworkChangedListener;
import com.alibaba.android.tangle.sdk.platform.network.SendMessageCallbackX;
import com.alibaba.android.tangle.sdk.platform.network.SendMessageRequest;
import com.alibaba.android.tangle.sdk.platform.network.SendMessageResponse;
import com.alibaba.android.tangle.sdk.platform.network.idl.object.CommitSnapshotParamObject;
import com.alibaba.android.tangle.sdk.platform.network.idl.object.ContainerContentObject;
import com.alibaba.android.tangle.sdk.platform.network.idl.object.LwpInboundMessageObject;
import com.alibaba.android.tangle.sdk.platform.network.idl.object.RangeDeltasQueryObject;
import com.alibaba.android.tangle.sdk.platform.network.idl.object.RangeDeltasResponseObject;
import com.alibaba.doraemon.utils.StringUtils;
import com.alibaba.wukong.Callback;

/**
 * Holds no fields and reads only singletons, so any two instances behave the same.
 */
public class DefaultNetworkProvider implements NetworkProvider {
    
    @Override
    public boolean isConnected() {
        // Nothing is cached; each call asks AndTools for the current state, using the ContextInfo
        // singleton as the context.
        return AndTools.isNetworkConnected(ContextInfo.getInstance());
    }
    
    @Override
    public void addNetworkChangedListener(OnNetworkChangedListener listener) {
        // The listener is not kept here but registered on the Tangle singleton. Removal must go
        // through the same singleton with the same instance.
        TraceUtils.logMessage(LogPriority.D, "[DefaultNetworkProvider] registerNetworkChangedListener listener=" + listener);
        Tangle.getInstance().addOnNetworkChangedListener(listener);
    }
    
    @Override
    public void removeNetworkChangedListener(OnNetworkChangedListener listener) {
        TraceUtils.logInfo("[DefaultNetworkProvider] unRegisterNetworkChangedListener listener=" + listener);
        Tangle.getInstance().removeOnNetworkChangedListener(listener);
    }
    
    @Override
    public void getOrCreateContainerContent(final GetOrCreateContainerContentRequest request, final GetOrCreateContainerContentCallback callback) {
        // With a null request, the callback receives a null request and code "-1". The alarm is
        // reported even when there is no callback, and the method returns before the data source
        // is touched.
        if (request == null) {
            if (callback != null) {
                callback.onFailure(null, new ErrorModel("-1", "request is null."));
            }
            VipAlarmUtil.reportAlarm("[DefaultNetworkProvider] getOrCreateContainerContent failed.", "-1", "param request is null. ");
            return;
        }
        
        TraceUtils.logInfo("[DefaultNetworkProvider] getOrCreateContainerContent query=", request.toString());
        // The request's external container id and app id are passed unchanged. The outcome comes
        // back through the anonymous Callback below, which captures the final request and callback
        // parameters.
        DataSourceProvider.getInstance().fetchContainerContent(request.getExternalContainerId(), request.getAppId(), new Callback() {
            @Override
            public void onProgress(Object o, int i) {
                // The cast expects a ContainerContentObject, and any other non-null type throws
                // ClassCastException. The typed progress handler is empty, so progress is ignored.
                onOrCreateContentProgress((ContainerContentObject) o, i);
            }
            
            public void onOrCreateContentProgress(ContainerContentObject containerContentObject, int i) {
                
            }
            
            @Override
            public void onSuccess(Object o) {
                onOrCreateContentSuccess((ContainerContentObject) o);
            }
            
            public void onOrCreateContentSuccess(ContainerContentObject containerContentObject) {
                // A null result is logged as "null" and then dropped. Neither onSuccess nor
                // onFailure reaches the caller in that case.
                TraceUtils.logInfo("[DefaultNetworkProvider] getOrCreateContainerContent onSuccess=", containerContentObject == null ? "null" : containerContentObject.toString());
                if (containerContentObject == null) {
                    return;
                }
                if (callback != null) {
                    // The original request is handed back with the response so the caller can
                    // match replies. toTangleModel converts the wire object into the model that
                    // the response wraps.
                    callback.onSuccess(request, new GetOrCreateContainerContentResponse(containerContentObject.toTangleModel()));
                }
            }
            
            @Override
            public void onException(String code, String reason) {
                if (callback != null) {
                    // The data source's code and reason go unchanged to both the caller and the
                    // alarm, which is reported even without a callback.
                    callback.onFailure(request, new ErrorModel(code, reason));
                }
                VipAlarmUtil.reportAlarm(StringUtils.getAppendString("[DefaultNetworkProvider] getOrCreateContainerContent onException code=", code, ", reason=", reason), code, reason);
            }
            
        });
    }
    
    @Override
    public void getLatestContainerContent(final GetLatestContainerContentRequest request, final GetLatestContainerContentCallback callback) {
        if (request == null) {
            if (callback != null) {
                callback.onFailure(null, new ErrorModel("-1", "request is null."));
            }
            VipAlarmUtil.reportAlarm("[DefaultNetworkProvider] getLatestContainerContent failed.", "-1", "param request is null. ");
            return;
        }
        
        TraceUtils.logInfo("[DefaultNetworkProvider] getLatestContainerContent query=", request.toString());
        // Same inputs and callback flow as getOrCreateContainerContent, but the data source is
        // asked through getContentMetaByIds instead of fetchContainerContent.
        DataSourceProvider.getInstance().getContentMetaByIds(request.getExternalContainerId(), request.getAppId(), new Callback() {
            @Override
            public void onProgress(Object o, int i) {
                onLatestContentProgress((ContainerContentObject) o, i);
            }
            
            public void onLatestContentProgress(ContainerContentObject containerContentObject, int i) {
                
            }
            
            @Override
            public void onSuccess(Object o) {
                onLatestContentSuccess((ContainerContentObject) o);
            }
            
            public void onLatestContentSuccess(ContainerContentObject containerContentObject) {
                TraceUtils.logInfo("[DefaultNetworkProvider] getLatestContainerContent onSuccess=", containerContentObject == null ? "null" : containerContentObject.toString());
                if (containerContentObject == null) {
                    return;
                }
                if (callback != null) {
                    callback.onSuccess(request, new GetLatestContainerContentResponse(containerContentObject.toTangleModel()));
                }
            }
            
            @Override
            public void onException(String code, String reason) {
                if (callback != null) {
                    callback.onFailure(request, new ErrorModel(code, reason));
                }
                VipAlarmUtil.reportAlarm(StringUtils.getAppendString("[DefaultNetworkProvider] getLatestContainerContent onException code=", code, ", reason=", reason), code, reason);
            }
            
        });
    }
    
    @Override
    public void getRangeDeltas(final GetRangeDeltasRequest request, final GetRangeDeltasCallback callback) {
        if (request == null) {
            if (callback != null) {
                callback.onFailure(null, new ErrorModel("-1", "request is null."));
            }
            VipAlarmUtil.reportAlarm("[DefaultNetworkProvider] getRangeDeltas failed.", "-1", "param request is null. ");
            return;
        }
        
        TraceUtils.logInfo("[DefaultNetworkProvider] getRangeDeltas request=", request.toString());
        // The whole request is wrapped into a RangeDeltasQueryObject rather than split into ids.
        DataSourceProvider.getInstance().queryRangeDeltas(new RangeDeltasQueryObject(request), new Callback() {
            @Override
            public void onProgress(Object o, int i) {
                onRangeDeltasProgress((RangeDeltasResponseObject) o, i);
            }
            
            public void onRangeDeltasProgress(RangeDeltasResponseObject rangeDeltasResponseObject, int i) {
                
            }
            
            @Override
            public void onSuccess(Object o) {
                onRangeDeltasSuccess((RangeDeltasResponseObject) o);
            }
            
            public void onRangeDeltasSuccess(RangeDeltasResponseObject rangeDeltasResponseObject) {
                TraceUtils.logInfo("[DefaultNetworkProvider] getRangeDeltas onSuccess=", rangeDeltasResponseObject == null ? "null" : rangeDeltasResponseObject.toString());
                // As with the content methods, a null delta result ends here without any callback.
                if (rangeDeltasResponseObject == null) {
                    return;
                }
                if (callback != null) {
                    // toResponse builds the response object itself, so no response wrapper is
                    // constructed here.
                    callback.onSuccess(request, rangeDeltasResponseObject.toResponse());
                }
            }
            
            @Override
            public void onException(String code, String reason) {
                if (callback != null) {
                    callback.onFailure(request, new ErrorModel(code, reason));
                }
                VipAlarmUtil.reportAlarm(StringUtils.getAppendString("[DefaultNetworkProvider] getRangeDeltas onException code=", code, ", reason=", reason), code, reason);
            }
        });
    }
    
    @Override
    public void sendMessage(final SendMessageRequest request, final SendMessageCallbackX callback) {
        if (request == null) {
            if (callback != null) {
                callback.onFailure(null, new ErrorModel("-1", "request is null."));
            }
            VipAlarmUtil.reportAlarm("[DefaultNetworkProvider] sendMessage failed.", "-1", "param request is null. ");
            return;
        }
        
        // Logged at debug priority instead of info, unlike the other request methods.
        TraceUtils.logMessage(LogPriority.D, "[DefaultNetworkProvider] sendMessage request=", request.toString());
        // The request is wrapped as an LwpInboundMessageObject for the data source.
        DataSourceProvider.getInstance().sendLwpMessage(new LwpInboundMessageObject(request), new Callback() {
            @Override
            public void onProgress(Object o, int i) {
                // Casting to Void succeeds only for null, so a non-null progress or success value
                // would throw ClassCastException.
                onMessageProgress((Void) o, i);
            }
            
            public void onMessageProgress(Void aVoid, int i) {
                
            }
            
            @Override
            public void onSuccess(Object o) {
                onMessageSuccess((Void) o);
            }
            
            public void onMessageSuccess(Void aVoid) {
                // No null check is needed here because a Void value carries nothing. Every success
                // is reported with an empty SendMessageResponse.
                TraceUtils.logMessage(LogPriority.D, "[DefaultNetworkProvider] sendMessage onSuccess");
                if (callback != null) {
                    callback.onSuccess(request, new SendMessageResponse());
                }
            }
            
            @Override
            public void onException(String code, String reason) {
                if (callback != null) {
                    callback.onFailure(request, new ErrorModel(code, reason));
                }
                VipAlarmUtil.reportAlarm(StringUtils.getAppendString("[DefaultNetworkProvider] sendMessage onException code=", code, ", reason=", reason), code, reason);
            }
        });
    }
    
    @Override
    public void commitSnapshot(final CommitSnapshotRequest request, final CommitSnapshotCallback callback) {
        if (request == null) {
            if (callback != null) {
                callback.onFailure(null, new ErrorModel("-1", "request is null."));
            }
            VipAlarmUtil.reportAlarm("[DefaultNetworkProvider] commitSnapshot failed.", "-1", "param request is null. ");
            return;
        }
        
        TraceUtils.logInfo("[DefaultNetworkProvider] commitSnapshot request=", request.toString());
        // The request is wrapped into a CommitSnapshotParamObject; the callback flow matches
        // sendMessage.
        DataSourceProvider.getInstance().commitSnapshot(new CommitSnapshotParamObject(request), new Callback() {
            @Override
            public void onProgress(Object o, int i) {
                onSnapshotProgress((Void) o, i);
            }
            
            public void onSnapshotProgress(Void aVoid, int i) {
                
            }
            
            @Override
            public void onSuccess(Object o) {
                onSnapshotSuccess((Void) o);
            }
            
            public void onSnapshotSuccess(Void aVoid) {
                // Success carries no payload, so the caller always gets a fresh empty
                // CommitSnapshotResponse.
                TraceUtils.logInfo("[DefaultNetworkProvider] commitSnapshot onSuccess");
                if (callback != null) {
                    callback.onSuccess(request, new CommitSnapshotResponse());
                }
            }
            
            @Override
            public void onException(String code, String reason) {
                if (callback != null) {
                    callback.onFailure(request, new ErrorModel(code, reason));
                }
                VipAlarmUtil.reportAlarm(StringUtils.getAppendString("[DefaultNetworkProvider] commitSnapshot onException code=", code, ", reason=", reason), code, reason);
            }
        });
    }
}
