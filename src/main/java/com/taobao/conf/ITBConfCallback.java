package com.taobao.conf;

/**
 * The listener that TBConf hands to the native call engine, which reports call events to it.
 * No Java code calls a method of it.
 */
public interface ITBConfCallback {
}
