/*
 * Provides the add and remove animations for a RecyclerView item animator base class. New items
 * start one screen width to the right and slide back to zero, and removed items fade their alpha
 * to zero. Each start records the holder in addAnimations or removeAnimations. Each end restores
 * the view, reports the finish, removes the holder from its list and only then calls
 * dispatchFinishedWhenDone.
 */
package com.alibaba.android.dingtalkim.adapters.combinedholder.duptext.animator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.view.View;
import android.view.ViewPropertyAnimator;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkim.adapters.SimpleItemResetAnimator;

/**
 * Item动画 - 新增的item从右到左平移出现, 每个item按位置延时; 移除的item淡出.
 * 开始和结束通过 {@link AnimatorListenerAdapter#onAnimationStart(Animator)} 和
 * {@link AnimatorListenerAdapter#onAnimationEnd(Animator)} 分发.
 */
public class RightToLeftAnimator extends SimpleItemResetAnimator {

    /**
     * 延时倍数,即延时时间 = currentPoistion * delayStep
     */
    private int delayStep;

    /**
     * Milliseconds per layout position. It is 0 until set, so until then all items slide in
     * together.
     */
    public void setDelayStep(int delay) {
        delayStep = delay;
    }

    @Override
    public void preAddState(RecyclerView.ViewHolder holder) {
        // Moves the view off screen to the right before startAddAnimation brings it back to 0.
        final float w = AndTools.getScreenWidth((Context) null);
        holder.itemView.setTranslationX(w);
    }

    @Override
    public void startAddAnimation(final RecyclerView.ViewHolder holder) {
        final View view = holder.itemView;
        final ViewPropertyAnimator animation = view.animate();
        addAnimations.add(holder);

        // Example: an item at layout position 3 with a delay step of 50 waits 150 ms, so items at
        // lower positions arrive first.
        int delay = holder.getLayoutPosition() * delayStep;
        animation.translationX(0).setDuration(getAddDuration())
                .setStartDelay(delay)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                        dispatchAddStarting(holder);
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        // view.animate() returns the same animator object for a view, so the
                        // listener is cleared here to stop it firing for later animations on this
                        // view.
                        animation.setListener(null);
                        resetAddState(holder);
                        dispatchAddFinished(holder);
                        addAnimations.remove(holder);
                        dispatchFinishedWhenDone();
                    }
                });

        animation.start();
    }

    @Override
    public void resetAddState(RecyclerView.ViewHolder holder) {
        holder.itemView.setTranslationX(0);
    }

    @Override
    public void resetRemoveState(RecyclerView.ViewHolder holder) {
        // Restores full opacity so that a view faded out by a removal can be shown again.
        holder.itemView.setAlpha(1);
    }

    @Override
    public void startRemoveAnimation(final RecyclerView.ViewHolder holder) {
        final View view = holder.itemView;
        final ViewPropertyAnimator animation = view.animate();
        removeAnimations.add(holder);
        animation.setDuration(getRemoveDuration()).alpha(0.0f).setListener(
                new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                        dispatchRemoveStarting(holder);
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        animation.setListener(null);
                        clearRemoveState(holder);
                        dispatchRemoveFinished(holder);
                        removeAnimations.remove(holder);
                        dispatchFinishedWhenDone();
                    }
                }).start();
    }

    @Override
    public void clearRemoveState(RecyclerView.ViewHolder holder) {
        holder.itemView.setAlpha(1.0f);
    }
}
