/*
 * Runs a Runnable in the background, optionally with a name passed along to the runner.
 */
package com.android.dns.thread;

public interface DnsThread {

    void execute(Runnable runnable);

    void executeNamed(String name, Runnable runnable);

}
