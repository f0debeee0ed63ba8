package com.alibaba.android.dingtalkim.mdrender.layout;

import android.content.Context;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.doraemon.image.ImageMagician;

import org.commonmark.node.Node;

import io.noties.markwon.AbstractMarkwonPlugin;
import io.noties.markwon.LinkResolver;
import io.noties.markwon.Markwon;
import io.noties.markwon.MarkwonConfiguration;

/**
 * Turns a parsed markdown tree into styled text (through Markwon) and binds it to a text view
 * of one message: links go to the link listener with that message's id, touches to the touch
 * listener. Images show as their alt text.
 */
public class LayoutRender {
    private final Markwon markwon;
    private final LayoutNodeRendererContext.TextTouchListener textTouchListener;
    private final LayoutNodeRendererContext.LinkClickListener linkClickListener;
    private final RenderStyle renderStyle;

    private LayoutRender(Context context, LayoutNodeRendererContext.TextTouchListener textTouchListener,
                         LayoutNodeRendererContext.LinkClickListener linkClickListener, RenderStyle renderStyle) {
        this.textTouchListener = textTouchListener;
        this.linkClickListener = linkClickListener;
        this.renderStyle = renderStyle;
        this.markwon = Markwon.builder(context).usePlugin(new AbstractMarkwonPlugin() {
            @Override
            public void configureConfiguration(MarkwonConfiguration.Builder builder) {
                builder.linkResolver(new LinkResolver() {
                    @Override
                    public void resolve(View view, String link) {
                        if (LayoutRender.this.linkClickListener != null) {
                            LayoutRender.this.linkClickListener.onLinkClick(messageIdOf(view), link);
                        }
                    }
                });
            }
        }).build();
    }

    public static Builder builder() {
        return new Builder();
    }

    /** The styled text of a tree; may run off the main thread. */
    public Spanned render(Node node) {
        return markwon.render(node);
    }

    /**
     * Shows text on view for messageId in style (null: the style given at build, else
     * RenderStyle.DEFAULT); on the main thread.
     */
    public void bind(TextView view, final long messageId, Spanned text, RenderStyle style) {
        RenderStyle applied = style != null ? style : renderStyle != null ? renderStyle : RenderStyle.DEFAULT;
        view.setTag(messageId);
        view.setTextColor(applied.getTextColor());
        view.setLinkTextColor(applied.getLinkColor());
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, applied.getTextSize());
        if (textTouchListener != null) {
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return textTouchListener.onTextTouch(v, event, messageId);
                }
            });
        }
        markwon.setParsedMarkdown(view, text);
    }

    private static long messageIdOf(View view) {
        Object tag = view == null ? null : view.getTag();
        return tag instanceof Long ? (Long) tag : 0L;
    }

    public static class Builder {
        /**
         * imageMagician and imageClickListener serve markdown images; the text render shows
         * their alt text, so neither is kept.
         */
        public LayoutRender build(Context context, ImageMagician imageMagician,
                                  LayoutNodeRendererContext.TextTouchListener textTouchListener,
                                  LayoutNodeRendererContext.LinkClickListener linkClickListener,
                                  LayoutNodeRendererContext.ImageClickListener imageClickListener,
                                  RenderStyle renderStyle) {
            return new LayoutRender(context, textTouchListener, linkClickListener, renderStyle);
        }
    }
}
