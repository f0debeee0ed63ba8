package com.alibaba.android.dingtalkim.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.alibaba.wukong.im.Conversation;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

/**
 * The chat's banner strip: setData maps each item (a bill, a red-packet plan, ...) to the InnerView
 * class that shows it; one view is made per item. Folded, only the first item shows.
 */
public class IMBanner extends LinearLayout {

    /** Told when an item's action completes (a bill paid from the banner). */
    public interface BannerListener {
        void onPaySuccess(Object data);
    }

    /** One banner item's view; it inflates getLayout() (0: none) into itself when made. */
    public abstract static class InnerView extends FrameLayout {

        /** Hands a release inside the view to the view's own click handling, if it has one. */
        @SuppressLint("ClickableViewAccessibility")
        protected final View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP && InnerView.this instanceof View.OnClickListener
                        && getClickData() != null) {
                    ((View.OnClickListener) InnerView.this).onClick(v);
                    return true;
                }
                return false;
            }
        };

        protected BannerListener mListener;

        public InnerView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            if (getLayout() != 0) {
                LayoutInflater.from(context).inflate(getLayout(), this, true);
            }
        }

        public abstract int getLayout();

        public abstract void display(Object obj);

        /** Called when the banner drops the view. */
        public abstract void removeFromParent();

        /** What a click on the view acts on; null when there is nothing to act on. */
        protected abstract Object getClickData();

        /** Hands the view the page id and the page's object (the conversation) before display. */
        protected void initViewData(int pageId, Object objForActivity) {
        }
    }

    private HashMap data;
    private Conversation conversation;
    private boolean folded;
    private int closeMethod;
    private BannerListener listener;

    public IMBanner(Context context) {
        this(context, null);
    }

    public IMBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** How the banner may be closed (2: only by the page that shows it, no close button). */
    public void setCloseMethod(int closeMethod) {
        this.closeMethod = closeMethod;
    }

    /** The listener the items report completed actions to. */
    public void setBannerListener(BannerListener listener) {
        this.listener = listener;
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof InnerView) {
                ((InnerView) getChildAt(i)).mListener = listener;
            }
        }
    }

    public void setCurrentConversation(Conversation conversation) {
        this.conversation = conversation;
    }

    /** Folded, only the first item is shown. */
    public void setFoldedValue(boolean folded) {
        this.folded = folded;
        for (int i = 1; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(folded ? View.GONE : View.VISIBLE);
        }
    }

    public HashMap getData() {
        return data;
    }

    /**
     * Replaces the shown items: item -> the InnerView class (with a Context constructor) that
     * shows it. A class that can't be made is skipped.
     */
    public void setData(HashMap data) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof InnerView) {
                ((InnerView) child).removeFromParent();
            }
        }
        removeAllViews();
        this.data = data;
        if (data == null) {
            return;
        }
        for (Object entry : data.entrySet()) {
            Map.Entry item = (Map.Entry) entry;
            if (!(item.getValue() instanceof Class)) {
                continue;
            }
            try {
                Constructor<?> constructor = ((Class<?>) item.getValue()).getConstructor(Context.class);
                InnerView view = (InnerView) constructor.newInstance(getContext());
                view.mListener = listener;
                view.initViewData(0, conversation);
                view.display(item.getKey());
                if (folded && getChildCount() > 0) {
                    view.setVisibility(View.GONE);
                }
                addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            } catch (ReflectiveOperationException | ClassCastException e) {
                // skipped: not an InnerView with a Context constructor
            }
        }
    }
}
