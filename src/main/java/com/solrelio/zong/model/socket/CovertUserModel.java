/*
 * Serializable, cloneable user entry whose equality depends on UserID alone.
 */
package com.solrelio.zong.model.socket;

import java.io.Serializable;

public class CovertUserModel implements Serializable,Cloneable {

    public int UserID;

    public String Account;
    public String Name;
    public String Master;

    /**
     * True only for another CovertUserModel with the same UserID; Account, Name and Master are
     * ignored, and null gives false.
     */
    @Override
    public boolean equals(Object obj) {
        return !(obj == null || !(obj instanceof CovertUserModel)) && ((CovertUserModel) obj).UserID == UserID;
    }

    @Override
    public CovertUserModel clone() {
        CovertUserModel temp=null;
        try {
            temp=(CovertUserModel) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return temp;
    }
}
