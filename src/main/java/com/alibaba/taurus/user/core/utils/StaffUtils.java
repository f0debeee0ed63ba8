/*
 * Converts staff id lists between Long and String form and builds string keys from staff query
 * conditions. Every buildKey overload funnels into the String version, which joins an identifier
 * and four flags: inside, outside, suspend and delete. The overloads differ only in whether the
 * identifier is the condition's organization id or a caller-supplied request key.
 */
package com.alibaba.taurus.user.core.utils;

import com.alibaba.dinggov.bundle.contact.condition.StaffListObtainCondition;
import com.alibaba.dinggov.bundle.contact.condition.StaffObtainCondition;
import com.alibaba.dinggov.bundle.contact.condition.StaffSearchCondition;

import java.util.ArrayList;
import java.util.List;

public class StaffUtils {

    /**
     * Null or empty input returns null, not an empty list; a null element becomes the string
     * "null".
     */
    public static List<String> toStringList(List<Long> src) {
        if (CollectionUtils.isEmpty(src)) {
            return null;
        }

        List<String> staffIds = new ArrayList<>();
        for (Long staffId : src) {
            staffIds.add(String.valueOf(staffId));
        }

        return staffIds;
    }

    public static List<Long> toLongList(List<String> src) {
        if (CollectionUtils.isEmpty(src)) {
            return null;
        }

        List<Long> staffIds = new ArrayList<>();
        for (String staffId : src) {
            // Long.parseLong throws NumberFormatException on a non-numeric or null entry, which
            // aborts the whole conversion.
            staffIds.add(Long.parseLong(staffId));
        }

        return staffIds;
    }

    /**
     * The request key replaces the organization id as the key prefix; the flags still come from
     * the condition.
     */
    public static String buildKey(StaffSearchCondition condition, String requestKey) {
        return buildKey(requestKey, condition.isInSide(), condition.isOutSide(), condition.isSuspend(), condition.isDelete());
    }

    public static String buildKey(StaffObtainCondition condition) {
        return buildKey(condition.getOrgId(), condition.isInSide(), condition.isOutSide(), condition.isSuspend(), condition.isDelete());
    }

    public static String buildKey(StaffObtainCondition condition, String requestKey) {
        return buildKey(requestKey, condition.isInSide(), condition.isOutSide(), condition.isSuspend(), condition.isDelete());
    }

    /**
     * Builds one key per organization id, in list order, all sharing the condition's flags; a null
     * or empty id list gives an empty list, unlike the converters above.
     */
    public static List<String> buildKeys(StaffListObtainCondition condition) {
        List<String> results = new ArrayList<>();

        if (CollectionUtils.isEmpty(condition.getOrgIds())) {
            return results;
        }

        for (int i = 0; i < condition.getOrgIds().size(); i++) {
            results.add(buildKey(condition.getOrgIds().get(i), condition.isInSide(), condition.isOutSide(), condition.isSuspend(), condition.isDelete()));
        }

        return results;
    }

    public static String buildKey(StaffListObtainCondition condition, String requestKey) {
        return buildKey(requestKey, condition.isInSide(), condition.isOutSide(), condition.isSuspend(), condition.isDelete());
    }

    /**
     * A null orgId becomes the text "null" in the key.
     */
    public static String buildKey(Long orgId, boolean inSide, boolean outSide, boolean suspend, boolean delete) {
        return buildKey(String.valueOf(orgId), inSide, outSide, suspend, delete);
    }


    /**
     * Flags are appended as the words true or false with no separator; e.g. orgId "42" with only
     * inSide true gives "42#truefalsefalsefalse".
     */
    public static String buildKey(String orgId, boolean inSide, boolean outSide, boolean suspend, boolean delete) {
        String builder = orgId
                + "#"
                + inSide + outSide + suspend + delete;
        return builder;
    }
}
