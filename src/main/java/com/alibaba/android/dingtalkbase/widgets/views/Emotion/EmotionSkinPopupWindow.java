package com.alibaba.android.dingtalkbase.widgets.views.Emotion;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of an emotion's skins shown above the emotion. Tapping a skin picks it; after a long
 * press (trackTouch) the same finger picks by sliding over the skins and lifting, its moves handed
 * in through dispatchTouch. The picked skin becomes the emotion's current skin.
 */
public class EmotionSkinPopupWindow extends PopupWindow {
    private final LinearLayout row;
    private final List<EmotionGridView.EmotionGridItemModel> skins = new ArrayList<>();
    private EmotionGridView.EmotionGridItemModel emotion;
    private EmotionGridView.OnEmotionClickListener listener;
    private boolean trackTouch;

    public EmotionSkinPopupWindow(Context context) {
        super(context);
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setBackgroundColor(Color.WHITE);
        setContentView(row);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
    }

    public void setOnEmotionClickListener(EmotionGridView.OnEmotionClickListener listener) {
        this.listener = listener;
    }

    /** Shows the skins of the emotion above the anchor; an emotion without skins shows nothing. */
    public void show(View anchor, EmotionGridView.EmotionGridItemModel emotion, boolean trackTouch) {
        if (anchor == null || emotion == null || emotion.skinList == null || emotion.skinList.isEmpty()) {
            return;
        }
        this.emotion = emotion;
        this.trackTouch = trackTouch;
        skins.clear();
        row.removeAllViews();
        int size = Math.round(40 * anchor.getResources().getDisplayMetrics().density);
        for (final EmotionGridView.EmotionGridItemModel skin : emotion.skinList) {
            if (skin == null) {
                continue;
            }
            final int index = skins.size();
            skins.add(skin);
            ImageView image = new ImageView(anchor.getContext());
            image.setLayoutParams(new LinearLayout.LayoutParams(size, size));
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            EmotionFooterView.bindEmotion(image, skin, null);
            image.setOnClickListener(v -> pick(index));
            row.addView(image);
        }
        row.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        showAsDropDown(anchor, 0, -anchor.getHeight() - row.getMeasuredHeight());
        highlight(indexOf(emotion.getCurrentSkinItemModel()));
    }

    public boolean isShowingSkin() {
        return isShowing() && emotion != null;
    }

    /** Follows the long-pressing finger: a move marks the skin under it, lifting picks it. */
    public boolean dispatchTouch(MotionEvent event) {
        if (!isShowingSkin() || !trackTouch || event == null) {
            return false;
        }
        int index = skinAt(event.getRawX());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                highlight(index);
                return true;
            case MotionEvent.ACTION_UP:
                trackTouch = false;
                if (index >= 0) {
                    pick(index);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                trackTouch = false;
                return true;
            default:
                return true;
        }
    }

    private int skinAt(float rawX) {
        int[] location = new int[2];
        for (int i = 0; i < row.getChildCount(); i++) {
            View child = row.getChildAt(i);
            child.getLocationOnScreen(location);
            if (rawX >= location[0] && rawX < location[0] + child.getWidth()) {
                return i;
            }
        }
        return -1;
    }

    private int indexOf(EmotionGridView.EmotionGridItemModel skin) {
        return skins.indexOf(skin);
    }

    private void highlight(int index) {
        for (int i = 0; i < row.getChildCount(); i++) {
            row.getChildAt(i).setBackgroundColor(i == index ? Color.LTGRAY : Color.TRANSPARENT);
        }
    }

    private void pick(int index) {
        EmotionGridView.EmotionGridItemModel skin = skins.get(index);
        emotion.currentSkinEmotionId = skin.emotionId;
        dismiss();
        if (listener != null) {
            listener.onEmotionClick(skin);
        }
    }
}
