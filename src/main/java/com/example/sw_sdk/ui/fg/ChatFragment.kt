/*
 * Runs the chat panel of a meeting screen: it shows messages through ChatAdapter, hands text and
 * picked images to the hosting PhoneMeetActivity for sending, and opens a full-screen image viewer
 * that can save the picture to external storage. The list shows either chatMsgList or
 * chatNoHistoryMsgList, chosen by noHistoryMsg. Both lists are held by reference, so the creator
 * can add to them and then call setChatData or notifyChatList. The forbidChat flag disables every
 * send path. Refresh methods do nothing useful until initListener has built the adapter and layout
 * manager.
 */
package com.example.sw_sdk.ui.fg

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Environment
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.example.sw_sdk.R
import com.example.sw_sdk.bean.EMChatMsg
import com.example.sw_sdk.bean.LocalMedia
import com.example.sw_sdk.databinding.FragmentChatBinding
import com.example.sw_sdk.init.Constant
import com.example.sw_sdk.init.SWSdk
import com.example.sw_sdk.livedatabus.LiveDataBus
import com.example.sw_sdk.ui.ac.PhoneMeetActivity
import com.example.sw_sdk.ui.utils.ScreenUtils
import com.example.sw_sdk.ui.utils.TextUtils
import com.example.sw_sdk.ui.v2v.ChatAdapter
import com.example.sw_sdk.util.GsonUtil
import com.example.sw_sdk.util.SwToastUtil
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar

import java.io.File
import java.io.FileOutputStream

/**
 * compereId, mCoHostId and mCoHostIds are read once when initListener builds the adapter, so the
 * update methods keep these fields current as well as forwarding to the adapter.
 */
class ChatFragment(
    private val HXUserId: String,
    var compereId: Int,
    var mCoHostId: Int,
    var mCoHostIds: List<Int>,
    val chatMsgList: ArrayList<EMChatMsg>,
    val chatNoHistoryMsgList: ArrayList<EMChatMsg>,
) : BaseFragment() {
    /**
     * Null until getLayoutRes runs, so nearly every view access uses ?. and quietly does nothing
     * before inflation.
     */
    private var binding: FragmentChatBinding? = null
    private var mChatAdapter: ChatAdapter? = null
    private var mLinearLayoutManager: LinearLayoutManager? = null

    //无历史消息的模式
    var noHistoryMsg = false

    /**
     * Cleared while a finger is down on the list, so incoming messages do not force a scroll to
     * the bottom during a drag.
     */
    private var mIsCanScroll = true//是否可以滚动

    /**
     * Request code passed to onSelectChatImage and checked again in onActivityResult.
     */
    private val REQUEST_IMAGE = 0
    /**
     * Can be set before the view exists; initView applies it to the views once they are inflated.
     */
    private var forbidChat = false//禁止聊天

    /**
     * Picks which result format onActivityResult reads: a serializable list under
     * "extra_result_media" when true, a JSON string under "extra_result_media_json" when false.
     */
    var receivePicTest = false

    /**
     * Glide manager tied to the attached context; it is lateinit, so showBigImage must run after
     * onAttach.
     */
    private lateinit var requestManager: RequestManager
    override fun onAttach(context: Context) {
        super.onAttach(context)
        requestManager = Glide.with(context)
    }

    override fun getLayoutRes(inflater: LayoutInflater?, container: ViewGroup?): View {
        binding = if (inflater == null) null else FragmentChatBinding.inflate(inflater, container, false)
        return binding?.root!!
    }

    private var inputManager: InputMethodManager? = null

    override fun initView(view: View?) {
        super.initView(view)
        setStatubarColor()
        // Cached for the focus and touch listeners, which force-unwrap it.
        inputManager = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        view?.addOnLayoutChangeListener { _, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom -> }

        // Re-applies a forbid state that was set while binding was still null, when the ?. calls
        // had no effect.
        updateForbidChat(forbidChat)
    }

    /**
     * When the panel is shown again, the layout mode is recomputed, the list is refreshed and it
     * jumps to the newest message, catching up on any setChatData calls skipped while hidden.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (isAdded) setStatubarColor()
        if (mChatAdapter != null && !hidden) {
            mChatAdapter?.notifyDataSetChanged()
            notifyChatList()
            scrollToUnreadPosition()
        }
    }

    /**
     * Switches between a full-width page (visible and not Constant.isHor: screen width, top margin
     * equal to the status bar height, white background, imageView4 shown) and a side panel. On a
     * 1080 px screen the side panel is 540 px when deviceType is "ZST" and 432 px otherwise. The
     * cast needs binding set and rootView inside a LinearLayout, or it throws.
     */
    private fun setStatubarColor() {
        val hidden = isHidden
        var layoutParams = binding?.rootView?.layoutParams as LinearLayout.LayoutParams
        if (!hidden && !Constant.isHor) {
            layoutParams.width = ScreenUtils.getScreenWidth(requireContext())
            layoutParams.topMargin = ScreenUtils.getStatusHeight(requireContext())
            binding?.rootView?.setBackgroundColor(getResources().getColor(R.color.white))
            // On "ZST" devices the status bar stays visible, with colours matching the background;
            // on other devices it is hidden.
            if (TextUtils.equals(SWSdk.getInstance().deviceType,"ZST")){
                ImmersionBar.with(this)
                    .fitsSystemWindows(true)
                    .statusBarColor(R.color.white)
                    .statusBarDarkFont(true)
                    .init()
            }else{
                ImmersionBar.with(this)
                    .fitsSystemWindows(true)
                    .hideBar(BarHide.FLAG_HIDE_STATUS_BAR)
                    .init()
            }
            binding?.imageView4?.setVisibility(View.VISIBLE)
        } else {
            if (TextUtils.equals(SWSdk.getInstance().deviceType,"ZST")){
                layoutParams.width = (ScreenUtils.getScreenWidth(requireContext()) * 0.5).toInt()
            }else{
                layoutParams.width = (ScreenUtils.getScreenWidth(requireContext()) * 0.4).toInt()
            }
            layoutParams.topMargin = 0
            binding?.rootView?.setBackgroundColor(getResources().getColor(R.color.white2))
            if (TextUtils.equals(SWSdk.getInstance().deviceType,"ZST")){
                ImmersionBar.with(this)
                    .fitsSystemWindows(true)
                    .statusBarColor(R.color.white2)
                    .statusBarDarkFont(false)
                    .init()
            }else{
                ImmersionBar.with(this)
                    .fitsSystemWindows(true)
                    .hideBar(BarHide.FLAG_HIDE_STATUS_BAR)
                    .init()
            }
            binding?.imageView4?.setVisibility(View.GONE)
        }
        binding?.rootView?.setLayoutParams(layoutParams)

    }

    /**
     * Same two layouts as setStatubarColor, but the caller picks the mode (0 for full width, any
     * other value for side panel) and the background colour is left unchanged. It returns early
     * when detached, before requireContext would throw.
     */
    fun setStatusBarColorByType(type: Int) {
        if (getActivity() == null) return
        var layoutParams = binding?.rootView?.layoutParams as LinearLayout.LayoutParams
        if (type == 0) {
            layoutParams.width = ScreenUtils.getScreenWidth(requireContext())
            layoutParams.topMargin = ScreenUtils.getStatusHeight(requireContext())
            if (TextUtils.equals(SWSdk.getInstance().deviceType,"ZST")){
                ImmersionBar.with(this)
                    .fitsSystemWindows(true)
                    .statusBarColor(R.color.white)
                    .statusBarDarkFont(true)
                    .init()
            }else{
                ImmersionBar.with(this)
                    .fitsSystemWindows(true)
                    .hideBar(BarHide.FLAG_HIDE_STATUS_BAR)
                    .init()
            }
            binding?.imageView4?.setVisibility(View.VISIBLE)
        } else {
            if (TextUtils.equals(SWSdk.getInstance().deviceType,"ZST")){
                layoutParams.width = (ScreenUtils.getScreenWidth(requireContext()) * 0.5).toInt()
            }else{
                layoutParams.width = (ScreenUtils.getScreenWidth(requireContext()) * 0.4).toInt()
            }
            layoutParams.topMargin = 0
            if (TextUtils.equals(SWSdk.getInstance().deviceType,"ZST")){
                ImmersionBar.with(this)
                    .fitsSystemWindows(true)
                    .statusBarColor(R.color.white2)
                    .statusBarDarkFont(false)
                    .init()
            }else{
                ImmersionBar.with(this)
                    .fitsSystemWindows(true)
                    .hideBar(BarHide.FLAG_HIDE_STATUS_BAR)
                    .init()
            }
            binding?.imageView4?.setVisibility(View.GONE)
        }
        binding?.rootView?.setLayoutParams(layoutParams)


    }

    override fun initData() {
        super.initData()
    }

    override fun initListener() {
        super.initListener()
        binding?.viewBack?.setOnClickListener {
            closeChatPage()
        }
        binding?.llEmpty?.setOnClickListener {
            closeChatPage()
        }

        //点击发送
        binding?.tvSend?.setOnClickListener {
            // A forbidden chat ignores the tap without feedback; the send button is already dimmed
            // by updateForbidChat.
            if (forbidChat) {
                return@setOnClickListener
            }
            // Trimmed, so whitespace-only input counts as empty and shows the toast.
            val msgContent = binding?.etSendContent?.getText().toString().trim()
            if (TextUtils.isEmpty(msgContent)) {
                Toast.makeText(getContext(), "输入内容不能为空", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            (getActivity() as PhoneMeetActivity).sendMsgToChatRoom(msgContent)

        }
        //点击发送图片
        binding?.ivSendImg?.setOnClickListener {
            if (!isAdded) return@setOnClickListener
            if (forbidChat) return@setOnClickListener
            // The picker result comes back through onActivityResult with REQUEST_IMAGE.
            SWSdk.getInstance().onSelectChatImage(this, REQUEST_IMAGE)
        }
        //点击发送文件
        binding?.ivSendFile?.setOnClickListener {
            if (!isAdded) return@setOnClickListener
            if (forbidChat) return@setOnClickListener
        }
        //  不使用全屏输入界面
        binding?.etSendContent?.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI)
        //  软键盘的事件
        binding?.etSendContent?.setOnFocusChangeListener(msgEditOnFocusChangeListener)
        // Built from the current host and co-host fields; any later change must go through
        // updateHostId or updateCoHostId.
        mChatAdapter = ChatAdapter(getContext(), HXUserId, compereId, mCoHostId, mCoHostIds)
        mLinearLayoutManager = LinearLayoutManager(getContext())
        binding?.rvChat?.let {
            it.setLayoutManager(mLinearLayoutManager)
            it.setAdapter(mChatAdapter)
        }

        // Returns false, so the RecyclerView still receives the gesture after the keyboard is
        // hidden.
        binding?.rvChat?.setOnTouchListener(lvPTROnTouchListener)


        mChatAdapter?.onItemClickListener = object : ChatAdapter.OnItemClickListener {
            override fun onItemClick(emChatMsg: EMChatMsg) {
                if (emChatMsg.typeIsImage()) {
                    // Local messages open from their file path, remote ones from their URL;
                    // showBigImage ignores a null path.
                    showBigImage(if (emChatMsg.isLocal) emChatMsg.image.localPath else emChatMsg.image.url, emChatMsg.isLocal)
                }
            }

            // Resumes from the step that failed: a failed upload is uploaded again, and a message
            // that uploaded but failed to send is resent with the true flag.
            override fun onRetryUpload(emChatMsg: EMChatMsg) {
                if (getActivity() == null || !(getActivity() is PhoneMeetActivity)) return
                if (emChatMsg.stateIsUploadFail()) {
                    (getActivity() as PhoneMeetActivity).uploadChatFile(emChatMsg)
                } else if (emChatMsg.stateIsSendFail()) {
                    (getActivity() as PhoneMeetActivity).sendUploadToChatRoom(emChatMsg, true)
                }
            }
        }

        //关闭大图
        binding?.ivClosePhotoView?.setOnClickListener {
            closePhotoView()
        }
        //底层拦截点击事件
        binding?.flBigPic?.setOnClickListener {

        }
    }

    /**
     * Closes the image viewer first so it is not left open, then posts "MEET_PAGE_FRAGMENT_BACK"
     * for whoever listens on LiveDataBus to close this page.
     */
    private fun closeChatPage() {
        closePhotoView()
        LiveDataBus.send("MEET_PAGE_FRAGMENT_BACK","关闭聊天页面")
    }

    /**
     * Forbidding dims the three send controls to 0.4 alpha, shows the notice, discards any draft,
     * disables the field and hides the keyboard. Allowing again restores the controls but not the
     * discarded text.
     */
    fun updateForbidChat(forbid: Boolean) {
        forbidChat = forbid
        if (forbidChat) {
            binding?.ivSendImg?.setAlpha(0.4f)
            binding?.ivSendFile?.setAlpha(0.4f)
            binding?.tvSend?.setAlpha(0.4f)
            binding?.tvForbidChat?.setVisibility(View.VISIBLE)
            binding?.etSendContent?.setText(null)
            binding?.etSendContent?.setEnabled(false)
            hideInput(binding?.etSendContent)
        } else {
            binding?.ivSendImg?.setAlpha(1f)
            binding?.ivSendFile?.setAlpha(1f)
            binding?.tvSend?.setAlpha(1f)
            binding?.tvForbidChat?.setVisibility(View.GONE)
            binding?.etSendContent?.setEnabled(true)
        }
    }

    /**
     * Switches the list source and redraws at once.
     */
    fun updateNoHistoryMsg(noHistoryMsg: Boolean) {
        this.noHistoryMsg = noHistoryMsg
        notifyChatList()
    }

    fun closePhotoView() {
        binding?.flBigPic?.setVisibility(View.GONE)
    }

    /**
     * 是否显示了大图
     * @return true 显示了，false 没显示
     */
    fun isShowingPhotoView(): Boolean {
        // Also false when the view is not inflated.
        return binding?.flBigPic?.getVisibility() == View.VISIBLE
    }

    /**
     * Each call makes fresh local state (bmp, loadingState, download) and replaces the download
     * button's listener, so the button always acts on the image shown last.
     */
    private fun showBigImage(path: String?, isLocal: Boolean) {
        if (path == null) {
            return
        }
        hideInput(binding?.etSendContent)
        if (binding == null) {
            return
        }
        binding!!.flBigPic.setVisibility(View.VISIBLE)

        var bmp: Bitmap? = null
        // download records a save request made before the image was ready; the Glide callbacks act
        // on it when loading ends.
        var loadingState: Int = 0//0:未加载 1：加载成功 2：加载失败
        var download: Boolean = false

        // Kept in a variable so the retry inside the download listener can load into the same
        // callbacks and locals.
        var target: SimpleTarget<Drawable> = object : SimpleTarget<Drawable>() {
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                binding?.llBigPicState?.setVisibility(View.GONE)
                binding?.photoView?.setVisibility(View.VISIBLE)
                binding?.photoView?.setImageDrawable(resource)
                loadingState = 1
                // Only BitmapDrawable results give a bitmap, so only those images can be saved.
                if (resource is BitmapDrawable) {
                    bmp = resource.bitmap
                    // Handles a save request made while loading or after a failure; the flag is
                    // cleared first so one tap saves one file.
                    if (download) {
                        download = false
                        if (bmp != null) {
                            val filePath: String =
                                (Environment.getExternalStorageDirectory().absolutePath.toString() + File.separator + Environment.DIRECTORY_PICTURES +
                                        File.separator + "SolreLio")
                            val file = File(filePath)
                            if (!file.exists() || !file.isDirectory) {
                                file.mkdirs()
                            }
                            // Timestamped name, for example chat_img_<current millis>.png, so
                            // repeated saves do not overwrite each other.
                            val imgFile: File = File(filePath, "chat_img_" + System.currentTimeMillis() + ".png")
                            val h=this@ChatFragment
                            // PNG encoding and the file write happen off the main thread; toasts
                            // are posted back to it and skipped if the fragment is no longer
                            // attached.
                            Thread{
                                try {
                                    // PNG is lossless, so the quality value of 100 has no effect;
                                    // use closes the stream even when compress throws.
                                    FileOutputStream(imgFile).use { bmp!!.compress(Bitmap.CompressFormat.PNG, 100, it) }
                                    h.getActivity()?.runOnUiThread(Runnable { SwToastUtil.showToast("图片已保存到/sdcard/Picture/SolreLio/文件夹下") })
                                } catch (e: Exception) {
                                    h.getActivity()?.runOnUiThread(Runnable { SwToastUtil.showToast("下载图片失败") })
                                }
                            }.start()
                        } else {
                            SwToastUtil.showToast("下载图片失败")
                        }
                    }
                }
            }

            // Shows the loading placeholder instead of the photo until a result arrives.
            override fun onLoadStarted(placeholder: Drawable?) {
                super.onLoadStarted(placeholder)
                binding?.llBigPicState?.setVisibility(View.VISIBLE)
                binding?.photoView?.setVisibility(View.GONE)
                binding?.ivBigPicState?.setImageResource(R.drawable.icon_sw_loading_img)
                binding?.tvBigPicState?.setText("图片加载中...")
            }

            // The failed state lets the next download tap retry the load rather than save.
            override fun onLoadFailed(errorDrawable: Drawable?) {
                super.onLoadFailed(errorDrawable)
                binding?.llBigPicState?.setVisibility(View.VISIBLE)
                binding?.photoView?.setVisibility(View.GONE)
                binding?.ivBigPicState?.setImageResource(R.drawable.icon_sw_fail_img)
                binding?.tvBigPicState?.setText("图片加载失败")
                loadingState = 2
                if (download) {
                    download = false
                    SwToastUtil.showToast("下载图片失败")
                }
            }

        }

        // A local path is wrapped in File so Glide reads the disk; any other path is passed as a
        // URL string.
        requestManager.load(if (isLocal) File(path) else path).into(target)

        // Loaded: save now. Failed: request a save and reload, and onResourceReady then saves.
        // Still loading: only request the save.
        binding?.ivDownloadImg?.setOnClickListener {
            if (loadingState == 1) {
                if (bmp != null) {
                    val filePath: String =
                        (Environment.getExternalStorageDirectory().absolutePath.toString() + File.separator + Environment.DIRECTORY_PICTURES +
                                File.separator + "SolreLio")
                    val file = File(filePath)
                    if (!file.exists() || !file.isDirectory) {
                        file.mkdirs()
                    }
                    val imgFile: File = File(filePath, "chat_img_" + System.currentTimeMillis() + ".png")
                    Thread{
                        try {
                            FileOutputStream(imgFile).use { bmp!!.compress(Bitmap.CompressFormat.PNG, 100, it) }
                            getActivity()?.runOnUiThread(Runnable { SwToastUtil.showToast("图片已保存到/sdcard/Picture/SolreLio/文件夹下") })
                        } catch (e: Exception) {
                            getActivity()?.runOnUiThread(Runnable { SwToastUtil.showToast("下载图片失败") })
                        }
                    }.start()

                } else {
                    SwToastUtil.showToast("下载图片失败")
                }
                // Clears any save request left over from the loading phase so a later callback
                // does not save the image twice.
                download = false
            } else if (loadingState == 2) {
                download = true
                requestManager.load(if (isLocal) File(path) else path).into(target)
            } else {
                download = true
            }
        }

    }

    /**
     * Uses the view's own context and window token, so it works with any view that is attached to
     * a window.
     */
    protected fun hideInput(v: View?) {
        if (v == null) return
        val imm: InputMethodManager = v.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm!!.hideSoftInputFromWindow(v.windowToken, 0)
    }

    /**
     * Refreshes on every resume so messages that arrived while the fragment was paused appear.
     */
    override fun onResume() {
        super.onResume()
        notifyChatList()
    }

    //输入框获得焦点时弹出软键盘，失去焦点时收起
    private val msgEditOnFocusChangeListener = View.OnFocusChangeListener { view, hasFocus ->
        if (hasFocus) {
            binding?.etSendContent?.setHint("输入内容")
            if (inputManager != null) {
                inputManager!!.toggleSoftInputFromWindow(binding?.etSendContent?.getWindowToken(), InputMethodManager.SHOW_IMPLICIT, 0)
            }
            scrollToUnreadPosition()
        } else {
            if (inputManager != null) {
                inputManager!!.hideSoftInputFromWindow(binding?.etSendContent?.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS)
            }
        }
    }

    /**
     * Skipped while hidden; onHiddenChanged refreshes once the panel is shown.
     */
    fun setChatData() {
        if (!this.isHidden) notifyChatList()
    }

    /**
     * Passes the list chosen by noHistoryMsg to the adapter, then shows either the empty
     * placeholder or the list scrolled to its last item.
     */
    fun notifyChatList() {
        if (mChatAdapter != null) {
            if (noHistoryMsg) {
                mChatAdapter?.setData(chatNoHistoryMsgList)
            } else {
                mChatAdapter?.setData(chatMsgList)
            }
            if (mChatAdapter!!.isEmpty()) {
                binding?.llChatEmpty?.setVisibility(View.VISIBLE)
                binding?.rvChat?.setVisibility(View.GONE)
            } else {
                binding?.llChatEmpty?.setVisibility(View.GONE)
                binding?.rvChat?.setVisibility(View.VISIBLE)
                scrollToUnreadPosition()
            }
        }
    }

    //清空输入框
    fun clearSendContent() {
        // Only acts while the panel is visible.
        if (binding != null && !this.isHidden) {
            binding?.etSendContent?.setHint("输入内容")
            binding?.etSendContent?.setText("")
        }
    }

    /**
     * Touching the list drops focus from the input and hides the keyboard. Auto-scroll stays
     * paused from ACTION_DOWN until ACTION_UP.
     */
    private val lvPTROnTouchListener = View.OnTouchListener { v, event ->
        if (event.action == MotionEvent.ACTION_DOWN) {
            //隐藏软键盘
            binding?.etSendContent?.clearFocus()
            inputManager!!.hideSoftInputFromWindow(binding?.etSendContent?.getWindowToken(), 0)
            mIsCanScroll = false
        } else if (event.action == MotionEvent.ACTION_UP) {
            mIsCanScroll = true
        }
        false
    }

    //滚动到最后一条消息
    private fun scrollToUnreadPosition() {
        // Skipped while the user is touching the list. With 10 messages it scrolls to position 9.
        if (binding?.rvChat != null && mIsCanScroll) {
            try {
                mLinearLayoutManager!!.scrollToPosition(mChatAdapter!!.getItemCount() - 1)
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Kept in the field too, because the adapter is built from the fields when it is first
     * created.
     */
    fun updateHostId(compereId: Int) {
        this.compereId = compereId
        mChatAdapter?.updateHostId(compereId)
    }

    /**
     * Updates the single co-host id and the list together, so adapter and fields stay consistent.
     */
    fun updateCoHostId(coHostId: Int, coHostIds: List<Int>) {
        this.mCoHostId = coHostId
        this.mCoHostIds = coHostIds
        mChatAdapter?.updateCoHostId(mCoHostId, mCoHostIds)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only image-picker results are handled. Forbidding is checked again here because chat may
        // have been forbidden while the picker was open.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_IMAGE) {
            if (getActivity() == null || !(getActivity() is PhoneMeetActivity)) return
            if (forbidChat) {
                SwToastUtil.showToast("当前会议禁止发送聊天消息")
                return
            }
            if (data != null) {
                if (receivePicTest) {
                    // The serializable list is converted to JSON and back into plain maps. Gson
                    // reads untyped numbers as Double, so 1080.0 becomes 1080, and a missing width
                    // or height becomes 0.
                    var pathLists = data.getSerializableExtra("extra_result_media");
                    val maps = GsonUtil.fromJsonList(GsonUtil.toJson(pathLists as? MutableList<*>),Map::class.java)
                    maps?.forEach {
                        if (it != null) {
                            (getActivity() as PhoneMeetActivity).sendImageToChatRoom((it.get("width") as? Double)?.toInt() ?: 0,(it.get("height") as? Double)?.toInt() ?: 0,it.get("path") as? String)
                        }

                    }
                } else {
                    // A null or blank JSON string sends nothing; otherwise each LocalMedia entry
                    // is sent as a separate image message.
                    val pathLists = data.getStringExtra("extra_result_media_json");
                    if (!pathLists.isNullOrBlank()) {
                        val list = GsonUtil.fromJsonList(pathLists,LocalMedia::class.java)
                        list.forEach {
                            if (it != null) {
                                (getActivity() as PhoneMeetActivity).sendImageToChatRoom(it.width,it.height,it.path)
                            }
                        }
                    }
                }
            }
        }
    }
}
