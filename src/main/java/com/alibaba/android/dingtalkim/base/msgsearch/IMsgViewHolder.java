package com.alibaba.android.dingtalkim.base.msgsearch;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.dingtalkim.base.markdown.IMdBizProvider;

/** A row that shows one message found by a search, bound once its model arrives. */
public interface IMsgViewHolder {
    void setExtra(Object extra);

    Object getExtra();

    View createView(Context context, boolean flag);

    void bindMsgModel(ViewGroup parent, View view, int position, IMsgModel model);

    /** The markdown business links the row's markdown content opens through. */
    void setBizProvider(IMdBizProvider bizProvider);

    View getDividerView();
}
