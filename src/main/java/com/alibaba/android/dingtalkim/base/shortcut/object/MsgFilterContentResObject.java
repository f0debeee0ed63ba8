package com.alibaba.android.dingtalkim.base.shortcut.object;

import java.io.Serializable;
import java.util.List;

/** The messages behind a shortcut item, and the cursor of the next page. */
public class MsgFilterContentResObject implements Serializable {
    public List<MsgFilterRemindObject> reminds;
    public long nextCursor;
    public boolean hasMore;
}
