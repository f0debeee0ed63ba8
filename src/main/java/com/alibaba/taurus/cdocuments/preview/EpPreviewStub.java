/*
 * Preview extension registered as taurus_preview_stub that accepts no file and does nothing: it
 * declines every item, ignores preview requests, offers one generic icon and lists no types.
 */
package com.alibaba.taurus.cdocuments.preview;

import android.content.Context;

import com.alibaba.android.dingtalk.openapi.preview.extensionpoint.EpPreview;
import com.alibaba.android.dingtalk.openapi.preview.model.PreviewFileItem;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.taurus.cdocuments.impl.R;

import java.util.ArrayList;
import java.util.List;

@RegisterPlugin("taurus_preview_stub")
public class EpPreviewStub extends EpPreview {

    /**
     * Declines every file item, whatever its type.
     */
    @Override
    public boolean canPreview(PreviewFileItem fileItem) {
        return false;
    }

    /**
     * Intentionally empty body, so a call has no effect.
     */
    @Override
    public void preview(Context context, PreviewFileItem fileItem, String identityClaim) {
    }

    /**
     * The path is ignored; every file gets the unknown-file icon.
     */
    @Override
    public int iconImage(String filePath) {
        return R.drawable.space_icon_file_unknown;
    }

    @Override
    public List<String> supportFileTypes() {
        // A new empty list on each call, so no file type is advertised.
        return new ArrayList<String>();
    }
}
