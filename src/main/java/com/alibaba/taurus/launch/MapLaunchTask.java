/*
 * Starts MapActivator in the main process and defers it when launch optimization is on.
 */
package com.alibaba.taurus.launch;

import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.utils.MainLooperHandler;
import com.alibaba.taurus.map.kit.activator.MapActivator;

public class MapLaunchTask extends LaunchTasK {

    private static final String taskName = "Map";

    public MapLaunchTask() {
        super(taskName, optimizeEnabled);
    }

    @Override
    protected boolean isMainProcess(String processName) {
        return !processName.contains(":");
    }

    @Override
    protected void execute() {
        // With optimization on, the task is async and execute only posts a 3000 ms delayed
        // callback to the main looper. That callback starts a new "MapLaunchTask" thread for the
        // activator, so the recorded cost leaves the activator out. Otherwise the activator runs
        // inline.
        if(optimizeEnabled) {
            MainLooperHandler.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    AndTools.newThread("MapLaunchTask").start(new Runnable() {
                        @Override
                        public void run() {
                            new MapActivator().start(null);
                        }
                    });
                }
            }, 3000);
        }else {
            new MapActivator().start(null);
        }

    }
}
