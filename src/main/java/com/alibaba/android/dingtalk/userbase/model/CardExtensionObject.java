package com.alibaba.android.dingtalk.userbase.model;

import java.io.Serializable;

/**
 * A data object of the contact service, serialised field by field by CardExtensionObject$$Scheme.
 */
public class CardExtensionObject implements Serializable {

    public boolean cardAuthed;
    public String corpId;
    public boolean initedCard;
    public boolean nameAuthed;
    public int orgAuthLevel;
    public boolean orgAuthed;
    public String orgLogo;
    public String orgToken;
    public boolean titleAuthed;
}
