package com.alibaba.wukong.idl.im.models;

import java.io.Serializable;

/** The nick that a markdown body shows for a user it names, and the word shown for oneself. */
public class AttachmentNickModel implements Serializable {
    public String markdownNick;
    public String i18nYou;
}
