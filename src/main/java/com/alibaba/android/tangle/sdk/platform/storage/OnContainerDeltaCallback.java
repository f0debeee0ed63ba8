package com.alibaba.android.tangle.sdk.platform.storage;

import java.util.ArrayList;

/**
 * Told of a container's stored deltas, or of why they could not be read.
 */
public abstract class OnContainerDeltaCallback {

    public abstract void onSuccess(ArrayList<DeltaMeta> deltas);

    public abstract void onFailure(String code, String reason);
}
