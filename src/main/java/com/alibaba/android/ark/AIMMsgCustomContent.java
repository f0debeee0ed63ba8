package com.alibaba.android.ark;

import java.util.ArrayList;
import java.util.HashMap;

/** Custom content: a type and its bytes. */
public class AIMMsgCustomContent implements java.io.Serializable {
    public int type;
    public byte[] binaryData;
    public String title;
    public String summary;
    public String degrade;

    public AIMMsgCustomContent() {
    }

    public AIMMsgCustomContent(int type, byte[] binaryData, String title, String summary, String degrade) {
        this.type = type;
        this.binaryData = binaryData;
        this.title = title;
        this.summary = summary;
        this.degrade = degrade;
    }

    public int getType() {
        return type;
    }

    public byte[] getBinaryData() {
        return binaryData;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public String getDegrade() {
        return degrade;
    }
}
