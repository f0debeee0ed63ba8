/*
 * Launch task that starts the scan activator in the main process, passing the negated inherited
 * optimizeEnabled flag and 0 to the base constructor.
 */
package com.alibaba.taurus.launch;

import com.alibaba.taurus.scan.ScanActivator;

public class ScanTask extends LaunchTasK {

    private static final String TAG = "Scan";

    public ScanTask() {
        super(TAG, !optimizeEnabled, 0);
    }

    @Override
    protected boolean isMainProcess(String processName) {
        return !processName.contains(":");
    }

    @Override
    protected void execute() {
        new ScanActivator().start(null);
    }

}
