package com.alibaba.android.dingtalk.circlebase;

/**
 * The header view above a circle feed that CircleInterface builds and hands to the feed fragment.
 * No caller calls into it.
 */
public interface IKanKanFeedsHeaderView {
}
