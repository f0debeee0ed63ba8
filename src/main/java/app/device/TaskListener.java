/*
 * Declares start and stop calls and a callback that reports two strings.
 */
package app.device;

public interface TaskListener {
    void start();

    void setListener(ResultCallback resultCallback);

    void stop();

    interface ResultCallback {
        void onResult(String str, String str2);
    }
}
