/*
 * Models one inline image as a placeholder text run plus a list of Android spans that a renderer
 * lays over that run. A Builder copies size, aspect ratio, link URL, long-press data and four
 * listeners into the node. The span list is created lazily on the first getSpans, size or listener
 * call and is then cached in spans. Sizing fills a zero width or height from the aspect ratio,
 * both when spans are built and when getWidth or getHeight is read. The link, long-press, tap and
 * long-tap spans are kept in fields so the listener setters can swap their delegates without
 * rebuilding the list.
 */
package com.taobao.android.dinamicx.view.richtext.node;

import android.graphics.Bitmap;
import android.view.View;

import com.taobao.android.dinamicx.view.richtext.ClickSpanDelegate;
import com.taobao.android.dinamicx.view.richtext.LongClickSpanDelegate;
import com.taobao.android.dinamicx.view.richtext.span.CloneableLongClickSpan;
import com.taobao.android.dinamicx.view.richtext.span.CloneableNoStyleClickSpan;
import com.taobao.android.dinamicx.view.richtext.span.CloneableResizedImageSpan;

import java.util.ArrayList;
import java.util.List;

public class ImageNode implements RichTextNode {

    /**
     * Text that this node's spans cover; it is seven characters, so when RichText renders the
     * node, each span is set over those seven characters.
     */
    private static final String PLACEHOLDER_TEXT = "[image]";

    /**
     * Zero means derive this dimension from ar and the other one; buildSpans and resolveSize write
     * the derived value back here.
     */
    private int w;
    private int h;
    private double ar;
    private String s;
    private String u;

    private OnLinkTapListener ltl;
    private OnLongPressListener lpl;
    private OnTapListener tl;
    private OnLongTapListener tll;

    /**
     * Held apart from the list so the setters below can reach the current span objects; buildSpans
     * replaces all four each time it runs.
     */
    private CloneableNoStyleClickSpan linkSpan;
    private CloneableLongClickSpan longPressSpan;
    private CloneableNoStyleClickSpan tapSpan;
    private CloneableLongClickSpan longTapSpan;

    private ImageNode() {
    }

    /**
     * Cached result of buildSpans; null until the first call that needs spans.
     */
    private List<Object> spans;

    @Override
    public List<Object> getSpans() {
        return getSpans(false);
    }

    @Override
    public List<Object> getSpans(boolean rebuild) {
        // With rebuild true, new span objects replace the old list and the four interaction
        // fields, so text rendered earlier keeps the old spans and their delegates.
        if (spans == null || rebuild) {
            spans = buildSpans();
        }
        return spans;
    }

    /**
     * Builds spans first if needed, then hands the bitmap only to the first resized image span
     * found; if no image span was added, nothing happens.
     */
    public void setBitmap(Bitmap b) {
        if (spans == null) {
            spans = buildSpans();
        }
        for (Object span : spans) {
            if (span instanceof CloneableResizedImageSpan) {
                ((CloneableResizedImageSpan) span).setBitmap(b);
                break;
            }
        }
    }

    @Override
    public String getText() {
        return PLACEHOLDER_TEXT;
    }

    /**
     * Creates a fresh list holding an optional image span sized from w and h, then the link,
     * long-press, tap and long-tap spans in that order. A delegate is set only on an interaction
     * span whose listener is non-null at this moment.
     */
    private List<Object> buildSpans() {
        List<Object> spans = new ArrayList<>();
        // Same test and fill-in as resolveSize. Example: w 0, h 40, ar 1.5 gives w = round(1.5 *
        // 40) = 60 while h stays 40; w 90, h 0, ar 1.5 gives h = round(90 / 1.5) = 60.
        if (w >= 0 || h <= 0) {
            if (w == 0) {
                w = (int) Math.round(ar * h);
            }
            // Runs after the width step, so when both are zero the width stays 0 and the height
            // then comes out as 0 too.
            if (h == 0) {
                h = (int) Math.round(w / ar);
            }
            spans.add(new CloneableResizedImageSpan(w, h));
        }
        linkSpan = new CloneableNoStyleClickSpan();
        longPressSpan = new CloneableLongClickSpan();
        tapSpan = new CloneableNoStyleClickSpan();
        longTapSpan = new CloneableLongClickSpan();
        spans.add(linkSpan);
        spans.add(longPressSpan);
        spans.add(tapSpan);
        spans.add(longTapSpan);
        if (ltl != null) {
            linkSpan.setDelegate(new ClickSpanDelegate() {
                @Override
                public void onClick(View widget) {
                    ltl.onLinkTap(u);
                }
            });
        }
        if (lpl != null) {
            longPressSpan.setDelegate(new LongClickSpanDelegate() {
                @Override
                public boolean onLongClick(View widget) {
                    // The listener's return value decides whether the long click counts as
                    // handled.
                    return lpl.onLongPress(s);
                }
            });
        }
        if (tl != null) {
            tapSpan.setDelegate(new ClickSpanDelegate() {
                @Override
                public void onClick(View widget) {
                    tl.onTap();
                }
            });
        }
        if (tll != null) {
            longTapSpan.setDelegate(new LongClickSpanDelegate() {
                @Override
                public boolean onLongClick(View widget) {
                    // Reports the long click as handled once the listener has run.
                    tll.onLongTap();
                    return true;
                }
            });
        }
        return spans;
    }

    /**
     * Runs the same fill-in as buildSpans first, so the value matches what a newly built image
     * span receives.
     */
    public int getWidth() {
        resolveSize();
        return w;
    }

    public int getHeight() {
        resolveSize();
        return h;
    }

    public double getAspectRatio() {
        return ar;
    }

    public String getLinkUrl() {
        return u;
    }

    public Object getLongPressData() {
        return s;
    }

    public OnLinkTapListener getLinkTapListener() {
        return ltl;
    }

    public OnLongPressListener getLongPressListener() {
        return lpl;
    }

    /**
     * Before any spans exist this only builds them, which wires the listener from the field.
     * Afterwards it replaces the live tap span's delegate, which reads tl at click time, so
     * passing null makes a tap do nothing without a rebuild.
     */
    public void setTapListener(OnTapListener tl) {
        this.tl = tl;
        if (spans == null) {
            spans = buildSpans();
        } else {
            tapSpan.setDelegate(new ClickSpanDelegate() {
                @Override
                public void onClick(View widget) {
                    if (ImageNode.this.tl != null) {
                        ImageNode.this.tl.onTap();
                    }
                }
            });
        }
    }

    /**
     * Same pattern as setTapListener; with a null listener the delegate returns false, leaving the
     * long click unhandled.
     */
    public void setLongTapListener(OnLongTapListener tll) {
        this.tll = tll;
        if (spans == null) {
            spans = buildSpans();
        } else {
            longTapSpan.setDelegate(new LongClickSpanDelegate() {
                @Override
                public boolean onLongClick(View widget) {
                    if (ImageNode.this.tll == null) {
                        return false;
                    }
                    ImageNode.this.tll.onLongTap();
                    return true;
                }
            });
        }
    }

    /**
     * Same pattern; the listener receives the node's link URL.
     */
    public void setLinkTapListener(OnLinkTapListener ltl) {
        this.ltl = ltl;
        if (spans == null) {
            spans = buildSpans();
        } else {
            linkSpan.setDelegate(new ClickSpanDelegate() {
                @Override
                public void onClick(View widget) {
                    if (ImageNode.this.ltl != null) {
                        ImageNode.this.ltl.onLinkTap(u);
                    }
                }
            });
        }
    }

    /**
     * Same pattern; yields false when no listener is set, otherwise the listener's answer for the
     * long-press data.
     */
    public void setLongPressListener(OnLongPressListener lpl) {
        this.lpl = lpl;
        if (spans == null) {
            spans = buildSpans();
        } else {
            longPressSpan.setDelegate(new LongClickSpanDelegate() {
                @Override
                public boolean onLongClick(View widget) {
                    return ImageNode.this.lpl != null && ImageNode.this.lpl.onLongPress(s);
                }
            });
        }
    }

    /**
     * Changes every resized image span in the list but not w, so getWidth still reports the built
     * value.
     */
    public void setWidth(int width) {
        if (spans == null) {
            spans = buildSpans();
        }
        for (Object span : spans) {
            if (span instanceof CloneableResizedImageSpan) {
                ((CloneableResizedImageSpan) span).setWidth(width);
            }
        }
    }

    public void setHeight(int height) {
        setHeightRelative(height, false);
    }

    /**
     * With relative true, height is offset by the span's current height before setHeight is called.
     * Example: height 10 with a current height of 40 passes 50.
     */
    public void setHeightRelative(int height, boolean relative) {
        // Like setWidth, only the span changes; h keeps its value.
        if (spans == null) {
            spans = buildSpans();
        }
        for (Object span : spans) {
            if (span instanceof CloneableResizedImageSpan) {
                CloneableResizedImageSpan resizedImageSpan = (CloneableResizedImageSpan) span;
                if (relative) {
                    height += resizedImageSpan.getHeight();
                }
                resizedImageSpan.setHeight(height);
            }
        }
    }

    // Derives a missing dimension from the other one and the aspect ratio
    private void resolveSize() {
        // Writes the filled values into w and h, so once a dimension is non-zero later calls leave
        // it as it is.
        if (w >= 0 || h <= 0) {
            if (w == 0) {
                w = (int) Math.round(ar * h);
            }
            if (h == 0) {
                h = (int) Math.round(w / ar);
            }
        }
    }

    /**
     * Values start at zero or null; each build copies them into a new node and creates no spans.
     */
    public static class Builder {

        private int width;
        private int height;
        private double aspectRatio;
        private String linkUrl;
        private String longPressData;

        private OnLinkTapListener linkTapListener;
        private OnLongPressListener longPressListener;
        private OnTapListener tapListener;
        private OnLongTapListener longTapListener;

        public Builder() {
        }

        public ImageNode build() {
            ImageNode imageNode = new ImageNode();
            imageNode.w = this.width;
            imageNode.h = this.height;
            imageNode.ar = this.aspectRatio;
            imageNode.u = this.linkUrl;
            imageNode.s = this.longPressData;
            imageNode.ltl = this.linkTapListener;
            imageNode.lpl = this.longPressListener;
            imageNode.tl = this.tapListener;
            imageNode.tll = this.longTapListener;
            return imageNode;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setAspectRatio(double aspectRatio) {
            this.aspectRatio = aspectRatio;
            return this;
        }

        public Builder setLinkUrl(String linkUrl) {
            this.linkUrl = linkUrl;
            return this;
        }

        public Builder setLongPressData(String longPressData) {
            this.longPressData = longPressData;
            return this;
        }

        public Builder setLinkTapListener(OnLinkTapListener linkTapListener) {
            this.linkTapListener = linkTapListener;
            return this;
        }

        public Builder setLongPressListener(OnLongPressListener longPressListener) {
            this.longPressListener = longPressListener;
            return this;
        }

        public Builder setTapListener(OnTapListener tapListener) {
            this.tapListener = tapListener;
            return this;
        }

        public Builder setLongTapListener(OnLongTapListener longTapListener) {
            this.longTapListener = longTapListener;
            return this;
        }
    }
}
