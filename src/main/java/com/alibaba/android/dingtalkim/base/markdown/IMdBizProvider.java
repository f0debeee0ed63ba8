package com.alibaba.android.dingtalkim.base.markdown;

/** What the markdown rows of a message list are rendered for: the business their links go to. */
public interface IMdBizProvider {
}
