package com.solrelio.zong.av.bean;

/**
 * 信令的数据体：its bytes on the wire, and the reverse
 */
public interface PBody {

    byte[] getBytes();

    void setBytes(byte[] data);
}
