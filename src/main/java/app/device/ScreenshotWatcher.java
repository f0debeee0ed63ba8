package app.device;

/** Watches for new screenshots and reports each one to its callback. */
public interface ScreenshotWatcher {
    void start();

    void stop();

    void setListener(Callback listener);

    interface Callback {
        /** A screenshot was saved at path; key names the watcher. */
        void onScreenshot(String key, String path);
    }
}
