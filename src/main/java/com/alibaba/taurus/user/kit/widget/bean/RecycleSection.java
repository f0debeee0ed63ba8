package com.alibaba.taurus.user.kit.widget.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One section of a sectioned list: a header model and the items under it. A section that is not
 * showing keeps its items but the adapter draws only its header.
 */
public class RecycleSection<H extends RecycleSection.Model<H>, T extends RecycleSection.Model<T>> {

    /** A header or item of a section; the type names itself so sections stay typed. */
    public interface Model<M> {
    }

    private final H header;
    private final List<T> items = new ArrayList<>();
    private boolean showing = true;

    public RecycleSection(H header) {
        this.header = header;
    }

    public H getHeader() {
        return header;
    }

    public void addItem(T item) {
        items.add(item);
    }

    public int getItemCount() {
        return items.size();
    }

    public T getItemAt(int index) {
        return items.get(index);
    }

    public boolean isShowing() {
        return showing;
    }

    public void setShowing(boolean showing) {
        this.showing = showing;
    }
}
