package com.alibaba.aether.rpc.merge;

import java.util.List;

/**
 * A request for a list of ids handed to RPCEfficiencyManager.submitIdsTask: ids already asked
 * for by a running request with the same key are left out and awaited from it.
 */
public interface IRPCIDsTask {
    Object getRequestKey();

    /** Changed in place by the manager: only the ids still to fetch remain. */
    List getIds();

    RPCIDSRequestCallback createCallback();

    /** Fetches the given ids, reporting through callback. */
    void execute(RPCIDSRequestCallback callback, List ids);
}
