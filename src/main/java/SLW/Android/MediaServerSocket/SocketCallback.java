package SLW.Android.MediaServerSocket;

import com.solrelio.zong.av.bean.PBSignal;

import io.reactivex.disposables.Disposable;

/**
 * A pending request to the media server: MediaCore keys it by the signal's Key (set) and
 * CallbackPool answers it with the reply signal, or with a failure when no reply comes within
 * timeout seconds.
 */
public abstract class SocketCallback {
    public String key;
    /** Seconds to wait for the reply. */
    public int timeout;
    private Disposable timer;

    public void set(String key, int timeout) {
        this.key = key;
        this.timeout = timeout;
    }

    public void setTimer(Disposable timer) {
        this.timer = timer;
    }

    /** Stops the pending timeout, so that it reports no failure. */
    public void disposeTimer() {
        if (timer != null && !timer.isDisposed()) {
            timer.dispose();
        }
    }

    public abstract void onSuccess(PBSignal signal);

    public abstract void onFailure(String error);
}
