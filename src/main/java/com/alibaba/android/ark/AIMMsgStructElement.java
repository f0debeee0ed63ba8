package com.alibaba.android.ark;

import java.util.ArrayList;
import java.util.HashMap;

/** One element of a struct message. */
public class AIMMsgStructElement implements java.io.Serializable {
    public AIMMsgStructElementType elementType;
    public AIMMsgTextContent textContent;
    public AIMMsgStructElementUid uidElement;

    public AIMMsgStructElement() {
    }

    public AIMMsgStructElement(AIMMsgStructElementType elementType, AIMMsgTextContent textContent, AIMMsgStructElementUid uidElement) {
        this.elementType = elementType;
        this.textContent = textContent;
        this.uidElement = uidElement;
    }

    public AIMMsgStructElementType getElementType() {
        return elementType;
    }

    public AIMMsgTextContent getTextContent() {
        return textContent;
    }

    public AIMMsgStructElementUid getUidElement() {
        return uidElement;
    }
}
