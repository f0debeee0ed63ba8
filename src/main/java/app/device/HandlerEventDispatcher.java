package app.device;

import android.os.Handler;

/**
 * Hands each download status on to its task's callback on the handler's thread. The codes are
 * EventLogger's; 102 and 103 (connecting, connected) have no callback.
 */
public class HandlerEventDispatcher implements DownloadStatusCallback {

    private final Handler handler;

    public HandlerEventDispatcher(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onResult(final DownloadStatus status) {
        final int code = status.getStatus();
        final long finished = status.getFinished();
        final long length = status.getLength();
        final int percent = status.getPercent();
        final Exception error = status.getError();
        final SandboxCallback callback = status.getCallback();
        handler.post(new Runnable() {
            @Override
            public void run() {
                switch (code) {
                    case 104: callback.onProgress(finished, length, percent); break;  // progress
                    case 105: callback.onStart(); break;                                // completed
                    case 106: callback.onResume(); break;                               // paused
                    case 107: callback.onPause(); break;                                // canceled
                    case 108: callback.onEvent((ErrorCodeException) error); break;      // failed
                    default: break;
                }
            }
        });
    }
}
