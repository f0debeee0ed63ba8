/*
 * Forwards click, rate, fault and custom-event reports to the Statistics artifact that Doraemon
 * returns for "STATISTICS". Each method looks the artifact up again and casts it on every call,
 * and the class keeps no state of its own.
 */
package com.alibaba.android.dingtalkbase.utils;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.statistics.Statistics;

import java.util.Map;

public class StatisticUtil {
    public static void reportCtrlClick(String argName) {
        ((Statistics) Doraemon.getArtifact("STATISTICS")).ctrlClicked(argName);
    }

    /**
     * Uses the three-argument form with a null page name and null params, so argName is passed as
     * the item name.
     */
    public static void reportCtrlClickByName(String argName) {
        ((Statistics) Doraemon.getArtifact("STATISTICS")).ctrlClicked(null, argName, null);
    }

    /**
     * Uses the two-argument form, unlike reportCtrlClickByNameWithParams, which passes argName as
     * the item name with a null page.
     */
    public static void reportCtrlClickWithParams(String argName, Map params) {
        ((Statistics) Doraemon.getArtifact("STATISTICS")).ctrlClicked(argName, params);
    }

    public static void reportCtrlClickByNameWithParams(String argName, Map params) {
        ((Statistics) Doraemon.getArtifact("STATISTICS")).ctrlClicked(null, argName, params);
    }

    /**
     * The caller supplies page name, item name and params directly to the three-argument form.
     */
    public static void reportCtrlClickWithPage(String pageName, String itemName, Map params) {
        ((Statistics) Doraemon.getArtifact("STATISTICS")).ctrlClicked(pageName, itemName, params);
    }

    public static void reportRateSuccess(String type, String message) {
        ((Statistics) Doraemon.getArtifact("STATISTICS")).commitRateSuccess(type, message);
    }

    /**
     * The four strings are passed through in the same order.
     */
    public static void reportRateFail(String type, String content, String errorCode, String errorMsg) {
        ((Statistics) Doraemon.getArtifact("STATISTICS")).commitRateFail(type, content, errorCode, errorMsg);
    }

    public static void reportFaultEvent(int type) {
        ((Statistics) Doraemon.getArtifact("STATISTICS")).commitFaultEvent(type);
    }

    /** Counts one custom event of the given id, with no properties. */
    public static void commitEvent(String eventId) {
        ((Statistics) Doraemon.getArtifact("STATISTICS")).customEvent(eventId, (Map<String, String>) null);
    }

}
