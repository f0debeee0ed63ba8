package com.alibaba.android.dingtalk.userbase.model;

/**
 * The red packet that the account module offers for a new friend connection, as
 * AccountInterface.getConnectionRedPacket hands it out. No caller reads its fields.
 */
public class ConnectionRedPacketObject {
}
