package app.device;

/** A download callback that only wants the end: completed (onStart) or failed (onEvent). */
public abstract class DownloadListener extends TaskCallbackAdapter {

    public abstract void onSuccess();

    public abstract void onFailure(ErrorCodeException e);

    @Override
    public void onStart() {
        onSuccess();
    }

    @Override
    public void onEvent(ErrorCodeException e) {
        onFailure(e);
    }
}
