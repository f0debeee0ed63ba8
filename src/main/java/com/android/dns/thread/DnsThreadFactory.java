/*
 * Returns a new DnsThreadImpl on each call, so each caller gets its own one-shot started flag.
 */
package com.android.dns.thread;

public class DnsThreadFactory {

    public static DnsThread create() {
        return new DnsThreadImpl();
    }

}
