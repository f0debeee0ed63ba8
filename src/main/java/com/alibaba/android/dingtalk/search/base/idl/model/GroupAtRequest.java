package com.alibaba.android.dingtalk.search.base.idl.model;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

/**
 * Searches the members of a group chat, for the @ picker or the member list.
 */
public final class GroupAtRequest implements Marshal {

    /** Picking members to @. */
    public static final int SCENE_AT = 1;
    /** Searching the member list. */
    public static final int SCENE_SEARCH = 2;

    @FieldId(1)
    public String cid;

    @FieldId(2)
    public Integer scene;

    @FieldId(3)
    public String keyword;

    @FieldId(4)
    public Integer memberCount;

    @Override
    public void decode(int tag, Object value) {
        switch (tag) {
            case 1:
                cid = (String) value;
                break;
            case 2:
                scene = (Integer) value;
                break;
            case 3:
                keyword = (String) value;
                break;
            case 4:
                memberCount = (Integer) value;
                break;
        }
    }
}
