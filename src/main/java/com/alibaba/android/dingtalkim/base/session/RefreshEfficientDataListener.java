package com.alibaba.android.dingtalkim.base.session;

/**
 * Handed to a session list fragment so that it can have its efficient-mode data refreshed. The
 * fragments name it as a type; no caller uses a member of it yet.
 */
public interface RefreshEfficientDataListener {
}
