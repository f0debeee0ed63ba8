/*
 * Holds SmSocketCallback instances by key, each armed with an RxJava timer that fails it with a
 * timeout message after its timeout in seconds. Callers register through add. Signals then reach
 * the matching callback through callbackCache, which can deliver several before the callback
 * reports finished. An entry leaves the map either when it finishes or when its timer fires.
 */
package SLW.Android.MediaServerSocket;

import android.text.TextUtils;

import com.solrelio.log.DLog;
import com.solrelio.log.ILogKey;
import com.solrelio.zong.api.VVClient;
import com.solrelio.zong.av.bean.PBSignal;

import io.reactivex.Observable;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

public class SmCallbackPool {
    public static String TAG = "SmCallbackPool";

    private final ConcurrentHashMap<String, SmSocketCallback> callbacks = new ConcurrentHashMap<>();

    private void handleTimeout(SmSocketCallback socketCallback, Long aLong) throws Exception{
        DLog.error(ILogKey.createKey(TAG),"timeout-key=" + socketCallback.key);
        // remove(key, value) succeeds only if this very callback is still mapped to the key. A
        // callback already removed as finished is therefore not failed as well.
        if(!callbacks.remove(socketCallback.key, socketCallback)) return;
        socketCallback.onFailure("连接超时，请检查网络连接");

    }

    public void add(SmSocketCallback socketCallback) {
        if(socketCallback == null
                || TextUtils.isEmpty(socketCallback.key)){
            return;
        }

        // 如果集合里面的key值和新再的key值一样，直接return，不做处理
        if(callbacks.containsKey(socketCallback.key)) return;

        SmCallbackPool that = this;
        // Duplicate keys are rejected before any timer is created, so the callback already stored
        // keeps its timer and the rejected one is never answered.
        socketCallback.setTimer(Observable.timer(socketCallback.timeout, TimeUnit.SECONDS)
                .subscribe(aLong -> that.handleTimeout(socketCallback,aLong)));

        callbacks.put(socketCallback.key, socketCallback);

    }

    public void callbackCache(PBSignal signal) {
        if(signal == null
                || TextUtils.isEmpty(signal.Key)){
            return;
        }
        SmSocketCallback callback = callbacks.get(signal.Key);
        if(callback != null) {
            // Every signal carrying the key is passed to the callback, which stays registered
            // until isFinish returns true.
            callback.receiveData(signal);
            // The timer is disposed, and only whichever of finish or timeout removes the entry
            // first answers the callback; onFinish is posted to the main thread.
            if(callback.isFinish()) {
                callback.disposeTimer();
                if(callbacks.remove(callback.key, callback)) {
                    VVClient.postToMain(callback::onFinish);
                }
            }
        }
    }
}
