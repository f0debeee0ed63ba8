// Stand-in for Flutter's FlutterEngineCache: engines kept by id
package io.flutter.embedding.engine;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class FlutterEngineCache {

    private static final FlutterEngineCache INSTANCE = new FlutterEngineCache();

    private final Map<String, FlutterEngine> cachedEngines = new HashMap<>();

    public static FlutterEngineCache getInstance() {
        return INSTANCE;
    }

    public synchronized boolean contains(String engineId) {
        return cachedEngines.containsKey(engineId);
    }

    public synchronized FlutterEngine get(String engineId) {
        return cachedEngines.get(engineId);
    }

    public synchronized void put(String engineId, FlutterEngine engine) {
        if (engine != null) {
            cachedEngines.put(engineId, engine);
        } else {
            cachedEngines.remove(engineId);
        }
    }

    public synchronized void remove(String engineId) {
        cachedEngines.remove(engineId);
    }

    synchronized void removeEngine(FlutterEngine engine) {
        for (Iterator<FlutterEngine> it = cachedEngines.values().iterator(); it.hasNext(); ) {
            if (it.next() == engine) {
                it.remove();
            }
        }
    }
}
