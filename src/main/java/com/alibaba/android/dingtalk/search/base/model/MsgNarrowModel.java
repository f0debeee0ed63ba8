package com.alibaba.android.dingtalk.search.base.model;

/**
 * Narrows a message search, handed to a filter view through IMsgSearchFilterView.setNarrowModel.
 * No caller in the tree reads a field of it yet.
 */
public class MsgNarrowModel {
}
