package com.alibaba.android.tangle.sdk;

/**
 * The state of a tangle container that DJOnContainerStatusChangedEventListener receives. The
 * native side hands the values; no Java code names one.
 */
public enum DJTangleStatus {
}
