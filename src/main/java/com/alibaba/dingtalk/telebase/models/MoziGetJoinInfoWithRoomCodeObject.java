/*
 * Mutable holder with one room code string, null by default.
 */
package com.alibaba.dingtalk.telebase.models;

public class MoziGetJoinInfoWithRoomCodeObject {

    public String roomCode;

}
