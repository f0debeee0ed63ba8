package com.alibaba.android.dingtalkim.base.shortcut.object;

import java.io.Serializable;

/** Asks for the messages behind a shortcut item (such as @me): the item and where to go on from. */
public class MsgFilterContentReqObject implements Serializable {
    public long itemType;
    public long cursor;
    public int size;
}
