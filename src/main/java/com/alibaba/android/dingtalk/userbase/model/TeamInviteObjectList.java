package com.alibaba.android.dingtalk.userbase.model;

import java.io.Serializable;
import java.util.List;

/**
 * A data object of the contact service, serialised field by field by TeamInviteObjectList$$Scheme.
 */
public class TeamInviteObjectList implements Serializable {

    public boolean hasMore;
    public long nextCursor;
    public List<TeamInviteObject> values;
}
