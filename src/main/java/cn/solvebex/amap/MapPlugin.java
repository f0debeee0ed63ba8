/*
 * The JS bridge plugin that binds four API names to a single JSModuleMap, so that all of them
 * share its location client and pending replies. The remaining lifecycle hooks do nothing.
 */
package cn.solvebex.amap;

import com.alibaba.android.dingtalk.extension.plugin.JsServicePlugin;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;

@RegisterPlugin(groups = "ptx1afj6", value = "lanling_map_jsbridge")
public class MapPlugin extends JsServicePlugin {

    public MapPlugin() {
    }

    @Override
    public void initJsModules() {
        JSModuleMap mapModule = new JSModuleMap();
        this.registerJsApi("lanling.location", mapModule);
        this.registerJsApi("getGeolocation", mapModule);
        this.registerJsApi("getGeoKey", mapModule);
        this.registerJsApi("getPageNameAndSha1", mapModule);
    }

    @Override
    public void initJsSubjects() {
    }

    @Override
    public void onDestroy() {
    }
}
