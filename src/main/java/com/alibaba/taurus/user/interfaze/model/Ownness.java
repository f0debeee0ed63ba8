package com.alibaba.taurus.user.interfaze.model;

import java.io.Serializable;

/**
 * A user's personal status as the server sends it: the status text and the key of its emoji.
 */
public class Ownness implements Serializable {
    public String text;
    public String emojiKey;
}
