package com.zenraria.emmsdk.base.model;

/**
 * Result of an upload reply: result 1 is success; data carries what the reply returned
 * (for the call white list, a list of numbers).
 */
public class ReplayInfoModel {
    public int result;
    public String flowNum;
    public Object data;
}
