package com.alibaba.android.dingtalkbase.widgets;

/**
 * Told when a home page's list scrolls (AbsHomeContactFragment.setListScrollListener). No caller
 * in the tree calls a method on it yet.
 */
public interface OnListScrollListener {
}
