/*
 * Treats a positive user ID as a co-host when it equals hostId or is in coHostIds, and a null list
 * allows only the host match.
 */
package com.example.sw_sdk.util;

import java.util.List;

public class MemberUtil {
    public static boolean isCoHost(int userId, int hostId, List<Integer> coHostIds) {
        return userId > 0 && (userId == hostId || coHostIds != null && coHostIds.contains(userId));
    }
}
