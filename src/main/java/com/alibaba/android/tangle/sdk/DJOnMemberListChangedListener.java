/*
 * Receives an ArrayList of member strings, named oldMemberList, when the member list changes.
 */
package com.alibaba.android.tangle.sdk;

import java.util.ArrayList;

public interface DJOnMemberListChangedListener {
    void onMemberListChanged(ArrayList<String> oldMemberList);
}
