package com.alibaba.android.ark;

import java.util.ArrayList;
import java.util.HashMap;

/** Local extension keys to set on a message. */
public class AIMMsgLocalExtensionUpdateInfo implements java.io.Serializable {
    public String cid;
    public String localid;
    public HashMap<String, String> extension;

    public AIMMsgLocalExtensionUpdateInfo() {
    }

    public AIMMsgLocalExtensionUpdateInfo(String cid, String localid, HashMap<String, String> extension) {
        this.cid = cid;
        this.localid = localid;
        this.extension = extension;
    }

    public String getCid() {
        return cid;
    }

    public String getLocalid() {
        return localid;
    }

    public HashMap<String, String> getExtension() {
        return extension;
    }
}
