/*
 * Shows a business name card inside the container view supplied through setContainerView. Each
 * bindView empties the container, adds a new BizNameCardViewImpl and then feeds it card data taken
 * from the model's message. The card receives null when no card data is found. The card view is
 * rebuilt on every bind rather than reused, and it is created only when the container is a
 * ViewGroup.
 */
package com.alibaba.android.dingtalkim.chatlistdetail.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.base.model.BizNameCardDo;
import com.alibaba.android.dingtalkim.base.model.DingtalkMessageUtils;
import com.alibaba.android.dingtalkim.views.bizcard.BizNameCardView;
import com.alibaba.android.dingtalkim.views.bizcard.BizNameCardViewImpl;
import com.alibaba.wukong.im.Message;

public class ChatDetailBizNameCardViewHolder extends AbsChatDetailStubViewHolder {


    /**
     * Holds the same activity that the superclass stores; it is used to construct the card view.
     */
    protected final Activity hostActivity;

    private BizNameCardView bizCardView;

    public ChatDetailBizNameCardViewHolder(Activity activity) {
        super(activity);
        this.hostActivity = activity;
    }

    @Override
    protected int getLayoutResId(){
        return R.layout.view_chat_detail_item_biz_namecard;
    }

    @Override
    protected void bindView(View contentView, boolean isPartial) {
        // Binding needs the container; the contentView argument and the flag are not used.
        if(containerView == null){
            return ;
        }
        renderCard(containerView);

        bindData();
    }

    protected void renderCard(View contentView){
        // Only a ViewGroup container can host the card, so any other container type gets no card
        // view.
        if(!(containerView instanceof ViewGroup)){
            return;
        }

        ((ViewGroup)containerView).removeAllViews();
        bizCardView = new BizNameCardViewImpl(hostActivity);
        ((ViewGroup)containerView).addView(bizCardView);
    }

    private void bindData() {
        if (this.chatDetailModel == null) {
            return;
        }
        boolean gotData  = false;

        Message message = this.chatDetailModel.message;
        if(message.messageContent() != null) {
            Object cardDataObject = DingtalkMessageUtils.getBizCardData(message);
            // Only a BizNameCardDo result is shown; any other object, or null content, leads to
            // setDataToView(null).
            if(cardDataObject instanceof BizNameCardDo){
                gotData = true;
                bizCardView.setDataToView(((BizNameCardDo)cardDataObject));
            }
        }

        if(!gotData){
            bizCardView.setDataToView(null);
        }
    }

}
