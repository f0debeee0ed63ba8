/*
 * Holds one process-wide set of user IDs behind a lazily created singleton. Callers replace, add,
 * remove and query IDs through it.
 */
package com.example.sw_sdk.util;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class HandsUpUsers {

    private final Set<Integer> handsUpUserIds = new HashSet<>();

    /**
     * Replaces all of the contents. A null or empty list leaves the set empty, null entries are
     * skipped, and duplicates collapse.
     */
    public void reset(List<Integer> userIds) {
        handsUpUserIds.clear();
        if (userIds != null && !userIds.isEmpty()) {
            for (Integer userId : userIds) {
                if (userId != null) {
                    handsUpUserIds.add(userId);
                }
            }
        }
    }

    public boolean contains(int userId) {
        // IDs of zero or below never count as present, even though add does not filter them.
        return userId > 0 && !handsUpUserIds.isEmpty() && handsUpUserIds.contains(userId);
    }

    public boolean remove(int userId) {
        return handsUpUserIds.remove(userId);
    }

    public boolean add(int userId) {
        return handsUpUserIds.add(userId);
    }

    public void clear() {
        handsUpUserIds.clear();
    }

    public boolean isEmpty() {
        return handsUpUserIds.isEmpty();
    }

    public List<Integer> getUserIds() {
        // Returns a copy, so changes to the list do not touch the set. The order follows HashSet
        // iteration and is not fixed.
        return new ArrayList<>(handsUpUserIds);
    }

    public static HandsUpUsers getInstance() {
        return HandsUpUsers.InstanceHolder.instance;
    }

    private HandsUpUsers() {
    }

    /**
     * The holder class is loaded on the first getInstance call, and that is when the single
     * instance is created.
     */
    static class InstanceHolder {
        private static HandsUpUsers instance = new HandsUpUsers();

        private InstanceHolder() {
        }
    }
}
