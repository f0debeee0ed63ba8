package com.taobao.conf;

/**
 * The per-call settings that TBConf hands to the native call engine; no Java code reads a
 * field of it.
 */
public class TBConfConfig {
}
