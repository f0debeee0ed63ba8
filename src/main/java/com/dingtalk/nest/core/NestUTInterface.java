/*
 * Analytics sink installed on a NestManager with setUTService; calls carry a page and event name
 * plus string arguments as a HashMap, numeric metrics as Double values, or HashSet key sets.
 */
package com.dingtalk.nest.core;

import java.util.HashMap;
import java.util.HashSet;

public interface NestUTInterface {
    void trackEventWithMetrics(String page, String name, HashMap<String,String> args, HashMap<String,Double> metrics);

    void trackEventDetail(String page, String name, int state, String url, HashMap<String,String> args);

    void trackEvent(String page, String name, HashMap<String,String> args);

    void trackNumber(String page, String name, double number, HashMap<String,String> args);

    void trackSets(String page, String name, HashSet<String> keep, HashSet<String> remove);
};
