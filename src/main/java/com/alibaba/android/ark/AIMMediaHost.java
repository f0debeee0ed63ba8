package com.alibaba.android.ark;

import java.util.ArrayList;
import java.util.HashMap;

/** A host media urls are built on. */
public class AIMMediaHost implements java.io.Serializable {
    public AIMMediaHostType type;
    public String host;

    public AIMMediaHost() {
    }

    public AIMMediaHost(AIMMediaHostType type, String host) {
        this.type = type;
        this.host = host;
    }

    public AIMMediaHostType getType() {
        return type;
    }

    public String getHost() {
        return host;
    }
}
