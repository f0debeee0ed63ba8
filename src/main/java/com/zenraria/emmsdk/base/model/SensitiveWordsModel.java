package com.zenraria.emmsdk.base.model;

import java.io.Serializable;

/**
 * Sensitive words pushed by the server: the flow and type of the push, the words (JSON body) and its MD5.
 */
public class SensitiveWordsModel implements Serializable {
    public int id;
    public String flowNum;
    public String type;
    public String body;
    public String bodyMD5;
}
