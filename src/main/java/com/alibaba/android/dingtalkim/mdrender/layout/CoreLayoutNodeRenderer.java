/*
 * Turns a parsed Markdown node tree into a vertical series of Android views added to the context's
 * container. Inline content builds up as spanned text, either in textBuffer or in the top
 * NodeHandler of handlerStack. Styled nodes (headings, links, emphasis, list items, inline HTML
 * colour) push a handler, visit their children, and then popHandler folds the built span text into
 * the handler below or into textBuffer. Block boundaries (block quotes, thematic breaks, block
 * images and the end of the document) flush textBuffer into a text view first, so views appear in
 * source order. level tracks block-quote depth, firstBlock lets margin logic treat the first added
 * view differently, and imageUrls collects block image URLs for click callbacks.
 */
package com.alibaba.android.dingtalkim.mdrender.layout;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.dingtalk.userbase.FeatureSwitchInterface;
import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkbase.utils.TraceUtils;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.mdrender.format.DtImageFormat;
import com.alibaba.android.dingtalkim.mdrender.handler.EmphasisNodeHandler;
import com.alibaba.android.dingtalkim.mdrender.handler.HeaderNodeHandler;
import com.alibaba.android.dingtalkim.mdrender.handler.HtmlColorNodeHandler;
import com.alibaba.android.dingtalkim.mdrender.handler.LinkNodeHandler;
import com.alibaba.android.dingtalkim.mdrender.handler.ListItemNodeHandler;
import com.alibaba.android.dingtalkim.mdrender.handler.NodeHandler;
import com.alibaba.android.dingtalkim.mdrender.handler.StrongEmphasisNodeHandler;
import com.alibaba.android.dingtalkim.mdrender.style.ImageSpanAdapter;
import com.alibaba.android.dingtalkim.mdrender.style.ScaleHeightSpan;
import com.alibaba.android.dingtalkim.mdrender.util.DtImageParseUtils;
import com.alibaba.android.dingtalkim.mdrender.util.ImageCaculateUtils;
import com.alibaba.android.dingtalkim.mdrender.util.SpannableStringUtils;
import com.alibaba.android.dingtalkim.mdrender.view.LevelFrameLayout;
import com.alibaba.android.dingtalkim.mdrender.view.LevelImageFrameLayout;
import com.alibaba.android.dingtalkim.mdrender.view.LevelLineFrameLayout;
import com.alibaba.android.dingtalkim.mgr.emotion.EmotionUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Stack;
import java.util.regex.Matcher;

import org.commonmark.node.AbstractVisitor;
import org.commonmark.node.BlockQuote;
import org.commonmark.node.BulletList;
import org.commonmark.node.Code;
import org.commonmark.node.Document;
import org.commonmark.node.Emphasis;
import org.commonmark.node.FencedCodeBlock;
import org.commonmark.node.HardLineBreak;
import org.commonmark.node.Heading;
import org.commonmark.node.HtmlBlock;
import org.commonmark.node.HtmlInline;
import org.commonmark.node.Image;
import org.commonmark.node.IndentedCodeBlock;
import org.commonmark.node.Link;
import org.commonmark.node.ListItem;
import org.commonmark.node.Node;
import org.commonmark.node.OrderedList;
import org.commonmark.node.Paragraph;
import org.commonmark.node.SoftLineBreak;
import org.commonmark.node.StrongEmphasis;
import org.commonmark.node.Text;
import org.commonmark.node.ThematicBreak;
import org.commonmark.renderer.NodeRenderer;

/**
 * core layout node renderer to generate layout views
 * and its level margin
 */
public class CoreLayoutNodeRenderer extends AbstractVisitor implements NodeRenderer {
    /**
     * Used as the prefix of the trace message logged when an inline HTML colour fails to parse.
     */
    private static final String TAG = "[CoreLayoutNodeRenderer]";
    /**
     * text used as a divider line
     */
    public static final String DIVIDER = "---------------";
    /**
     * renderer context
     */
    private final LayoutNodeRendererContext context;
    /**
     * layout renderer text buffer, cleared when it is rendered into a view
     */
    private SpannableStringBuilder textBuffer;
    /**
     * long click listener that does not consume the event
     */
    private final View.OnLongClickListener emptyLongClickListener = new View.OnLongClickListener() {
        // Installed on every block image layout.
        @Override
        public boolean onLongClick(View v) {
            // Returning false reports the long click as not handled, so the image view does not
            // consume it.
            return false;
        }
    };
    /**
     * handler stack
     */
    private Stack<NodeHandler> handlerStack;
    /**
     * bullet list
     */
    private Character bulletMarker;
    /**
     * ordered list
     */
    private Integer orderedListIndex;
    /**
     * view container for renderer
     */
    private ViewGroup container;
    /**
     * level for view level margin
     */
    private int level;
    /**
     * all images urls
     */
    private List<String> imageUrls;
    /**
     * is first block, toggle false after first block rendered
     */
    private boolean firstBlock;

    /**
     * number of images need to be parsed and shown
     */
    private int imageCount;

    /**
     * constructor of renderer with layout view rule, please reference LayoutNodeRendererContext
     *
     * @param context renderer context
     */
    public CoreLayoutNodeRenderer(LayoutNodeRendererContext context) {
        this.context = context;
        // Fails fast, since nearly every render path reads the container, style, listeners or
        // cacher from the context.
        if (null == this.context) {
            throw new RuntimeException("LayoutNodeRendererContext cannot be null when CoreLayoutNodeRenderer construct");
        }
        this.textBuffer = new SpannableStringBuilder();
        this.handlerStack = new Stack<NodeHandler>();
        // Cached once; flushing and image paths add their views to this container.
        this.container = context.getContainer();
        this.imageUrls = new ArrayList<String>();
        // Starts true so the margin helpers can treat the first view added to the container
        // differently from later ones.
        this.firstBlock = true;
        this.imageCount = 0;
    }

    /**
     * renderer node type filter
     *
     * @return set of node type {@link Node}
     */
    @Override
    public Set<Class<? extends Node>> a() {
        // Builds a new set on each call; every type listed here has a matching a(...) overload in
        // this class.
        return new HashSet<Class<? extends Node>>(Arrays.asList(
                Document.class,
                Heading.class,
                Paragraph.class,
                BlockQuote.class,
                BulletList.class,
                FencedCodeBlock.class,
                HtmlBlock.class,
                ThematicBreak.class,
                IndentedCodeBlock.class,
                Link.class,
                ListItem.class,
                OrderedList.class,
                Image.class,
                Emphasis.class,
                StrongEmphasis.class,
                Text.class,
                Code.class,
                HtmlInline.class,
                SoftLineBreak.class,
                HardLineBreak.class
        ));
    }

    /**
     * renderer dispatch
     *
     * @param node target node
     */
    @Override
    public void a(Node node) {
        // Null nodes are ignored; otherwise the node is given this visitor through its a method.
        if (null != node) {
            node.a(this);
        }
    }

    /**
     * All Parsed nodes will be visited here & start to render them - ROOT NODE
     *
     * @param document root nodes
     */
    @Override
    public void a(Document document) {
        // All children are walked first, so every block and inline has written into the buffers
        // before the remaining text is turned into a final view.
        b(document);
        flushBuffer();
    }

    /**
     * final render of MD after getting all the spannable string
     */
    private void flushBuffer() {
        // Unwinds handlers that were never popped, innermost first, using the same folding as
        // popHandler. Example: with [Link, Emphasis] left on the stack, Emphasis's built text is
        // appended to Link's text, then Link's built text lands in textBuffer.
        if (!handlerStack.isEmpty()) {
            while (!handlerStack.isEmpty()) {
                SpannableStringBuilder buffer = handlerStack.pop().buildText();
                if (!handlerStack.isEmpty()) {
                    NodeHandler handler = handlerStack.peek();
                    if (null != handler.getText()) {
                        if (null != buffer) {
                            handler.setText(handler.getText().append(buffer));
                        }
                    } else {
                        handler.setText(buffer);
                    }
                } else {
                    if (null != buffer) {
                        textBuffer.append(buffer);
                    }
                }
            }
        }

        // From here on this matches flushText: non-empty text becomes one text view at the current
        // level.
        String msg = textBuffer.toString();
        if (!msg.isEmpty()) {
            LevelFrameLayout frameLayout = LayoutFactory.createTextLayout(
                    context.getTouchHandler(),
                    context.getContainer().getContext(),
                    getRenderStyle().getTextStyle(),
                    getRenderStyle().getSpanStyle());
            frameLayout.setLevel(level);
            View child = frameLayout.getChildAt(0);
            if (null != child && child instanceof TextView) {
                TextView textView = (TextView) child;
                // msg was read before the delete, so the indices remove exactly the last
                // character; "a\nb\n" is shown as "a\nb", avoiding an empty last line.
                if (msg.endsWith("\n")) {
                    textBuffer.delete(msg.length() - 1, msg.length());
                }

                textView.setText(SpannableStringUtils.toDisplayText(textBuffer));
                if (null != context.getTouchHandler()) {
                    // Only installed when a touch handler exists; it forwards each touch together
                    // with the link click listener.
                    textView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            return context.getTouchHandler().handleTouch(v, event, context.getLinkClickListener());
                        }
                    });
                }
                // The view is added before the margin step because applyLayoutMargin reads the
                // layout params the container stored, and only edits them if they are
                // MarginLayoutParams.
                container.addView(frameLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                applyLayoutMargin(level, frameLayout, getRenderStyle().getTextStyle());
                // Image spans are bound after setText so each span can reach the view that shows
                // it.
                applySpanImages(textView);
            }
            // A fresh builder starts the next block of text.
            textBuffer = new SpannableStringBuilder();
        }

        handlerStack.clear();
    }

    /**
     * apply spans {@link ImageSpanAdapter} with target view
     *
     * @param textView target textview
     */
    private void applySpanImages(TextView textView) {
        // Only Spanned text can carry spans; empty or plain text returns without binding anything.
        if (null != textView && !TextUtils.isEmpty(textView.getText())) {
            Spanned spanned;
            if (textView.getText() instanceof Spanned) {
                spanned = (Spanned) textView.getText();
            } else {
                return;
            }

            // Collects every ImageSpanAdapter across the whole text so each can be bound to this
            // view.
            ImageSpanAdapter[] imageArray = spanned.getSpans(0, textView.getText().length(), ImageSpanAdapter.class);
            if (null != spanned) {
                for (ImageSpanAdapter image : imageArray) {
                    if (null != image) {
                        image.bindTextView(textView);
                    }
                }
            }
        }
    }

    /**
     * render node BlockQuote
     *
     * @param node node
     */
    @Override
    public void a(BlockQuote node) {
        // Text before the quote is flushed at the outer level; the second flush, before level
        // drops, keeps the quote's own text at the inner level. Example: "b" then "> a" gives "b"
        // at level 0 and "a" at level 1.
        flushText();
        level++;
        b(node);
        flushText();
        level--;
    }

    /**
     * render spannablestringbuilder content to text and clear content
     */
    private void flushText() {
        // Renders textBuffer only. Unlike flushBuffer it leaves the handler stack alone, so text
        // still held by open handlers stays there for a later pop.
        String msg = textBuffer.toString();
        if (!msg.isEmpty()) {
            LevelFrameLayout frameLayout = LayoutFactory.createTextLayout(
                    context.getTouchHandler(),
                    context.getContainer().getContext(),
                    getRenderStyle().getTextStyle(),
                    getRenderStyle().getSpanStyle());
            frameLayout.setLevel(level);
            View child = frameLayout.getChildAt(0);
            if (null != child && child instanceof TextView) {
                TextView textView = (TextView) child;
                if (msg.endsWith("\n")) {
                    textBuffer.delete(msg.length() - 1, msg.length());
                }

                textView.setText(SpannableStringUtils.toDisplayText(textBuffer));
                if (null != context.getTouchHandler()) {
                    textView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            return context.getTouchHandler().handleTouch(v, event, context.getLinkClickListener());
                        }
                    });
                }
                container.addView(frameLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                applyLayoutMargin(level, frameLayout, getRenderStyle().getTextStyle());
                applySpanImages(textView);
            }
            textBuffer = new SpannableStringBuilder();
        }
    }

    /**
     * apply margin to layout
     *
     * @param frameLayout target layout
     * @param style       text style
     */
    private void applyLayoutMargin(int level, LevelFrameLayout frameLayout, TextStyle style) {
        // The level argument is not read; frameLayout.setLevel has already been called by the
        // caller.
        if (null != frameLayout && null != style) {
            boolean setTopMargin = false;
            // The flag is cleared even when the style has no margin, so at most one view in a
            // render ever receives the top margin from here.
            if (firstBlock) {
                firstBlock = false;
                setTopMargin = true;
            }

            if (TextStyle.hasMargin(style)) {
                ViewGroup.LayoutParams params = frameLayout.getLayoutParams();
                if (params != null && params instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) params;
                    // Left and right margins come from the same dimension resource; the top margin
                    // is set only for the first block.
                    margin.rightMargin = margin.leftMargin = DingtalkBase.getInstance().
                            getApplication().getResources().getDimensionPixelOffset(R.dimen.chat_item_md_text_padding);
                    if (setTopMargin) {
                        margin.topMargin = LayoutFactory.TOP_MARGIN;
                    }
                }
            }
        }
    }

    /**
     * render node BulletList
     *
     * @param node node
     */
    @Override
    public void a(BulletList node) {
        // A non-null bulletMarker marks that list items belong to a bullet list; the enclosing
        // list's marker is restored after the children.
        Character previousMarker = bulletMarker;
        bulletMarker = node.c();
        b(node);
        bulletMarker = previousMarker;
    }

    /**
     * render node Code
     *
     * @param code node
     */
    @Override
    public void a(Code code) {
        // Inline code is appended as plain inline text, with no surrounding line breaks.
        appendCodeText(code.a(), false);
    }

    /**
     * render node FencedCodeBlock
     *
     * @param node node
     */
    @Override
    public void a(FencedCodeBlock node) {
        // Fenced code is treated as a block, so appendCodeText places it on its own lines.
        appendCodeText(node.g(), true);
    }

    /**
     * render node Heading
     *
     * @param node node
     */
    @Override
    public void a(Heading node) {
        // Makes the heading start on a new line in whichever buffer is currently active.
        ensureLineBreak();

        // In the WITH_MARGIN_HEADER style, when earlier text exists, a line holding one space with
        // ScaleHeightSpan(0.1f) goes in before the heading. The check looks only at textBuffer,
        // not at an open handler's text.
        if (TextStyle.WITH_MARGIN_HEADER == getRenderStyle().getTextStyle()) {
            if (null != textBuffer && textBuffer.length() > 0) {
                SpannableStringBuilder divider = new SpannableStringBuilder(" ");
                divider.setSpan(
                        new ScaleHeightSpan(0.1f),
                        0,
                        divider.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                textBuffer.append(divider);
                appendNewlineIfMissing(textBuffer);
            }
        }

        // The heading's children write into this handler's text, and that text is styled when the
        // handler is built in popHandler.
        handlerStack.push(
                new HeaderNodeHandler(
                        node, getRenderStyle().getSpanStyle()));
        b(node);
        // With the header handler still on top, the closing newline lands inside the heading's own
        // text before it is built.
        ensureLineBreak();
        popHandler();
    }

    /**
     * ensure line breaker if dont have
     */
    private void ensureLineBreak() {
        // Targets the top handler's text when a handler is open, otherwise textBuffer.
        if (!handlerStack.isEmpty()) {
            appendNewlineIfMissing(handlerStack.peek().getText());
        } else {
            appendNewlineIfMissing(textBuffer);
        }
    }

    /**
     * append new line if missing
     *
     * @param buffer builder
     */
    private void appendNewlineIfMissing(SpannableStringBuilder buffer) {
        // A null or empty buffer is left alone, so no leading blank line is made. "abc" becomes
        // "abc\n", and "abc\n" is unchanged.
        if (null != buffer) {
            String msg = buffer.toString();
            if (!msg.isEmpty() && '\n' != msg.charAt(msg.length() - 1)) {
                buffer.append("\n");
            }
        }
    }

    /**
     * append space
     */
    private void appendSoftSpace() {
        // A soft break becomes one space in the current buffer; if the top handler has no text
        // yet, nothing is appended.
        SpannableStringBuilder buffer = null;
        if (!handlerStack.isEmpty()) {
            buffer = handlerStack.peek().getText();
        } else {
            buffer = textBuffer;
        }

        if (null != buffer) {
            buffer.append(" ");
        }
    }

    /**
     * append divider
     *
     * @param builder append divider
     */
    private void appendDivider(SpannableStringBuilder builder) {
        // Puts DIVIDER on a line of its own: a newline is added before it only if the builder has
        // text that does not already end in one, and a newline always follows it.
        appendNewlineIfMissing(builder);
        if (null != builder) {
            builder.append(DIVIDER);
        }
        appendNewlineIfMissing(builder);
    }

    /**
     * render node ThematicBreak
     *
     * @param tb node
     */
    @Override
    public void a(ThematicBreak tb) {
        // Pending text is flushed first so the line view comes after the preceding text in the
        // container.
        flushText();

        LevelLineFrameLayout frameLayout = LayoutFactory.createLineLayout(context.getContainer().getContext());
        if (null != frameLayout) {
            frameLayout.setLevel(level);
            container.addView(
                    frameLayout,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Line views get fixed margins from applyLineMargin instead of the text margin rules.
            applyLineMargin(frameLayout, getRenderStyle().getTextStyle());
        }
    }


    /**
     * render node HtmlInline
     *
     * @param node {@link HtmlInline}
     */
    @Override
    public void a(HtmlInline node) {
        // Only colour tags matter here: an opening tag pushes a colour handler and a closing tag
        // pops one. Any other inline HTML is dropped.
        if (TextUtils.isEmpty(node.a())) {
            return;
        }

        String html = node.a();
        // The matcher is a shared static instance, reset with this HTML on each call instead of
        // being created anew.
        Matcher mcolor = HtmlColorNodeHandler.COLOR_START_MATCHER.reset(html);
        boolean result = mcolor.find();
        if (result) {
            int count = mcolor.groupCount();
            // Group 7 is read only when the pattern defines more than seven groups.
            if (count > 7) {
                String color = mcolor.group(7);
                if (!TextUtils.isEmpty(color)) {
                    // A bare value such as "ff0000" becomes "#ff0000" before it is parsed.
                    if (!color.startsWith("#")) {
                        color = StringUtils.concat("#", color);
                    }
                    // The span style's text colour is kept as the fallback when Color.parseColor
                    // throws on the value.
                    int defualt = getRenderStyle().getSpanStyle().getTextColor();
                    try {
                        defualt = Color.parseColor(color);
                    } catch (Exception e) {
                        e.printStackTrace();
                        TraceUtils.logTraceError("im", null, StringUtils.concat(TAG, " parseColor:", color, ", exception:", e.toString()));
                    }

                    // The handler is pushed only when the colour group is non-empty; a start tag
                    // without a colour pushes nothing.
                    handlerStack.push(new HtmlColorNodeHandler(
                            node,
                            defualt,
                            getRenderStyle().getSpanStyle()));
                }
            }
        } else {
            result = HtmlColorNodeHandler.COLOR_END_MATCHER.reset(html).find();
            if (result) {
                if (!handlerStack.empty()) {
                    // The pop happens only when the top handler is a colour handler, so a closing
                    // tag cannot close an open link or emphasis.
                    if (handlerStack.peek() instanceof HtmlColorNodeHandler) {
                        popHandler();
                    }
                }
            }
        }
    }

    /**
     * render node Image, inline as a span or as a separate image layout
     *
     * @param imageNode image node
     */
    @Override
    public void a(final Image imageNode) {
        // The first 20 images are rendered. Once imageCount reaches 20, each further image (the
        // 21st onward) adds the over-limit string as a code block instead.
        if (this.imageCount >= 20) {
            appendCodeText(DingtalkBase.getInstance().getApplication().getResources().getString(R.string.dt_md_picuture_over_limit), true);
        } else {
            this.imageCount++;
            DtImageFormat imageFormat = null;

            // Formats are cached per node through the render cacher. On a miss the format is built
            // from the first child's text when that child is Text, otherwise from null, and then
            // stored. Without a cacher imageFormat stays null and the block path is used.
            if (null != context.getRenderCacher()) {
                imageFormat = context.getRenderCacher().getImageFormat(imageNode);
                if (null == imageFormat && null != imageNode) {
                    if (imageNode.j() instanceof Text) {
                        Text text = (Text) imageNode.j();
                        imageFormat = buildImageFormat(imageNode, text.a());
                    } else {
                        imageFormat = buildImageFormat(imageNode, null);
                    }

                    context.getRenderCacher().putImageFormat(imageNode, imageFormat);
                }
            }

            // Inline images stay within the current text; a feature switch decides between a real
            // image span and plain tip text.
            if (null != imageFormat && imageFormat.isInlineImage()) {
                SpannableStringBuilder inlineTextBuilder = new SpannableStringBuilder();
                if (FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_im_md_support_inline_img")) {
                    ImageSpanAdapter imageSpanAdapter = new ImageSpanAdapter(
                            context.getContainer().getContext(),
                            context.getInlineImageOption(),
                            imageNode.a(),
                            context.getImageSource(),
                            context.getImageSourceExtra(),
                            context.getImageSpanCallback());

                    // One space carries the ImageSpanAdapter. Because the span's end is inclusive,
                    // text inserted exactly at its end in the same builder falls inside the span.
                    inlineTextBuilder.append(" ");
                    inlineTextBuilder.setSpan(
                            imageSpanAdapter,
                            0,
                            inlineTextBuilder.length(),
                            Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                } else {
                    // When the format has no tips, a generic picture string from resources is
                    // used.
                    if (TextUtils.isEmpty(imageFormat.getTips())) {
                        inlineTextBuilder.append(DingtalkBase.getInstance().getApplication().getResources().getString(R.string.lst_msg_tip_pic));
                    } else {
                        inlineTextBuilder.append(imageFormat.getTips());
                    }
                }

                // The result is appended where Text nodes go: to the top handler's text, or to
                // textBuffer when no handler is open.
                if (!handlerStack.isEmpty()) {
                    NodeHandler handler = handlerStack.peek();
                    if (null == handler.getText()) {
                        handler.setText(inlineTextBuilder);
                    } else {
                        handler.setText(handler.getText().append(inlineTextBuilder));
                    }
                } else {
                    textBuffer.append(inlineTextBuilder);
                }
            } else {
                // A block image ends the current text, so earlier text is flushed into its own
                // view above the image.
                flushText();

                // Images with an empty URL, or whose computed info is null or invalid, add
                // nothing, not even text.
                if (!TextUtils.isEmpty(imageNode.a())) {
                    ImageCaculateUtils.MDImageInfo info = ImageCaculateUtils.buildImageInfo(imageNode.a(), context.getImageSource(), context.getImageSourceExtra(), getRenderStyle().getImageStyle());
                    if (null != info && info.isValid()) {
                        LevelImageFrameLayout frameLayout = LayoutFactory.createImageLayout(context.getContainer().getContext());
                        if (null != frameLayout) {
                            frameLayout.setLevel(level);
                            // The click passes the live imageUrls list, which also grows as later
                            // block images render, so at click time it holds every block image of
                            // this render.
                            frameLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (null != context.getImageClickListener()) {
                                        context.getImageClickListener().onImageClick(
                                                v,
                                                context.getImageSource(),
                                                imageUrls,
                                                imageNode.a(),
                                                context.getImageSourceExtra());
                                    }
                                }
                            });

                            frameLayout.setOnLongClickListener(emptyLongClickListener);

                            frameLayout.setImageInfo(info, context, context.getImageLoadOption());
                            // A URL is recorded only once its layout exists, so over-limit, inline
                            // and invalid images never appear in the list.
                            imageUrls.add(imageNode.a());
                            container.addView(
                                    frameLayout,
                                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                            // Block images use applyBlockMargin, which leaves the first block
                            // without margins.
                            applyBlockMargin(frameLayout, getRenderStyle().getTextStyle());
                        }
                    }
                }
            }
        }
    }

    /**
     * add margin after block ends
     *
     * @param frameLayout layout of block
     * @param style       text style margin
     */
    private void applyBlockMargin(LevelFrameLayout frameLayout, TextStyle style) {
        // Unlike applyLayoutMargin, the first block gets no margin at all; each later block gets
        // side margins and LayoutFactory.TOP_MARGIN when the style has margins.
        if (null != frameLayout && null != style) {
            if (firstBlock) {
                firstBlock = false;
            } else {
                if (TextStyle.hasMargin(style)) {
                    ViewGroup.LayoutParams params = frameLayout.getLayoutParams();
                    if (params != null && params instanceof ViewGroup.MarginLayoutParams) {
                        ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) params;
                        margin.rightMargin = margin.leftMargin = DingtalkBase.getInstance().
                                getApplication().getResources().getDimensionPixelOffset(R.dimen.chat_item_md_text_padding);
                        margin.topMargin = LayoutFactory.TOP_MARGIN;
                    }
                }
            }
        }
    }

    /**
     * apply margin to linelayout
     *
     * @param frameLayout target line
     * @param style       margin style
     */
    private void applyLineMargin(LevelLineFrameLayout frameLayout, TextStyle style) {
        if (null != frameLayout && null != style) {
            // Clears the flag so that no later view is given first-block treatment; the line's own
            // margins do not depend on it.
            if (firstBlock) {
                firstBlock = false;
            }

            if (TextStyle.hasMargin(style)) {
                // The fixed margins are chosen only by whether the text style has margins.
                frameLayout.setImageMargin(10, 7, 10, 8);
            } else {
                frameLayout.setImageMargin(0, 10, 0, 5);
            }
        }
    }

    /**
     * render node HtmlBlock
     *
     * @param hb Node
     */
    @Override
    public void a(HtmlBlock hb) {
        // HTML blocks are not rendered
    }

    /**
     * render node IndentedCodeBlock
     *
     * @param node Node
     */
    @Override
    public void a(IndentedCodeBlock node) {
        // An indented code block is appended as a block, like a fenced one.
        appendCodeText(node.c(), true);
    }

    /**
     * render node Link
     *
     * @param node node
     */
    @Override
    public void a(Link node) {
        // The link's children write into this handler; popHandler then builds the link span and
        // folds it into the parent.
        handlerStack.push(new LinkNodeHandler(
                node,
                context.getLinkClickListener(),
                context.getLinkOption(),
                getRenderStyle().getSpanStyle()));
        b(node);
        popHandler();
    }

    /**
     * pop handler from handler stack
     */
    private void popHandler() {
        // If the handler below has no text yet, it takes the built buffer as its text. Example: in
        // a bold run inside a link, the bold text "a" is built, the link's text is null, so the
        // link takes that result and later pops into textBuffer.
        if (!handlerStack.isEmpty()) {
            SpannableStringBuilder buffer = handlerStack.pop().buildText();
            if (!handlerStack.isEmpty()) {
                NodeHandler handler = handlerStack.peek();
                if (null != handler.getText()) {
                    if (null != buffer) {
                        handler.setText(handler.getText().append(buffer));
                    }
                } else {
                    handler.setText(buffer);
                }
            } else {
                if (null != buffer) {
                    textBuffer.append(buffer);
                }
            }
        }
    }

    /**
     * render node ListItem
     *
     * @param node node
     */
    @Override
    public void a(ListItem node) {
        // In an ordered list the handler receives the current index and the index then advances. A
        // list starting at 3 numbers its items 3, 4, 5.
        if (orderedListIndex != null) {
            handlerStack.push(new ListItemNodeHandler(node, orderedListIndex, null, getRenderStyle().getSpanStyle()));
            b(node);
            orderedListIndex++;
        } else {
            // Bullet items use index 0; when neither list state is set, no handler is pushed and
            // the item's children are not visited.
            if (bulletMarker != null) {
                handlerStack.push(new ListItemNodeHandler(node, 0, null, getRenderStyle().getSpanStyle()));
                b(node);
            }
        }
        popHandler();
        // The line break is added after the pop, so the next item or block starts on a new line in
        // the now-current buffer.
        ensureLineBreak();
    }

    /**
     * render node OrderedList
     *
     * @param node node
     */
    @Override
    public void a(OrderedList node) {
        // orderedListIndex starts from node.c() while this list's children render; the enclosing
        // list's index is restored afterwards.
        Integer previousIndex = orderedListIndex;
        orderedListIndex = node.c();
        b(node);
        orderedListIndex = previousIndex;
    }

    /**
     * render node Paragraph
     *
     * @param node node
     */
    @Override
    public void a(Paragraph node) {
        // The paragraph's break always goes to textBuffer directly, even when a handler is open.
        appendNewlineIfMissing(textBuffer);
        b(node);
    }

    /**
     * render node SoftLineBreak
     *
     * @param slb Node
     */
    @Override
    public void a(SoftLineBreak slb) {
        // A soft break becomes a space rather than a line break.
        appendSoftSpace();
    }

    /**
     * render node HardLineBreak
     *
     * @param hlb Node
     */
    @Override
    public void a(HardLineBreak hlb) {
        // A hard break adds a newline only if the current buffer does not already end in one.
        ensureLineBreak();
    }

    /**
     * render node Text, append text to buffer
     *
     * @param node node
     */
    @Override
    public void a(Text node) {
        // Text goes to the top handler, with a new builder when that handler has no text yet, or
        // else to textBuffer. Null text is skipped, and emotion parsing runs before appending.
        if (!handlerStack.isEmpty()) {
            NodeHandler handler = handlerStack.peek();
            if (null == handler.getText()) {
                if (null != node.a()) {
                    SpannableStringBuilder builder = new SpannableStringBuilder();
                    builder.append(buildEmotionText(node.a()));
                    handler.setText(builder);
                }
            } else {
                if (null != node.a()) {
                    handler.setText(handler.getText().append(buildEmotionText(node.a())));
                }
            }
        } else {
            if (null != node.a()) {
                textBuffer.append(buildEmotionText(node.a()));
            }
        }
    }

    /**
     * render node child
     *
     * @param node {@link Node}
     */
    @Override
    public void b(Node node) {
        // child.h() is read before the child is rendered, and each child is routed through
        // context.render instead of being visited here directly.
        Node child = node.j();
        while (child != null) {
            Node next = child.h();
            context.render(child);
            child = next;
        }
    }

    /**
     * render node StrongEmphasis
     *
     * @param node node
     */
    @Override
    public void a(StrongEmphasis node) {
        // Bold content is gathered in this handler and styled when it is popped.
        handlerStack.push(new StrongEmphasisNodeHandler(
                node,
                getRenderStyle().getSpanStyle()));
        b(node);
        popHandler();
    }

    /**
     * render node Emphasis
     *
     * @param node {@link Emphasis}
     */
    @Override
    public void a(Emphasis node) {
        // Italic content is gathered in this handler and styled when it is popped.
        handlerStack.push(new EmphasisNodeHandler(
                node,
                getRenderStyle().getSpanStyle()));
        b(node);
        popHandler();
    }

    // append code text to the top handler, or to the text buffer when there is none
    private void appendCodeText(String s, boolean block) {
        // Empty code is ignored. Inside a handler a block is wrapped in newlines on both sides
        // unconditionally; at top level the breaks are added only when missing. Example:
        // textBuffer "x" plus block "code" becomes "x\ncode\n", while an empty buffer gives
        // "code\n".
        if (!TextUtils.isEmpty(s)) {
            //if handler stack not null, put in handler
            if (!handlerStack.isEmpty()) {
                SpannableStringBuilder buffer = new SpannableStringBuilder();
                if (block) {
                    buffer.append("\n");
                }
                buffer.append(buildEmotionText(s));
                if (block) {
                    buffer.append("\n");
                }

                NodeHandler handler = handlerStack.peek();
                if (null != handler.getText()) {
                    handler.setText(handler.getText().append(buffer));
                } else {
                    handler.setText(buffer);
                }
            } else {//if handler stack null put in text buffer
                if (block) {
                    appendNewlineIfMissing(textBuffer);
                }
                textBuffer.append(buildEmotionText(s));
                if (block) {
                    appendNewlineIfMissing(textBuffer);
                }
            }
        }
    }

    /**
     * get render style
     *
     * @return style
     */
    private RenderStyle getRenderStyle() {
        // Falls back to RenderStyle.DEFAULT whenever the context has no style, so callers never
        // handle a null style.
        if (null == context.getRenderStyle()) {
            return RenderStyle.DEFAULT;
        } else {
            return context.getRenderStyle();
        }
    }

    private SpannableString buildEmotionText(String inputText) {
        // Empty input, or a null result from EmotionUtils.parseEmotion, gives an empty
        // SpannableString, so callers can always append the result.
        if (TextUtils.isEmpty(inputText)) {
            return new SpannableString("");
        }

        SpannableString spannable = EmotionUtils.parseEmotion(context.getContainer().getContext(), inputText, 21.0f);
        if (null == spannable) {
            return new SpannableString("");
        }

        return spannable;
    }

    private DtImageFormat buildImageFormat(Image imageNode, String defaultParams) {
        DtImageFormat imageFormat;
        // A missing cacher or node gives the default format built from null; otherwise the format
        // is parsed from the given text, which may itself be null.
        if (null == context.getRenderCacher() || null == imageNode) {
            imageFormat = DtImageFormat.buildDefault(null);
        } else {
            imageFormat = DtImageParseUtils.parse(defaultParams);
        }

        return imageFormat;
    }
}
