/*
 * Keeps a list of SocketCallbacks waiting for server replies and notifies each one at most once,
 * either on a reply or on a timeout. register starts a main-thread timer of callback.timeout
 * seconds and adds the callback. dispatch takes the first callback whose key equals the signal's
 * Key and stops its timer. It then posts onSignal or onError to the main thread, chosen by
 * signal.Result. Because dispatch and onTimeout both remove the callback under the lock before
 * notifying, a reply and a timeout racing for one callback notify it only once. cancel and clear
 * drop callbacks without notifying them.
 */
package com.solrelio.zong.net.socket;

import android.text.TextUtils;

import com.solrelio.zong.api.VVClient;
import com.solrelio.zong.av.bean.PBSignal;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

/**
 * 管理Socket接口调用回调
 */
public class SocketCallbackManager {

    //回调列表
    private final ArrayList<SocketCallback> callbacks = new ArrayList<>();

    SocketCallbackManager() {
    }

    private static void notifySuccess(SocketCallback callback,PBSignal signal){
        callback.onSignal(signal);
    }

    private static void notifyFailure(SocketCallback callback,PBSignal signal){
        callback.onError(signal.Message);
    }


    //超时回调
    private void onTimeout(SocketCallback callback, Long time) throws Exception {
        boolean removed;
        synchronized (this) {
            // Only a successful removal leads to a report; if dispatch or cancel already took the
            // callback, the late timer does nothing.
            removed = callbacks.remove(callback);
        }
        if (removed) {
            callback.onError("连接超时，请稍候重试");
        }
    }

    //根据接口调用key获得回调
    private synchronized SocketCallback takeByKey(String key) {
        Iterator<SocketCallback> iterator = callbacks.iterator();
        while (iterator.hasNext()){
            SocketCallback next = iterator.next();
            // Only the first match is taken, so with duplicate keys the replies reach the
            // callbacks in the order they were registered.
            if (TextUtils.equals(next.key,key)) {
                iterator.remove();
                return next;
            }
        }
        return null;
    }

    synchronized void clear(){
        Iterator<SocketCallback> iterator = callbacks.iterator();
        while(iterator.hasNext()){
            iterator.next().dispose();
            iterator.remove();
        }
    }


    /**
     * 分发接口回调
     * @param signal 服务器信令
     */
    void dispatch(PBSignal signal){
        SocketCallback callback = takeByKey(signal.Key);
        if (callback == null){
            return;
        }
        callback.dispose();

        if (signal.Result){
            VVClient.postToMain(() -> notifySuccess(callback,signal));
        }else {
            VVClient.postToMain(() -> notifyFailure(callback,signal));
        }
    }

    /**
     * 存储接口调用回调
     */
    synchronized void register(SocketCallback callback) {

        callback.setDisposable(Observable.timer(callback.timeout, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> onTimeout(callback,aLong)));

        callbacks.add(callback);
    }


    /**
     * 取消接口跟回调
     *
     * @param key 接口调用key
     */
    synchronized void cancel(String key) {
        Iterator<SocketCallback> iterator = callbacks.iterator();
        while (iterator.hasNext()) {
            SocketCallback next = iterator.next();
            if (TextUtils.equals(next.key, key)) {
                next.dispose();
                iterator.remove();
                break;
            }
        }
    }
}
