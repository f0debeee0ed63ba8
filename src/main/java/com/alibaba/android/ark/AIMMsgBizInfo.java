package com.alibaba.android.ark;

import java.util.ArrayList;
import java.util.HashMap;

/** Business tag and text of a message. */
public class AIMMsgBizInfo implements java.io.Serializable {
    public String bizTag;
    public String bizText;
    public AIMMsgUpdateMode updateMode;

    public AIMMsgBizInfo() {
    }

    public AIMMsgBizInfo(String bizTag, String bizText, AIMMsgUpdateMode updateMode) {
        this.bizTag = bizTag;
        this.bizText = bizText;
        this.updateMode = updateMode;
    }

    public String getBizTag() {
        return bizTag;
    }

    public String getBizText() {
        return bizText;
    }

    public AIMMsgUpdateMode getUpdateMode() {
        return updateMode;
    }
}
