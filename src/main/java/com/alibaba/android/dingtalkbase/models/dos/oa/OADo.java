package com.alibaba.android.dingtalkbase.models.dos.oa;

import java.io.Serializable;

/**
 * The work notice (OA card) carried by a chat message: the card's header title and the title of
 * its body, which a reply quotes as "[header] body".
 */
public class OADo implements Serializable {
    public String headerTitle;
    public String bodyTitle;
}
