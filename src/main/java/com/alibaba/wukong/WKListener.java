package com.alibaba.wukong;

/** A listener of the engine that {@link WKManager#registerListener} hands to its dispatcher. */
public interface WKListener {
}
