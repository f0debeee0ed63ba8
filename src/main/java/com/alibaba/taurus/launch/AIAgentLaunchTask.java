package com.alibaba.taurus.launch;

import com.alibaba.taurus.ai.agent.kit.AIAgentActivator;

public class AIAgentLaunchTask extends LaunchTasK {


    private static final String moduleName = "AIAgent";

    /**
     * Constructor for the task. Initialize basic information and parameters of the task
     */
    public AIAgentLaunchTask() {
        super(moduleName);
    }

    /**
     * Explicitly verifies that the current process is the main process.
     * @param processName current process name
     */
    @Override
    protected boolean isMainProcess(String processName) {
        // A process name containing a colon, such as "pkg:remote", is a secondary process. Only
        // the bare package name counts as main.
        return !processName.contains(":");
    }

    /**
     * Specific start task logic
     */
    @Override
    protected void execute() {
       // The activator is started with a null argument.
       new AIAgentActivator().start(null);
    }
}
