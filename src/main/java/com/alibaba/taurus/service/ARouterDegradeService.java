/*
 * Handles ARouter routes that fail to resolve by passing them to the plugin-provided degrade
 * processors. onLost fills in the application context when none is given, fetches the processors
 * from PluginService, sorts them by descending priority, and lets the first one whose
 * shouldDegrade returns true handle the route. Any Throwable during this is logged and swallowed,
 * so a lost route never crashes the caller.
 */
package com.alibaba.taurus.service;

import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.service.DegradeService;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.util.GDLogUtil;
import com.alibaba.taurus.framework.model.ARouterDegradeProcessor;
import com.alibaba.taurus.framework.plugin.PluginService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ARouterDegradeService implements DegradeService {

    private static final String TAG = "ARouterDegradeService";

    @Override
    public void onLost(Context context, Postcard postcard) {
        if (context == null) {
            // A null context is replaced with the application context.
            context = DinggovAppContext.getApplication().getApplicationContext();
        }
        if (context == null || postcard == null) {
            return;
        }
        try {
            List<ARouterDegradeProcessor> processors = getDegradeProcessors();
            if (processors != null) {
                for (ARouterDegradeProcessor processor : processors) {
                    if (processor.shouldDegrade(context, postcard)) {
                        processor.onDegrade(context, postcard);
                        // Only the highest-priority processor that accepts the route runs; lower
                        // ones are not consulted.
                        break;
                    }
                }
            }
        } catch (Throwable t) {
            // Catches Throwable rather than Exception, so errors thrown by plugin code are also
            // logged instead of propagating into routing.
            GDLogUtil.errorWithThrowable("HOME", ARouterDegradeService.TAG, "onPageLost:", t);
        }
    }

    @Override
    public void init(Context context) {

    }

    // 按照优先级获取处理的processor
    private List<ARouterDegradeProcessor> getDegradeProcessors() {
        PluginService pluginService = BundlePlatform.getService(PluginService.class);
        if (pluginService != null) {
            List<ARouterDegradeProcessor> availableProcessors = pluginService.getPlugins(ARouterDegradeProcessor.class);
            if (availableProcessors == null) {
                return null;
            }
            // Sorts a new list so the list returned by PluginService keeps its own order.
            List<ARouterDegradeProcessor> processors = new ArrayList<>(availableProcessors);
            Collections.sort(processors, (o1, o2) -> compareByPriority(o1, o2));
            return processors;
        }
        return null;
    }

    private static int compareByPriority(ARouterDegradeProcessor processor1, ARouterDegradeProcessor processor2) {
        // Descending order: priorities 10 and 5 give 5 - 10 = -5, so the 10 processor comes first.
        return processor2.getPriority() - processor1.getPriority();
    }
}
