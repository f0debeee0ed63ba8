/*
 * Pluggable executor that RunnerController hands to DnsThreadImpl; submit receives a task and an
 * optional name.
 */
package com.android.dns.thread;

import java.util.concurrent.Callable;

public interface IThreadRunner {

    void submit(String name, Callable<?> task);

}
