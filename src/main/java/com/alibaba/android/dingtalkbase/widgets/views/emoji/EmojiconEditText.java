/*
 * A text field that redraws emoji code points as image spans after every text change, using a span
 * size taken from the emojiconSize style attribute or the text size. It also tells an
 * OnTextContextMenuClickListener about paste, copy and cut before the default menu handling runs.
 * It fires RichEditTextListener.onAutoActivate once, on the first window focus gained after
 * enableAutoActive is called.
 */
package com.alibaba.android.dingtalkbase.widgets.views.emoji;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.R;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkbase.utils.TraceUtils;
import com.alibaba.android.dingtalkbase.widgets.views.richinput.RichEditTextListener;

/**
 * Custom EditText that draws emoticons
 */
public class EmojiconEditText extends EditText {
    private static final String TAG = "EmojiconEditText";
    /**
     * Pixel size handed to EmojiconHandler.addEmojis for every span. It is set from the attribute
     * or the text size in the constructors, and setEmojiconSize only affects later rescans.
     */
    private int                          emojiconSize;
    private RichEditTextListener         richEditTextListener;
    /**
     * One-shot flag: onWindowFocusChanged clears it before notifying, so the listener fires at
     * most once per enableAutoActive call.
     */
    private boolean                      autoActive           = false;
    private OnTextContextMenuClickListener contextMenuClickListener;

    public EmojiconEditText(Context context) {
        super(context);
        // Without attributes there is no emojiconSize attribute, so the span size follows the
        // current text size.
        emojiconSize = (int) getTextSize();
    }

    public EmojiconEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    public EmojiconEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(attrs);

    }

    protected View getViewForContent(String content) {
        LinearLayout layout = (LinearLayout) ((LayoutInflater) getContext()
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_token, (ViewGroup) getParent(), false);
        TextView textView = (TextView) layout.findViewById(R.id.name);
        textView.setText(StringUtils.concat(new String[]{"@", content, " "}));
        textView.setTextColor(getCurrentTextColor());
        return layout;
    }

    private void initAttributes(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.Emojicon);

        /* Read emojiconSize, falling back to the text size */
        emojiconSize = (int) a.getDimension(R.styleable.Emojicon_emojiconSize, getTextSize());
        a.recycle();
        // Setting the current text again makes onTextChanged rescan it with the size just read.
        // During the super constructor the size was still 0.
        setText(getText());
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        // The listener is told first, then the normal paste, copy or cut runs. Any exception from
        // either is traced and reported as handled (true) rather than thrown.
        try {
            if (contextMenuClickListener != null) {
                switch (id) {
                    case android.R.id.paste:
                        contextMenuClickListener.onMenuClick(OnTextContextMenuClickListener.Menu.PASTE);
                        break;
                    case android.R.id.copy:
                        contextMenuClickListener.onMenuClick(OnTextContextMenuClickListener.Menu.COPY);
                        break;
                    case android.R.id.cut:
                        contextMenuClickListener.onMenuClick(OnTextContextMenuClickListener.Menu.CUT);
                        break;
                    default:
                        break;
                }
            }
            return super.onTextContextMenuItem(id);
        } catch (Exception e) {
            TraceUtils.trace("dingtalkbase", TAG,
                    StringUtils.concat(new String[]{"onTextContextMenuItem error,", e.getMessage()}));
            return true;
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        // Ignores the changed range and rescans the whole editable, with the input limit on so
        // span creation stops after the configured maximum.
        EmojiconHandler.addEmojis(getContext(), getText(), emojiconSize, true);
    }

    /**
     * Ascent-to-descent height of this field's paint.
     */
    private int getEmojiHeight() {
        return EmojiconHandler.getFontHeight(getPaint(), getTextSize(), getTypeface());
    }

    public void setRichEditTextListener(RichEditTextListener mListener) {
        this.richEditTextListener = mListener;
    }

    public void enableAutoActive() {
        autoActive = true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Needs both a prior enableAutoActive and a focus gain. A focus loss leaves the flag set
        // for the next gain.
        if (autoActive && hasWindowFocus) {
            autoActive = false;
            if (richEditTextListener != null) {
                richEditTextListener.onAutoActivate();
            }
        }
    }

    public int getEmojiconSize() {
        return emojiconSize;
    }

    public void setEmojiconSize(int emojiconSize) {
        this.emojiconSize = emojiconSize;
    }

    public void setOnTextContextMenuClickListener(OnTextContextMenuClickListener listener) {
        this.contextMenuClickListener = listener;
    }

}
