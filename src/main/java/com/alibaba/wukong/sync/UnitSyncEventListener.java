package com.alibaba.wukong.sync;

import java.util.Set;

/** A {@link SyncEventListener} that hears only the object types of its set. */
public interface UnitSyncEventListener extends SyncEventListener {

    Set<Integer> getObjectTypeSet();
}
