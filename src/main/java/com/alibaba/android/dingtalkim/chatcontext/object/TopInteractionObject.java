package com.alibaba.android.dingtalkim.chatcontext.object;

import java.io.Serializable;
import java.util.Collection;

/** What the chat's top menu shows: boxes (for example top messages), a menu and a guide. */
public class TopInteractionObject implements Serializable {

    private static final long serialVersionUID = -4470330370993064021L;

    public Collection<TopInteractionBoxObject> boxObjectList;
    public TopInteractionMenuObject menuObject;
    public TopInteractionGuideObject guideObject;
}
