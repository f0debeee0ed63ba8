/*
 * Contract for a metrics backend. registerKeys declares which keys of an event carry numbers and
 * which carry text, and track reports one occurrence with those values.
 */
package com.android.dns.rpc.tracker;

import java.util.List;
import java.util.Map;

public interface IDnsTracker {

    public void registerKeys(String moduleName, String eventName, List<String> countList, List<String> propertyList);

    public void track(String module, String moduleSceneName, Map<String, Double> countMap,
                      Map<String, String> propertiesMap);
}
