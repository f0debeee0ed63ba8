package com.zenraria.emmsdk.component.net.response.info;

import com.zenraria.emmsdk.api.model.AppCategoryInfo;
import com.zenraria.emmsdk.base.model.ReplayInfoModel;
import com.zenraria.emmsdk.base.net.response.info.EmmReplyInfo;

import java.util.List;

import app.device.CircleOperStraHolder;

/**
 * A parsed reply of the management server: the operation result and next action of
 * EmmReplyInfo, and each section that the reply may carry (null when it is absent).
 */
public class ReplyInfo extends EmmReplyInfo {

    /** Where and how the push channel connects. */
    public static class PushInfo {
        public int pushType;
        public int andriodPushType;
        public String pnServer;
        public int pnPort;
        public int pnPortNumber;
        public int pnTcpPort;
    }

    public UserInfo userInfo;
    public PushInfo pushInfo;
    public DeviceConfig deviceConfig;
    public DeviceStatus deviceStatus;
    public LoginResultInfo loginResultInfo;
    public AppListInfo appListInfo;
    public List<AppCategoryInfo> appCategorieList;
    public String appConfInfo;
    public MsgList msgList;
    public List<String> pushContentList;
    public CircleOperStraHolder circleOperStra;
    public ClientUpgradeInfo clientUpgradeInfo;
    public ReplayInfoModel replayInfoModel;
    public ReplayInfoModel replyInfoModel;
}
