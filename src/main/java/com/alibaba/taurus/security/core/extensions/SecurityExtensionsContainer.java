/*
 * Plugin registered under the name security_extensions_container that declares four slots of
 * security extension points. Each getter here returns an immutable empty list. The $$Impl subclass
 * overrides all four to return the plugin values configured for the matching slot key.
 */
package com.alibaba.taurus.security.core.extensions;

import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.dingtalk.dingtalkframework.api.slot.Slot;
import com.alibaba.taurus.dingtalk.openapi.security.extensionpoint.EpSecurityCapture;
import com.alibaba.taurus.dingtalk.openapi.security.extensionpoint.EpSecurityExtension;
import com.alibaba.taurus.dingtalk.openapi.security.extensionpoint.EpSecuritySensitive;
import com.alibaba.taurus.dingtalk.openapi.security.extensionpoint.EpSecurityWaterMark;

import java.util.Collections;
import java.util.List;

/**
 * Callers look this plugin up by the registered name, so renaming the string breaks that lookup.
 */
@RegisterPlugin("security_extensions_container")
public class SecurityExtensionsContainer {


    @Slot("security_extension_slot")
    public List<EpSecurityExtension> getExtensions(){
        // Collections.emptyList() is immutable, so callers that try to add to the returned list
        // get an UnsupportedOperationException.
        return Collections.emptyList();
    }

    @Slot("security_watermark_slot")
    public List<EpSecurityWaterMark> getWatermarks(){
        return Collections.emptyList();
    }


    @Slot("security_sensitive_slot")
    public List<EpSecuritySensitive> getSensitives(){
        return Collections.emptyList();
    }

    @Slot("security_capture_slot")
    public List<EpSecurityCapture> getCaptures(){
        return Collections.emptyList();
    }
}
