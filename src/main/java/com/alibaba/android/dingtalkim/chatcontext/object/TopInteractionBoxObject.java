package com.alibaba.android.dingtalkim.chatcontext.object;

import java.io.Serializable;

/** One box of the top menu, such as a message put on top; bid identifies it to the server. */
public class TopInteractionBoxObject implements Serializable {

    private static final long serialVersionUID = 6094127396317730518L;

    public String bid;
    public String title;
    public String url;
}
