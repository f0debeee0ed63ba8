/*
 * Submits a runnable, wrapped as a Callable, to the runner chosen by RunnerController.
 */
package com.android.dns.thread;

import java.util.concurrent.Executors;

public class DnsThreadImpl implements DnsThread {

    private boolean started = false;

    @Override
    public void execute(Runnable runnable) {
        executeNamed(null, runnable);
    }

    @Override
    public void executeNamed(String name, Runnable runnable) {
        if (runnable == null) {
            return;
        }
        // Only the first non-null runnable given to an instance is submitted; later calls on the
        // same instance do nothing.
        if (!started) {
            RunnerController.getRunner().submit(name, Executors.callable(runnable));
            started = true;
        }
    }

}
