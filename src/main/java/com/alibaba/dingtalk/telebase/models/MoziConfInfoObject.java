/*
 * Serializable conference snapshot with ids, members, status fields and a room code.
 */
package com.alibaba.dingtalk.telebase.models;

import java.io.Serializable;
import java.util.List;

public class MoziConfInfoObject implements Serializable {

    public String confId;

    public String bizType;

    public String title;

    public String callerId;

    public String callerNick;

    public List<Long> confMembers;

    public List<Long> activeConfMembers;

    public String extInfo;

    public int confStatus;

    public String roomCode;

    public int lockStatus;

    /**
     * Returns false when either confStatus or lockStatus equals 1; e.g. confStatus 0 with
     * lockStatus 2 gives true.
     */
    public boolean isJoinEnabled() {
        return confStatus != 1 && lockStatus != 1;
    }
}
