package SLW.Android.MediaServerSocket;

import com.solrelio.zong.av.bean.PBSignal;

import io.reactivex.disposables.Disposable;

/**
 * A pending request whose answer comes as several signals under one Key (SmCallbackPool): each
 * signal goes to receiveData until isFinish is true, then onFinish runs on the main thread; no
 * finish within timeout seconds reports a failure.
 */
public abstract class SmSocketCallback {
    public String key;
    /** Seconds to wait for the whole answer. */
    public int timeout;
    private Disposable timer;

    public void set(String key, int timeout) {
        this.key = key;
        this.timeout = timeout;
    }

    public void setTimer(Disposable timer) {
        this.timer = timer;
    }

    public void disposeTimer() {
        if (timer != null && !timer.isDisposed()) {
            timer.dispose();
        }
    }

    public abstract void receiveData(PBSignal signal);

    public abstract boolean isFinish();

    public abstract void onFinish();

    public abstract void onFailure(String error);
}
