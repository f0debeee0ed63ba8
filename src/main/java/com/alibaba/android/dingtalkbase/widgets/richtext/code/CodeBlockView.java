/*
 * Renders a code block as a fixed-height title bar, with the language name on the left and a copy
 * button on the right, above a horizontally scrollable monospace text view. setCode first sizes
 * the text view to the code's unwrapped dimensions, then shows syntax-highlighted text. Without a
 * message id and block id it highlights on the calling thread; with both ids it reuses a
 * highlighted copy cached in the environment's extras and refreshes that copy on a background
 * task. A version counter and a single pending main-thread update make sure the most recent
 * setCode result is the one shown. The horizontal offset can be restored once after layout, and
 * every scroll change is reported to a listener.
 */
package com.alibaba.android.dingtalkbase.widgets.richtext.code;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import com.alibaba.android.dingtalkbase.R;
import com.alibaba.android.dingtalkbase.iconfont.IconFontTextView;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.utils.CLipRadiusHandler;
import com.alibaba.android.dingtalkbase.widgets.richtext.RichTextEnvInfo;

import io.noties.markwon.syntax.Prism4jSyntaxHighlight;
import io.noties.markwon.syntax.Prism4jThemeDarkula;
import io.noties.prism4j.GrammarLocatorDef;
import io.noties.prism4j.Prism4j;

import java.util.HashMap;
import java.util.Map;

/**
 * 代码块视图，封装了view的显示逻辑。
 */
public class CodeBlockView extends FrameLayout {

    private static final String TAG = "CodeBlockView";
    /**
     * Key under which the highlighted-code map is stored in RichTextEnvInfo extras; entries inside
     * that map are keyed by messageId + "_" + blockId.
     */
    private static final String CODE_STREAM_KEY = "code_steam_key";

    private HorizontalScrollView scrollView;
    private TextView languageText;
    private TextView codeText;

    /**
     * Posts highlighted text back to the UI thread; it is also the monitor guarding lastRunnable,
     * which both the background task and the posted update touch.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The single pending UI update; a newer highlight result cancels it before posting its own, so
     * only the latest result is applied.
     */
    private Runnable lastRunnable;
    /**
     * Incremented by every setCode call; a posted update applies its text only if no later setCode
     * has happened since its task started.
     */
    private int codeVersion;

    /**
     * Static, so all instances use one lock when reading and writing the cache maps, which
     * background tasks write and which views sharing an environment share.
     */
    private static final Object cacheLock = new Object();

    /**
     * Horizontal offset applied once, after the first layout in which the child has a real width.
     */
    private int scrollX;
    /**
     * Set once the offset has been applied; nothing in this class clears it, so later
     * setCurHScrollValue calls do not scroll an already laid-out view.
     */
    private boolean scrolledToInitial;
    private IHScrollChangeListener scrollListener;
    private CLipRadiusHandler radiusHandler ;


    public CodeBlockView(Context context) {
        this(context, null);
    }

    public CodeBlockView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CodeBlockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Only stores the value; it takes effect at the next layout, and only if the initial restore
     * has not happened yet.
     */
    public void setCurHScrollValue(int value) {
        scrollX = value;
    }

    public void setHScrollChangeListener(IHScrollChangeListener listener) {
        scrollListener = listener;
    }

    private void init(final Context context) {
        final int fontSize = AndTools.dp2px(context, 14f);
        final int padding = AndTools.dp2px(context, 10f);
        radiusHandler = new CLipRadiusHandler();
        // Corner radius of 4dp used by the clipping in dispatchDraw.
        radiusHandler.init(this, AndTools.dp2px(context, 4f));
        int titleHeight = AndTools.dp2px(context, 36f);
        // 标题区域背景
        View titleArea = new View(context);
        titleArea.setBackgroundColor(ContextCompat.getColor(context, R.color.ui_common_line_light_color));
        addView(titleArea, LayoutParams.MATCH_PARENT, titleHeight);
        // copy按钮
        IconFontTextView copyButton = new IconFontTextView(context);
        copyButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Copies the code as plain text, labeled with the language name; any failure,
                    // such as a null clipboard service, is swallowed and no toast is shown.
                    ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText(languageText.getText(), codeText.getText().toString());
                    cm.setPrimaryClip(clip);
                    AndTools.showToast(R.string.dt_common_copy_success);
                } catch (Throwable t) {
                    // do nothing
                }
            }
        });
        FrameLayout.LayoutParams copyButtonLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, titleHeight);
        copyButtonLp.gravity = Gravity.RIGHT;
        copyButton.setGravity(Gravity.CENTER_VERTICAL);
        copyButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
        copyButton.setPadding(padding, 0, padding, 0);
        copyButton.setText(context.getString(R.string.icon_copy));
        copyButton.setTextColor(ContextCompat.getColor(context, R.color.ui_common_level2_base_color));
        // 语言展示
        languageText = new TextView(context);
        languageText.setGravity(Gravity.CENTER_VERTICAL);
        languageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
        languageText.setTextColor(ContextCompat.getColor(context, R.color.ui_common_level2_base_color));
        languageText.setPadding(padding, 0, padding, 0);
        // Added after the title background so it draws on top of it; the copy button is added next
        // and sits at the right through its gravity.
        addView(languageText, LayoutParams.WRAP_CONTENT, titleHeight);

        addView(copyButton, copyButtonLp);
        // 关闭嵌套滚动
        NestedScrollView nestedScrollView = new NestedScrollView(context);
        nestedScrollView.setNestedScrollingEnabled(false);
        LayoutParams scrollViewLp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // A top margin equal to the title height places the code area directly below the title bar
        // instead of underneath it.
        scrollViewLp.topMargin = titleHeight;
        nestedScrollView.setBackgroundColor(ContextCompat.getColor(context, R.color.ui_common_stamp_color));
        scrollView = new HorizontalScrollView(context) {
            @Override
            protected void onLayout(boolean changed, int l, int t, int r, int b) {
                super.onLayout(changed, l, t, r, b);
                // Waits until both the scroller and its child have a real width, because scrollTo
                // clamps against the child's width and an earlier call would be clamped to 0.
                if (getWidth() > 0 && getChildCount() > 0 && getChildAt(0).getWidth() > 0 && !scrolledToInitial) {
                    // 布局完成后恢复一次横向滚动位置
                    scrolledToInitial = true;
                    scrollTo(scrollX, 0);
                }
            }

            @Override
            protected void onScrollChanged(int l, int t, int oldl, int oldt) {
                super.onScrollChanged(l, t, oldl, oldt);
                if (scrollListener != null) {
                    // Reports every horizontal scroll change, including the one made by the
                    // initial restore when it moves the view.
                    scrollListener.onScrolled(l);
                }
            }
        };
        scrollView.setClipChildren(false);
        scrollView.setClipToPadding(false);
        scrollView.setFillViewport(true);
        scrollView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        // Default 10dp inner padding on all sides; setCodePadding replaces it.
        scrollView.setPadding(padding, padding, padding, padding);
        codeText = createCodeTextView(context);

        // Starts as wrap-content; resizeCodeView later replaces these params with the measured
        // unwrapped size.
        scrollView.addView(codeText, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        nestedScrollView.addView(scrollView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(nestedScrollView, scrollViewLp);
    }

    /**
     * Returns the cache map shared through the environment's extras, creating and storing an empty
     * one on first use. Returns null when either id is empty or the environment has no extras map,
     * which makes setCode highlight synchronously.
     */
    private Map<String, CharSequence> getCodeCache(RichTextEnvInfo richTextEnvInfo, String messageId, String blockId) {
        if (!TextUtils.isEmpty(messageId) && !TextUtils.isEmpty(blockId)) {
            Map<String, Object> extras = richTextEnvInfo.getExtras();
            if (extras == null) {
                return null;
            }
            Object obj = extras.get(CODE_STREAM_KEY);
            if (obj == null) {
                obj = new HashMap<String, CharSequence>();
                extras.put(CODE_STREAM_KEY, obj);
            }
            return (Map<String, CharSequence>) obj;
        }
        return null;
    }

    public void setCode(final String textContent,
                        String language,
                        RichTextEnvInfo richTextEnvInfo,
                        final String messageIdForCode,
                        final String codeBlockId) {
        // Captured so that a background result started by this call can tell whether a newer
        // setCode has replaced it.
        final int version = ++codeVersion;
        if (TextUtils.isEmpty(language)) {
            // An empty language falls back to javascript for both highlighting and the label.
            language = "javascript";
        }
        // 在部分情况下，代码高亮显示可能出错，以防止崩溃功能不可用，分情况处理
        try {
            final Map<String, CharSequence> cacheMap = getCodeCache(richTextEnvInfo, messageIdForCode, codeBlockId);
            if (cacheMap == null) {
                // Uncached path: highlights on the calling thread and sizes the view from the
                // highlighted text.
                CharSequence highlight = highlight(language, textContent);
                codeText.setText(highlight);
                resizeCodeView(highlight);
                languageText.setText(language);
            } else {
                String key = messageIdForCode + "_" + codeBlockId;
                // The size comes from the raw text, so the layout is set before any highlighted
                // copy exists.
                resizeCodeView(textContent);
                CharSequence temp;
                synchronized (cacheLock) {
                    temp = cacheMap.get(key);
                }
                // A cached copy is reused only when its length matches the new text. For streamed
                // code, a cached 120-character highlight with new 150-character content triggers a
                // rehighlight while the older 120-character version stays visible. Null content
                // with any cached copy reuses the cache.
                if (temp == null || (textContent != null && temp.length() != textContent.length())) {
                    final CharSequence oldCharSequence = temp;
                    final String lang = language;
                    // 后台生成高亮文本并缓存，完成后刷新显示
                    AndTools.newBackgroundTask(TAG, 1).start(new Runnable() {
                        @Override
                        public void run() {
                            CharSequence hightLightSpanStreamString = null;
                            try {
                                hightLightSpanStreamString = highlight(lang, textContent);
                            } catch (Throwable t) {
                                hightLightSpanStreamString = textContent;
                            }
                            synchronized (cacheLock) {
                                // The result is cached even if a newer setCode has since
                                // superseded it, so a later call with text of the same length can
                                // reuse it.
                                cacheMap.put(key, hightLightSpanStreamString);
                            }
                            synchronized (mainHandler) {
                                Runnable previous = lastRunnable;
                                if (previous != null) {
                                    // Drops an update that has not run yet, so rapid streaming
                                    // results do not pile up on the main thread.
                                    mainHandler.removeCallbacks(previous);
                                }
                                final CharSequence innerHolder = hightLightSpanStreamString;
                                Runnable updateRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        synchronized (mainHandler) {
                                            // Clears the pending slot only if it still points to
                                            // this runnable, leaving a newer one untouched.
                                            if (lastRunnable == this) {
                                                lastRunnable = null;
                                            }
                                        }
                                        if (version != codeVersion) {
                                            return;
                                        }
                                        codeText.setText(innerHolder);
                                    }
                                };
                                lastRunnable = updateRunnable;
                                if (oldCharSequence != null) {
                                    // When an older highlight was already cached, the refresh
                                    // waits 100 ms, giving a newer result time to replace this
                                    // one; a first highlight is posted immediately.
                                    mainHandler.postDelayed(updateRunnable, 100);
                                } else {
                                    mainHandler.post(updateRunnable);
                                }
                            }
                        }
                    });
                }
                // Shows the cached copy now, or empty text when there is none, until the
                // background result arrives.
                codeText.setText(temp);
                languageText.setText(language);
            }
        } catch (Throwable t) {
            // Any failure, including a non-map value stored under the cache key, falls back to the
            // unhighlighted text.
            codeText.setText(textContent);
            resizeCodeView(textContent);
            languageText.setText(language);
        }
    }

    private CharSequence highlight(String language, String code) {
        // Creates a fresh Prism4j and a Darkula-themed highlighter on every call, whether from the
        // UI thread or a background task.
        return Prism4jSyntaxHighlight.create(new Prism4j(new GrammarLocatorDef()), Prism4jThemeDarkula.create(0)).highlight(language,code);
    }

    private TextView createCodeTextView(final Context context) {
        int fontSize = AndTools.dp2px(context, 14f);
        TextView textView = new AppCompatTextView(context) {
            @Override
            public void onMeasure(int width, int height) {
                int mode = MeasureSpec.getMode(width);
                int measureWidth = MeasureSpec.getSize(width);
                ViewGroup.LayoutParams lp = getLayoutParams();
                // Keeps the view at least as wide as an explicit width in its layout params: with
                // lp.width 800 and an offered 600, the spec becomes 800 in the same mode.
                // WRAP_CONTENT (-2) and a view without params leave the spec unchanged.
                int minWidth = lp != null ? lp.width : 0;
                if (lp != null && measureWidth < minWidth) {
                    width = MeasureSpec.makeMeasureSpec(minWidth, mode);
                }
                super.onMeasure(width, height);
            }
        };
        textView.setTextColor(ContextCompat.getColor(context, R.color.ui_common_level1_base_color));
        textView.setTypeface(Typeface.MONOSPACE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
        textView.setLineSpacing(AndTools.dp2px(context, 2f), 1);
        return textView;
    }

    private void resizeCodeView(CharSequence charSequence) {
        // Measures a throwaway view with identical styling, so the real view's params can be set
        // without disturbing its current layout.
        TextView tmpCodeText = createCodeTextView(getContext());
        tmpCodeText.setText(charSequence);
        // 不限制宽高，测量代码文本的完整尺寸
        tmpCodeText.measure(View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.UNSPECIFIED));
        int measuredWidth = tmpCodeText.getMeasuredWidth();
        int measuredHeight = tmpCodeText.getMeasuredHeight();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(measuredWidth, measuredHeight);
        // A fixed pixel size lets the horizontal scroller scroll across the longest line.
        codeText.setLayoutParams(layoutParams);
    }

    public void setCodePadding(int left, int top, int right, int bottom) {
        // Applies to the horizontal scroller, replacing the 10dp default on all sides.
        scrollView.setPadding(left, top, right, bottom);
    }

    /**
     * 圆角裁剪绘制，绘制异常时忽略
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        try {
            if (radiusHandler == null) {
                super.dispatchDraw(canvas);
            } else {
                if (radiusHandler.shouldSkipClip()) {
                    super.dispatchDraw(canvas);
                    return;
                }
                // If any step throws, the rest of this frame's drawing is skipped silently.
                radiusHandler.beforeDispatchDraw(this, canvas);
                super.dispatchDraw(canvas);
                radiusHandler.afterDispatchDraw(this, canvas);
            }
        } catch (Throwable t) {
            // do nothing
        }
    }

    /**
     * Receives the current horizontal offset, which the host can later pass back through
     * setCurHScrollValue.
     */
    public interface IHScrollChangeListener {
        void onScrolled(int scrollX);
    }
}
