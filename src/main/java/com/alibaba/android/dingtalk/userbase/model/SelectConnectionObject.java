/*
 * Plain Serializable holder for options of a user selection: a tag, a title, three long arrays
 * named for disabled, picked and required users, a max count, tip strings and int codes for friend
 * type, data type and choose mode. Every instance field is marked @Expose so Gson can read and
 * write it.
 */
package com.alibaba.android.dingtalk.userbase.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class SelectConnectionObject implements Serializable {
    private static final long serialVersionUID = -1742713153358798900L;
    @Expose(serialize = true, deserialize = true)
    public int tag;
    @Expose(serialize = true, deserialize = true)
    public String title;
    @Expose(serialize = true, deserialize = true)
    public long[] disabledUsers;
    @Expose(serialize = true, deserialize = true)
    public long[] pickedUsers;
    @Expose(serialize = true, deserialize = true)
    public long[] requiredUsers;
    @Expose(serialize = true, deserialize = true)
    public int max;
    @Expose(serialize = true, deserialize = true)
    public int friendType;
    @Expose(serialize = true, deserialize = true)
    public String pickTips;
    @Expose(serialize = true, deserialize = true)
    public String limitTips;
    @Expose(serialize = true, deserialize = true)
    public int dataType;
    @Expose(serialize = true, deserialize = true)
    public int chooseMode;

    /**
     * 与人脉相关
     */
    public static final int TYPE_CONNECTION = 0;

    public @interface DATA_TYPE {}
}
