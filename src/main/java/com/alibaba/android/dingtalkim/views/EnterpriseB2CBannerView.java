/*
 * Banner that shows a red-packet message body: its title, receiver summary, amount range,
 * enterprise name and avatar. display fills the views and keeps the body as click data.
 * getClickData returns that data until removeFromParent or a non-matching object clears it. The
 * view references and the image loader are looked up once during construction.
 */
package com.alibaba.android.dingtalkim.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.almeto.android.dingtalk.redpackets.base.models.RedPacketsMessageBodyDo;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.imtools.RedPacketsUtils;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;

public class EnterpriseB2CBannerView extends IMBanner.InnerView {
    private TextView titleView;
    private TextView summaryLeftView;
    private TextView summaryRightView;
    private TextView amountRangeView;
    private TextView enterpriseView;
    private ImageView avatarView;

    private ImageMagician imageMagician;
    private Object data;

    public EnterpriseB2CBannerView(Context context) {
        this(context, null);
    }

    public EnterpriseB2CBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EnterpriseB2CBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        this.titleView = (TextView) findViewById(R.id.tv_title);
        this.summaryLeftView = (TextView) findViewById(R.id.tv_summary_left);
        this.summaryRightView = (TextView) findViewById(R.id.tv_summary_right);
        this.amountRangeView = (TextView) findViewById(R.id.tv_amount_range);
        this.enterpriseView = (TextView) findViewById(R.id.tv_enterprise);
        this.avatarView = (ImageView) findViewById(R.id.iv_enterprise);

        // Image loader fetched by name and used in display to load avatar URLs.
        this.imageMagician = (ImageMagician) Doraemon.getArtifact("IMAGE");

        setOnTouchListener(this.mOnTouchListener);
    }

    @Override
    public int getLayout() {
        return R.layout.im_enterprise_redpackets_b2c_banner_layout;
    }

    @Override
    public void display(Object obj) {
        // Anything that is not a red-packet body only clears the click data; the views keep
        // whatever they last showed.
        if (!(obj instanceof RedPacketsMessageBodyDo)) {
            this.data = null;
            return;
        }

        this.data = obj;
        RedPacketsMessageBodyDo redPacketsBody = (RedPacketsMessageBodyDo) obj;

        this.titleView.setText(redPacketsBody.bannerTitle);

        bindSummary(redPacketsBody);

        // The unit string is appended after the range. An empty range leaves the view's current
        // text unchanged.
        if (!TextUtils.isEmpty(redPacketsBody.amountRange)) {
            this.amountRangeView.setText(StringUtils.concat(new String[]{redPacketsBody.amountRange, getContext().getString(R.string.dt_red_envelop_unit_yuan)}));
        }

        this.enterpriseView.setText(RedPacketsUtils.getEnterpriseName(redPacketsBody));

        String avatar = RedPacketsUtils.getEnterpriseAvatarUrl(redPacketsBody);
        // With no avatar URL, the drawable is cleared and a default background drawable shows
        // instead. Otherwise the loader fills the image and a different background resource is
        // set.
        if (TextUtils.isEmpty(avatar)) {
            this.avatarView.setImageDrawable(null);
            this.avatarView.setBackgroundResource(R.drawable.enterprise_red_packets_default_avatar);
        } else {
            this.imageMagician.setImageDrawable(this.avatarView, avatar, null, 1, false, false, null);
            this.avatarView.setBackgroundResource(R.drawable.enterprise_red_packets_avatar_bg);
        }
    }

    private void bindSummary(RedPacketsMessageBodyDo redPacketsBody) {
        // Null receivers count as zero, which leaves both summary texts empty.
        int receiverSize = (redPacketsBody.receivers == null)? 0 : redPacketsBody.receivers.length;
        String summaryLeft = "";
        String summaryRight = "";
        if (receiverSize > 0) {
            // At most 3 names are requested. Above 3 receivers the right text is formatted with
            // the count, e.g. 5 receivers put "5" into the string, while 1 to 3 receivers use a
            // fixed string.
            summaryLeft = RedPacketsUtils.getReceiverNames(redPacketsBody, 3);
            if (receiverSize > 3) {
                summaryRight = getContext().getString(R.string.dt_redenvelop_enterprise_receiver_size_at, String.valueOf(receiverSize));
            } else {
                summaryRight = getContext().getString(R.string.dt_redenvelop_enterprise_receiver_size);
            }
        }

        this.summaryLeftView.setText(summaryLeft);
        this.summaryRightView.setText(summaryRight);
	}

    @Override
    public void removeFromParent() {
        // Only the click data is cleared, so a later click returns null until display is called
        // again.
        this.data = null;
    }

    @Override
    protected Object getClickData() {
        return this.data;
    }
}
