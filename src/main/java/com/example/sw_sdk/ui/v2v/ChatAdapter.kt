/*
 * Shows chat messages in a RecyclerView, with messages sent by HXUserId in one layout and everyone
 * else's in another. setData copies the caller's list into an internal list, and every bind reads
 * from that list by position. The host and co-host ids can be changed, and each update rebinds all
 * rows. Image messages load through Glide into a SimpleTarget whose callbacks compare the
 * ImageView tag, so a result is drawn only if the row still shows the same path or URL. Taps on an
 * image and on the failed-upload icon go to onItemClickListener, and one shared rotation animation
 * marks uploads in progress.
 */
package com.example.sw_sdk.ui.v2v

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.resource.bitmap.CenterInside
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.example.sw_sdk.R
import com.example.sw_sdk.bean.EMChatMsg
import com.example.sw_sdk.databinding.ItemChatMeBinding
import com.example.sw_sdk.ui.utils.TextUtils
import androidx.recyclerview.widget.RecyclerView
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class ChatAdapter(
    val context: Context?,
    private val HXUserId: String,
    // 服务器主播id
    var compereId: Int,
    // 服务器连麦者id
    var mCoHostId: Int,
    // 服务器连麦者id合集
    var mCoHostIds: List<Int>
) :
    RecyclerView.Adapter<ChatAdapter.ChatViewHolder>() {

    // 图片加载请求管理器
    private var requestManager: RequestManager? = null

    // 源数据
    private val data = ArrayList<EMChatMsg>()

    // 监听
    var onItemClickListener: OnItemClickListener? = null

    // 加载动画
    private val rotationAnimation: RotateAnimation =
        RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)

    /**
     * Glide is bound only when a context is given; with a null context requestManager stays null
     * and the safe calls below skip every image load. The animation turns once per 1000 ms and
     * repeats until a view clears it.
     */
    init {
        if (context != null) requestManager = Glide.with(context!!)
        rotationAnimation.duration = 1000
        rotationAnimation.repeatCount = Animation.INFINITE
    }

    /**
     * Kotlin == on ArrayList compares elements, so a list with the same contents as the current
     * one skips the copy and only notifies. Otherwise the internal list is cleared and refilled,
     * so later changes to the caller's list are not seen until setData runs again. A null or empty
     * list leaves the adapter empty, and notifyData = false leaves the refresh to the caller.
     */
    fun setData(data: ArrayList<EMChatMsg>?, notifyData: Boolean = true) {
        if (this.data == data) {
            if (notifyData) notifyDataSetChanged()
            return
        }
        this.data.clear()
        if (!data.isNullOrEmpty()) this.data.addAll(data)

        if (notifyData) notifyDataSetChanged()
    }

    /**
     * Both layouts are inflated with context!!, so rows can only be created when the adapter was
     * built with a non-null context.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChatViewHolder {
        if (viewType == TYPE_IMAGE) {
            val view = LayoutInflater.from(context!!)
                .inflate(R.layout.item_chat_me, parent, false)
            return ChatViewHolder(view)
        } else {
            val view = LayoutInflater.from(context!!).inflate(R.layout.item_chat_other, parent, false)
            return ChatViewHolder(view)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // The types mark the sender's side, not the message kind: fromId equal to HXUserId gives
        // TYPE_IMAGE and item_chat_me, while any other sender gives TYPE_FILE and item_chat_other.
        return if (data[position].fromId != HXUserId) TYPE_FILE else TYPE_IMAGE
    }

    override fun onBindViewHolder(holder: ChatViewHolder, position: Int) {
        val bean = data[position]
        holder.binding.tvContent.text = bean.content
        holder.binding.tvName.text = dealName(bean.nickName)
        // msgTime is passed to Date as epoch milliseconds.
        holder.binding.tvTime.text = getTimestampString(Date(bean.msgTime))
        // fromId is a String and compereId an Int, so the id is compared as decimal text, for
        // example compereId 42 matches fromId "42". Both branches set the badge so a recycled row
        // does not keep it.
        if (bean.fromId == compereId.toString()) {
            holder.binding.tvCompereIdentification.visibility = View.VISIBLE
        } else holder.binding.tvCompereIdentification.visibility = View.GONE

        if (bean.typeIsImage()) {
            val target = object : SimpleTarget<Drawable>() {
                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    // The row may have been rebound to another message before Glide answers;
                    // drawing only when the tag still matches keeps a late result out of the wrong
                    // row.
                    if (imageStillThis(holder.binding.ivImage, bean)) {
                        holder.binding.ivImage.visibility = View.VISIBLE
                        holder.binding.llImageLoadState.visibility = View.GONE
                        holder.binding.ivImage.setImageDrawable(resource)
                    }
                }

                override fun onLoadStarted(placeholder: Drawable?) {
                    super.onLoadStarted(placeholder)
                    if (imageStillThis(holder.binding.ivImage, bean)) {
                        holder.binding.ivImage.visibility = View.GONE
                        holder.binding.llImageLoadState.visibility = View.VISIBLE
                        holder.binding.ivImageLoadState.setImageDrawable(placeholder)
                        holder.binding.tvImageLoadState.text = "图片加载中..."
                    }
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    super.onLoadFailed(errorDrawable)
                    if (imageStillThis(holder.binding.ivImage, bean)) {
                        holder.binding.ivImage.visibility = View.GONE
                        holder.binding.llImageLoadState.visibility = View.VISIBLE
                        holder.binding.ivImageLoadState.setImageDrawable(errorDrawable)
                        holder.binding.tvImageLoadState.text = "图片加载失败"
                    }
                }
            }

            // 处理图片类型消息
            holder.binding.flContent.visibility = View.GONE
            holder.binding.flImage.visibility = View.VISIBLE
            if (bean.isLocal) {
                // The tag is set before the load starts so that every callback has a key to
                // compare against: localPath for local images, thumbnailUrl for remote ones.
                holder.binding.ivImage.tag = bean.image!!.localPath
                requestManager?.load(File(bean.image!!.localPath!!))
                    ?.apply(
                        RequestOptions().transforms(CenterInside(), RoundedCorners(8))
                            .placeholder(R.drawable.icon_sw_loading_img)
                            .error(R.drawable.icon_sw_fail_img)
                    )
                    ?.into(target)
                // Clearing first stops a spin left by the previous message on this recycled row;
                // only the uploading state starts it again.
                holder.binding.ivImageState.clearAnimation()
                if (bean.stateIsFail() || bean.stateIsUploading()) {
                    holder.binding.ivImageState.visibility = View.VISIBLE
                    if (bean.stateIsFail()) {
                        holder.binding.ivImageState.setImageResource(R.mipmap.icon_sw_upload_fail)
                    } else {
                        holder.binding.ivImageState.setImageResource(R.mipmap.icon_sw_uploading)
                        // The same RotateAnimation instance is started on every uploading row, so
                        // all of them share one animation.
                        holder.binding.ivImageState.startAnimation(rotationAnimation)
                    }
                } else {
                    holder.binding.ivImageState.visibility = View.GONE
                }
            } else {
                holder.binding.ivImage.tag = bean.image!!.thumbnailUrl
                requestManager?.load(bean.image!!.thumbnailUrl)
                    ?.apply(
                        RequestOptions().transforms(CenterInside(), RoundedCorners(8))
                            .placeholder(R.drawable.icon_sw_loading_img)
                            .error(R.drawable.icon_sw_fail_img)
                    )
                    ?.into(target)

                holder.binding.ivImageState.visibility = View.GONE
            }
        } else if (!bean.typeIsFile()) {
            // 处理文本消息
            holder.binding.flContent.visibility = View.VISIBLE
            holder.binding.flImage.visibility = View.GONE
            holder.binding.ivImageState.visibility = View.GONE
        }

        // Listeners are set again on every bind so that they capture this row's bean rather than
        // one from an earlier bind.
        holder.binding.flImage.setOnClickListener {
            onItemClickListener?.onItemClick(bean)
        }
        holder.binding.ivImageState.setOnClickListener {
            // The state icon also shows while uploading, but a tap asks for a retry only when a
            // local upload has failed.
            if (bean.isLocal && bean.stateIsFail()) {
                onItemClickListener?.onRetryUpload(bean)
            }
        }
    }

    /**
     * Uses the same key that onBindViewHolder stored in the tag, localPath for local messages and
     * thumbnailUrl otherwise.
     */
    private fun imageStillThis(view: View, bean: EMChatMsg): Boolean {
        return if (bean.isLocal) view.tag == bean.image!!.localPath
        else return view.tag == bean.image!!.thumbnailUrl
    }

    /**
     * Names longer than four characters keep their first three plus an ellipsis, for example
     * "abcdef" becomes "abc..."; names of four characters or fewer, and empty names, are returned
     * unchanged.
     */
    private fun dealName(originName: String): String {
        var name = originName
        if (!TextUtils.isEmpty(originName)) {
            if (originName.length > 4) {
                name = originName.substring(0, 3)
                name = "$name..."
            }
        }
        return name
    }

    fun getTimestampString(date: Date): String {
        // A new formatter is built on each call and uses the device's default time zone.
        val spf = SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.CHINA)
        return spf.format(date)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    fun isEmpty(): Boolean {
        return data.size == 0
    }

    class ChatViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Rows from both layouts are bound with ItemChatMeBinding, so item_chat_other must hold
         * the same view ids that onBindViewHolder uses.
         */
        var binding: ItemChatMeBinding = ItemChatMeBinding.bind(itemView)
    }

    interface OnItemClickListener {
        fun onItemClick(emChatMsg: EMChatMsg)
        fun onRetryUpload(emChatMsg: EMChatMsg)
    }

    /**
     * Stops the shared spin on a row that scrolls away, so it does not keep running off screen.
     */
    override fun onViewDetachedFromWindow(holder: ChatViewHolder) {
        super.onViewDetachedFromWindow(holder)
        holder.binding.ivImageState.clearAnimation()
    }

    // 更新主播id
    fun updateHostId(compereId: Int) {
        // Rebinding every row moves the host badge to the new id.
        this.compereId = compereId
        notifyDataSetChanged()
    }

    // 更新连麦者id
    fun updateCoHostId(coHostId: Int, coHostIds: List<Int>) {
        // Stores both values and then rebinds every row.
        mCoHostId = coHostId
        mCoHostIds = coHostIds
        notifyDataSetChanged()
    }

    companion object {
        val TYPE_IMAGE = 0
        val TYPE_FILE = 1
    }
}
