/*
 * Callback that receives a DnsGroupModel when a host's group of records changes.
 */
package com.android.dns;

import com.android.dns.model.DnsGroupModel;

public interface DnsObserver {
    void onGroupChanged(DnsGroupModel groupModel);
}
