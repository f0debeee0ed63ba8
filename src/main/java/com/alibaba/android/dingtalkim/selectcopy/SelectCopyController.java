package com.alibaba.android.dingtalkim.selectcopy;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.widget.TextView;

import com.alibaba.wukong.im.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * Selects text in a message's text view for copying: the selected range is highlighted with the
 * given colour and the listeners (the screens that show the copy menu) are told. One selection at
 * a time, on the main thread.
 */
public final class SelectCopyController {

    private static final SelectCopyController INSTANCE = new SelectCopyController();

    private final List<OnTextSelectListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private TextView selectedView;
    private BackgroundColorSpan highlight;

    private SelectCopyController() {
    }

    public static SelectCopyController getInstance() {
        return INSTANCE;
    }

    public void addTextSelectListener(OnTextSelectListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeTextSelectListener(OnTextSelectListener listener) {
        listeners.remove(listener);
    }

    public boolean isSelecting() {
        return selectedView != null;
    }

    /** A long press on a message text: the whole text is selected. True when it was. */
    public boolean showSelectCopy(TextView textView, Message message, int color) {
        if (textView == null || textView.length() == 0) {
            return false;
        }
        selectAllText(textView, message, color);
        return true;
    }

    public void selectAllText(TextView textView, Message message, int color) {
        if (textView != null) {
            selectText(textView, message, color, 0, textView.length());
        }
    }

    public void selectText(TextView textView, Message message, int color, int start, int end) {
        if (textView == null || start < 0 || end > textView.length() || start >= end) {
            return;
        }
        handler.removeCallbacksAndMessages(null);
        removeHighlight();
        for (OnTextSelectListener listener : new ArrayList<>(listeners)) {
            listener.onTextSelectStart(textView);
        }
        CharSequence text = textView.getText();
        Spannable spannable;
        if (text instanceof Spannable) {
            spannable = (Spannable) text;
        } else {
            spannable = new SpannableString(text);
            textView.setText(spannable, TextView.BufferType.SPANNABLE);
            spannable = (Spannable) textView.getText();
        }
        highlight = new BackgroundColorSpan(color);
        spannable.setSpan(highlight, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        selectedView = textView;

        SelectCopyParams params = new SelectCopyParams();
        params.message = message;
        params.start = start;
        params.end = end;
        params.selectionRect = boundsOf(textView, start, end);
        for (OnTextSelectListener listener : new ArrayList<>(listeners)) {
            listener.onTextSelected(textView, params);
        }
    }

    /** Drops the selection after delayMs (0: at once) and tells the listeners it stopped. */
    public void clearSelection(long delayMs) {
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                TextView view = selectedView;
                if (view == null) {
                    return;
                }
                removeHighlight();
                for (OnTextSelectListener listener : new ArrayList<>(listeners)) {
                    listener.onTextSelectStop(view);
                }
            }
        }, Math.max(0, delayMs));
    }

    private void removeHighlight() {
        if (selectedView != null && highlight != null && selectedView.getText() instanceof Spannable) {
            ((Spannable) selectedView.getText()).removeSpan(highlight);
        }
        selectedView = null;
        highlight = null;
    }

    /** The range's bounds in the view: from its first line's top to its last line's bottom. */
    private static Rect boundsOf(TextView textView, int start, int end) {
        Layout layout = textView.getLayout();
        if (layout == null) {
            return null;
        }
        int firstLine = layout.getLineForOffset(start);
        int lastLine = layout.getLineForOffset(end);
        int left = firstLine == lastLine ? (int) layout.getPrimaryHorizontal(start) : 0;
        int right = firstLine == lastLine ? (int) layout.getPrimaryHorizontal(end) : layout.getWidth();
        int dx = textView.getTotalPaddingLeft();
        int dy = textView.getTotalPaddingTop();
        return new Rect(left + dx, layout.getLineTop(firstLine) + dy, right + dx, layout.getLineBottom(lastLine) + dy);
    }
}
