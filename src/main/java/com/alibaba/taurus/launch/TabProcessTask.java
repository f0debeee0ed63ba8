package com.alibaba.taurus.launch;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.taurus.framework.plugin.PluginService;
import com.alibaba.taurus.home.processor.tab.AIAgentNavigatorProcessorCreator;
import com.alibaba.taurus.home.processor.tab.ContactNavigatorProcessorCreator;
import com.alibaba.taurus.home.processor.tab.DingNavigatorProcessorCreator;
import com.alibaba.taurus.home.processor.tab.H5InnerNavigatorProcessorCreator;
import com.alibaba.taurus.home.processor.tab.H5NavigatorProcessorCreator;
import com.alibaba.taurus.home.processor.tab.ImNavigatorProcessorCreator;
import com.alibaba.taurus.home.processor.tab.MeetingNavigatorProcessorCreator;
import com.alibaba.taurus.home.processor.tab.MineNavigatorProcessorCreator;
import com.alibaba.taurus.home.processor.tab.NavigatorProcessorCreator;
import com.alibaba.taurus.home.processor.tab.TinyAppNavigatorProcessorCreator;
import com.alibaba.taurus.home.processor.tab.TodoNavigatorProcessorCreator;
import com.alibaba.taurus.home.processor.tab.WorkNavigatorProcessorCreator;

public class TabProcessTask extends LaunchTasK {

    private static final String TAG = "TabProcess";

    public TabProcessTask() {
        super(TAG, true, 0);
    }

    @Override
    protected boolean isMainProcess(String processName) {
        return !processName.contains(":");
    }

    @Override
    protected void execute() {
        // The service is used without a null check, so the plugin service must already be
        // registered when this task runs; otherwise the first addPlugin throws a
        // NullPointerException.
        PluginService pluginService = BundlePlatform.getService(PluginService.class);
        // Every call uses the same key, so the creators are added in exactly this order, IM first
        // and AI agent last.
        pluginService.addPlugin(NavigatorProcessorCreator.class, new ImNavigatorProcessorCreator());
        pluginService.addPlugin(NavigatorProcessorCreator.class, new MineNavigatorProcessorCreator());
        pluginService.addPlugin(NavigatorProcessorCreator.class, new TodoNavigatorProcessorCreator());
        pluginService.addPlugin(NavigatorProcessorCreator.class, new WorkNavigatorProcessorCreator());
        pluginService.addPlugin(NavigatorProcessorCreator.class, new DingNavigatorProcessorCreator());
        pluginService.addPlugin(NavigatorProcessorCreator.class, new ContactNavigatorProcessorCreator());
        pluginService.addPlugin(NavigatorProcessorCreator.class, new TinyAppNavigatorProcessorCreator());
        pluginService.addPlugin(NavigatorProcessorCreator.class, new H5NavigatorProcessorCreator());
        pluginService.addPlugin(NavigatorProcessorCreator.class, new H5InnerNavigatorProcessorCreator());
        pluginService.addPlugin(NavigatorProcessorCreator.class, new MeetingNavigatorProcessorCreator());
        pluginService.addPlugin(NavigatorProcessorCreator.class, new AIAgentNavigatorProcessorCreator());
    }

}
