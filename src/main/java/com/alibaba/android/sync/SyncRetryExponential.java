package com.alibaba.android.sync;

/**
 * Part of SyncStreamRetryPreference: the sync engine retries a failed dispatch with exponential
 * back-off; this record carries no settings of the app, so the engine's own steps apply.
 */
public final class SyncRetryExponential {
}
