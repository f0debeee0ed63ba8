package com.alibaba.wukong.im;

import java.io.Serializable;

/** A custom group icon picked by the user, handed back in an intent: its media id. */
public class CustomIconObject implements Serializable {
    public String customIconMediaId;
}
