package com.alibaba.android.ark;

import java.util.ArrayList;
import java.util.HashMap;

/** Text content. */
public class AIMMsgTextContent implements java.io.Serializable {
    public String text;
    public String encryptedText;
    public HashMap<String, String> extension;

    public AIMMsgTextContent() {
    }

    public AIMMsgTextContent(String text, String encryptedText, HashMap<String, String> extension) {
        this.text = text;
        this.encryptedText = encryptedText;
        this.extension = extension;
    }

    public String getText() {
        return text;
    }

    public String getEncryptedText() {
        return encryptedText;
    }

    public HashMap<String, String> getExtension() {
        return extension;
    }
}
