package com.alibaba.android.dingtalkim.rpc;

import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkbase.rpc.RPCRequsetHandlerExt;
import com.alibaba.android.dingtalkbase.utils.ApiListenerMainUtil;
import com.alibaba.android.dingtalkim.base.model.BotModelObject;
import com.alibaba.android.dingtalkim.rpc.idl.GroupRobotIService;
import com.alibaba.android.dingtalkim.rpc.idl.model.BotModel;
import com.alibaba.wukong.im.Member;
import com.alibaba.wukong.im.adapter.member.MemberImpl;
import com.alibaba.wukong.im.adapter.user.UserImpl;
import com.selrovel.idl.client.ServiceFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Robot requests of the chat screens: the robots of a group, and one robot by its user id.
 */
public class GroupRobotServiceAPIImpl {

    private static final GroupRobotServiceAPIImpl INSTANCE = new GroupRobotServiceAPIImpl();

    public static GroupRobotServiceAPIImpl getInstance() {
        return INSTANCE;
    }

    public void listGroupRobots(String cid, ApiEventListener<List<BotModelObject>> listener) {
        if (TextUtils.isEmpty(cid)) {
            ApiListenerMainUtil.notifyException(listener, "101002", "PARAMETER_ERR");
            return;
        }
        ServiceFactory.get(GroupRobotIService.class).listGroupRobots(cid,
                new RPCRequsetHandlerExt<List<BotModel>, List<BotModelObject>>(listener) {
                    @Override
                    public List<BotModelObject> convertDo(List<BotModel> result) {
                        return BotModel.toObjects(result);
                    }
                });
    }

    public void getBotModel(long botUid, ApiEventListener<BotModelObject> listener) {
        if (botUid <= 0) {
            ApiListenerMainUtil.notifyException(listener, "101002", "PARAMETER_ERR");
            return;
        }
        ServiceFactory.get(GroupRobotIService.class).getBotModel(botUid,
                new RPCRequsetHandlerExt<BotModel, BotModelObject>(listener) {
                    @Override
                    public BotModelObject convertDo(BotModel result) {
                        return BotModel.toObject(result);
                    }
                });
    }

    /**
     * The robots of a group as robot members (named by their user ids), for the member list.
     */
    public void listBotUsers(String cid, final ApiEventListener<List<Member>> listener) {
        listGroupRobots(cid, new ApiEventListener<List<BotModelObject>>() {
            @Override
            public void onDataReceived(List<BotModelObject> robots) {
                List<Member> members = new ArrayList<>();
                if (robots != null) {
                    for (BotModelObject robot : robots) {
                        if (robot == null) {
                            continue;
                        }
                        MemberImpl member = new MemberImpl();
                        member.mIsRobot = true;
                        member.mRoleType = Member.RoleType.ORDINARY;
                        member.mUser = new UserImpl(robot.botUid);
                        members.add(member);
                    }
                }
                listener.onDataReceived(members);
            }

            @Override
            public void onException(String code, String reason) {
                listener.onException(code, reason);
            }

            @Override
            public void onProgress(Object data, int progress) {
            }
        });
    }
}
