/*
 * Describes the bundle's contributions as plain data: init sets bundleId from
 * MainBundle.BUNDLE_ID, getDefinedExtensions returns two extension records, getEventReceivers
 * returns an empty list, and getDefinedJsApis lists JS API names. Each getter builds a fresh list
 * per call, so a caller changing one result does not affect later calls.
 */
package com.galteno.dingtalk.sdk;

import com.alibaba.android.dingtalk.bundle.BundleInitializer;
import com.galteno.dingtalk.sdk.jsapi.JSServicePlugin__GENERATE;

import java.util.ArrayList;
import java.util.List;

public class BUNDLE$Initializer extends BundleInitializer {
  @Override
  public void init() {
    bundleId = MainBundle.BUNDLE_ID;
  }

  @Override
  public List<BundleInitializer.Extension> getDefinedExtensions() {
    List<BundleInitializer.Extension> definedExtensions = new ArrayList<BundleInitializer.Extension>();

    // Each Extension is added before its fields are set; the list holds the same object, so the
    // later assignments still take effect.
    BundleInitializer.Extension ext0 = new BundleInitializer.Extension();
    definedExtensions.add(ext0);
    ext0.clazz = JSServicePlugin__GENERATE.class;
    ext0.id = "dingding_galteno_jsbridge";
    ext0.extensionPointId = "jsBridge";
    ext0.containerId = "exclusiveSdk_jsBridge_manager";
    ext0.slotId = "jsBridge";

    BundleInitializer.Extension ext1 = new BundleInitializer.Extension();
    definedExtensions.add(ext1);
    // Points at MainBundle__GENERATE rather than MainBundle, so the registered class is the one
    // carrying @RegisterPlugin.
    ext1.clazz = MainBundle__GENERATE.class;
    ext1.id = "com.galteno.dingtalk.sdk.MainBundle";
    ext1.extensionPointId = "getApplications";
    ext1.containerId = "bundle_extensions";
    ext1.slotId = "getApplications";

    return definedExtensions;
  }

  @Override
  public List<BundleInitializer.EventHolder> getEventReceivers() {
    return new ArrayList<BundleInitializer.EventHolder>();
  }

  @Override
  public List<BundleInitializer.JsApi> getDefinedJsApis() {
    List<BundleInitializer.JsApi> souresApis = new ArrayList<BundleInitializer.JsApi>();

    // All eight entries pass false; the names pair a stop call with an on…Change call for each of
    // four sensors.
    souresApis.add(new BundleInitializer.JsApi("stopDeviceMotion", false));
    souresApis.add(new BundleInitializer.JsApi("onDeviceMotionChange", false));
    souresApis.add(new BundleInitializer.JsApi("stopAccelerometer", false));
    souresApis.add(new BundleInitializer.JsApi("onAccelerometerChange", false));
    souresApis.add(new BundleInitializer.JsApi("stopMagnetometer", false));
    souresApis.add(new BundleInitializer.JsApi("onMagnetometerChange", false));
    souresApis.add(new BundleInitializer.JsApi("stopGyroscope", false));
    souresApis.add(new BundleInitializer.JsApi("onGyroscopeChange", false));
    return souresApis;
  }
}
