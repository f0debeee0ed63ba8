/*
 * Serializable meeting-presence update: a user id and a Status of OUT_MEETING (0) or IN_MEETING
 * (1).
 */
package com.solrelio.zong.model.socket;

import java.io.Serializable;

public class EnterModel implements Serializable {

    public static final int OUT_MEETING=0;
    public static final int IN_MEETING=1;

    public int UserId;
    public int Status;

}
