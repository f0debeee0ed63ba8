package com.alibaba.android.dingtalkim.mdrender.cache;

import android.os.Handler;
import android.os.Looper;
import android.text.Spanned;
import android.util.LruCache;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.dingtalkim.imtools.reply.MarkdownReplyUtils;
import com.alibaba.android.dingtalkim.mdrender.layout.LayoutRender;
import com.alibaba.android.dingtalkim.mdrender.layout.RenderStyle;
import com.alibaba.android.dingtalkim.richtext.wrapper.ThreadExecutor;
import com.alibaba.wukong.idl.im.models.AuthMediaParam;
import com.alibaba.wukong.im.Message;

import org.commonmark.node.Node;
import org.commonmark.parser.Parser;

import java.util.List;
import java.util.Map;

/**
 * Renders one markdown text into a container at once: parsing (through the shared cache) and
 * styling run on the executor, the view is set on the main thread, and the callback hears the
 * container's new height. A render started later (larger seed) wins over an earlier one.
 */
public class MdInstantRender {
    private final ViewGroup container;
    private final ThreadExecutor executor;
    private final LruCache<String, Node> cache;
    private final LayoutRender layoutRender;
    private final Parser parser;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private MarkdownReplyUtils.IReplyRenderCallback renderCallback;
    private volatile long latestSeed;

    public MdInstantRender(ViewGroup container, ThreadExecutor executor, LruCache<String, Node> cache,
                           LayoutRender layoutRender, Parser parser) {
        this.container = container;
        this.executor = executor;
        this.cache = cache;
        this.layoutRender = layoutRender;
        this.parser = parser;
    }

    public void setRenderCallback(MarkdownReplyUtils.IReplyRenderCallback renderCallback) {
        this.renderCallback = renderCallback;
    }

    /**
     * replace: the container's earlier views are removed first, else the text is added below
     * them. authIds and authMediaParams would load the text's images, which show as alt text.
     */
    public void render(final long seed, final Message message, final String text, final boolean replace,
                       List<String> authIds, Map<String, AuthMediaParam> authMediaParams, final RenderStyle style) {
        latestSeed = seed;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Node node = MdParseCacher.parse(cache, parser, text);
                final Spanned spanned = node == null ? null : layoutRender.render(node);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (seed != latestSeed || spanned == null) {
                            return;
                        }
                        show(message, spanned, replace, style);
                    }
                });
            }
        });
    }

    private void show(final Message message, Spanned spanned, boolean replace, RenderStyle style) {
        if (replace) {
            container.removeAllViews();
        }
        TextView textView = new TextView(container.getContext());
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        layoutRender.bind(textView, message == null ? 0L : message.messageId(), spanned, style);
        container.addView(textView);
        container.post(new Runnable() {
            @Override
            public void run() {
                if (renderCallback != null && message != null) {
                    renderCallback.onReplyHeightChanged(message.messageId(), container.getHeight());
                }
            }
        });
    }
}
