/*
 * Record tying a namespace and event name to the wrapper placed in that channel; compareTo orders
 * by hashCode alone and puts any record above null.
 */
package com.alibaba.taurus.web.core.open.jsapi.channel;

public class UniChannelSubscriber implements Comparable{
    public String namespace;
    public String eventName;
    public IUniSubscriber subscriber;

    @Override
    public int compareTo(Object o) {
        if (o == null) {
            return 1;
        }
        if (hashCode() > o.hashCode()) {
            return 1;
        } else if (hashCode() < o.hashCode()) {
            return -1;
        } else {
            return 0;
        }
    }
}
