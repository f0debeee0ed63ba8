/*
 * Gives SandboxCallback default bodies: the three lifecycle methods only write a debug log and
 * onProgress does nothing, so a subclass overrides only what it needs.
 */
package app.device;

/**
 * 回调适配器
 *
 */
public abstract class TaskCallbackAdapter implements SandboxCallback {

    private final static String TAG = "n";

    @Override
    public void onPause() {
        NdLog.debug(TAG, "onCanceled");
    }

    @Override
    public void onResume() {
        NdLog.debug(TAG, "onPaused");
    }

    @Override
    public void onProgress(long completed, long total, int percent) {
    }

    @Override
    public void onStop() {
        NdLog.debug(TAG, "onStarted");
    }
}
