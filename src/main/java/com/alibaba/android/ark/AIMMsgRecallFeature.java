package com.alibaba.android.ark;

import java.util.ArrayList;
import java.util.HashMap;

/** Who recalled a message. */
public class AIMMsgRecallFeature implements java.io.Serializable {
    public AIMMsgRecallType operatorType;
    public String code;
    public HashMap<String, String> extension;

    public AIMMsgRecallFeature() {
    }

    public AIMMsgRecallFeature(AIMMsgRecallType operatorType, String code, HashMap<String, String> extension) {
        this.operatorType = operatorType;
        this.code = code;
        this.extension = extension;
    }

    public AIMMsgRecallType getOperatorType() {
        return operatorType;
    }

    public String getCode() {
        return code;
    }

    public HashMap<String, String> getExtension() {
        return extension;
    }
}
