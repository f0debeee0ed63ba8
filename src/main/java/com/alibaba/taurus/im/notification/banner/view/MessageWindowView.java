/*
 * Shows the message boxes as a single horizontally scrolling RecyclerView strip on a white
 * background, and acts as the contract's view side, where onRefresh forwards each new list to the
 * adapter. Only a MessageWindowViewAdapter is accepted. setAdapter must receive one before the
 * first onRefresh, because onRefresh calls the stored adapter directly.
 */
package com.alibaba.taurus.im.notification.banner.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.taurus.im.notification.banner.MessageWindowContract;
import com.alibaba.taurus.im.notification.banner.model.MessageBoxVO;
import com.alibaba.taurus.im.utils.IMLogger;

import java.util.List;

public class MessageWindowView extends RecyclerView implements MessageWindowContract.View {

    private static final String TAG = "BannerView";
    private MessageWindowViewAdapter adapter;

    public MessageWindowView(Context context) {
        this(context, null);
    }

    public MessageWindowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageWindowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        /**
         * 横向布局的LayoutManager
         */
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        setLayoutManager(linearLayoutManager);

        setHorizontalFadingEdgeEnabled(true);
        setScrollbarFadingEnabled(true);
        // Over-scroll glow is switched off. The horizontal fading edge hints that more items lie
        // off-screen.
        setOverScrollMode(OVER_SCROLL_NEVER);
        setBackgroundColor(Color.WHITE);
    }

    @Override
    public void onRefresh(List<MessageBoxVO> vos) {
        adapter.updateData(vos);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Any other adapter, or null, is only logged: super.setAdapter is not called, so both the
        // RecyclerView's adapter and the stored field keep their previous values.
        if (adapter instanceof MessageWindowViewAdapter) {
            this.adapter = (MessageWindowViewAdapter) adapter;
            super.setAdapter(this.adapter);
        } else {
            IMLogger.logError(TAG, "setAdapter with a null Object!");
        }
    }

}
