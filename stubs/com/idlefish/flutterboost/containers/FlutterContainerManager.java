// Stand-in for the unserved flutter_boost library (Flutter's page router, over a host engine): the open containers by
// unique id
package com.idlefish.flutterboost.containers;

import java.util.LinkedHashMap;
import java.util.Map;

public class FlutterContainerManager {

    private static final FlutterContainerManager INSTANCE = new FlutterContainerManager();

    private final Map<String, FlutterViewContainer> containers = new LinkedHashMap<>();

    public static FlutterContainerManager instance() {
        return INSTANCE;
    }

    public synchronized FlutterViewContainer findContainerById(String uniqueId) {
        return uniqueId == null ? null : containers.get(uniqueId);
    }

    public synchronized void addContainer(String uniqueId, FlutterViewContainer container) {
        containers.put(uniqueId, container);
    }

    public synchronized void removeContainer(String uniqueId) {
        containers.remove(uniqueId);
    }
}
