/*
 * Summary of to-do items between a start and an end value, with a list of ObjectDing items.
 * isSameAs checks whether two summaries show the same bounds and the same dings in the same order,
 * and copy makes a new summary with a copy of each item.
 */
package com.alibaba.android.ding.base.objects;

import java.util.ArrayList;
import java.util.List;

/**
 * 待办摘要信息
 */
public class DeadlineAbstract {

    private int start; //待办起始时间
    private int end; //待办结束时间
    private List<ObjectDing> items; //待办事项

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public List<ObjectDing> getItems() {
        return items;
    }

    public void setItems(List<ObjectDing> items) {
        this.items = items;
    }
    
    /**
     * Both item lists must be non-null, since sizes are read without checks; order matters, so the
     * same dings in another order do not match.
     */
    public boolean isSameAs(DeadlineAbstract other) {
        if (other == null) {
            return false;
        }
        if (this.start != other.getStart()) {
            return false;
        }
        if (this.end != other.getEnd()) {
            return false;
        }
        if (this.items.size() != other.getItems().size()) {
            return false;
        }
        for (int i = 0; i < this.items.size(); i++) {
            // Only ding ids are compared, so other changes inside an item do not make the
            // summaries differ.
            if (!this.items.get(i).getDingId().equals(other.getItems().get(i).getDingId())) {
                return false;
            }
        }
        return true;
    }
    
    /**
     * items must be non-null; each element is copied through its own copy method, not shared.
     */
    public DeadlineAbstract copy() {
        DeadlineAbstract result = new DeadlineAbstract();
        result.setStart(this.start);
        result.setEnd(this.end);
        List<ObjectDing> list = new ArrayList<ObjectDing>();
        for (ObjectDing item : items) {
            list.add(item.copy());
        }
        result.setItems(list);
        return result;
    }
}
