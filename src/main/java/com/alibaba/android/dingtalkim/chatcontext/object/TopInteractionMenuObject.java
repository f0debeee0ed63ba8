package com.alibaba.android.dingtalkim.chatcontext.object;

import java.io.Serializable;

/** The top menu's entry: its title and the page it opens. */
public class TopInteractionMenuObject implements Serializable {

    private static final long serialVersionUID = -2135409571370851174L;

    public String title;
    public String url;
}
