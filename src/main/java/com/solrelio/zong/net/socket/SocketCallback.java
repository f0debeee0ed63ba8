/*
 * Wraps a pending socket request's reply handlers with its request key, its timeout in seconds and
 * the timer Disposable that SocketCallbackManager sets through setDisposable. configure should run
 * before registration, because the manager reads timeout when it registers the callback and key
 * when it matches replies.
 */
package com.solrelio.zong.net.socket;

import com.solrelio.zong.av.bean.PBSignal;

import io.reactivex.disposables.Disposable;

/**
 * 将回调进行包装，超时会自动清除
 */
public abstract class SocketCallback{

    String key;
    public int timeout = 30;//默认超时时间为30秒

    //超时disposable
    private Disposable disposable;

    /**
     * Clearing the field after disposing makes later calls do nothing.
     */
    void dispose(){
        if (disposable != null && !disposable.isDisposed()){
            disposable.dispose();
            disposable = null;
        }
    }

    void setDisposable(Disposable disposable){
        this.disposable = disposable;
    }


    public void configure(String key,int timeout){
        this.key = key;
        this.timeout = timeout;
    }

    public abstract void onSignal(PBSignal signal);
    public abstract void onError(String message);

    @Override
    public String toString() {
        return "SocketCallback{" +
                "key='" + key + '\'' +
                '}';
    }
}
