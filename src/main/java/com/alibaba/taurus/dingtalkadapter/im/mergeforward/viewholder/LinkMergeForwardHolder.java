/*
 * Shows one link entry of a merge-forward message list as a card with an image or fallback link
 * icon, a title, a subtitle and the raw URL. The constructor finds the child views, gets the
 * shared image loader and wires a copy icon that copies the raw-URL view's current text. bindItem
 * hands off to bindContent, which fills the views from the model and sets a card click that opens
 * the URL in the app, so the copy and open actions only carry link data after a bind.
 */
package com.alibaba.taurus.dingtalkadapter.im.mergeforward.viewholder;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.tools.DoraemonTools;
import com.alibaba.android.dingtalkbase.utils.ClipboardWrapper;
import com.alibaba.android.dingtalkim.chat.clickinteraction.util.ClickInteractionUtils;
import com.alibaba.android.dingtalkui.icon.DtIconFontDrawable;
import com.alibaba.android.dingtalkui.utils.ContextUtils;
import com.alibaba.dingtalk.launcherbase.MainModuleInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.selrovel.photokit.rules.TFSImageStrategy;
import com.alibaba.taurus.dingtalkadapter.im.mergeforward.model.LinkMergeForwardModel;
import com.alibaba.taurus.dingtalkadapter.im.mergeforward.model.MergeForwardModel;
import com.alibaba.taurus.im.kit.R;
import com.alibaba.wukong.im.Message;

import java.util.List;

public class LinkMergeForwardHolder extends AbsMergeForwardHolder {
    private TextView titleView;
    private ImageView linkImageView;
    private TextView tipsView;
    private ViewGroup container;
    private ImageMagician imageLoader = null;
    private TextView originLinkView;

    public LinkMergeForwardHolder(View itemView) {
        super(itemView);
        titleView = (TextView) itemView.findViewById(R.id.chatting_content_tv_link_title);
        linkImageView = (ImageView) itemView.findViewById(R.id.chatting_content_link_img);
        tipsView = (TextView) itemView.findViewById(R.id.chatting_content_tv_link_tips);
        container = (ViewGroup) itemView.findViewById(R.id.container);
        originLinkView = (TextView) itemView.findViewById(R.id.tv_origin_link);
        // Fetched once per holder from the Doraemon artifact registry and reused for every later
        // bind.
        this.imageLoader = (ImageMagician) Doraemon.getArtifact("IMAGE");
        final View copyIconView = itemView.findViewById(R.id.icon_font_link_copy);
        copyIconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DoraemonTools.getStatistics().uploadClickPropsWithSpmD("linkCardCopyLink");
                // The text is read at click time, so it is the URL from the most recent
                // bindContent call. The success string is passed along for the copy feedback.
                ClipboardWrapper.copyText(copyIconView.getContext(), originLinkView.getText(), DingtalkBase.getInstance().getApplication().getString(R.string.chat_copy_is_success));
            }
        });
    }

    @Override
    public void bindItem(Message message, List<MergeForwardModel> models, int position) {
        // Only the model at position is used, and the list must hold that index or get throws.
        bindContent(message, models.get(position));

    }

    @Override
    public void bindContent(final Message message, MergeForwardModel model) {
        // Throws ClassCastException if the model is not a LinkMergeForwardModel.
        final LinkMergeForwardModel m = (LinkMergeForwardModel) model;
        if (!TextUtils.isEmpty(m.mediaId)) {
            // A non-empty mediaId is turned into a media URL sized 48 by 48 and loaded into the
            // image view.
            String url = TFSImageStrategy.getInstance().getMediaUrl(m.mediaId, 48, 48);
            imageLoader.setImageDrawable(linkImageView, url, null, 26, true, false, null);
        } else {
            // Without a mediaId a new gray link icon drawable is built on every bind.
            linkImageView.setImageDrawable(createIconDrawable());
        }
        Log.d("showContent", ContextUtils.getString(R.string.dt_im_start_recognise_link));
        // An empty title, or one equal to the dt_im_start_recognise_link text, shows the generic
        // share-link string instead.
        if (TextUtils.isEmpty(m.title) || TextUtils.equals(m.title, ContextUtils.getString(R.string.dt_im_start_recognise_link))) {
            this.titleView.setText(R.string.dt_im_share_link);
        } else {
            this.titleView.setText(m.title);
        }

        // The subtitle prefers the model text, and falls back to the URL when the text is empty.
        if (!TextUtils.isEmpty(m.text)) {
            this.tipsView.setText(m.text);
        } else {
            this.tipsView.setText(m.url);
        }
        this.originLinkView.setText(m.url);

        // The listener is replaced on each bind and captures this message and model, so a recycled
        // holder opens the newest URL. The cast needs the item view's context to be an Activity.
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainModuleInterface.getInterfaceImpl()
                        .navigateFromUrlInternally((Activity)itemView.getContext(), Uri.parse(m.url), null);
                // Runs after navigation starts, passing the bound message to the click-interaction
                // check.
                ClickInteractionUtils.clickIfAllowed(message);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.chat_merge_forward_link_item;
    }


    /**
     * Builds a 48dp square icon with 8dp padding, converted with the application context. At
     * density 2.0 that is 96px with 16px padding.
     */
    private DtIconFontDrawable createIconDrawable() {
        DtIconFontDrawable iconFontDrawable = new DtIconFontDrawable(resolveString(R.string.icon_wd_insertlink), resolveColor(R.color.gray));
        int iconSize = AndTools.dp2px(DingtalkBase.getInstance().getApplication(), 48.0F);
        iconFontDrawable.setWidth(iconSize);
        iconFontDrawable.setHeight(iconSize);
        int padding = AndTools.dp2px(DingtalkBase.getInstance().getApplication(), 8.0F);
        iconFontDrawable.setPadding(padding);
        return iconFontDrawable;
    }

    /**
     * Uses the application resources, so the color does not follow the holder's activity theme.
     * Subclasses may override it.
     */
    protected int resolveColor(int colorResId) {
        return DingtalkBase.getInstance().getApplication().getResources().getColor(colorResId);
    }

    protected String resolveString(int strResId) {
        return DingtalkBase.getInstance().getApplication().getString(strResId);
    }


}
