package com.alibaba.android.dingtalkim.plugin.extension;

import com.alibaba.android.dingtalk.plugin.IPlugin;
import com.alibaba.android.dingtalkbase.widgets.OneBoxView;
import com.alibaba.android.dingtalkim.plugin.host.IChatSubTitleHost;
import com.alibaba.wukong.Callback;

/**
 * OneBox plugin
 */
public interface  IChatTitlePlugin extends IPlugin {
    /**
     * 更新SubText
     */
    void updateSubTitle(IChatSubTitleHost chatSubTitleHost, Callback<OneBoxView.SubTextInfo> callback);
}
