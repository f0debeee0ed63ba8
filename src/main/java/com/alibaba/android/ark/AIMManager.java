package com.alibaba.android.ark;

/**
 * Everything the engine keeps for one logged-in user: its services share one store. With a server
 * set, the store follows the server: the engine's changes go to it, and once the user is authed the
 * sync service takes in what the server holds and pushes.
 */
public class AIMManager {
    private final AIMUserId userId;
    private final AIMAuthService authService;
    private final AIMConvService convService;
    private final AIMMultiConvService multiConvService;
    private final AIMMsgService msgService;
    private final AIMMediaService mediaService;
    private final AIMSearchService searchService;
    private final AIMSyncService syncService;
    private final AIMGroupService groupService;
    private final AIMRpcService rpcService;
    private final AIMTraceService traceService = new AIMTraceService();
    private final AIMUtService utService = new AIMUtService();

    AIMManager(AIMEngine engine, AIMUserId userId) {
        this.userId = userId;
        AIMSettingService settings = engine.GetSettingService();
        this.authService = new AIMAuthService(settings, userId);
        this.rpcService = new AIMRpcService(settings, authService);
        this.convService = new AIMConvService(rpcService);
        this.multiConvService = new AIMMultiConvService();
        this.mediaService = new AIMMediaService(settings);
        this.msgService = new AIMMsgService(userId, convService, rpcService, mediaService);
        this.searchService = new AIMSearchService(msgService);
        this.groupService = new AIMGroupService(rpcService, convService);
        this.syncService = new AIMSyncService(rpcService, convService, msgService, groupService);
        authService.sync = syncService;
    }

    public AIMAuthService GetAuthService() {
        return authService;
    }

    public AIMConvService GetConvService() {
        return convService;
    }

    public AIMMultiConvService GetMultiConvService() {
        return multiConvService;
    }

    public AIMMsgService GetMsgService() {
        return msgService;
    }

    public AIMMediaService GetMediaService() {
        return mediaService;
    }

    public AIMSearchService GetSearchService() {
        return searchService;
    }

    public AIMSyncService GetSyncService() {
        return syncService;
    }

    public AIMGroupService GetGroupService() {
        return groupService;
    }

    public AIMRpcService GetRpcService() {
        return rpcService;
    }

    public AIMTraceService GetTraceService() {
        return traceService;
    }

    public AIMUtService GetUtService() {
        return utService;
    }

    public void SetMsgServiceHook(AIMMsgServiceHook hook) {
        msgService.setHook(hook);
    }
}
