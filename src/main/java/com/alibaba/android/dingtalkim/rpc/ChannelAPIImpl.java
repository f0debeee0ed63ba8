/*
 * Forwards channel operations to ChannelIService, which is fetched from ServiceFactory on every
 * call and never cached. Each public method wraps the caller's listener in a bare
 * RPCRequestHandler and passes it to the service along with the arguments. The service is reached
 * only after the lookup returns a non-null instance. The class keeps no state apart from its
 * lazily created singleton.
 */
package com.alibaba.android.dingtalkim.rpc;

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkbase.rpc.RPCRequestHandler;
import com.alibaba.android.dingtalkim.channelsource.model.ChannelModel;
import com.alibaba.android.dingtalkim.models.ChannelRequestModelList;
import com.alibaba.android.dingtalkim.models.idl.service.ChannelIService;
import com.selrovel.idl.client.ServiceFactory;

import java.util.Collections;
import java.util.List;

public class ChannelAPIImpl implements IChannelAPI {

    /**
     * Created on the first getInstance call; the field is not volatile, so every access goes
     * through the synchronized getter.
     */
    private static ChannelAPIImpl instance;

    /**
     * Because the whole method is synchronized, concurrent first calls share one instance, and
     * later calls still take the lock.
     */
    public static synchronized IChannelAPI getInstance() {
        if (instance == null) {
            instance = new ChannelAPIImpl();
        }
        return instance;
    }


    @Override
    public void queryChannelRequests(Long start, Integer pageId, ApiEventListener<ChannelRequestModelList> listener) {

        // The empty anonymous subclass adds no behaviour; it only binds the listener to the
        // ChannelRequestModelList reply type.
        RPCRequestHandler<ChannelRequestModelList> defaultHandler = new RPCRequestHandler<ChannelRequestModelList>(listener) {
        };

        ChannelIService channelIService = ServiceFactory.get(ChannelIService.class);
        if (channelIService == null){
            return;
        }

        // start and pageId are boxed and passed through unchanged, so null values reach the
        // service as they are.
        channelIService.getChannelRequest(start, pageId, defaultHandler);
    }

    @Override
    public void removeChannel(long id, ApiEventListener<Void> listener) {

        RPCRequestHandler<Void> defaultHandler = new RPCRequestHandler<Void>(listener) {
        };

        ChannelIService channelIService = ServiceFactory.get(ChannelIService.class);
        if (channelIService == null){
            return;
        }

        channelIService.cancelChannelFollow(id,defaultHandler);
    }

    @Override
    public void deleteChannel(long id, ApiEventListener<Void> listener) {

        RPCRequestHandler<Void> defaultHandler = new RPCRequestHandler<Void>(listener) {
        };

        ChannelIService channelIService = ServiceFactory.get(ChannelIService.class);
        if (channelIService == null){
            return;
        }


        // deleteChannel sends the id to acceptChannelRequest, in the same id-plus-handler shape
        // that removeChannel uses with cancelChannelFollow.
        channelIService.acceptChannelRequest(id,defaultHandler);
    }

    @Override
    public void addChannelMember(long channelId, long userId, ApiEventListener<Void> listener) {

        RPCRequestHandler<Void> defaultHandler = new RPCRequestHandler<Void>(listener) {
        };

        ChannelIService channelIService = ServiceFactory.get(ChannelIService.class);
        if (channelIService == null){
            return;
        }

        // The single user is wrapped in an immutable one-element list so that it follows the same
        // sendChannelRequest path as addChannelMembers.
        channelIService.sendChannelRequest(channelId,Collections.singletonList(userId),defaultHandler);
    }

    @Override
    public void addChannelMembers(long channelId, List<Long> userId, ApiEventListener<Void> listener) {

        RPCRequestHandler<Void> defaultHandler = new RPCRequestHandler<Void>(listener) {
        };

        ChannelIService channelIService = ServiceFactory.get(ChannelIService.class);
        if (channelIService == null){
            return;
        }

        // The list is passed on as given; this method does not check it for null or emptiness.
        channelIService.sendChannelRequest(channelId,userId,defaultHandler);
    }

    @Override
    public void listChannels(ApiEventListener<List<ChannelModel>> listener) {

        RPCRequestHandler<List<ChannelModel>> defaultHandler = new RPCRequestHandler<List<ChannelModel>>(listener) {
        };

        ChannelIService channelIService = ServiceFactory.get(ChannelIService.class);
        if (channelIService == null){
            return;
        }

        // No arguments go with this request; only the handler, typed for a list of ChannelModel,
        // is sent.
        channelIService.listChannelOfUserJoinedOrg(defaultHandler);
    }
}
