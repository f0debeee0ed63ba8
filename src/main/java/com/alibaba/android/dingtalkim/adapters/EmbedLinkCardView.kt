/*
 * Shows a link card (title, content and a small picture) for a message and opens the card's link
 * when it is clicked. The constructor inflates the layout into this frame, and `bindData` then
 * fills it from the card info read off the message. The card hides itself when there is no card
 * info. It also hides when the title or content is empty, unless the message is still sending or
 * the click-interaction helper is compact. `refreshClickInteraction` passes the activity, the root
 * view and the message to the helper, whose compact state then drives the padding and the final
 * visibility.
 */
package com.alibaba.android.dingtalkim.adapters

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.dingtalkbase.consts.DimenConsts
import com.alibaba.android.dingtalkim.R
import com.alibaba.android.dingtalkim.chat.clickinteraction.ClickInteractionChatViewHelper
import com.alibaba.android.dingtalkim.chat.clickinteraction.bean.ClickInteractionParams
import com.alibaba.android.dingtalkim.chat.clickinteraction.util.ClickInteractionUtils
import com.alibaba.android.dingtalkim.imtools.getLinkCardInfo
import com.alibaba.android.dingtalkim.link.linkcardv2.model.MixTextLinkCardObject
import com.alibaba.android.dingtalkim.utils.IMTraceUtils
import com.alibaba.dingtalk.launcherbase.MainModuleInterface
import com.alibaba.doraemon.Doraemon
import com.alibaba.doraemon.image.ImageMagician
import com.alibaba.selrovel.photokit.rules.TFSImageStrategy
import com.alibaba.wukong.im.Message
import com.selrovel.protocol.media.MediaIdManager

/**
 * 图文消息的点击链接卡片
 */
class EmbedLinkCardView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : FrameLayout(context, attrs, defStyleAttr) {

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context) : this(context, null)

    private lateinit var rootCardView: View
    private lateinit var cardInfoContainer: View
    private lateinit var titleTextView: TextView
    private lateinit var contentTextView: TextView
    private lateinit var picImageView: ImageView
    private var fetchStatusView: View? = null
    /**
     * Set again by each `bindData` call. A null value means the whole view is gone and clicks do
     * nothing.
     */
    var mCardObject: MixTextLinkCardObject? = null
    private var message: Message? = null
    private lateinit var context: Context
    /**
     * Stored from `bindData` and passed to the click-interaction helper as its group-chat flag.
     */
    private var isTo = false

    private val imageMagician = Doraemon.getArtifact("IMAGE") as ImageMagician
    private val clickInteractionHelper = ClickInteractionChatViewHelper()
    private var clickInteractionParams = ClickInteractionParams()

    /**
     * Runs after the property initializers above, so the image loader and helper already exist
     * here. It fills every lateinit view before any `bindData` call.
     */
    init {
        initView(context)
    }

    fun initView(context: Context) {
        this.context = context
        // Passing `this` as the root attaches the inflated layout directly to this frame.
        val view = LayoutInflater.from(context).inflate(R.layout.chatting_item_link_card_embed, this)
        rootCardView = view.findViewById(R.id.card_container)
        cardInfoContainer = view.findViewById(R.id.ll_link_card_info)
        titleTextView = view.findViewById(R.id.tv_link_title)
        contentTextView = view.findViewById(R.id.tv_link_content)
        picImageView = view.findViewById(R.id.img_link_pic)
        fetchStatusView = view.findViewById(R.id.fl_fetch_status)
    }

    fun bindData(message: Message?, isTo: Boolean) {
        this.message = message
        this.isTo = isTo
        this.mCardObject = message?.getLinkCardInfo()
        mCardObject?.let {
            visibility = View.VISIBLE
            fetchStatusView?.visibility = View.GONE
            // 标题或内容为空时，隐藏卡片内容
            if (it.title.isNullOrEmpty() || it.content.isNullOrEmpty()) {
                cardInfoContainer.visibility = View.GONE
                // With the info block hidden, the frame padding and the background are cleared, so
                // only the sending status can still show.
                setPadding(0, 0, 0, 0)
                rootCardView.setBackgroundResource(0)
                // 如果是发送中，还需要出现对应的状态
                if (message?.status() == Message.MessageStatus.SENDING) {
                    fetchStatusView?.visibility = View.VISIBLE
                }
            } else {
                // 展示内容
                cardInfoContainer.visibility = View.VISIBLE
                setPadding(0, 0, 0, DimenConsts.CARD_BOTTOM_PADDING)
                rootCardView.setBackgroundResource(R.drawable.im_bg_transparent_gray5_stroke_v2)
                titleTextView.text = it.title
                contentTextView.text = it.content
                // 链接图片
                if (!it.imgUrl.isNullOrEmpty()) {
                    if (MediaIdManager.isMediaIdString(it.imgUrl)) {
                        try {
                            // Writes the converted URL back into the card object, so later binds
                            // of the same object skip the conversion. If conversion throws, the
                            // original string is kept and still resized below.
                            it.imgUrl = MediaIdManager.transferToHttpUrl(it.imgUrl)
                        } catch (e: Throwable) {
                            IMTraceUtils.trace("EmbedLinkCardView", "parse link image url exception ${e.message}")
                        }
                    }
                    // Asks for a 32 by 32 version of the picture URL before loading it.
                    val imgUrl = TFSImageStrategy.getInstance().getResizedUrl(it.imgUrl, 32, 32)
                    imageMagician.setImageDrawable(picImageView, imgUrl, null, 26, true, false, null)
                } else {
                    // Clears the picture so a recycled view does not keep the previous card's
                    // image.
                    picImageView.setImageDrawable(null)
                }
            }
            // Click interaction is refreshed only for an Activity context. Otherwise the helper
            // keeps whatever params it had before.
            if (context is Activity) {
                refreshClickInteraction(context as Activity)
                // The info block gets bottom padding only when it is shown and the helper is
                // compact. For example, a shown block with a non-compact helper gets 0.
                val paddingBottom = if (cardInfoContainer.visibility == View.VISIBLE && clickInteractionHelper.isCompact) DimenConsts.CARD_INFO_BOTTOM_PADDING else 0
                cardInfoContainer.setPadding(0, 0, 0, paddingBottom)
            }
            // Runs last because it reads the visibilities set above and the helper state set by
            // the refresh.
            updateCardVisibility()
        } ?: run {
            visibility = View.GONE
        }

    }


    /**
     * 点击卡片，跳转链接
     */
    fun onCardClick() {
        // Navigation needs all three of a card, an Activity context and a non-null link. The click
        // is reported through `ClickInteractionUtils` only after navigation starts.
        mCardObject?.let { item ->
            (context as? Activity)?.let { activity ->
                item.link?.let { link ->
                    MainModuleInterface.getInterfaceImpl().navigateFromUrlInternally(activity, Uri.parse(link), null)
                    ClickInteractionUtils.clickIfAllowed(message)
                }
            }
        }
    }

    fun refreshClickInteraction(activity: Activity) {
        clickInteractionParams.apply {
            this.activity = activity
            this.view = rootCardView
            isGroupChat = isTo
            message = this@EmbedLinkCardView.message
            isVisible = false
        }.let(clickInteractionHelper::setParams)
    }

    private fun updateCardVisibility() {
        // The frame is hidden only when the helper is not compact and both the status view and the
        // info block are gone. Any other combination keeps it visible.
        if (!clickInteractionHelper.isCompact && fetchStatusView?.visibility == View.GONE && cardInfoContainer.visibility == View.GONE) {
            visibility = View.GONE
        } else {
            visibility = View.VISIBLE
        }
    }

}
