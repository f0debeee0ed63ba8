/*
 * Declares channel operations that report their results asynchronously through an ApiEventListener
 * instead of return values.
 */
package com.alibaba.android.dingtalkim.rpc;

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkim.channelsource.model.ChannelModel;
import com.alibaba.android.dingtalkim.models.ChannelRequestModelList;

import java.util.List;

public interface IChannelAPI {
    void listChannels(ApiEventListener<List<ChannelModel>> listener);

    // 删除小组
    void deleteChannel(long channelId, ApiEventListener<Void> listener);

    // 添加小组成员
    void addChannelMember(long channelId, long staffId, ApiEventListener<Void> listener);

    /**
     * Takes a list of staff ids, whereas addChannelMember takes a single one; both report only
     * completion, as Void.
     */
    void addChannelMembers(long channelId, List<Long> staffId, ApiEventListener<Void> listener);

    void removeChannel(long channelId, ApiEventListener<Void> listener);

    //查询群员申请信息获取
    void queryChannelRequests(Long channelId, Integer pageNum, ApiEventListener<ChannelRequestModelList> listener);

}
