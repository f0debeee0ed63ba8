/*
 * Bundles the rich-text context with the text, link, at, image and layout callbacks, which
 * rendering code reads through the getters. These six are final and fixed at construction, while
 * sourceTag and extras can be changed later through their setters.
 */
package com.alibaba.android.dingtalkbase.widgets.richtext;

import java.util.Map;

public final class RichTextEnvInfo<D> {

    private final RichTextContext context;
    private final ITextCallback textCallback;
    private final ILinkCallback linkCallback;
    private final IAtCallback atCallback;
    private final IImageCallback imageCallback;
    private final ILayoutCallback layoutCallback;

    // 富文本来源信息标记
    private String sourceTag;

    private Map<String, Object> extras;

    /**
     * Mind the argument order: the layout callback comes before the image callback. Nothing is
     * checked for null, so a missing callback only shows up when its getter's result is used.
     */
    public RichTextEnvInfo(RichTextContext<D> richTextContext, ITextCallback textCallback, ILinkCallback linkCallback, IAtCallback atCallback, ILayoutCallback layoutCallback, IImageCallback imageCallback) {
        this.context = richTextContext;
        this.textCallback = textCallback;
        this.linkCallback = linkCallback;
        this.atCallback = atCallback;
        this.layoutCallback = layoutCallback;
        this.imageCallback = imageCallback;
    }

    public ITextCallback getTextCallback() {
        return this.textCallback;
    }

    public ILinkCallback getLinkCallback() {
        return this.linkCallback;
    }

    public IAtCallback getAtCallback() {
        return this.atCallback;
    }

    public IImageCallback getImageCallback() {
        return this.imageCallback;
    }

    public RichTextContext<D> getContext() {
        return this.context;
    }

    public ILayoutCallback getLayoutCallback() {
        return this.layoutCallback;
    }

    public void setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
    }

    public String getSourceTag() {
        return this.sourceTag;
    }

    /**
     * Stores the caller's map itself, so later changes to that map are seen through getExtras.
     */
    public void setExtras(Map<String, Object> extras) {
        this.extras = extras;
    }

    public Map<String, Object> getExtras() {
        return this.extras;
    }
}
