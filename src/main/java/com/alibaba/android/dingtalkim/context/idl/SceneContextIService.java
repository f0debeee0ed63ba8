package com.alibaba.android.dingtalkim.context.idl;

import com.selrovel.idl.client.RequestHandler;

import java.util.List;

/** The server's scene context calls: read several contexts, update one. */
public interface SceneContextIService {

    void getContextData(List<SceneContextRequestModel> models, RequestHandler<List<SceneContextResponseModel>> handler);

    void updateContextData(SceneContextRequestModel model, RequestHandler<Void> handler);
}
