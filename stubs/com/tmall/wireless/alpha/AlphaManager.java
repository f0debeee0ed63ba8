// Stand-in for the maker's Alpha AlphaManager: runs a project's tasks in dependency order (sync ones on the starting thread's looper, async ones on AlphaConfig's executor) and tells the listeners
package com.tmall.wireless.alpha;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlphaManager {
    private static volatile AlphaManager instance;

    private final Object lock = new Object();
    private final Deque<Task> readySync = new ArrayDeque<>();
    private final Map<Task, Integer> waiting = new HashMap<>();
    private Project project;
    private Handler handler;
    private int remaining;

    private AlphaManager(Context context) {
    }

    public static AlphaManager a(Context context) {
        if (instance == null) {
            synchronized (AlphaManager.class) {
                if (instance == null) {
                    instance = new AlphaManager(context);
                }
            }
        }
        return instance;
    }

    /** Starts the project; the sync tasks that are ready run now, on this thread. */
    public void a(Project p, boolean isMainProcess) {
        synchronized (lock) {
            project = p;
            handler = new Handler(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
            remaining = p.tasks.size();
            waiting.clear();
            readySync.clear();
        }
        for (OnProjectExecuteListener l : p.listeners) {
            l.a();
        }
        for (Task t : p.tasks) {
            synchronized (lock) {
                waiting.put(t, t.predecessors.size());
            }
        }
        for (Task t : p.tasks) {
            if (t.predecessors.isEmpty()) {
                schedule(t);
            }
        }
        runReadySync();
        if (p.tasks.isEmpty()) {
            finishProject(p);
        }
    }

    /** Waits until every task has run, running the ready sync tasks on this thread meanwhile. */
    public void c() {
        while (true) {
            runReadySync();
            synchronized (lock) {
                if (remaining <= 0 || project == null) {
                    return;
                }
                if (readySync.isEmpty()) {
                    try {
                        lock.wait(50);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        return;
                    }
                }
            }
        }
    }

    private void schedule(final Task t) {
        if (t.async) {
            AlphaConfig.executor().execute(new Runnable() {
                @Override
                public void run() {
                    android.os.Process.setThreadPriority(Math.max(-20, Math.min(19, t.priority)));
                    if (android.os.Looper.myLooper() == null) {
                        android.os.Looper.prepare(); // the tasks make handlers and idle handlers on their thread
                    }
                    AlphaManager.this.run(t);
                }
            });
        } else {
            synchronized (lock) {
                readySync.add(t);
                lock.notifyAll();
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    runReadySync();
                }
            });
        }
    }

    private void runReadySync() {
        while (true) {
            Task t;
            synchronized (lock) {
                t = readySync.poll();
            }
            if (t == null) {
                return;
            }
            run(t);
        }
    }

    private void run(Task t) {
        long start = SystemClock.elapsedRealtime();
        try {
            t.am_();
        } finally {
            Project p;
            List<Task> next;
            boolean done;
            synchronized (lock) {
                p = project;
                next = t.successors;
                remaining--;
                done = remaining == 0;
                lock.notifyAll();
            }
            if (p != null) {
                String record = Thread.currentThread().getName() + ":" + (SystemClock.elapsedRealtime() - start) + "ms";
                for (OnProjectExecuteListener l : p.listeners) {
                    l.a(t.l);
                    l.a(t.l, record);
                }
            }
            for (Task n : next) {
                boolean ready;
                synchronized (lock) {
                    Integer left = waiting.get(n);
                    int value = left == null ? 0 : left - 1;
                    waiting.put(n, value);
                    ready = value == 0;
                }
                if (ready) {
                    schedule(n);
                }
            }
            if (done && p != null) {
                finishProject(p);
            }
        }
    }

    private void finishProject(Project p) {
        for (OnProjectExecuteListener l : p.listeners) {
            l.b();
        }
    }
}
