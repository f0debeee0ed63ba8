/*
 * Declares this bundle's registration data for the host framework: the bundle id, two extensions,
 * two account event receivers and two JS API names. The ids and API names here match the
 * @RegisterPlugin values on MeetingJSServicePlugin and MainBundle and the names JsModuleMeet
 * dispatches on, so a rename must be made in both places.
 */
package com.garritia.bundle;

import com.alibaba.android.dingtalk.bundle.BundleInitializer;

import java.util.ArrayList;
import java.util.List;

public class BUNDLE$Initializer extends BundleInitializer {
    @Override
    public void init() {
        bundleId = "15qa6biz";
    bundleId = "15qa6biz";
    }

    @Override
    public List<Extension> getDefinedExtensions() {
    List<Extension> extensions = new ArrayList<Extension>();
    Extension extension;
        extension = new Extension();
        // The extension is added to the list before its fields are set, which works because the
        // list holds the same object reference that is filled in below.
        extensions.add(extension);

        extension.clazz = MeetingJSServicePlugin.class;
        extension.id = "vision_hda4exod";
        extension.extensionPointId = "jsBridge";
        extension.containerId = "exclusiveSdk_jsBridge_manager";
        extension.slotId = "jsBridge";

        extension = new Extension();
        extensions.add(extension);

        extension.clazz = MainBundle.class;
        extension.id = "com.garritia.bundle.MainBundle";
        extension.extensionPointId = "getApplications";
        extension.containerId = "bundle_extensions";
        extension.slotId = "getApplications";
        return extensions;
    }

    @Override
    public List<EventHolder> getEventReceivers() {
    List<EventHolder> eventHolders = new ArrayList<EventHolder>();
    EventHolder eventHolder;
        eventHolder = new EventHolder();
        eventHolders.add(eventHolder);
        // Both receivers use the same setting, and each listens to exactly one account event:
        // login here, logout below.
        eventHolder.sync = false;
        eventHolder.receiverCls = MeetingSdkEventReceiver.class;
        eventHolder.events.add("dingtalk.account.login");

        eventHolder = new EventHolder();
        eventHolders.add(eventHolder);
        eventHolder.sync = false;
        eventHolder.receiverCls = MeetingSdkLogoutEventReceiver.class;
        eventHolder.events.add("dingtalk.account.logout");

        return eventHolders;
    }

    @Override
    public List<JsApi> getDefinedJsApis() {
    List<JsApi> jsApis = new ArrayList<JsApi>();
        jsApis.add(new JsApi("chooseContacts.Complete", false));
        jsApis.add(new JsApi("meeting.start", false));
        return jsApis;
    }
}
