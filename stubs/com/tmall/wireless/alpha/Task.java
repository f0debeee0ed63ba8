// Stand-in for the maker's Alpha Task: one named start-up task, run on the starting thread or (async) on AlphaConfig's executor once the tasks it follows are done
package com.tmall.wireless.alpha;

import java.util.ArrayList;
import java.util.List;

public abstract class Task {
    /** The task's name. */
    protected final String l;
    final boolean async;
    final int priority;
    final List<Task> predecessors = new ArrayList<>();
    final List<Task> successors = new ArrayList<>();

    public Task(String name) {
        this(name, false);
    }

    public Task(String name, boolean isAsyncTask) {
        this(name, isAsyncTask, 0);
    }

    public Task(String name, boolean isAsyncTask, int priority) {
        this.l = name;
        this.async = isAsyncTask;
        this.priority = priority;
    }

    /** The task's work. */
    public abstract void am_();

    @Override
    public String toString() {
        return "Task#" + l;
    }
}
