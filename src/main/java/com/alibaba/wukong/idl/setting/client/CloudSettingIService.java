package com.alibaba.wukong.idl.setting.client;

import com.alibaba.wukong.idl.setting.models.CloudSettingModel;
import com.selrovel.idl.client.RequestHandler;

/** The server's cloud setting calls; each answer goes to the handler. */
public interface CloudSettingIService {

    /** Changes a setting and has it sent to the user's other devices; answers the new version. */
    void updateAndSync(CloudSettingModel model, RequestHandler<Long> handler);

    /** Changes a setting; answers the new version. */
    void updateCloudSettings(CloudSettingModel model, RequestHandler<Long> handler);

    /** Has the server push the settings changed after the version. */
    void getLatestSetting(long lastVersion, RequestHandler<Void> handler);
}
