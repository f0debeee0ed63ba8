package com.alibaba.taurus.todo.service;

import com.alibaba.dinggov.foundation.network.ApiExecutorHandler;
import com.alibaba.dinggov.ui.mvp.IModel;
import com.alibaba.taurus.network.ServiceCallBack;
import com.alibaba.taurus.todo.model.TodoUserConfig;

public interface TodoConfigService extends IModel {
    ApiExecutorHandler getUserConfig(ServiceCallBack<TodoUserConfig> callBack);

    /**
     * Callback type is Void, so success carries no payload. status is a plain boolean for the item
     * named keyName.
     */
    ApiExecutorHandler updateConfig(String keyName, boolean status, ServiceCallBack<Void> callBack);
}
