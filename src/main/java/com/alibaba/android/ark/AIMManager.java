package com.alibaba.android.ark;

/** Everything the engine keeps for one logged-in user: its services share one store. */
public class AIMManager {
    private final AIMUserId userId;
    private final AIMAuthService authService;
    private final AIMConvService convService;
    private final AIMMultiConvService multiConvService;
    private final AIMMsgService msgService;
    private final AIMMediaService mediaService;
    private final AIMSearchService searchService;
    private final AIMSyncService syncService = new AIMSyncService();
    private final AIMGroupService groupService = new AIMGroupService();
    private final AIMRpcService rpcService;
    private final AIMTraceService traceService = new AIMTraceService();
    private final AIMUtService utService = new AIMUtService();

    AIMManager(AIMEngine engine, AIMUserId userId) {
        this.userId = userId;
        AIMSettingService settings = engine.GetSettingService();
        this.authService = new AIMAuthService(settings, userId);
        this.convService = new AIMConvService();
        this.multiConvService = new AIMMultiConvService();
        this.mediaService = new AIMMediaService(settings);
        this.msgService = new AIMMsgService(userId, convService);
        this.searchService = new AIMSearchService(msgService);
        this.rpcService = new AIMRpcService(settings, authService);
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
