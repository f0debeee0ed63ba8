/*
 * Small event that carries either a boolean or an int, with type telling readers which field is
 * meaningful.
 */
package com.alibaba.android.dingtalk.userbase.circle;

public class CircleEntryEvent {
    public static final int TYPE_FLAG = 0;
    public static final int TYPE_VALUE = 1;
    public boolean flag;
    public int type;
    public int value;

    /**
     * Sets type 0 (TYPE_FLAG) and leaves value at 0, so readers should branch on type before
     * reading value.
     */
    public static CircleEntryEvent ofFlag(boolean flag) {
        CircleEntryEvent result = new CircleEntryEvent();
        result.type = 0;
        result.flag = flag;
        return result;
    }

    /**
     * Sets type 1 (TYPE_VALUE) and leaves flag false; for example, ofValue(5) gives type 1 and
     * value 5.
     */
    public static CircleEntryEvent ofValue(int value) {
        CircleEntryEvent result = new CircleEntryEvent();
        result.type = 1;
        result.value = value;
        return result;
    }
}
