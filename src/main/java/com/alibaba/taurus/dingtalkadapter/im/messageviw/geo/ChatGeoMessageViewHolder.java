/*
 * Shows a shared-location message as a map snapshot with its place name. A tap on the cover image
 * opens a map view at that spot when a flavor switch and the map plugin allow it. initViews
 * fetches the image loader and caches the views; bindMessageContent then, for GeoContent only,
 * sets the name text, loads the snapshot and wires the click, long-click and content description.
 * Values in the message's local extras take precedence over the content's for both the shown name
 * and the tapped coordinates. updateTopicChat swaps backgrounds and padding between normal and
 * multi-select display.
 */
package com.alibaba.taurus.dingtalkadapter.im.messageviw.geo;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.alibaba.android.dingtalkim.activities.ChatMsgBaseActivity;
import com.alibaba.android.dingtalkbase.consts.DimenConsts;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkim.imtools.IMPathUrlMap;
import com.alibaba.android.dingtalkim.imtools.MediaIdUtils;
import com.alibaba.android.dingtalkim.utils.ImRequestUtils;
import com.alibaba.android.dingtalkui.utils.ContextUtils;
import com.alibaba.android.dingtalkui.widget.DtCardView;
import com.alibaba.dinggov.util.FlavorConfigUtils;
import com.alibaba.dinggov.util.StringUtil;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.selrovel.photokit.rules.ChatMsgImageCalculator;
import com.alibaba.taurus.android.location.core.LocationExtension;
import com.alibaba.taurus.android.location.openapi.extensionpoint.EpMap;
import com.alibaba.taurus.android.location.openapi.model.LocationMode;
import com.alibaba.taurus.android.location.openapi.model.LocationParams;
import com.alibaba.taurus.dingtalkadapter.encrypt.MessageEncryptHelperV2;
import com.alibaba.taurus.dingtalkadapter.im.messageviw.BaseMessageViewHolder;
import com.alibaba.taurus.im.kit.R;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;
import com.selrovel.protocol.media.MediaIdManager;

import java.util.HashMap;
import java.util.Map;

public abstract class ChatGeoMessageViewHolder extends BaseMessageViewHolder{


    protected View gisLayout;
    protected ImageView contentImageView;
    protected TextView locationTextView;
    protected TextView locationSubTextView;
    protected ImageView coverImageView;
    protected DtCardView cardView;

    /**
     * Fetched in initViews; updateTitle uses it without a null check, so loading the snapshot
     * depends on initViews having run.
     */
    protected ImageMagician imageLoader = null;


    public ChatGeoMessageViewHolder(boolean sentByMe) {
        super(sentByMe);
    }

    @Override
    public void bindMessageContent(Activity activity, Message message, int position) {
        super.bindMessageContent(activity, message, position);


        // The chat type is set from the conversation only when one is attached; otherwise it is
        // left as it was.
        if (message.conversation() != null) {
            setChatType(message.conversation().type());
        }

        if( message.messageContent() instanceof MessageContent.GeoContent){

            resolveNameScheme(message);
            updateTitle(message);

            final Message fMessage = message;
            final Activity fActivity = activity;
            // Coordinates and name are read when tapped, not at bind time, so local extras changed
            // after binding are the ones used.
            coverImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    Map<String, String> localExt = fMessage.localExtras();
                    double longitude;
                    double latitude;
                    MessageContent.GeoContent content = (MessageContent.GeoContent) fMessage.messageContent();

                    // A non-empty local extra wins over the content field, and an empty or missing
                    // one falls back to content.longitude(); the same rule applies to latitude and
                    // to the location name.
                    if(!TextUtils.isEmpty(localExt.get("longitude"))){
                        longitude = StringUtil.toDouble(localExt.get("longitude"));
                    }else{
                        longitude = content.longitude();
                    }
                    if(!TextUtils.isEmpty(localExt.get("latitude"))){
                        latitude = StringUtil.toDouble(localExt.get("latitude"));
                    }else{
                        latitude = content.latitude();
                    }


                    String locationName = localExt.get("locationName");
                    if(TextUtils.isEmpty(locationName)){
                        locationName = content.locationName();
                    }

                    navigateToLocation(fActivity,latitude,longitude,locationName);
                }
            });
            coverImageView.setOnLongClickListener(longClickListener);
            // getSummaryContent reads locationTextView, which resolveNameScheme has just filled,
            // so this call must stay after that one.
            coverImageView.setContentDescription(getSummaryContent());
        }

        // Unlike the view setup above, the subclass hook runs for every message, whether it holds
        // GeoContent or not.
        onBindContent( activity, message, position);
    }





    /**
     * 解析locationName
     */
    private void resolveNameScheme(Message message) {

        // Picks the local-extras name first and falls back to the content name only when that one
        // is non-empty; if both are empty, the local value, null or empty, is shown. Both text
        // views get the same name.
        MessageContent.GeoContent content = (MessageContent.GeoContent) message.messageContent();
        Map<String, String> localExtras = message.localExtras();
        String locationName = (String) localExtras.get("locationName");
        if (TextUtils.isEmpty(locationName)){
            if(!TextUtils.isEmpty(content.locationName())) {
                locationName = content.locationName();
            }
        }


        if (locationTextView != null) {
            locationTextView.setText(locationName);
        }
        if (locationSubTextView != null) {
            locationSubTextView.setText(locationName);
        }
    }

    private void updateTitle(Message message) {

        MessageContent.GeoContent content = (MessageContent.GeoContent) message.messageContent();
        if (content != null) {
            String mediaId = content.url();
            // A URL that is not already a media id URI is converted; if the conversion throws, the
            // raw URL is kept as the lookup key.
            if (!MediaIdManager.isMediaIdUri(mediaId)) {
                try {
                    mediaId = MediaIdManager.transferToMediaIdFromUrl(mediaId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            String pathUrl = IMPathUrlMap.getInstance().getLocalPath(mediaId);
            // A cached local path is preferred; otherwise the key is derived from the content URL
            // itself, not from the converted mediaId above.
            String imageMediaKey = ((TextUtils.isEmpty(pathUrl)) ? MediaIdUtils.toMediaId(content.url()) : pathUrl);

            ChatMsgImageCalculator.ImageProperty imageProperty = ChatMsgImageCalculator.ImageProperty.create();
            if (MessageEncryptHelperV2.isOpenCrypto(message)) {
                Map<String, String> requestMap = ImRequestUtils.buildRequestMap(message, content.getAuthCode(), message.extension());
                if (requestMap != null) {
                    // Params and headers get separate copies of the request map, so the artifact
                    // entry added below goes into params only.
                    imageProperty.requestParams = new HashMap<>(requestMap);
                    imageProperty.requestHeaders = new HashMap<>(requestMap);
                }
                // With no request map, params still carries the artifact entry alone.
                if (imageProperty.requestParams == null) {
                    imageProperty.requestParams = new HashMap<>(1);
                }
                imageProperty.requestParams.put("artifact", "ENCRYPT_ARTIFACT");
            }


            // listView comes from the base holder and is cast to AbsListView for the loader.
            imageLoader.setImageDrawable(contentImageView, imageMediaKey, (AbsListView) listView, imageProperty.requestParams, imageProperty.requestHeaders);
        }


    }
    @Override
    public void initViews(Activity activity, View parent) {

        super.initViews(activity, parent);

        imageLoader = (ImageMagician) Doraemon.getArtifact("IMAGE");
        // With a null parent the view lookups are skipped, but onInitViews is still called with
        // null.
        if (parent != null) {
            gisLayout = parent.findViewById(R.id.layout_gis);
            contentImageView = (ImageView) parent.findViewById(R.id.chatting_content_image);
            locationTextView = (TextView) parent.findViewById(R.id.chatting_content_location_text);
            locationSubTextView = (TextView) parent.findViewById(R.id.chatting_content_location_sub_text);
            coverImageView = (ImageView) parent.findViewById(R.id.iv_gis_cover);
            cardView = (DtCardView) parent.findViewById(R.id.chatting_card_view);
        }
        onInitViews(parent);
    }

    protected abstract  void onInitViews(View contentView);

    protected abstract  void onBindContent(Activity activity, Message message, int position);

    private void navigateToLocation(Activity fActivity,double latitude,double longitude,String locationName){

        // The flavor switch defaults to false, so without it a tap does nothing.
        if(!  FlavorConfigUtils.getBooleanConfig(R.string.im_enable_location_plus_entry,false)){
            return;
        }
        EpMap epMap = new LocationExtension().getMap();
        // Navigation also needs the map extension to return a plugin that is available for the
        // application context; otherwise the tap is silently ignored.
        if (epMap != null && epMap.isPluginAvailable(fActivity.getApplicationContext())) {
            epMap.navToViewLocationPage(new LocationParams.Builder()
                    .setLocationMode(LocationMode.VIEW)
                    .setLocation(latitude, longitude)
                    .setLocationName(locationName)
                    .build());
        }

    }
    @Override
    public String getAccessibilityContent() {
        // Spoken text joins the sender name, the position-sent label and the location name
        // currently shown.
        String elderlyText = StringUtils.concat(new String[]{
                getSenderName(),
                getString(R.string.dt_accessibility_conversation_send_position),
                getViewText(locationTextView)
        });
        return elderlyText;
    }
    @Override
    public String getSummaryContent() {
        // The summary is the location type label followed by the shown location name; it is also
        // used as the cover image's content description.
        String typeText = StringUtils.concat(new String[] {
                getString(R.string.lst_msg_tip_gis),
                getViewText(locationTextView)
        });
        return typeText;
    }
    @Override
    public void updateTopicChat() {
        super.updateTopicChat();
        if (gisLayout != null && contentView != null) {
            // Multi-select mode holds only when the activity is a ChatMsgBaseActivity whose select
            // manager exists and reports select mode.
            final boolean multiMode = activity instanceof ChatMsgBaseActivity
                    && ((ChatMsgBaseActivity) activity).getMessagesSelectManager() != null
                    && ((ChatMsgBaseActivity) activity).getMessagesSelectManager().isSelectMode();
            if (multiMode) {
                // In select mode the bubble background, chosen by isSelfSent, goes on contentView,
                // and the gis layout gets 12dp padding on every side but the bottom.
                ViewCompat.setBackground(
                        contentView,
                        ContextUtils.getDrawable(isSelfSent ? R.drawable.im_chatto_bg_normal: R.drawable.im_chatfrom_bg_normal));
                ViewCompat.setBackground(gisLayout, null);
                gisLayout.setPadding(DimenConsts.dp12, DimenConsts.dp12,
                        DimenConsts.dp12, 0);
            } else {
                // Each branch sets both views' backgrounds and the padding, so switching modes
                // leaves nothing behind from the other mode.
                ViewCompat.setBackground(contentView, null);
                ViewCompat.setBackground(
                        gisLayout,
                        activity.getResources()
                                .getDrawable(R.drawable.chatting_share_bg_selector));
                gisLayout.setPadding(0, 0, 0, 0);
            }
        }
    }
}
