package com.alibaba.android.dingtalkim.chat.bot;

import android.app.Activity;

import com.alibaba.android.dingtalkbase.rpc.RPCRequsetHandlerExt;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkim.base.model.BotModelObject;
import com.alibaba.android.dingtalkim.rpc.idl.GroupRobotIService;
import com.alibaba.android.dingtalkim.rpc.idl.model.BotModel;
import com.selrovel.idl.client.ServiceFactory;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Fetches a robot's profile for its one-to-one chat, and keeps each fetched robot's introduction
 * (its brief), which the chat shows as the subtitle.
 */
public class BotInfoFetcher {

    public interface InfoFetchListener {
        /** The robot, or null when it could not be fetched. */
        void onFetched(BotModelObject object);
    }

    private static final Map<Long, String> BRIEFS = new ConcurrentHashMap<>();

    public static void fetch(Activity activity, long botUid, final InfoFetchListener listener) {
        if (listener == null) {
            return;
        }
        GroupRobotIService service = botUid <= 0 ? null : ServiceFactory.get(GroupRobotIService.class);
        if (service == null) {
            listener.onFetched(null);
            return;
        }
        service.getBotModel(botUid, new RPCRequsetHandlerExt<BotModel, BotModelObject>(new ApiEventListener<BotModelObject>() {
            @Override
            public void onDataReceived(BotModelObject data) {
                listener.onFetched(data);
            }

            @Override
            public void onException(String code, String reason) {
                listener.onFetched(null);
            }

            @Override
            public void onProgress(Object data, int progress) {
            }
        }) {
            @Override
            public BotModelObject convertDo(BotModel model) {
                BotModelObject object = BotModel.toObject(model);
                if (object != null && model.brief != null) {
                    BRIEFS.put(object.botUid, model.brief);
                }
                return object;
            }
        });
    }

    /** The robot's introduction, once it was fetched; else null. */
    public static String getSubTitle(BotModelObject object) {
        return object == null ? null : BRIEFS.get(object.botUid);
    }
}
