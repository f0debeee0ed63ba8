package com.example.sw_sdk.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.widget.RelativeLayout;

import com.example.sw_sdk.bean.MemberBean;

/**
 * Holder of one member's video view. It remembers whose video it shows (uid and member, for the
 * logs) and reports a single tap and a double tap on the video to its listener.
 */
public class VideoReportLayout extends RelativeLayout {

    public interface onDoubleClickListener {
        void onDoubleClick();

        void onOneClick();
    }

    private int reportUid;
    private MemberBean memberBean;
    private onDoubleClickListener mOnDoubleClickListener;
    private final GestureDetector mGestureDetector;

    public VideoReportLayout(Context context) {
        this(context, null);
    }

    public VideoReportLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoReportLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mOnDoubleClickListener != null) {
                    mOnDoubleClickListener.onOneClick();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (mOnDoubleClickListener != null) {
                    mOnDoubleClickListener.onDoubleClick();
                }
                return true;
            }
        });
    }

    public void setReportUid(int uid) {
        reportUid = uid;
    }

    public int getReportUid() {
        return reportUid;
    }

    public void setMemberBean(MemberBean bean) {
        memberBean = bean;
    }

    public MemberBean getMemberBean() {
        return memberBean;
    }

    public void setOnDoubleClickListener(onDoubleClickListener listener) {
        mOnDoubleClickListener = listener;
    }

    /**
     * The video view this layout holds, or null while it holds none.
     */
    public View getSurfaceView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof SurfaceView || child instanceof TextureView) {
                return child;
            }
        }
        return null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean gesture = mOnDoubleClickListener != null && mGestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev) || gesture;
    }
}
