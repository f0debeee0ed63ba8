/*
 * Shares one MiniWidgetDXEngine among all widgets of the same Context and tracks which widgets use
 * it. getInstance registers the widget and creates the engine on first use. destroyInstance
 * unregisters the widget and destroys the engine once none remain.
 */
package com.alibaba.lightapp.runtime.dinamicx.miniwidget;

import android.content.Context;

import com.alibaba.lightapp.runtime.miniwidget.MiniDXWidget;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 小组件DX引擎管理类
 *
 */
public class MiniWidgetDXEngineManager {
    private static Map<Context, MiniWidgetDXEngine> sActivityEngineMap = new HashMap<>();
    private static Map<Context, Set<MiniDXWidget>> sActivityWidgetMap = new HashMap<>();


    /**
     * Adding a widget that is already registered changes nothing, so one destroyInstance call is
     * enough to release it.
     */
    public synchronized static MiniWidgetDXEngine getInstance(Context context, MiniDXWidget widget) {
        // 注册小组件
        Set<MiniDXWidget> activityWidgets = sActivityWidgetMap.get(context);
        if (activityWidgets == null) {
            activityWidgets = new HashSet<>();
            sActivityWidgetMap.put(context, activityWidgets);
        }
        activityWidgets.add(widget);

        // 引擎分配
        MiniWidgetDXEngine miniWidgetEngine = sActivityEngineMap.get(context);
        if (miniWidgetEngine == null) {
            miniWidgetEngine = new MiniWidgetDXEngine();
            sActivityEngineMap.put(context, miniWidgetEngine);
        }

        return miniWidgetEngine;
    }

    public synchronized static void destroyInstance(Context context, MiniDXWidget widget) {
        // 注销小组件
        Set<MiniDXWidget> activityWidgets = sActivityWidgetMap.get(context);
        // Contexts never seen, or already torn down, are ignored.
        if (activityWidgets == null) {
            return;
        }

        activityWidgets.remove(widget);

        // 已无小组件使用，回收引擎实例
        if (activityWidgets.isEmpty()) {
            MiniWidgetDXEngine miniWidgetEngine = sActivityEngineMap.get(context);
            if (miniWidgetEngine != null) {
                miniWidgetEngine.onDestroy();
                sActivityEngineMap.remove(context);
            }
            sActivityWidgetMap.remove(context);
        }
    }
}
