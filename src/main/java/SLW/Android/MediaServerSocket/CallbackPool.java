/*
 * Keeps pending SocketCallback entries keyed by string, each with an RxJava timer started in add
 * that removes the entry and reports a timeout failure when it fires. Incoming PBSignal responses
 * are matched by key: get takes the entry out of the list, while getOnly leaves it in place.
 * Matched paths other than callbackOnly dispose the timer, and every notification is posted to the
 * main thread through VVClient.postToMain. The transmit paths parse JSON payloads: a packet-miss
 * request re-queues its callback with a fresh timer, and a single-packet transmit response is
 * decoded into a GisRsqModel before notifying.
 */
package SLW.Android.MediaServerSocket;

import android.text.TextUtils;

import com.solrelio.log.DLog;
import com.solrelio.log.ILogKey;
import com.solrelio.zong.api.VVClient;
import com.solrelio.zong.av.bean.PBSignal;
import com.solrelio.zong.av.codec.BitConverter;
import com.solrelio.zong.av.socket.TransmitSingleDataModel;
import com.solrelio.zong.model.socket.GisRsqModel;
import com.solrelio.zong.model.socket.TransmitModel;
import com.solrelio.zong.model.socket.TransmitPacketReqModel;
import com.solrelio.zong.util.GsonUtil;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class CallbackPool {
    public static String TAG = "CallbackPool";

    /**
     * Each list call is synchronized on its own; get, getOnly and remove also hold the list's lock
     * while iterating.
     */
    private final List<SocketCallback> mSocketCallbacks = Collections.synchronizedList(new ArrayList<SocketCallback>());

    /**
     * 超时
     */
    private void onTimeout(SocketCallback socketCallback, Long aLong) throws Exception {
        // Entries keyed "CONNECTION" also log their identity hash, so this timeout can be matched
        // to the "add timer" line logged by add.
        if ("CONNECTION".equals(socketCallback.key)) {
            DLog.error(ILogKey.createKey(TAG), "timeout-key=" + socketCallback.key + ", " + Integer.toHexString(socketCallback.hashCode()));
        } else {
            DLog.error(ILogKey.createKey(TAG), "timeout-key=" + socketCallback.key);
        }
        // This runs on the timer's thread, so onFailure is posted to the main thread like the
        // other notifications.
        mSocketCallbacks.remove(socketCallback);
        VVClient.postToMain(() -> socketCallback.onFailure("连接超时，请检查网络连接"));
    }


    /**
     * handleCallback成功回调
     */
    private static void notifyHandledSuccess(SocketCallback socketCallback, final PBSignal pbSignal) {
        socketCallback.onSuccess(pbSignal);
    }

    /**
     * handleCallback失败回调
     */
    private static void notifyHandledFailure(SocketCallback socketCallback, final PBSignal pbSignal) {
        socketCallback.onFailure(pbSignal.Message);
    }

    private static void notifyOnlySuccess(SocketCallback callback, final PBSignal signal) {
        callback.onSuccess(signal);
    }

    private static void notifyOnlyFailure(SocketCallback callback, final PBSignal signal) {
        callback.onFailure(signal.Message);
    }

    private static void notifyCallbackSuccess(SocketCallback callback, final PBSignal signal) {
        callback.onSuccess(signal);
    }

    private static void notifyCallbackFailure(SocketCallback callback, final PBSignal signal) {
        callback.onFailure(signal.Message);
    }

    private static void notifyTransmitSuccess(SocketCallback callback, final PBSignal signal) {
        callback.onSuccess(signal);
    }

    private static void notifyTransmitFailure(SocketCallback callback, final GisRsqModel gisRsqModel) {
        callback.onFailure(gisRsqModel.message);
    }


    /**
     * A null callback is ignored. The timer counts socketCallback.timeout in seconds and is stored
     * on the callback so a matching response can dispose it. A duplicate key is appended after the
     * existing entries, and lookups return the earliest one.
     */
    public void add(SocketCallback socketCallback) {
        if (socketCallback == null) {
            return;
        }
        if ("CONNECTION".equals(socketCallback.key)) {
            DLog.error(ILogKey.createKey(TAG), "add timer: " + Integer.toHexString(socketCallback.hashCode()) + ", timeout = " + socketCallback.timeout);
        }
        socketCallback.setTimer(Observable.timer(socketCallback.timeout, TimeUnit.SECONDS).subscribe(aLong -> {
            onTimeout(socketCallback, aLong);
        }));
        mSocketCallbacks.add(socketCallback);
    }

    /**
     * The entry is taken out of the pool and its timer stopped before notifying. onSuccess or
     * onFailure with pbSignal.Message is chosen by Result. An unknown or already timed-out key
     * does nothing.
     */
    public void callback(final PBSignal pbSignal) {
        final SocketCallback socketCallback = get(pbSignal.Key);
        if (socketCallback == null) {
            return;
        }
        socketCallback.disposeTimer();
        if (pbSignal.Result) {
            VVClient.postToMain(() -> notifyCallbackSuccess(socketCallback, pbSignal));
        } else {
            VVClient.postToMain(() -> notifyCallbackFailure(socketCallback, pbSignal));
        }

    }

    /**
     * 收到此条回包就callback
     */
    public void callbackOnly(final PBSignal pbSignal) {
        // getOnly leaves the entry in the pool with its timer still running, so the same key can
        // be matched again until get, remove or the timeout takes it out.
        SocketCallback callback = getOnly(pbSignal.Key);
        if (callback == null) {
            return;
        }
        if (pbSignal.Result) {
            VVClient.postToMain(() -> notifyOnlySuccess(callback, pbSignal));
        } else {
            VVClient.postToMain(() -> notifyOnlyFailure(callback, pbSignal));
        }
    }

    /**
     * 取出并移除对应key的SocketCallback
     */
    public synchronized SocketCallback get(String key) {
        try {
            synchronized (mSocketCallbacks) {
                Iterator<SocketCallback> iterator = mSocketCallbacks.iterator();
                while (iterator.hasNext()) {
                    SocketCallback socketCallback = iterator.next();
                    if (socketCallback == null) {
                        continue;
                    }
                    if (TextUtils.equals(socketCallback.key, key)) {
                        iterator.remove();
                        return socketCallback;
                    }
                }
            }
        } catch (Exception e) {
            DLog.error(ILogKey.createKey(TAG), "SocketCallback get===" + e.getMessage());
        }

        return null;
    }

    public SocketCallback getOnly(String key) {
        synchronized (mSocketCallbacks) {
            for (SocketCallback socketCallback : mSocketCallbacks) {
                if (socketCallback == null) {
                    continue;
                }
                if (TextUtils.equals(socketCallback.key, key)) {
                    return socketCallback;
                }
            }
        }
        return null;
    }

    /**
     * Behaves like callback but returns whether a pending entry matched, so the caller can tell
     * handled responses from unmatched ones.
     */
    public boolean handleCallback(final PBSignal pbSignal) {
        final SocketCallback socketCallback = get(pbSignal.Key);
        if (socketCallback == null) {
            return false;
        }
        socketCallback.disposeTimer();
        if (pbSignal.Result) {
            VVClient.postToMain(() -> notifyHandledSuccess(socketCallback, pbSignal));
        } else {
            VVClient.postToMain(() -> notifyHandledFailure(socketCallback, pbSignal));
        }
        return true;
    }

    /**
     * Drops only the first entry with a matching key. Unlike removeAndDispose, it does not touch
     * the entry's timer.
     */
    public void remove(String key) {
        try {
            synchronized (mSocketCallbacks) {
                Iterator<SocketCallback> iterator = mSocketCallbacks.iterator();
                while (iterator.hasNext()) {
                    SocketCallback socketCallback = iterator.next();
                    if (socketCallback == null) {
                        continue;
                    }
                    if (TextUtils.equals(socketCallback.key, key)) {
                        iterator.remove();
                        return;
                    }
                }
            }
        } catch (Exception e) {
            DLog.error(ILogKey.createKey(TAG), "SocketCallback get===" + e.getMessage());
        }
    }

    public void removeAndDispose(SocketCallback socketCallback) {
        socketCallback.disposeTimer();
        mSocketCallbacks.remove(socketCallback);
    }


    public void transmitPacketReqCallback(PBSignal pbSignal) {
        // The request carries MsgNumber, used as the callback key, and PacketNumber. A failed
        // parse or an empty MsgNumber is ignored.
        TransmitPacketReqModel model = GsonUtil.fromJson(pbSignal.getJsonModel(), TransmitPacketReqModel.class);
        if (model != null && !TextUtils.isEmpty(model.MsgNumber)) {
            SocketCallback socketCallback = get(String.valueOf(model.MsgNumber));
            if (socketCallback instanceof TransmitSocketCallback) {
                ((TransmitSocketCallback) socketCallback).onPacketMiss(model.MsgNumber, model.PacketNumber);
                // 回调放回mSocketCallbacks集合
                ((TransmitSocketCallback) socketCallback).disposeTimer();
                // Because get removed the entry, add appends it again and starts a new full-length
                // timer, so each packet-miss request restarts the wait for the response.
                add(socketCallback);
            }
        }
    }


    /**
     * 透明通道的业务回调
     */
    public void transmitRspCallback(PBSignal pbSignal) {
        TransmitModel transmitModel = GsonUtil.fromJson(pbSignal.getJsonModel(), TransmitModel.class);
        if (transmitModel == null || TextUtils.isEmpty(transmitModel.Data)) {
            return;
        }
        TransmitSingleDataModel transmitSingleDataModel = BitConverter.toSingleDataModel(transmitModel.Data);
        int msgNumber = transmitSingleDataModel.msgNumber;
        // Only single-packet responses with a non-zero message number are matched; for example,
        // packetTotal 3 returns here without touching any callback.
        if (msgNumber == 0 || transmitSingleDataModel.packetTotal != 1) {
            return;
        }
        // The callback is removed from the pool here, before its payload is parsed.
        SocketCallback socketCallback = get(String.valueOf(msgNumber));
        if (socketCallback == null) {
            return;
        }
        GisRsqModel gisRsqModel = GsonUtil.fromJson(BitConverter.decodeToString(transmitSingleDataModel.Data), GisRsqModel.class);
        DLog.info(ILogKey.createKey(TAG), "transmitRspCallback-" + GsonUtil.toJson(gisRsqModel));
        // Notification and timer disposal happen only when the decoded response has a non-empty
        // message. Success passes the original pbSignal, while failure passes the decoded message
        // text.
        if (gisRsqModel != null && !TextUtils.isEmpty(gisRsqModel.message)) {
            if (gisRsqModel.result) {
                VVClient.postToMain(() -> notifyTransmitSuccess(socketCallback, pbSignal));
            } else {
                VVClient.postToMain(() -> notifyTransmitFailure(socketCallback, gisRsqModel));
            }
            socketCallback.disposeTimer();
        }

    }
}
