/*
 * Models one styled run of text and turns its settings into Android character spans. A Builder
 * copies text, size, colors, underline, strikethrough, bold, italic, font, shadow, link and
 * long-press data and four listeners into the node. buildSpans reads these when spans are first
 * needed, and the list stays cached in spans until a rebuild is requested. The link, long-press,
 * tap and long-tap spans are held in fields so the listener setters can swap delegates on the live
 * spans without rebuilding.
 */
package com.taobao.android.dinamicx.view.richtext.node;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.os.Build;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.TypefaceSpan;
import android.view.View;

import com.taobao.android.dinamicx.view.richtext.ClickSpanDelegate;
import com.taobao.android.dinamicx.view.richtext.FontCache;
import com.taobao.android.dinamicx.view.richtext.LongClickSpanDelegate;
import com.taobao.android.dinamicx.view.richtext.span.CloneableLongClickSpan;
import com.taobao.android.dinamicx.view.richtext.span.CloneableNoStyleClickSpan;
import com.taobao.android.dinamicx.view.richtext.span.CloneableShadowSpan;
import com.taobao.android.dinamicx.view.richtext.span.CloneableUnderlineSpan;

import java.util.LinkedList;
import java.util.List;

public class TextNode implements RichTextNode {

    private String t;
    private int fsz;
    /**
     * Null means no foreground color span; any set value, including 0, adds one. bc follows the
     * same rule for the background.
     */
    private Integer tc;
    private boolean b;
    private boolean i;

    private CloneableLongClickSpan longPressSpan;
    private CloneableLongClickSpan longTapSpan;
    private CloneableNoStyleClickSpan linkSpan;
    private CloneableNoStyleClickSpan tapSpan;

    private String ff;
    private AssetManager am;

    private String u;
    private String s;

    private Integer bc;
    private Integer hc;
    private int ms;
    private int me;
    private int usz;

    /**
     * Any non-zero value turns the effect on; buildSpans reads the value only as on or off.
     */
    private int underlined;
    private int strikethrough;

    public static final int DEFAULT_START_OFFSET = 0;
    public static final int DEFAULT_END_OFFSET = 0;

    private Integer sc;
    /**
     * A shadow span is added only when srd is non-zero and sc is set; the offsets alone add
     * nothing.
     */
    private float sdx, sdy, srd;
    private int lsp;

    private OnLinkTapListener ltl;
    private OnLongPressListener lpl;
    private OnTapListener tl;
    private OnLongTapListener tll;

    private TextNode() {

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
        if (rebuild || spans == null) {
            spans = buildSpans();
        }
        return spans;
    }

    /**
     * Builds a new list in this order: size, text color, underline, strikethrough, bold, italic,
     * background, the four interaction spans, shadow, typeface. Each call creates new span objects
     * and replaces the interaction fields, so later setter calls act on this latest list.
     */
    private List<Object> buildSpans() {
        List<Object> spans = new LinkedList<>();
        if (fsz > 0) {
            // The true flag makes the size density-independent pixels; a size of 0 or below adds
            // no span, leaving the view's own text size.
            spans.add(new AbsoluteSizeSpan(fsz, true));
        }
        if (tc != null) {
            spans.add(new ForegroundColorSpan(tc));
        }
        if (underlined != 0){
            // usz is the width handed to the underline span; with no width set it is 0.
            spans.add(new CloneableUnderlineSpan(usz));
        }
        if (strikethrough != 0) {
            spans.add(new StrikethroughSpan());
        }
        if (b) {
            // Bold and italic are separate StyleSpans, so both flags together give bold italic
            // text.
            spans.add(new StyleSpan(Typeface.BOLD));
        }
        if (i) {
            spans.add(new StyleSpan(Typeface.ITALIC));
        }
        if (bc != null) {
            spans.add(new BackgroundColorSpan(bc));
        }
        // Added even when no listener is set, so after any build the setters always find a span to
        // attach a delegate to.
        linkSpan = new CloneableNoStyleClickSpan();
        longPressSpan = new CloneableLongClickSpan();
        tapSpan = new CloneableNoStyleClickSpan();
        longTapSpan = new CloneableLongClickSpan();
        spans.add(linkSpan);
        spans.add(longPressSpan);
        spans.add(tapSpan);
        spans.add(longTapSpan);
        if (ltl != null) {
            // Delegates made here call the listener directly; the setters below install versions
            // that null-check the field at click time.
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
                    tll.onLongTap();
                    // Reports the long click as handled once the listener has run.
                    return true;
                }
            });
        }
        if (srd != 0 && sc != null) {
            spans.add(new CloneableShadowSpan(srd, sdx, sdy, sc));
        }
        // The TypefaceSpan constructor that takes a Typeface exists only from API 28, so on older
        // devices the font family is skipped and the view's typeface applies.
        if (ff != null && am != null && Build.VERSION.SDK_INT >= 28) {
            // The createFromAsset argument is evaluated before getOrPut runs, so the asset is
            // loaded on every build, whether or not the cache already has an entry for ff.
            Typeface typeface = FontCache.getInstance().getOrPut(ff, Typeface.createFromAsset(am, ff));
            spans.add(new TypefaceSpan(typeface));
        }
        return spans;
    }

    @Override
    public String getText() {
        return t;
    }

    public int getFontSize() {
        return fsz;
    }

    public Integer getTextColor() {
        return tc;
    }

    public boolean isBold() {
        return b;
    }

    public boolean isItalic() {
        return i;
    }

    public String getFontFamily() {
        return ff;
    }

    public AssetManager getAssetManager() {
        return am;
    }

    public Integer getBackgroundColor() {
        return bc;
    }

    public Integer getHighlightColor() {
        return hc;
    }

    public int getMarginStart() {
        return ms;
    }

    public int getMarginEnd() {
        return me;
    }

    public int getUnderlined() {
        return underlined;
    }

    public int getUnderlineWidth() {
        return usz;
    }

    public int getStrikethrough() {
        return strikethrough;
    }

    public int getLetterSpacing() {
        return lsp;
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

    public float getShadowDx() {
        return sdx;
    }

    public float getShadowDy() {
        return sdy;
    }

    public Integer getShadowColor() {
        return sc;
    }

    public float getShadowRadius() {
        return srd;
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
            this.tapSpan.setDelegate(new ClickSpanDelegate() {
                @Override
                public void onClick(View widget) {
                    if (TextNode.this.tl != null) {
                        TextNode.this.tl.onTap();
                    }
                }
            });
        }
    }

    /**
     * Same pattern as setTapListener; with a null listener the delegate returns false, leaving the
     * long click unhandled, otherwise true after the listener runs.
     */
    public void setLongTapListener(OnLongTapListener tll) {
        this.tll = tll;
        if (spans == null) {
            spans = buildSpans();
        } else {
            longTapSpan.setDelegate(new LongClickSpanDelegate() {
                @Override
                public boolean onLongClick(View widget) {
                    if (TextNode.this.tll == null) {
                        return false;
                    }
                    TextNode.this.tll.onLongTap();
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
                    if (TextNode.this.ltl != null) {
                        TextNode.this.ltl.onLinkTap(u);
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
                    return TextNode.this.lpl != null && TextNode.this.lpl.onLongPress(s);
                }
            });
        }
    }

    /**
     * Fields start at zero, false or null; each build copies them into a new node, so one builder
     * can produce several nodes, and no spans are created here.
     */
    public static class Builder {

        private String text;
        private int fontSize;
        private Integer textColor;
        private boolean bold;
        private boolean italic;


        private String fontFamily;
        private AssetManager assetManager;

        private Integer backgroundColor;
        private Integer highlightColor;
        private int marginStart;
        private int marginEnd;
        private int underlined;
        private int underlineWidth;
        private int strikethrough;
        private int letterSpacing;

        private String linkUrl;
        private String longPressData;

        private OnLinkTapListener linkTapListener;
        private OnLongPressListener longPressListener;
        private OnTapListener tapListener;
        private OnLongTapListener longTapListener;

        private Integer shadowColor;
        private float shadowDx;
        private float shadowDy;
        private float shadowRadius;

        /**
         * Underline and strikethrough start at 0, which buildSpans treats as off.
         */
        public Builder(String text) {
            this.text = text;
            this.underlined = 0;
            this.strikethrough = 0;
        }

        public TextNode build() {
            TextNode node = new TextNode();
            node.t = text;
            node.fsz = fontSize;
            node.tc = textColor;
            node.b = bold;
            node.i = italic;
            node.ff = fontFamily;
            node.am = assetManager;
            node.bc = backgroundColor;
            node.hc = highlightColor;
            node.ms = marginStart;
            node.me = marginEnd;
            node.usz = underlineWidth;
            node.underlined = underlined;
            node.lsp = letterSpacing;
            node.strikethrough = strikethrough;
            node.u = linkUrl;
            node.s = longPressData;
            node.ltl = linkTapListener;
            node.lpl = longPressListener;
            node.tl = tapListener;
            node.tll = longTapListener;
            node.sc = shadowColor;
            node.sdx = shadowDx;
            node.sdy = shadowDy;
            node.srd = shadowRadius;
            return node;
        }

        public Builder setText(String text) {
            this.text = text;
            return this;
        }

        public Builder setFontSize(int fontSize) {
            this.fontSize = fontSize;
            return this;
        }

        /**
         * The int is boxed into the Integer field, so after this call the node always gets a
         * foreground color span, even for 0.
         */
        public Builder setTextColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public Builder setBold(boolean bold) {
            this.bold = bold;
            return this;
        }

        public Builder setItalic(boolean italic) {
            this.italic = italic;
            return this;
        }

        /**
         * A typeface span needs both a non-null asset manager and a non-null path; the path is the
         * asset name passed to createFromAsset.
         */
        public Builder setFontFamily(AssetManager assetManager, String fontFamily) {
            this.fontFamily = fontFamily;
            this.assetManager = assetManager;
            return this;
        }

        /**
         * Boxed like the text color, so any value set here adds a background color span.
         */
        public Builder setBackgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        public Builder setHighlightColor(int highlightColor) {
            this.highlightColor = highlightColor;
            return this;
        }

        public Builder setMarginStart(int marginStart) {
            this.marginStart = marginStart;
            return this;
        }

        public Builder setMarginEnd(int marginEnd) {
            this.marginEnd = marginEnd;
            return this;
        }

        /**
         * Any non-zero value enables the underline span; its width comes from setUnderlineWidth.
         */
        public Builder setUnderlined(int underlined) {
            this.underlined = underlined;
            return this;
        }

        public Builder setUnderlineWidth(int width) {
            this.underlineWidth = width;
            return this;
        }

        /**
         * Any non-zero value adds a strikethrough span.
         */
        public Builder setStrikethrough(int strikethrough) {
            this.strikethrough = strikethrough;
            return this;
        }

        public Builder setLetterSpacing(int letterSpacing) {
            this.letterSpacing = letterSpacing;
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

        public Builder setShadowDx(float dx) {
            this.shadowDx = dx;
            return this;
        }

        public Builder setShadowDy(float dy) {
            this.shadowDy = dy;
            return this;
        }

        /**
         * A shadow still needs a non-zero radius from setShadowRadius before any shadow span is
         * added.
         */
        public Builder setShadowColor(int color) {
            this.shadowColor = color;
            return this;
        }

        /**
         * A radius of 0 leaves out the shadow whatever dx, dy and color are set.
         */
        public Builder setShadowRadius(float radius) {
            this.shadowRadius = radius;
            return this;
        }

    }
}
