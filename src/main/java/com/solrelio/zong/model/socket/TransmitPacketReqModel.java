/*
 * Serializable, cloneable request that describes a pass-through transfer: a target number, a
 * unique message id and a per-transfer packet limit.
 */
package com.solrelio.zong.model.socket;

import java.io.Serializable;

public class TransmitPacketReqModel implements Serializable,Cloneable {

    public String SLWNumber;

    //    标识符：唯一标识符
    public String MsgNumber;

    //    单次透传数据预设最大数据量
    public int PacketNumber;

    @Override
    public TransmitPacketReqModel clone() {
        TransmitPacketReqModel tp=null;
        try {
            tp= (TransmitPacketReqModel) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return tp;
    }
}
