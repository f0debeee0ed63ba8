package com.alibaba.android.ark;

import java.util.ArrayList;
import java.util.HashMap;

/** Struct content: text and mentions. */
public class AIMMsgStructContent implements java.io.Serializable {
    public ArrayList<AIMMsgStructElement> elements;

    public AIMMsgStructContent() {
    }

    public AIMMsgStructContent(ArrayList<AIMMsgStructElement> elements) {
        this.elements = elements;
    }

    public ArrayList<AIMMsgStructElement> getElements() {
        return elements;
    }
}
