package com.alibaba.android.ark;

import java.util.ArrayList;
import java.util.HashMap;

/** Offline push attached to a send. */
public class AIMMsgXpnPush implements java.io.Serializable {
    public String templateId;
    public String templateParam;

    public AIMMsgXpnPush() {
    }

    public AIMMsgXpnPush(String templateId, String templateParam) {
        this.templateId = templateId;
        this.templateParam = templateParam;
    }

    public String getTemplateId() {
        return templateId;
    }

    public String getTemplateParam() {
        return templateParam;
    }
}
