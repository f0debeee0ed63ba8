// Stand-in for the maker's Alpha Project: a graph of start-up tasks; Builder.a(task) adds a task, then b(task) or a(tasks...) names the tasks it must follow
package com.tmall.wireless.alpha;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class Project {
    final List<Task> tasks;
    final List<OnProjectExecuteListener> listeners = new CopyOnWriteArrayList<>();

    Project(List<Task> tasks) {
        this.tasks = tasks;
    }

    public void a(OnProjectExecuteListener listener) {
        listeners.add(listener);
    }

    public static class Builder {
        private final Set<Task> tasks = new LinkedHashSet<>();
        private Task current;

        /** Adds a task; the following b/a calls give what it follows. */
        public Builder a(Task task) {
            tasks.add(task);
            current = task;
            return this;
        }

        /** The current task follows this one. */
        public Builder b(Task predecessor) {
            link(predecessor);
            return this;
        }

        /** The current task follows all of these. */
        public Builder a(Task predecessor, Task... more) {
            link(predecessor);
            for (Task t : more) {
                link(t);
            }
            return this;
        }

        private void link(Task predecessor) {
            if (current == null) {
                throw new IllegalStateException("add a task before naming what it follows");
            }
            tasks.add(predecessor);
            if (!current.predecessors.contains(predecessor)) {
                current.predecessors.add(predecessor);
                predecessor.successors.add(current);
            }
        }

        public Project a() {
            return new Project(new ArrayList<>(tasks));
        }
    }

    @Override
    public String toString() {
        return "Project" + Arrays.toString(tasks.toArray());
    }
}
