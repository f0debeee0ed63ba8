/*
 * A horizontally scrolling share bar that, when built, fills itself with share buttons, one per
 * target app (DingTalk, WeChat, SMS, QQ) that is installed and can take plain text, plus a generic
 * system-share button when any app accepts text. The constructor creates the buttons first, then
 * sets title and desc from string resources with fallbacks, and finally creates the DingTalk SDK
 * client. Callers set shareUrl afterwards. Each click reads shareUrl, title and desc at that
 * moment, shows a toast if the URL is empty, and otherwise sends "title url" text through a share
 * service, or a DingTalk web-page message through shareUrlToFriend.
 */
package com.alibaba.taurus.user.kit.share

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.dinggov.util.FlavorConfigUtils
import com.alibaba.dinggov.util.ToastUtil
import com.alibaba.taurus.share.TaurusShareManager
import com.alibaba.taurus.user.kit.R
import com.android.dingtalk.share.ddsharemodule.DDShareApiFactory
import com.android.dingtalk.share.ddsharemodule.IDDShareApi
import com.android.dingtalk.share.ddsharemodule.message.DDMediaMessage
import com.android.dingtalk.share.ddsharemodule.message.DDWebpageMessage
import com.android.dingtalk.share.ddsharemodule.message.SendMessageToDD

class SharePanel : HorizontalScrollView {

    /**
     * Gets onShareStart just before the DingTalk, WeChat, SMS or QQ button sends; it is not called
     * by the generic system button or when the URL is empty.
     */
    var onShareStatusChangeListener: OnShareStatusChangeListener? = null

    /**
     * Starts empty, and every click handler refuses to share while it is empty, so callers must
     * assign it after construction.
     */
    var shareUrl: String = ""
    /**
     * Overwritten in the constructor from resources; because the handlers read it when clicked, a
     * caller may replace it later.
     */
    var title: String = ""
    var desc: String = ""
    /**
     * Assigned last in the four-argument constructor, after addShareTargets; the DingTalk click
     * reaches it only through shareUrlToFriend when tapped, by which time it is set.
     */
    lateinit var ddShareSdk: IDDShareApi

    constructor(context: Context) : this(context, null)
    constructor(
        context: Context,
        attrs: AttributeSet?
    ) : this(context, attrs, 0)

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : this(context, attrs, defStyleAttr, 0)

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        // Runs before title, desc and ddShareSdk are assigned; the click lambdas read the
        // properties, not copies, so they see the values set below.
        addShareTargets()
        title = context.getString(R.string.app_share_title)
        // If the primary title resource is empty, the download-share title is used instead; desc
        // follows the same rule just below.
        if (TextUtils.isEmpty(title)) {
            title = context.getString(R.string.taurus_app_download_share_title)
        }
        desc = context.getString(R.string.app_share_content)
        if (TextUtils.isEmpty(desc)) {
            desc = context.getString(R.string.taurus_app_download_share_content)
        }
        // Prefers dingtalk_open_app_key and falls back to dd_share_app_id when that is empty; the
        // result goes to the SDK factory.
        var appId = context.getString(R.string.dingtalk_open_app_key)
        if (TextUtils.isEmpty(appId)) {
            appId = context.getString(R.string.dd_share_app_id)
        }
        ddShareSdk = DDShareApiFactory.createDDShareApi(getContext(), appId, true);
    }

    /**
     * Each block inflates content_share_item detached (attachToRoot false), sets its icon, text
     * and click action, then adds it to the LinearLayout. The buttons appear in the order of these
     * blocks.
     */
    private fun addShareTargets() {
        val inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.content_share_panel, this)
        // The inflate above attached the panel layout to this view, which is why findViewById on
        // this can find it.
        val layout = findViewById<View>(R.id.content_share_panel) as LinearLayout
        // The DingTalk button is shown only if the app is installed and either SDK sharing is
        // available or the system share for its package accepts text/plain.
        if (TaurusShareManager.getInstance(context).isAppInstalled(context, "dingtalk")) {
            if (TaurusShareManager.getInstance(context).dingtalkShareService.isSdkShareAvailable() ||
                TaurusShareManager.getInstance(context).systemShareService.canShare("com.alibaba.android.rimet", "text/plain")) {
                val item = LayoutInflater.from(context).inflate(R.layout.content_share_item, this, false)
                val imageview = item.findViewById<View>(R.id.share_image) as ImageView
                imageview.setImageResource(R.drawable.icon_share_dingtalk)
                val share = item.findViewById<View>(R.id.share_text) as TextView
                share.setText(R.string.share_to_dingtalk)
                item.setOnClickListener {
                    if (shareUrl.isEmpty()) {
                        ToastUtil.show(context, context.getString(R.string.share_url_empty_hint))
                        return@setOnClickListener
                    }
                    onShareStatusChangeListener?.onShareStart()
                    // The click check is broader than the build check: SDK sharing counts if it is
                    // available or merely supported. For example, if SDK sharing is unavailable
                    // but the package accepts text, the button is shown. A click then uses the SDK
                    // only if isSdkShareSupported is true, and otherwise sends plain text.
                    if (TaurusShareManager.getInstance(context).dingtalkShareService.isSdkShareAvailable() ||
                        TaurusShareManager.getInstance(context).dingtalkShareService.isSdkShareSupported()) {
                        shareUrlToFriend(
                            title, desc, shareUrl, null,
                            BitmapFactory.decodeResource(context.resources, R.mipmap.ic_launcher));
                    } else {
                        TaurusShareManager.getInstance(context).systemShareService.shareText("com.alibaba.android.rimet", "$title $shareUrl", "shareDownloadUrl")
                    }
                }
                layout.addView(item)
            }
        }

        // Read through FlavorConfigUtils rather than the context. It only gates the WeChat button:
        // with an empty app key and an empty fallback id, no WeChat button appears, although the
        // WeChat click never uses appId.
        var appId = FlavorConfigUtils.getStringConfig(R.string.dingtalk_open_app_key)
        if (TextUtils.isEmpty(appId)) {
            appId = FlavorConfigUtils.getStringConfig(R.string.dd_share_app_id)
        }
        if (TaurusShareManager.getInstance(context).isAppInstalled(context, "wechat")) {
            // The same target string is passed to canShare here and to shareText in the click, so
            // the check and the send name one target.
            if (TaurusShareManager.getInstance(context).systemShareService.canShare("com.tencent.mm#com.tencent.mm.ui.tools.ShareImgUI", "text/plain") &&
                !TextUtils.isEmpty(appId)) {
                val item = LayoutInflater.from(context).inflate(R.layout.content_share_item, this, false)
                val imageview = item.findViewById<View>(R.id.share_image) as ImageView
                imageview.setImageResource(R.drawable.icon_share_wechat)
                val share = item.findViewById<View>(R.id.share_text) as TextView
                share.setText(R.string.share_to_wechat)
                item.setOnClickListener {
                    if (shareUrl.isEmpty()) {
                        ToastUtil.show(context, context.getString(R.string.share_url_empty_hint))
                        return@setOnClickListener
                    }
                    onShareStatusChangeListener?.onShareStart()
                    TaurusShareManager.getInstance(context).systemShareService.shareText("com.tencent.mm#com.tencent.mm.ui.tools.ShareImgUI", "$title $shareUrl", "shareDownloadUrl")
                }
                layout.addView(item)
            }
        }

        // The SMS button follows the same pattern: installed, and com.android.mms accepts
        // text/plain.
        if (TaurusShareManager.getInstance(context).isAppInstalled(context, "sms")) {
            if (TaurusShareManager.getInstance(context).systemShareService.canShare("com.android.mms", "text/plain")) {
                val item = LayoutInflater.from(context).inflate(R.layout.content_share_item, this, false)
                val imageview = item.findViewById<View>(R.id.share_image) as ImageView
                imageview.setImageResource(R.drawable.icon_share_sms)
                val share = item.findViewById<View>(R.id.share_text) as TextView
                share.setText(R.string.share_to_sms)
                item.setOnClickListener {
                    if (shareUrl.isEmpty()) {
                        ToastUtil.show(context, context.getString(R.string.share_url_empty_hint))
                        return@setOnClickListener
                    }
                    onShareStatusChangeListener?.onShareStart()
                    TaurusShareManager.getInstance(context).systemShareService.shareText("com.android.mms", "$title $shareUrl", "shareDownloadUrl")
                }
                layout.addView(item)
            }
        }
        if (TaurusShareManager.getInstance(context).isAppInstalled(context, "qq")) {
            if (TaurusShareManager.getInstance(context).systemShareService.canShare("com.tencent.mobileqq#com.tencent.mobileqq.activity.JumpActivity", "text/plain")) {
                val item = LayoutInflater.from(context).inflate(R.layout.content_share_item, this, false)
                val imageview = item.findViewById<View>(R.id.share_image) as ImageView
                imageview.setImageResource(R.drawable.icon_share_qq)
                val share = item.findViewById<View>(R.id.share_text) as TextView
                share.setText(R.string.share_to_qq)
                item.setOnClickListener {
                    if (shareUrl.isEmpty()) {
                        ToastUtil.show(context, context.getString(R.string.share_url_empty_hint))
                        return@setOnClickListener
                    }
                    onShareStatusChangeListener?.onShareStart()
                    TaurusShareManager.getInstance(context).systemShareService.shareText(
                        "com.tencent.mobileqq#com.tencent.mobileqq.activity.JumpActivity",
                        "$title $shareUrl",
                        "shareDownloadUrl"
                    )
                }
                layout.addView(item)
            }
        }
        // Added whenever any app handles text/plain, no matter which buttons came before. Its
        // click skips onShareStart and lets the user pick the receiver.
        if (!TaurusShareManager.getInstance(context).systemShareService.queryShareTargets("text/plain").isEmpty()) {
            val item = LayoutInflater.from(context).inflate(R.layout.content_share_item, this, false)
            val imageview = item.findViewById<View>(R.id.share_image) as ImageView
            imageview.setImageResource(R.drawable.icon_share_more)
            val share = item.findViewById<View>(R.id.share_text) as TextView
            share.setText(R.string.share_to_system)
            item.setOnClickListener {
                if (shareUrl.isEmpty()) {
                    ToastUtil.show(context, context.getString(R.string.share_url_empty_hint))
                    return@setOnClickListener
                }
                TaurusShareManager.getInstance(context).systemShareService.shareTextToAny("$title $shareUrl", "shareDownloadUrl")
            }
            layout.addView(item)
        }
    }

    /**
     * Puts url in a DDWebpageMessage, wraps it in a DDMediaMessage with title and content, and
     * sends it as a SendMessageToDD.Req through ddShareSdk.
     */
    fun shareUrlToFriend(title : String, content: String?, url : String, imgUrl: String?, imgBitmap: Bitmap?) {
        val webMessage = DDWebpageMessage();
        webMessage.mUrl = url;
        val message = DDMediaMessage();
        message.mMediaObject = webMessage;
        message.mTitle = title;
        message.mContent = content;
        // For the thumbnail, imgUrl wins and the bitmap is used only when imgUrl is null. The
        // panel's own call passes a null imgUrl and the launcher icon, so it takes the bitmap
        // path.
        if (imgUrl != null) {
            message.mThumbUrl = imgUrl
        }
        if (imgUrl == null && imgBitmap != null) {
            message.setThumbImage(imgBitmap);
        }
        val req = SendMessageToDD.Req();
        req.mMediaMessage = message;
        ddShareSdk.sendReq(req);
    }

    /**
     * Has a single start callback; the panel reports no completion or failure.
     */
    interface OnShareStatusChangeListener {
        fun onShareStart()
    }
}
