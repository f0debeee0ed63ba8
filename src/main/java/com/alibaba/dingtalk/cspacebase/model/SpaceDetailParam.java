/*
 * Collects what a space detail view is opened with. That covers the space, both as a SpaceDo and
 * as a numeric id, the folder entry, selection and exclusion lists, and extras. It also covers
 * source info, the chat context and the actions to hide. Each field has its own setter, and
 * nothing ties space and spaceId together, so the two can disagree.
 */
package com.alibaba.dingtalk.cspacebase.model;

import android.os.Bundle;

import com.alibaba.android.dingtalkbase.models.dos.space.SpaceDo;
import com.alibaba.dingtalk.cspacebase.idl.model.CSpaceSourceParam;

import java.util.List;

public class SpaceDetailParam {
    private SpaceDo space;
    // 空间id
    private long spaceId;

    // 文件夹id
    private String dentryId;

    // 下拉刷新当前文件夹列表的时间戳
    private long timestamp;

    /*
     * 文件夹内选中的文件/文件夹id
     */
    private List<String> selectedIds;
    /*
     * 排除的文件/文件夹id
     */
    private List<String> excludedIds;

    /**
     * An Android Bundle kept by reference; null until setExtras is called.
     */
    private Bundle extras;

    private CSpaceSourceParam sourceParam;

    // 会话标记 / 消息id / 会话id, 从聊天打开时带入
    private long extraId;
    /**
     * A long here, while SpaceCheckMessageFileParam keeps message ids as strings.
     */
    private long messageId;
    private String conversationId;

    // 详情页隐藏的操作
    private List<String> hiddenActions;

    public SpaceDo getSpace() {
        return space;
    }

    public void setSpace(SpaceDo space) {
        this.space = space;
    }

    /**
     * Stores the caller's list itself, so later changes to it are seen here; the same holds for
     * excludedIds and hiddenActions.
     */
    public void setSelectedIds(List<String> selectedIds) {
        this.selectedIds = selectedIds;
    }

    public List<String> getSelectedIds() {
        return selectedIds;
    }

    public void setExcludedIds(List<String> excludedIds) {
        this.excludedIds = excludedIds;
    }

    public List<String> getExcludedIds() {
        return excludedIds;
    }


    public long getSpaceId() {
        return spaceId;
    }

    public void setSpaceId(long spaceId) {
        this.spaceId = spaceId;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getDentryId() {
        return dentryId;
    }

    public void setDentryId(String dentryId) {
        this.dentryId = dentryId;
    }

    public Bundle getExtras() {
        return extras;
    }

    public void setExtras(Bundle extras) {
        this.extras = extras;
    }

    public CSpaceSourceParam getSourceParam() {
        return sourceParam;
    }

    public void setSourceParam(CSpaceSourceParam sourceParam) {
        this.sourceParam = sourceParam;
    }

    public void setExtraId(long extraId) {
        this.extraId = extraId;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public void setHiddenActions(List<String> hiddenActions) {
        this.hiddenActions = hiddenActions;
    }
}
