package com.alibaba.android.dingtalkbase.models.dos.namecard;

import java.io.Serializable;

/** A person's card as a chat message carries it and a forward hands it on. */
public class NamecardDo implements Serializable {
    private static final long serialVersionUID = 1L;

    public long uid;
    public String name;
    /** Only for a contact from the phone book. */
    public String phone;
    public String avatarMediaId;
}
