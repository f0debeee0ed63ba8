// Stand-in for Flutter's FlutterEngineGroup (a host): makes engines that share the group's VM arguments
package io.flutter.embedding.engine;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class FlutterEngineGroup {

    private final String[] dartVmArgs;
    private final List<FlutterEngine> activeEngines = new ArrayList<>();

    public FlutterEngineGroup(Context context) {
        this(context, null);
    }

    public FlutterEngineGroup(Context context, String[] dartVmArgs) {
        this.dartVmArgs = dartVmArgs;
    }

    public FlutterEngine createAndRunDefaultEngine(Context context) {
        FlutterEngine engine = new FlutterEngine(context, dartVmArgs);
        activeEngines.add(engine);
        return engine;
    }
}
