package com.alibaba.taurus.disk.core.preview;

import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterContainer;
import com.alibaba.dingtalk.dingtalkframework.api.slot.Slot;
import com.alibaba.dingtalk.dingtalkframework.api.slot.SlotDefaultValue;
import com.alibaba.taurus.android.disk.openapi.external.extensionpoint.EpDiskFilePreview;

import java.util.List;

/**
 * The disk's file previews that other bundles plug in; the first that can preview a file opens it.
 */
@RegisterContainer("disk_preview_extension_container")
public abstract class PreviewExtensionContainer {

    @Slot(value = EpDiskFilePreview.slotName, defaultValue = SlotDefaultValue.EMPTY, description = "")
    public abstract List<EpDiskFilePreview> getSupportedTypes();
}
