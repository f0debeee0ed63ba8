package app.device;

/**
 * Control surface for a download or install task.
 */
public interface TaskHandle {

    boolean isDone();

    void pause();

    void start();

    void cancel();

    interface TaskListener {
        /**
         * Reports completion together with the owning app id.
         */
        void onTaskFinished(String appId, TaskHandle task);
    }
}
