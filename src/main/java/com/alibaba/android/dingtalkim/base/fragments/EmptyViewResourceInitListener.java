package com.alibaba.android.dingtalkim.base.fragments;

/**
 * Supplies the resources of a session list's empty view (SessionFragment.initEmptyView). The
 * fragments name it as a type; no caller uses a member of it yet.
 */
public interface EmptyViewResourceInitListener {
}
