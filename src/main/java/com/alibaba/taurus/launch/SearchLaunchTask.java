/*
 * Launch task that starts the search activator with no arguments, only in processes whose name has
 * no colon suffix.
 */
package com.alibaba.taurus.launch;

import com.alibaba.taurus.service.OneSearchActivator;

public class SearchLaunchTask extends LaunchTasK {

    private static final String TAG = "OneSearch";

    public SearchLaunchTask() {
        super(TAG);
    }

    @Override
    protected boolean isMainProcess(String processName) {
        return !processName.contains(":");
    }

    @Override
    protected void execute() {
        new OneSearchActivator().start(null);
    }
}
