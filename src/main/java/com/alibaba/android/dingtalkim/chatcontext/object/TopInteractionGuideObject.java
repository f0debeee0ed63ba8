package com.alibaba.android.dingtalkim.chatcontext.object;

import java.io.Serializable;

/** A one-line guide shown with the top menu. */
public class TopInteractionGuideObject implements Serializable {

    private static final long serialVersionUID = 8719934601235583471L;

    public String text;
}
