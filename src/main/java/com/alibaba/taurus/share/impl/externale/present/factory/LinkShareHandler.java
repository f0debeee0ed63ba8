/*
 * Shares text as a link message. It gathers a title and content, splits an http or https URL out
 * of the content, and sends one LinkModel through the IM flow. Title and content come from the
 * constructor or, when both are empty, from the intent's subject, title and text extras.
 */
package com.alibaba.taurus.share.impl.externale.present.factory;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.taurus.im.base.model.share.LinkModel;
import com.alibaba.taurus.share.impl.externale.processor.ExternalLinkShareProcessor;
import com.alibaba.taurus.share.impl.utils.ShareLogger;
import com.alibaba.taurus.share.impl.utils.ShareUtils;

import java.util.ArrayList;

public class LinkShareHandler implements ShareHandler {

    private final static String TAG = "LinkShareHandler";
    private final static String HTTP_PREFIX = "http://";
    private final static String HTTPS_PREFIX = "https://";
    private String url;
    private String title;
    private String content;

    public LinkShareHandler() {
    }

    /**
     * Used for clip text, where the factory passes the same string as both title and content.
     */
    public LinkShareHandler(String title, String content) {
        this.title = title;
        this.content = content;
    }

    @Override
    public void handleShare(Intent intent, Activity activity) {
        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(content)) {
            title = intent.getStringExtra(Intent.EXTRA_SUBJECT);
            if (TextUtils.isEmpty(title)) {
                title = intent.getStringExtra(Intent.EXTRA_TITLE);
            }
            content = intent.getStringExtra(Intent.EXTRA_TEXT);
            // The title falls back to the full text before the URL is split off, so it can still
            // contain the URL.
            if (TextUtils.isEmpty(title)) {
                title = content;
            }
        }
        extractUrl();
        sendLink(activity);
    }

    private void sendLink(Activity activity) {
        LinkModel linkModel = new LinkModel();
        linkModel.url = url;
        linkModel.title = title;
        linkModel.content = content;

        ArrayList<LinkModel> linkModels = new ArrayList<>();
        linkModels.add(linkModel);

        ExternalLinkShareProcessor linkProcessor = new ExternalLinkShareProcessor(linkModels);
        ShareUtils.sendToIM(activity, linkProcessor);
    }

    private void extractUrl() {
        try {
            int start = content.lastIndexOf(HTTP_PREFIX);
            if (start == -1) {
                start = content.lastIndexOf(HTTPS_PREFIX);
            }
            if (start == -1) {
                ShareLogger.i(TAG, "没有http或者https,content:" + content);
                return;
            }
            url = content.substring(start);
            content = content.substring(0, start);
        } catch (Exception e) {
            ShareLogger.d(TAG, "拆解url失败");
        }
    }
}
