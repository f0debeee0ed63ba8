/*
 * Holds an ordered, size-capped list of items that are merged into one combined entry, plus the
 * batch from the most recent add. Items are prepended with orientation 1 or appended with
 * orientation 2. An optional filter screens them first, and adding stops once the list holds
 * maxSize items. Subclasses read and change the protected items and addedItems lists directly, and
 * copyTo moves only the item list into another model.
 */
package com.alibaba.android.dingtalkim.chat.combine.base.model;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public abstract class BaseCombinedModel<T extends Object> implements ICombinedModel<T> {
    /**
     * A maxSize below two is rejected, so the two-item constructor always has room for both of its
     * items.
     */
    private static final int MIN_SIZE = 2;

    private Filter<T> filter;
    private int maxSize;

    /**
     * Insertion order is display order: index 0 is the first item and the tail is the last.
     */
    protected final List<T> items = new LinkedList<>();
    /**
     * Cleared at the start of each add that passes the null, filter and full checks, so after a
     * rejected add it still shows the previous batch, and an unknown orientation leaves it empty.
     */
    protected final List<T> addedItems = new ArrayList<>();

    public BaseCombinedModel(int maxSize, T firstItem, T secondItem) {
        if (maxSize < MIN_SIZE) {
            throw new IllegalArgumentException("CombinedMsgModel maxSize is less than MIN_LENGTH ");
        }
        this.maxSize = maxSize;

        // Null arguments are skipped, so the model may start with zero, one or two items.
        if (firstItem != null) {
            items.add(firstItem);
        }

        if (secondItem != null) {
            items.add(secondItem);
        }
    }

    public BaseCombinedModel(int maxSize, List<T> initList) {
        if (maxSize < MIN_SIZE) {
            throw new IllegalArgumentException("CombinedMsgModel maxSize is less than MIN_LENGTH ");
        }
        this.maxSize = maxSize;

        if (initList != null) {
            if (initList.size() > maxSize) {
                throw new IllegalArgumentException("CombinedMsgModel initList is more than maxSize ");
            }

            items.addAll(initList);
        }
    }

    public void setFilter(Filter<T> filter) {
        this.filter = filter;
    }

    // orientation 1 prepends, 2 appends
    @Override
    public boolean addItem(T item, int orientation) {
        if (item == null) {
            return false;
        }

        // With no filter set, every non-null item is accepted.
        if (filter != null && !filter.accept(item)) {
            return false;
        }

        // A full model takes nothing; for example, with maxSize 3 and three items, every add
        // returns false.
        if (isFull()) {
            return false;
        }
        addedItems.clear();
        switch (orientation) {
        case 1:
            items.add(0, item);
            addedItems.add(item);
            return true;
        case 2:
            items.add(item);
            addedItems.add(item);
            return true;
        default:
            return false;
        }
    }

    @Override
    public boolean addItems(List<T> itemList, int orientation) {
        if (itemList == null) {
            return false;
        }

        // Rejected items are dropped silently, and the call can still return true after adding an
        // empty list, which just clears addedItems.
        if (filter != null) {
            List<T> accepted = new ArrayList<>();
            for (T item : itemList) {
                if (filter.accept(item)) {
                    accepted.add(item);
                }
            }
            itemList = accepted;
        }

        // Fullness is tested after filtering and before addedItems is cleared, so a refused batch
        // keeps the previous added batch visible.
        if (isFull()) {
            return false;
        }
        addedItems.clear();
        switch (orientation) {
        case 1:
            items.addAll(0, itemList);
            addedItems.addAll(itemList);
            return true;
        case 2:
            items.addAll(itemList);
            addedItems.addAll(itemList);
            return true;
        default:
            return false;
        }
    }
    public List<T> getAddedItems() {
        return addedItems;
    }

    @Override
    public List<T> getItems() {
        return items;
    }

    @Override
    public T getFirst() {
        return items.isEmpty() ? null : items.get(0);
    }

    @Override
    public T getLast() {
        return items.isEmpty() ? null : items.get(items.size() - 1);
    }

    @Override
    public boolean contains(T item) {
        return item != null && items.contains(item);
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public boolean isFull() {
        return (size() >= maxSize);
    }

    /**
     * Replaces other's items with this model's items, while other's filter, maxSize and addedItems
     * stay as they were.
     */
    public void copyTo(BaseCombinedModel<T> other) {
        if (other == null) {
            return;
        }

        other.items.clear();
        other.items.addAll(items);
    }

    @Override
    public int hashCode() {
        int code = 0;

        // An empty list hashes to 0; otherwise the hash starts at 17 and folds in each non-null
        // item as code*37+hash. For example, items hashing to 1 and 2 give 17*37+1=630, then
        // 630*37+2=23312.
        if (!items.isEmpty()) {
            code = 17;
            for (T item : items) {
                if (item != null) {
                    code = code * 37 + item.hashCode();
                }
            }
        }

        return code;
    }

    /**
     * Returning true keeps the item; returning false makes addItem return false and makes addItems
     * drop it.
     */
    public interface Filter<T> {
        public boolean accept(T item);
    }
}
