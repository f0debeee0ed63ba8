/*
 * Describes this bundle to the host framework: init sets its bundle id, and each getter builds a
 * new list. The extensions tie the generated classes to extension points, and the JS API list
 * declares the two scan names. The extension ids match the @RegisterPlugin values of the generated
 * classes, and the bundle id matches MainBundle__GENERATE's groups.
 */
package com.quarinia.bundle;

import com.alibaba.android.dingtalk.bundle.BundleInitializer;

import java.util.ArrayList;
import java.util.List;

public class BUNDLE$Initializer extends BundleInitializer {

    @Override
    public void init() {
        bundleId = "kbyrzpne";
    }

    @Override
    public List<Extension> getDefinedExtensions() {
        List<Extension> definedExtensions = new ArrayList<Extension>();

        // Extensions name the generated subclasses rather than the hand-written
        // DemoJSServicePlugin and MainBundle.
        Extension extension1 = new Extension();
        definedExtensions.add(extension1);
        extension1.clazz = DemoJSServicePlugin__GENERATE.class;
        extension1.id = "dingding_anma_jsbridge";
        extension1.extensionPointId = "jsBridge";
        extension1.containerId = "exclusiveSdk_jsBridge_manager";
        extension1.slotId = "jsBridge";

        Extension extension2 = new Extension();
        definedExtensions.add(extension2);
        extension2.clazz = MainBundle__GENERATE.class;
        extension2.id = "com.quarinia.bundle.MainBundle";
        extension2.extensionPointId = "getApplications";
        extension2.containerId = "bundle_extensions";
        extension2.slotId = "getApplications";

        return definedExtensions;
    }


    @Override
    public List<EventHolder> getEventReceivers() {
        // No events are received; an empty list is returned on every call.
        List<EventHolder> eventReceivers = new ArrayList<EventHolder>();
        return eventReceivers;
    }

    @Override
    public List<JsApi> getDefinedJsApis() {
        List<JsApi> definedJsApis = new ArrayList<JsApi>();
        // These names match the registerJsApi calls and the @JSMethod values in JsModuleScan.
        definedJsApis.add(new JsApi("scan.bluetooth", false));
        definedJsApis.add(new JsApi("scan.open", false));
        return definedJsApis;
    }
}
