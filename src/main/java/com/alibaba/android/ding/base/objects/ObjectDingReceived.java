package com.alibaba.android.ding.base.objects;

/**
 * A ding that the current user received. Its confirmation state (confirmStatus, confirmTime) is
 * ObjectDing's; ObjectDing.isUnconfirmed reads it only for this class.
 */
public class ObjectDingReceived extends ObjectDing {

    public ObjectDingReceived() {
        super();
    }
}
