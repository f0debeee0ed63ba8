/*
 * Keeps one process-wide registry of keyed download tasks that run on a fixed thread pool. init
 * must run before startTask, because it creates the pool, the storage and the event callback that
 * each DownloadTask2 receives. startTask, cancelTask and pauseTask act while holding the instance
 * lock, while cancelAll and pauseAll post a scan to the main thread. A task that finishes calls
 * onTaskFinished, which removes its entry on the main thread.
 */
package app.device;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskManager implements TaskHandle.TaskListener {
    private ExecutorService executor;
    /**
     * volatile lets the double-checked creation in getInstance publish a fully built object to
     * other threads.
     */
    private static volatile TaskManager instance;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * LinkedHashMap keeps insertion order, which is the order the main-thread scans visit tasks;
     * putting an existing key again keeps that key's original position.
     */
    private Map<String, TaskHandle> tasks = new LinkedHashMap<>();
    private DownloadStatusCallback callback;
    private Settings2 config;
    private TrafficRecordStore storage;

    private TaskManager() {
    }

    public static TaskManager getInstance() {
        if (instance == null) {
            synchronized(TaskManager.class) {
                if (instance == null) {
                    instance = new TaskManager();
                }
            }
        }

        return instance;
    }

    /**
     * Called with the lock held. Returns true when the key has no entry or a null entry. For a
     * stored task it returns true only while that task reports not running.
     */
    private boolean canStart(String key) {
        if (this.tasks.containsKey(key)) {
            TaskHandle task = this.tasks.get(key);
            return task != null ? !task.isRunning() : true;
        } else {
            return true;
        }
    }

    /**
     * Runs later on the main thread and visits tasks in start order. Only tasks whose isRunning() is
     * true get cancel().
     */
    public void cancelAll() {
        this.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Iterator<TaskHandle> iterator = TaskManager.this.tasks.values().iterator();

                while(iterator.hasNext()) {
                    TaskHandle task = iterator.next();
                    if (task != null && task.isRunning()) {
                        task.cancel();
                    }
                }

            }
        });
    }

    public void init(final Context context, final Settings2 settings) {
        // Rejects settings whose interval exceeds the limit, while equal values pass. The limit
        // then sets the pool size, and each call to init creates a new pool and callback and
        // replaces the previous references.
        if (settings.getInterval() > settings.getLimit()) {
            throw new IllegalArgumentException("thread num must < max thread num");
        } else {
            this.config = settings;
            this.storage = TrafficRecordStoreProvider.get(context);
            this.executor = Executors.newFixedThreadPool(this.config.getLimit());
            // The dispatcher is given the main-thread Handler created with this instance.
            this.callback = new HandlerEventDispatcher(this.mainHandler);
        }
    }

    /**
     * Unlike pauseTask, this cancels a stored task whether or not it reports running. cancelTask
     * itself leaves the entry in the map.
     */
    public void cancelTask(String key) {
        synchronized(this) {
            if (this.tasks.containsKey(key)) {
                TaskHandle task = this.tasks.get(key);
                if (task != null) {
                    task.cancel();
                }
            }

        }
    }

    @Override
    public void onTaskFinished(final String key, final TaskHandle task) {
        this.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized(TaskManager.this) {
                    // Removes the entry only if the map still holds this same task object, so a
                    // finish report from an older task does not drop a newer task started under
                    // the same key.
                    if (TaskManager.this.tasks.get(key) == task) {
                        TaskManager.this.tasks.remove(key);
                    }

                }
            }
        });
    }

    public void startTask(FileEntry entry, String key, SandboxCallback taskCallback) {
        synchronized(this) {
            // A second startTask for a key whose task is still running does nothing. Otherwise, a
            // new DownloadTask2 replaces any stored entry and is started while the lock is still
            // held.
            if (this.canStart(key)) {
                EventLogger eventLogger = new EventLogger(this.callback, taskCallback);
                // Passing this as the listener is what lets the task report back through
                // onTaskFinished.
                TaskHandle task = new DownloadTask2(entry, eventLogger, this.executor, this.storage, key, this.config, this);
                this.tasks.put(key, task);
                task.start();
            }

        }
    }

    /**
     * Same main-thread scan as cancelAll, but calls pause() on tasks whose isRunning() is true.
     */
    public void pauseAll() {
        this.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Iterator<TaskHandle> iterator = TaskManager.this.tasks.values().iterator();

                while(iterator.hasNext()) {
                    TaskHandle task = iterator.next();
                    if (task != null && task.isRunning()) {
                        task.pause();
                    }
                }

            }
        });
    }

    /**
     * Acts only when the keyed task reports running; unknown keys are ignored.
     */
    public void pauseTask(String key) {
        synchronized(this) {
            if (this.tasks.containsKey(key)) {
                TaskHandle task = this.tasks.get(key);
                if (task != null && task.isRunning()) {
                    task.pause();
                }
            }

        }
    }
}
