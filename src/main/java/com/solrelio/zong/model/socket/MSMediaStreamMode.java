/*
 * Serializable media-stream mode message between a sending user and a receiving user.
 */
package com.solrelio.zong.model.socket;

import java.io.Serializable;

public class MSMediaStreamMode implements Serializable {
    public int FromUserID;
    public int ToUserID;
    public String Type;
}
