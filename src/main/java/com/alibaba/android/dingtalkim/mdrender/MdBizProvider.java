package com.alibaba.android.dingtalkim.mdrender;

import com.alibaba.android.dingtalkim.base.markdown.IMdBizProvider;

/** The markdown business of the chat detail lists, handed to their markdown rows. */
public class MdBizProvider implements IMdBizProvider {
}
