// Stand-in for the maker's DingTalk NebulaX PluginStorage: the installed plug-ins; none are installed in this build
package dingtalk.alipay.mobile.nebulax.resource.storage.dbdao;

import com.alibaba.ariver.resource.api.models.PluginModel;

public class PluginStorage {
    private static final PluginStorage INSTANCE = new PluginStorage();

    public static PluginStorage getInstance() {
        return INSTANCE;
    }

    /** The installed plug-in of that id with the highest version, or null. */
    public PluginModel getHighestPlugins(String pluginId) {
        return null;
    }
}
