/*
 * Logs each OkHttp call phase and stamps its time into the OkHttpMonitorModel attached to the
 * request as a tag. Every callback first logs a line keyed by URL and method, then looks up the
 * model. A call whose request carries no such tag is only logged. Stamps come from
 * SystemClock.elapsedRealtime, so a phase's duration is its end stamp minus its start stamp, and
 * phases that never happen keep 0. The terminal event, callEnd or callFailed, records the outcome
 * and commits the model to OkHttpStatistic.
 */
package com.alibaba.doraemon.impl.request.http.okhttp;

import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.doraemon.DoraemonLog;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 用于记录okHttp各个阶段事件耗时的统计工具类
 */
public class OkHttpLog extends EventListener {
    private static final String TAG = "OkHttpStatistic";

    private static final String UNKNOWN = "unknown";

    /**
     * Records host and method before any network work. startTime is the base for the total
     * duration, which is endTime minus startTime.
     */
    @Override
    public void callStart(Call call) {
        super.callStart(call);

        DoraemonLog.outLogError(TAG, "[" + getRequestUuidFromCall(call) + "]  ---- call start");

        OkHttpMonitorModel monitorModel = getMonitorModel(call);
        if (monitorModel != null) {
            monitorModel.host = getRequestHost(call);
            monitorModel.method = getMethod(call);
            monitorModel.startTime = SystemClock.elapsedRealtime();
        }

    }

    /**
     * If no lookup happens for this call, both DNS stamps stay 0.
     */
    @Override
    public void dnsStart(Call call, String domainName) {
        super.dnsStart(call, domainName);

        DoraemonLog.outLogError(TAG, "[" + getRequestUuidFromCall(call) + "]  ---- dnsStart:" + domainName);

        OkHttpMonitorModel monitorModel = getMonitorModel(call);
        if (monitorModel != null) {
            monitorModel.dnsStartTime = SystemClock.elapsedRealtime();
        }
    }

    /**
     * Example: dnsStartTime 1000 and dnsEndTime 1045 give a 45 ms lookup. The address list is
     * dereferenced for its size in the log line.
     */
    @Override
    public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
        super.dnsEnd(call, domainName, inetAddressList);

        DoraemonLog.outLogError(TAG, "[" + getRequestUuidFromCall(call) + "]  ---- dnsEnd:"
                                     + domainName + "  size:" + inetAddressList.size());

        OkHttpMonitorModel monitorModel = getMonitorModel(call);
        if (monitorModel != null) {
            monitorModel.dnsEndTime = SystemClock.elapsedRealtime();
        }
    }

    /**
     * Marks the call as having opened a new connection; connectionAcquired later sees this
     * non-empty type and leaves it as "new". If several connect attempts run, each one overwrites
     * connectStartTime, so the stamps describe the latest attempt.
     */
    @Override
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        super.connectStart(call, inetSocketAddress, proxy);

        DoraemonLog.outLogError(TAG, "[" + getRequestUuidFromCall(call) + "]  ---- connectStart: " + inetSocketAddress);

        OkHttpMonitorModel monitorModel = getMonitorModel(call);
        if (monitorModel != null) {
            monitorModel.connectStartTime = SystemClock.elapsedRealtime();
            monitorModel.connectionType = OkHttpMonitorModel.CONNECTION_TYPE_NEW;
        }
    }

    /**
     * Only a secure connection setup fires this pair of callbacks; otherwise both secure stamps
     * stay 0.
     */
    @Override
    public void secureConnectStart(Call call) {
        super.secureConnectStart(call);

        DoraemonLog.outLogError(TAG, "[" + getRequestUuidFromCall(call) + "]  ---- secureConnectStart");

        OkHttpMonitorModel monitorModel = getMonitorModel(call);
        if (monitorModel != null) {
            monitorModel.secureConnectionStartTime = SystemClock.elapsedRealtime();
        }
    }

    @Override
    public void secureConnectEnd(Call call, Handshake handshake) {
        super.secureConnectEnd(call, handshake);

        DoraemonLog.outLogError(TAG, "[" + getRequestUuidFromCall(call) + "]  ---- secureConnectEnd");

        OkHttpMonitorModel monitorModel = getMonitorModel(call);
        if (monitorModel != null) {
            monitorModel.secureConnectionEndTime = SystemClock.elapsedRealtime();
        }
    }

    /**
     * The protocol may be null here, in which case "unknown" is stored. connectionAcquired later
     * overwrites it with the protocol read from the connection.
     */
    @Override
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {
        super.connectEnd(call, inetSocketAddress, proxy, protocol);

        DoraemonLog.outLogError(TAG, "[" + getRequestUuidFromCall(call) + "]  ---- connectEnd, address: "
                                     + inetSocketAddress + "protocol" + protocol);

        OkHttpMonitorModel monitorModel = getMonitorModel(call);
        if (monitorModel != null) {
            monitorModel.connectEndTime = SystemClock.elapsedRealtime();

            if (protocol != null) {
                monitorModel.protocol = protocol.toString();
            } else {
                monitorModel.protocol = UNKNOWN;
            }
        }
    }

    /**
     * A failed attempt still closes the connect interval, so connectEndTime minus connectStartTime
     * covers the failed try. The protocol field is not touched.
     */
    @Override
    public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol,
                              IOException ioe) {
        super.connectFailed(call, inetSocketAddress, proxy, protocol, ioe);

        DoraemonLog.outLogError(TAG, "[" + getRequestUuidFromCall(call) + "]  ---- connectFailed:" + ioe.getMessage());

        OkHttpMonitorModel monitorModel = getMonitorModel(call);
        if (monitorModel != null) {
            monitorModel.connectEndTime = SystemClock.elapsedRealtime();
        }
    }

    /**
     * The type becomes "reuse" only when connectStart did not set it for this call. The protocol
     * read from the connection replaces any value stored by connectEnd.
     */
    @Override
    public void connectionAcquired(Call call, Connection connection) {
        super.connectionAcquired(call, connection);

        DoraemonLog.outLogError(TAG, "[" + getRequestUuidFromCall(call) + "]  ---- connectionAcquired");

        OkHttpMonitorModel monitorModel = getMonitorModel(call);
        if (monitorModel != null) {
            if (TextUtils.isEmpty(monitorModel.connectionType)) {
                monitorModel.connectionType = OkHttpMonitorModel.CONNECTION_TYPE_REUSE;
            }

            if (connection != null && connection.protocol() != null) {
                monitorModel.protocol = connection.protocol().toString();
            } else {
                monitorModel.protocol = UNKNOWN;
            }
        }
    }

    /**
     * Only logged; the model has no release stamp.
     */
    @Override
    public void connectionReleased(Call call, Connection connection) {
        super.connectionReleased(call, connection);

        DoraemonLog.outLogError(TAG, "[" + getRequestUuidFromCall(call) + "]  ---- connectionReleased");
    }

    /**
     * The header and body stamps bracket the writing of the request. A call that sends no body
     * leaves both body stamps at 0.
     */
    @Override
    public void requestHeadersStart(Call call) {
        super.requestHeadersStart(call);

        DoraemonLog.outLogError(TAG, "[" + getRequestUuidFromCall(call) + "]  ---- requestHeadersStart");

        OkHttpMonitorModel monitorModel = getMonitorModel(call);
        if (monitorModel != null) {
            monitorModel.requestHeaderStartTime = SystemClock.elapsedRealtime();
        }
    }

    @Override
    public void requestHeadersEnd(Call call, Request request) {
        super.requestHeadersEnd(call, request);

        DoraemonLog.outLogError(TAG, "[" + getRequestUuidFromCall(call) + "]  ---- requestHeadersEnd");

        OkHttpMonitorModel monitorModel = getMonitorModel(call);
        if (monitorModel != null) {
            monitorModel.requestHeaderEndTime = SystemClock.elapsedRealtime();
        }
    }

    @Override
    public void requestBodyStart(Call call) {
        super.requestBodyStart(call);

        DoraemonLog.outLogError(TAG, "[" + getRequestUuidFromCall(call) + "]  ---- requestBodyStart");

        OkHttpMonitorModel monitorModel = getMonitorModel(call);
        if (monitorModel != null) {
            monitorModel.requestBodyStartTime = SystemClock.elapsedRealtime();
        }
    }

    /**
     * byteCount goes only to the log and is not kept in the model.
     */
    @Override
    public void requestBodyEnd(Call call, long byteCount) {
        super.requestBodyEnd(call, byteCount);

        DoraemonLog.outLogError(TAG, "[" + getRequestUuidFromCall(call) + "]  ---- requestBodyEnd:" + byteCount);

        OkHttpMonitorModel monitorModel = getMonitorModel(call);
        if (monitorModel != null) {
            monitorModel.requestBodyEndTime = SystemClock.elapsedRealtime();
        }
    }

    @Override
    public void responseHeadersStart(Call call) {
        super.responseHeadersStart(call);

        DoraemonLog.outLogError(TAG, "[" + getRequestUuidFromCall(call) + "]  ---- responseHeadersStart");

        OkHttpMonitorModel monitorModel = getMonitorModel(call);
        if (monitorModel != null) {
            monitorModel.responseHeaderStartTime = SystemClock.elapsedRealtime();
        }
    }

    /**
     * The status code is taken from the response headers. If this callback never runs, code stays
     * CODE_UNKNOWN.
     */
    @Override
    public void responseHeadersEnd(Call call, Response response) {
        super.responseHeadersEnd(call, response);

        DoraemonLog.outLogError(TAG, "[" + getRequestUuidFromCall(call) + "]  ---- responseHeadersEnd");

        OkHttpMonitorModel monitorModel = getMonitorModel(call);
        if (monitorModel != null) {
            monitorModel.responseHeaderEndTime = SystemClock.elapsedRealtime();

            if (response != null) {
                monitorModel.code = response.code();
            }
        }
    }

    @Override
    public void responseBodyStart(Call call) {
        super.responseBodyStart(call);

        DoraemonLog.outLogError(TAG, "[" + getRequestUuidFromCall(call) + "]  ---- responseBodyStart");

        OkHttpMonitorModel monitorModel = getMonitorModel(call);
        if (monitorModel != null) {
            monitorModel.responseBodyStartTime = SystemClock.elapsedRealtime();
        }
    }

    /**
     * The received byte count is neither logged nor stored.
     */
    @Override
    public void responseBodyEnd(Call call, long byteCount) {
        super.responseBodyEnd(call, byteCount);

        DoraemonLog.outLogError(TAG, "[" + getRequestUuidFromCall(call) + "]  ---- responseBodyEnd");

        OkHttpMonitorModel monitorModel = getMonitorModel(call);
        if (monitorModel != null) {
            monitorModel.responseBodyEndTime = SystemClock.elapsedRealtime();
        }
    }

    /**
     * callSuccess here means the call finished without an IOException, even for an HTTP error
     * status, which is carried in code. The commit sits outside the null check, so OkHttpStatistic
     * also receives null for untagged calls.
     */
    @Override
    public void callEnd(Call call) {
        super.callEnd(call);

        DoraemonLog.outLogError(TAG, "[" + getRequestUuidFromCall(call) + "]  ---- callEnd");

        OkHttpMonitorModel monitorModel = getMonitorModel(call);
        if (monitorModel != null) {
            monitorModel.endTime = SystemClock.elapsedRealtime();
            monitorModel.callSuccess = true;
        }

        OkHttpStatistic.getInstance().commit(monitorModel);
    }

    /**
     * Keeps only the exception's class name, such as java.net.SocketTimeoutException. Its message
     * goes to the log only.
     */
    @Override
    public void callFailed(Call call, IOException ioe) {
        super.callFailed(call, ioe);

        DoraemonLog.outLogError(TAG, "[" + getRequestUuidFromCall(call) + "]  ---- callFailed: " + ioe.getMessage());

        OkHttpMonitorModel monitorModel = getMonitorModel(call);
        if (monitorModel != null) {
            monitorModel.endTime = SystemClock.elapsedRealtime();
            monitorModel.callSuccess = false;
            monitorModel.callException = ioe.getClass().getName();
        }

        OkHttpStatistic.getInstance().commit(monitorModel);
    }

    /**
     * Builds the log key as the URL, then "_", then the method, as in "<url>_POST". Any missing
     * piece yields "unknown" instead.
     */
    private String getRequestUuidFromCall(Call call) {
        if (call != null && call.request() != null && call.request().url() != null) {
            return call.request().url().toString() + "_" + call.request().method();
        }
        return UNKNOWN;
    }

    private String getRequestHost(Call call) {
        if (call != null && call.request() != null && call.request().url() != null) {
            return call.request().url().host();
        }
        return UNKNOWN;
    }

    private String getMethod(Call call) {
        if (call != null && call.request() != null) {
            return call.request().method();
        }
        return UNKNOWN;
    }

    /**
     * Reads back the model that OkHttpNetwork attached under its class when it built the request.
     * Gives null for a null call or an untagged request.
     */
    private OkHttpMonitorModel getMonitorModel(Call call) {
        if (call != null && call.request() != null) {
            return call.request().tag(OkHttpMonitorModel.class);
        }
        return null;
    }
}
