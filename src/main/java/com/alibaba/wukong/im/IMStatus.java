package com.alibaba.wukong.im;

/** A state of the engine that its status listeners are told of. */
public class IMStatus {

    public enum StatusType {
        /** The device's storage is full, so nothing more is stored. */
        STORAGE_FULL
    }

    public StatusType mStatus;
}
