package com.alibaba.android.ark;

import java.util.ArrayList;
import java.util.HashMap;

/** Filter on one content type of local messages. */
public class AIMMsgContentFilter implements java.io.Serializable {
    public int contentType;
    public ArrayList<Integer> subTypes;

    public AIMMsgContentFilter() {
    }

    public AIMMsgContentFilter(int contentType, ArrayList<Integer> subTypes) {
        this.contentType = contentType;
        this.subTypes = subTypes;
    }

    public int getContentType() {
        return contentType;
    }

    public ArrayList<Integer> getSubTypes() {
        return subTypes;
    }
}
