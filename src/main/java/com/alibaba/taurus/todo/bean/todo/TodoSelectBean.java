package com.alibaba.taurus.todo.bean.todo;

import java.io.Serializable;

/**
 * Base of the to-do picker entries: whether an entry is selected, and whether it is forced (fixed
 * in the list, sorted first). The setters also let JSON binding fill both flags. Serializable,
 * since TodoSchedule carries its staff lists when it is serialized.
 */
public class TodoSelectBean implements Serializable {
    private boolean selected;
    private boolean force;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isForce() {
        return force;
    }

    public void setForce(boolean force) {
        this.force = force;
    }
}
