/*
 * Serializable, cloneable pass-through packet holding a target number and the data bytes as Base64
 * text.
 */
package com.solrelio.zong.model.socket;

import java.io.Serializable;

public class TransmitModel implements Serializable,Cloneable {

    public String SLWNumber;

//    Base64编码后的字节数组
    public String Data;

    @Override
    public TransmitModel clone() {
        TransmitModel temp=null;
        try {
            temp=(TransmitModel) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return temp;
    }

}
