// Stand-in for the unserved flutter_boost library (Flutter's page router, over a host engine): one route request
package com.idlefish.flutterboost;

import java.util.HashMap;
import java.util.Map;

public class FlutterBoostRouteOptions {

    private final String pageName;
    private final Map<String, Object> arguments;
    private final int requestCode;
    private final String uniqueId;

    public FlutterBoostRouteOptions(String pageName, Map<String, Object> arguments, int requestCode, String uniqueId) {
        this.pageName = pageName;
        this.arguments = arguments == null ? new HashMap<>() : arguments;
        this.requestCode = requestCode;
        this.uniqueId = uniqueId;
    }

    /** pageName. */
    public String a() {
        return pageName;
    }

    /** arguments, never null. */
    public Map<String, Object> b() {
        return arguments;
    }

    /** requestCode. */
    public int c() {
        return requestCode;
    }

    /** uniqueId. */
    public String d() {
        return uniqueId;
    }
}
