package com.solrelio.zong.av.socket;

/**
 * 透明传输的一个包：its message number, the message's packet count, its own 1-based number, and
 * its part of the message (Base64, as on the wire).
 */
public class TransmitSingleDataModel {
    public int msgNumber;
    public int packetTotal;
    public int packetNum;
    public String Data;
}
