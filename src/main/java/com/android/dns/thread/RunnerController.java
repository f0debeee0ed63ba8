/*
 * Holds the IThreadRunner used by DnsThreadImpl. Until one is set, or after null is set, getRunner
 * returns the DefaultThreadRunner singleton.
 */
package com.android.dns.thread;

public class RunnerController {

    private static IThreadRunner runner;

    public static void setRunner(IThreadRunner runner) {
        RunnerController.runner = runner;
    }

    public static IThreadRunner getRunner() {
        return runner == null ? DefaultThreadRunner.getInstance() : runner;
    }

}
