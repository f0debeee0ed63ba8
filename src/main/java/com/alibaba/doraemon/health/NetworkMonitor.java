package com.alibaba.doraemon.health;

/** A traffic monitor that the host adds to the health statistics under a name. */
public interface NetworkMonitor {
}
