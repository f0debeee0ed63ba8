package com.alibaba.android.dingtalkim.base.session;

/**
 * A listener that a session list fragment keeps (SessionFragment.addListener) for the events of
 * its list. The fragments name it as a type; no caller uses a member of it yet.
 */
public interface SessionListener {
}
