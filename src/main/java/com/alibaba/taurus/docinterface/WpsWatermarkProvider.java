package com.alibaba.taurus.docinterface;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * The watermark of the WPS office viewer, provided at
 * DocumentConstants.OFFICE_DOC_WATERMARK_PROVIDER_PATH by the viewer's module when the build holds
 * it; the start initialises it through IProvider.init.
 */
public interface WpsWatermarkProvider extends IProvider {
}
