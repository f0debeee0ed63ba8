/*
 * A row of four avatar slots, each a container holding an AvatarImageView and a TextView that may
 * be hidden. The constructor reads sizes, margin and the show-text flag from XML attributes.
 * initViews then inflates the layout, applies those values to every slot and gathers the slots
 * into parallel arrays indexed 0 to 3. setData fills slots in list order, and when the list has
 * four or more items the fourth slot instead shows a picture and caption taken from the first
 * item.
 */
package com.almeto.android.dingtalk.redpackets.base.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.almeto.android.dingtalk.redpackets.base.R;
import com.alibaba.android.dingtalkbase.widgets.AvatarImageView;

import java.util.List;

public class RewardAvatarView extends LinearLayout {

    private AvatarImageView avatarView0;
    private AvatarImageView avatarView1;
    private AvatarImageView avatarView2;
    private AvatarImageView avatarView3;

    private View container0;
    private View container1;
    private View container2;
    private View container3;

    private TextView textView0;
    private TextView textView1;
    private TextView textView2;
    private TextView textView3;

    /**
     * Parallel arrays let setData reach slot i's avatar, text and container by one index. All
     * three have length 4 and the same order.
     */
    private AvatarImageView[] avatarViews;
    private TextView[] textViews;
    private View[] containerViews;

    /**
     * Pixel sizes read from XML; they are cast to int when applied, so fractions are dropped.
     */
    private float imageHeight;
    private float imageWidth;
    private float maxTextWidth;
    private float imageMargin;

    private boolean showText = false;

    public RewardAvatarView(Context context)
    {
        this(context, null);
    }

    public RewardAvatarView(Context context, AttributeSet attributeSet)
    {
        this(context, attributeSet, 0);
    }

    public RewardAvatarView(Context context, AttributeSet attributeSet, int defStyleAttr)
    {
        super(context, attributeSet, defStyleAttr);

        // Attributes must be read before initViews, which applies them while building the slots.
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.RewardAvatarView, defStyleAttr, 0);

        // getDimension returns the default unconverted, so an absent attribute means 40 pixels,
        // not 40 dp; the margin defaults to 10 pixels.
        imageHeight = typedArray.getDimension(R.styleable.RewardAvatarView_imageViewHeight, 40.0F);
        imageWidth = typedArray.getDimension(R.styleable.RewardAvatarView_imageViewWidth, 40.0F);
        maxTextWidth = typedArray.getDimension(R.styleable.RewardAvatarView_maxTextWidth, 40.0F);
        imageMargin = typedArray.getDimension(R.styleable.RewardAvatarView_imageViewMargin, 10.0F);
        showText = typedArray.getBoolean(R.styleable.RewardAvatarView_isShowText, false);
        typedArray.recycle();

        initViews();
    }

    private void initViews(){
        LayoutInflater.from(getContext()).inflate(R.layout.redpackets_reward_view, this);

        this.avatarView0 = (AvatarImageView) findViewById(R.id.icon0);
        this.avatarView1 = (AvatarImageView) findViewById(R.id.icon1);
        this.avatarView2 = (AvatarImageView) findViewById(R.id.icon2);
        this.avatarView3 = (AvatarImageView) findViewById(R.id.icon3);

        this.container0 = findViewById(R.id.rl0);
        this.container1 = findViewById(R.id.rl1);
        this.container2 = findViewById(R.id.rl2);
        this.container3 = findViewById(R.id.rl3);

        this.textView0 = (TextView) findViewById(R.id.tv0);
        this.textView1 = (TextView) findViewById(R.id.tv1);
        this.textView2 = (TextView) findViewById(R.id.tv2);
        this.textView3 = (TextView) findViewById(R.id.tv3);

        // showText is only read here, so the text choice is fixed at construction.
        if(showText){
            this.textView0.setVisibility(View.VISIBLE);
            this.textView1.setVisibility(View.VISIBLE);
            this.textView2.setVisibility(View.VISIBLE);
            this.textView3.setVisibility(View.VISIBLE);
        }else{
            this.textView0.setVisibility(View.GONE);
            this.textView1.setVisibility(View.GONE);
            this.textView2.setVisibility(View.GONE);
            this.textView3.setVisibility(View.GONE);
        }

        // the last slot gets twice the text width
        if(maxTextWidth > 0.0F){
            // A maxTextWidth of 40.7 gives 40 for the first three slots and 80 for the last,
            // because the cast truncates before doubling. A value of 0 or less leaves the layout's
            // own max widths in place.
            this.textView0.setMaxWidth((int) maxTextWidth);
            this.textView1.setMaxWidth((int) maxTextWidth);
            this.textView2.setMaxWidth((int) maxTextWidth);
            this.textView3.setMaxWidth((int) maxTextWidth * 2);
        }

        setViewProperties(this.container0);
        setViewProperties(this.container1);
        setViewProperties(this.container2);
        setViewProperties(this.container3);

        setImageProperties(this.avatarView0);
        setImageProperties(this.avatarView1);
        setImageProperties(this.avatarView2);
        setImageProperties(this.avatarView3);

        this.avatarViews = new AvatarImageView[4];
        this.avatarViews[0] = this.avatarView0;
        this.avatarViews[1] = this.avatarView1;
        this.avatarViews[2] = this.avatarView2;
        this.avatarViews[3] = this.avatarView3;

        this.containerViews = new View[4];
        this.containerViews[0] = this.container0;
        this.containerViews[1] = this.container1;
        this.containerViews[2] = this.container2;
        this.containerViews[3] = this.container3;

        this.textViews = new TextView[4];
        this.textViews[0] = this.textView0;
        this.textViews[1] = this.textView1;
        this.textViews[2] = this.textView2;
        this.textViews[3] = this.textView3;
    }

    /**
     * Requires the avatar's parent in the inflated layout to be a RelativeLayout; otherwise the
     * cast throws ClassCastException.
     */
    private void setImageProperties(ImageView view){
        RelativeLayout.LayoutParams mnParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        mnParams.height = (int) imageHeight;
        mnParams.width = (int) imageWidth;
        view.setLayoutParams(mnParams);
    }

    /**
     * Requires each container's parent to be a LinearLayout, and puts imageMargin on all four
     * sides of the container.
     */
    private void setViewProperties(View view){
        LinearLayout.LayoutParams mnParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        mnParams.setMargins((int) imageMargin, (int) imageMargin, (int) imageMargin, (int) imageMargin);
        view.setLayoutParams(mnParams);
    }


    /**
     * A null or empty list hides all four slots.
     */
    public void setData(List<RewardObject> rewardObjectList){
        if(rewardObjectList != null && rewardObjectList.size() > 0){
            int dataSize = rewardObjectList.size();
            int maxSize = containerViews.length;

            // Hiding every slot first means nothing from an earlier list stays visible.
            for(int i = 0 ; i < maxSize ; i++){
                containerViews[i].setVisibility(View.GONE);
            }

            // With maxSize 4, a list of 2 shows slots 0 and 1 from items 0 and 1. A list of 4 or
            // 10 shows items 0 to 2 in slots 0 to 2 and reserves slot 3, so items from index 3 on
            // are never displayed.
            int lastIndex = maxSize-1;
            boolean needLastImage = false;
            int avatarImageSize = dataSize;
            if(dataSize >= maxSize){
                avatarImageSize = lastIndex;
                needLastImage = true;
            }
            for(int i = 0 ; i < avatarImageSize ; i++){
                containerViews[i].setVisibility(View.VISIBLE);
                // nickName serves both as the avatar's name argument and as the caption.
                avatarViews[i].setAvatar(rewardObjectList.get(i).nickName, rewardObjectList.get(i).avatarUrl);
                textViews[i].setText(rewardObjectList.get(i).nickName);
            }

            // the last slot takes the image resource and text of the first element
            if(needLastImage){
                // An imageResId of 0 or less hides the fourth slot even though the list is long
                // enough for it.
                if(rewardObjectList.get(0).imageResId > 0){
                    containerViews[lastIndex].setVisibility(View.VISIBLE);
                    // With a null text the caption keeps whatever it showed before, since setData
                    // doesn't clear it.
                    if(rewardObjectList.get(0).text != null){
                        textViews[lastIndex].setText(rewardObjectList.get(0).text);
                    }
                    avatarViews[lastIndex].setImageResource(rewardObjectList.get(0).imageResId);
                }else{
                    containerViews[lastIndex].setVisibility(View.GONE);
                }
            }

        }else{
            for(View containerView: containerViews){
                containerView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * nickName and avatarUrl fill a normal slot; text is read only from the first entry.
     */
    public static class RewardObject{
        public long userId;
        public String nickName;
        public String text;
        public String avatarUrl;
        // used by the last slot when read from the first element
        public int imageResId;
    }
}
