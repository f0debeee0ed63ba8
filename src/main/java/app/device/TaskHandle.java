/*
 * Start, pause, cancel and running-state control for a task, with a finish callback keyed by app
 * id.
 */
package app.device;

public interface TaskHandle {

    boolean isRunning();

    void start();

    void pause();

    void cancel();

    interface TaskListener {
        void onTaskFinished(String appId, TaskHandle task);
    }
}
