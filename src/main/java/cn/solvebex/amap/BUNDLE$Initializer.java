/*
 * Tells the host bundle framework what this bundle provides: its id, four extensions, no event
 * receivers, and four JS API names. The extensions bind MapPlugin to the jsBridge slot, AmapImpl
 * and LocationImpl to the map and location slots of location_container, and MainBundle to
 * getApplications. The JS API names are the same four that MapPlugin registers and JSModuleMap
 * dispatches on.
 */
package cn.solvebex.amap;

import com.alibaba.android.dingtalk.bundle.BundleInitializer;

import java.util.ArrayList;
import java.util.List;

public class BUNDLE$Initializer extends BundleInitializer {
    @Override
    public void init() {
        // Same id string as MainBundle.BUNDLE_ID and the plugin groups on MainBundle and
        // MapPlugin.
        this.bundleId = "ptx1afj6";
    }

    @Override
    public List<BundleInitializer.Extension> getDefinedExtensions() {
        List<BundleInitializer.Extension> extensions = new ArrayList<>();

        // Each extension is added to the list before its fields are set; this works because the
        // list holds the same object.
        Extension extension0 = new Extension();
        extensions.add(extension0);
        extension0.clazz = MapPlugin.class;
        extension0.id = "lanling_map_jsbridge";
        extension0.extensionPointId = "jsBridge";
        extension0.containerId = "exclusiveSdk_jsBridge_manager";
        extension0.slotId = "jsBridge";
        Extension extension1 = new Extension();
        extensions.add(extension1);
        extension1.clazz = AmapImpl.class;
        extension1.id = "ju_map_extension";
        extension1.extensionPointId = "map";
        extension1.containerId = "location_container";
        extension1.slotId = "map";
        Extension extension2 = new Extension();
        extensions.add(extension2);
        extension2.clazz = LocationImpl.class;
        extension2.id = "ju_location_extension";
        extension2.extensionPointId = "location";
        extension2.containerId = "location_container";
        extension2.slotId = "location";
        Extension extension3 = new Extension();
        extensions.add(extension3);
        extension3.clazz = MainBundle.class;
        extension3.id = "cn.solvebex.amap.MainBundle";
        extension3.extensionPointId = "getApplications";
        extension3.containerId = "bundle_extensions";
        extension3.slotId = "getApplications";
        return extensions;
    }

    @Override
    public List<EventHolder> getEventReceivers() {
        List<EventHolder> eventHolders = new ArrayList<>();

        // Returns an empty list, so this bundle subscribes to no events.
        return eventHolders;
    }

    @Override
    public List<JsApi> getDefinedJsApis() {
        List<JsApi> jsApis = new ArrayList<>();

        // All four APIs use the same false flag.
        jsApis.add(new JsApi("getPageNameAndSha1", false));
        jsApis.add(new JsApi("getGeoKey", false));
        jsApis.add(new JsApi("getGeolocation", false));
        jsApis.add(new JsApi("lanling.location", false));
        return jsApis;
    }
}
