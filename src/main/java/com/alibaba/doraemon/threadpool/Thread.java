package com.alibaba.doraemon.threadpool;

import com.alibaba.doraemon.Priority;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

/**
 * A task runner. Runners that join the same named group share that group's limit of tasks running
 * at once; waiting tasks of a group start by priority, then in the order they came. A runner with
 * no group runs each task at once on the shared pool.
 */
public class Thread {
    private static final ExecutorService POOL = Executors.newCachedThreadPool(new ThreadFactory() {
        private final AtomicInteger count = new AtomicInteger();

        @Override
        public java.lang.Thread newThread(Runnable r) {
            java.lang.Thread thread = new java.lang.Thread(r, "doraemon-" + count.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        }
    });
    private static final Map<String, Group> GROUPS = new HashMap<>();

    private String groupName;
    private Priority priority = Priority.NORMAL;
    private final List<Task> tasks = new ArrayList<>();

    public void addThread2Group(String name) {
        this.groupName = name;
    }

    /** The most tasks of this runner's group that run at once; at least one. */
    public void setGroupConcurrents(int concurrents) {
        synchronized (GROUPS) {
            group().concurrents = Math.max(1, concurrents);
        }
    }

    public void setPriority(Priority priority) {
        if (priority != null) {
            this.priority = priority;
        }
    }

    public void start(Runnable runnable) {
        start(null, runnable);
    }

    public void start(String name, Runnable runnable) {
        if (runnable == null) {
            return;
        }
        Task task = new Task(name, runnable, priority, this);
        synchronized (GROUPS) {
            tasks.add(task);
            if (groupName == null) {
                task.future = POOL.submit(task);
            } else {
                group().enqueue(task);
            }
        }
    }

    /** Runs the task and hands its result, or null when it throws, to the callback if one is given. */
    public <T> void start(final Callable<T> task, final Consumer<T> callback) {
        if (task == null) {
            return;
        }
        start(new Runnable() {
            @Override
            public void run() {
                T result = null;
                try {
                    result = task.call();
                } catch (Exception e) {
                    android.util.Log.w("Thread", "task failed", e);
                }
                if (callback != null) {
                    callback.accept(result);
                }
            }
        });
    }

    /** Drops this runner's waiting tasks and cancels its running ones. */
    public void cancel(boolean mayInterruptIfRunning) {
        synchronized (GROUPS) {
            for (Task task : tasks) {
                task.cancelled = true;
                if (task.future != null && task.future.cancel(mayInterruptIfRunning) && !task.started && task.group != null) {
                    // Never started, so it will not give its slot back itself.
                    task.group.running--;
                    task.group.drain();
                }
            }
            if (groupName != null) {
                Group group = GROUPS.get(groupName);
                if (group != null) {
                    group.pending.removeAll(tasks);
                }
            }
            tasks.clear();
        }
    }

    private Group group() {
        String key = groupName == null ? "" : groupName;
        Group group = GROUPS.get(key);
        if (group == null) {
            group = new Group();
            GROUPS.put(key, group);
        }
        return group;
    }

    private static final class Group {
        int concurrents = 1;
        int running;
        final List<Task> pending = new ArrayList<>();

        void enqueue(Task task) {
            int index = pending.size();
            while (index > 0 && pending.get(index - 1).priority.ordinal() > task.priority.ordinal()) {
                index--;
            }
            pending.add(index, task);
            task.group = this;
            drain();
        }

        void drain() {
            Iterator<Task> it = pending.iterator();
            while (running < concurrents && it.hasNext()) {
                Task next = it.next();
                it.remove();
                running++;
                next.future = POOL.submit(next);
            }
        }
    }

    private static final class Task implements Runnable {
        final String name;
        final Runnable runnable;
        final Priority priority;
        final Thread owner;
        Group group;
        volatile Future<?> future;
        volatile boolean cancelled;
        volatile boolean started;

        Task(String name, Runnable runnable, Priority priority, Thread owner) {
            this.name = name;
            this.runnable = runnable;
            this.priority = priority;
            this.owner = owner;
        }

        @Override
        public void run() {
            synchronized (GROUPS) {
                if (cancelled) {
                    return;
                }
                started = true;
            }
            java.lang.Thread current = java.lang.Thread.currentThread();
            String oldName = current.getName();
            if (name != null) {
                current.setName(name);
            }
            try {
                runnable.run();
            } finally {
                current.setName(oldName);
                synchronized (GROUPS) {
                    owner.tasks.remove(this);
                    if (group != null) {
                        group.running--;
                        group.drain();
                    }
                }
            }
        }
    }
}
