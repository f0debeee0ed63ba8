/*
 * Declares to the host bundle framework what this bundle contributes. init sets the bundle id, and
 * getDefinedExtensions returns five Extension records, each tying an implementation class to an
 * extension point, container and slot. getEventReceivers returns four EventHolder records, each
 * mapping one host event name to a receiver class, and getDefinedJsApis returns none. Each method
 * builds a new list on every call, so callers never share a list.
 */
package com.jaltatix.bundle;

import com.alibaba.android.dingtalk.bundle.BundleInitializer;
import com.jaltatix.bundle.extension.EMMEpSecurityCaptureImpl;
import com.jaltatix.bundle.extension.EMMEpSecurityExtensionImpl;
import com.jaltatix.bundle.extension.EMMEpSecuritySensitiveImpl;
import com.jaltatix.bundle.extension.EMMEpSecurityWaterMarkImpl;
import com.jaltatix.bundle.receiver.EMMForegroundEventReceiver;
import com.jaltatix.bundle.receiver.EMMLoginEventReceiver;
import com.jaltatix.bundle.receiver.EMMPushEventReceiver;
import com.jaltatix.bundle.receiver.EmmLogoutEventReceiver;

import java.util.ArrayList;
import java.util.List;

public class BUNDLE$Initializer extends BundleInitializer {
  @Override
  public void init() {
    bundleId = "exx89hhs";
    bundleId = "exx89hhs";
  }

  @Override
  public List<Extension> getDefinedExtensions() {
    List<Extension> _list = new ArrayList<>();
    Extension _extension = null;
    _extension = new Extension();
    // Each record is added to the list before its fields are set. This works because the list
    // holds the same object reference, so the later assignments still show in the returned list.
    _list.add(_extension);
    // The four security extensions share the container "security_extensions_container", and each
    // uses the same string for its extension point id and its slot id.
    _extension.clazz = EMMEpSecurityCaptureImpl.class;
    // This id equals the value in the @RegisterPlugin annotation on EMMEpSecurityCaptureImpl. The
    // same holds for the extension and sensitive ids below.
    _extension.id = "jaltatix_security_capture_impl";
    _extension.extensionPointId = "security_capture_slot";
    _extension.containerId = "security_extensions_container";
    _extension.slotId = "security_capture_slot";
    _extension = new Extension();
    _list.add(_extension);
    _extension.clazz = EMMEpSecurityExtensionImpl.class;
    _extension.id = "jaltatix_security_extension_impl";
    _extension.extensionPointId = "security_extension_slot";
    _extension.containerId = "security_extensions_container";
    _extension.slotId = "security_extension_slot";
    _extension = new Extension();
    _list.add(_extension);
    _extension.clazz = EMMEpSecuritySensitiveImpl.class;
    _extension.id = "jaltatix_security_sensitive_impl";
    _extension.extensionPointId = "security_sensitive_slot";
    _extension.containerId = "security_extensions_container";
    _extension.slotId = "security_sensitive_slot";
    _extension = new Extension();
    _list.add(_extension);
    _extension.clazz = EMMEpSecurityWaterMarkImpl.class;
    _extension.id = "jaltatix_security_watermark_impl";
    _extension.extensionPointId = "security_watermark_slot";
    _extension.containerId = "security_extensions_container";
    _extension.slotId = "security_watermark_slot";
    _extension = new Extension();
    _list.add(_extension);
    // MainBundle sits in a separate container, "bundle_extensions", on the getApplications point,
    // and its id is its fully qualified class name.
    _extension.clazz = MainBundle.class;
    _extension.id = "com.jaltatix.bundle.MainBundle";
    _extension.extensionPointId = "getApplications";
    _extension.containerId = "bundle_extensions";
    _extension.slotId = "getApplications";
    return _list;
  }

  @Override
  public List<EventHolder> getEventReceivers() {
    List<EventHolder> _list = new ArrayList<>();
    EventHolder _eventHolder = null;
    _eventHolder = new EventHolder();
    _list.add(_eventHolder);
    // All four receivers are registered with sync set to false, and each holder subscribes to
    // exactly one event name.
    _eventHolder.sync = false;
    _eventHolder.receiverCls = EMMForegroundEventReceiver.class;
    _eventHolder.events.add("dingtalk.enter.foreground");
    _eventHolder = new EventHolder();
    _list.add(_eventHolder);
    _eventHolder.sync = false;
    _eventHolder.receiverCls = EMMLoginEventReceiver.class;
    _eventHolder.events.add("dingtalk.account.login");
    _eventHolder = new EventHolder();
    _list.add(_eventHolder);
    _eventHolder.sync = false;
    _eventHolder.receiverCls = EmmLogoutEventReceiver.class;
    _eventHolder.events.add("dingtalk.account.logout");
    _eventHolder = new EventHolder();
    _list.add(_eventHolder);
    _eventHolder.sync = false;
    _eventHolder.receiverCls = EMMPushEventReceiver.class;
    _eventHolder.events.add("dingtalk.isv.push");
    return _list;
  }

  @Override
  public List<JsApi> getDefinedJsApis() {
    // No JS APIs are defined, so an empty list is returned rather than null.
    List<JsApi> _list = new ArrayList<>();
    return _list;
  }
}
