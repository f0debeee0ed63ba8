/*
 * Lists device actions, each tied to a fixed integer code; toString returns that code as text, so
 * WIPE prints "1".
 */
package com.zenraria.emmsdk.consts;

public enum DeviceAction
{
    WIPE(1),
    UNINSTALL(2),
    WIPE_AND_UNINSTALL(3),
    UPDATE(4),
    DISABLE(5),
    ENABLE(6);

    private int code;

    private DeviceAction(int code)
    {
        this.code = code;
    }

    public final int getCode()
    {
        return this.code;
    }

    public final String toString()
    {
        return "" + this.code;
    }
}
