/*
 * Pairs a SpaceLinkDo with the shared CSpaceSourceParam for a link-detail request; both start null
 * and are stored exactly as passed to their setters.
 */
package com.alibaba.dingtalk.cspacebase.model;

import com.alibaba.android.dingtalkbase.models.dos.space.SpaceLinkDo;
import com.alibaba.dingtalk.cspacebase.idl.model.CSpaceSourceParam;

public class SpaceLinkDetailParam {
    private SpaceLinkDo link;
    private CSpaceSourceParam sourceParam; // 文件来源公共参数

    public SpaceLinkDo getLink() {
        return link;
    }

    public void setLink(SpaceLinkDo link) {
        this.link = link;
    }

    public CSpaceSourceParam getSourceParam() {
        return sourceParam;
    }

    public void setSourceParam(CSpaceSourceParam sourceParam) {
        this.sourceParam = sourceParam;
    }
}
