/*
 * Tracks which in-app notifications are stored, per layout type, together with a count per type
 * tag. The constructor sets up only layout types 1 and 2; any other value gives null from the
 * arrays and fails on first use. The list keeps insertion order. Counts change only in add() and
 * in the count-aware removals, so the list and the counts drift apart when the non-counting
 * variants are used.
 */
package com.alibaba.dinggov.notification.inapp.model;

import android.util.SparseArray;

import com.alibaba.dinggov.notification.inapp.BaseInappNotification;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class NotificationWarehouse {
    private SparseArray<HashMap<String, Integer>> countsByType;
    private SparseArray<List<BaseInappNotification>> notificationsByType;

    public NotificationWarehouse() {
        countsByType = new SparseArray<>();
        countsByType.put(1, new HashMap<>());
        countsByType.put(2, new HashMap<>());
        notificationsByType = new SparseArray<>();
        notificationsByType.put(1, new ArrayList<>());
        notificationsByType.put(2, new ArrayList<>());
    }

    public void add(BaseInappNotification notification) {
        List<BaseInappNotification> notifications = notificationsByType.get(notification.getLayoutType());
        // Equality comes from the notification's own equals; a match is replaced at the same
        // position and is not counted again.
        if (notifications.contains(notification)) {
            notifications.set(notifications.indexOf(notification), notification);
        } else {
            notifications.add(notification);
            HashMap<String, Integer> count = countsByType.get(notification.getLayoutType());
            Integer currentValue = count.get(notification.getType());
            // Example: adding two distinct notifications tagged "x" leaves the count for "x" at 2.
            Integer newValue = currentValue == null ? 1 : currentValue + 1;
            count.put(notification.getType(), newValue);
        }
    }

    public boolean removeCounted(BaseInappNotification notification) {
        return removeNotification(notification, true);
    }

    public boolean removeNotification(BaseInappNotification notification, boolean countAware) {
        boolean result = notificationsByType.get(notification.getLayoutType()).remove(notification);
        // A failed remove leaves the counts alone; a count may drop to 0, but its key stays in the
        // map.
        if (result && countAware) {
            HashMap<String, Integer> count = countsByType.get(notification.getLayoutType());
            Integer currentValue = count.get(notification.getType());
            if (currentValue != null) {
                count.put(notification.getType(), currentValue - 1);
            }
        }
        return result;
    }

    public void removeAllWithTag(int layoutType, String tag) {
        removeWithTag(layoutType, tag, true);
    }

    public void removeWithTag(int layoutType, String tag, boolean countAware) {
        Iterator<BaseInappNotification> iterator = notificationsByType.get(layoutType).iterator();
        while (iterator.hasNext()) {
            BaseInappNotification notification = iterator.next();
            if (notification.getType().equals(tag)) {
                iterator.remove();
            }
        }
        if (countAware) {
            // Unlike removeNotification, this drops the tag's count entirely rather than lowering
            // it.
            countsByType.get(layoutType).remove(tag);
        }
    }

    public void clearAllOfType(int layoutType) {
        clearType(layoutType, true);
    }

    public void clearType(int layoutType, boolean countAware) {
        notificationsByType.get(layoutType).clear();
        if (countAware) {
            countsByType.get(layoutType).clear();
        }
    }

    public BaseInappNotification latestOf(int layoutType) {
        List<BaseInappNotification> collection = notificationsByType.get(layoutType);
        if (collection.isEmpty()) {
            return null;
        }
        // The newest entry is the last one appended, since add() appends new entries and replaces
        // existing ones in place.
        return collection.get(collection.size() - 1);
    }

    public boolean containsNotification(BaseInappNotification notification) {
        return notificationsByType.get(notification.getLayoutType()).contains(notification);
    }

    /**
     * Example: after adding two "x" notifications and one removeCounted, this returns 1; a tag
     * never seen returns 0.
     */
    public int countOf(int layoutType, String tag) {
        Integer count = countsByType.get(layoutType).get(tag);
        return count == null ? 0 : count;
    }
}
