/*
 * Preloads group conversation members into the member cache in two stages. preload first checks
 * the cached count, then loads up to PRELOAD_THRESHOLD members. Only a first batch that reaches
 * the threshold starts a second, unlimited load. Two concurrent sets hold the cids whose stages
 * are running, and isPreloaded reads them. Registered listeners are told about each batch once it
 * has been inserted into the cache.
 */
package com.alibaba.android.dingtalkim.chat.member.business

import androidx.fragment.app.Fragment

import com.alibaba.android.dingtalkbase.bizframework.presenter.BasePresenter
import com.alibaba.android.dingtalkim.chat.member.MemberObject
import com.alibaba.android.dingtalkim.chat.member.MemberService
import com.alibaba.android.dingtalkim.chat.member.arg.MemberArgs
import com.alibaba.android.dingtalkim.chat.member.contract.LoadContract
import com.alibaba.android.dingtalkim.chat.member.impl.MemberServiceImpl
import com.alibaba.android.dingtalkim.chat.member.presenter.LoadPresenter
import com.alibaba.android.dingtalkim.imtools.ConversationUtils
import com.alibaba.android.dingtalkim.utils.IMGrayUtil
import com.alibaba.android.dingtalkim.utils.IMTraceUtils
import com.alibaba.android.dingtalkim.utils.ImSwitchUtils
import com.alibaba.wukong.Callback
import com.alibaba.wukong.im.Conversation

import java.util.concurrent.CopyOnWriteArraySet

class MemberPreload private constructor() : MemberPreloadInterface {
    companion object {
        private const val TAG = "MemberPreload"
        /**
         * Size of the first-stage load, and also the member total a group must exceed before a
         * partly cached group may be loaded again.
         */
        const val PRELOAD_THRESHOLD = 3000
        private const val UNLIMITED_COUNT = Int.MAX_VALUE
        val instance: MemberPreload by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { MemberPreload() }
    }

    /**
     * Cids whose first-stage load is running; added before that load starts and removed when its
     * callback reports success or failure.
     */
    private val preloadingCids = CopyOnWriteArraySet<String>()
    
    // 第二阶段（全量）预加载进行中的群组 ID
    private val fullyLoadedCids = CopyOnWriteArraySet<String>()

    /**
     * Concurrent set, so preload callbacks can iterate it while listeners are added or removed.
     */
    private val listeners = java.util.concurrent.CopyOnWriteArraySet<PreloadListener>();

    override fun addListener(listener: PreloadListener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    override fun removeListener(listener: PreloadListener) {
        listeners.remove(listener)
    }

    /**
     * True only while the cid sits in one of the two in-progress sets; once both stages have
     * reported back, it returns false again.
     */
    override fun isPreloaded(cid: String?): Boolean {
        return preloadingCids.contains(cid) || fullyLoadedCids.contains(cid)
    }

    override fun preload(conversation: Conversation?) {
        if (!ImSwitchUtils.isMemberPreloadEnabled()) {
            return
        }

        if (conversation == null || !ConversationUtils.isGroupConversation(conversation)) {
            return
        }

        val cid = conversation.conversationId();
        val totalMembers = conversation.totalMembers()

        IMTraceUtils.trace("MemberPreload", "GroupMember_preload cid=$cid, not include robot, total member size=$totalMembers")

        val memberService = MemberServiceImpl.getInstance();
        memberService.getCachedMemberCount(cid, object : Callback<Int> {
            override fun onProgress(o: Int?, i: Int) {}

            override fun onSuccess(data: Int) {
                // A reload needs all of these: the gray switch is on, the group exceeds the
                // threshold, more than 100 members are missing from the cache, and no group at all
                // is mid-preload. Example: 5000 members with 3000 cached leaves a gap of 2000, so
                // a reload runs if both sets are empty.
                val needCopy = IMGrayUtil.shouldPreloadGroupMembers() && totalMembers > PRELOAD_THRESHOLD && totalMembers - data > 100 && preloadingCids.isEmpty() && fullyLoadedCids.isEmpty()
                // A cache that already holds members is left alone unless a reload was chosen; a
                // count of 0 or below always proceeds.
                if (data > 0 && !needCopy) {
                    return;
                }

                // 标记当前群组已启动预加载
                preloadingCids.add(cid)

                // 首次预加载3000人
                loadMembers(conversation, PRELOAD_THRESHOLD, object : Callback<Int> {
                    override fun onProgress(o: Int?, i: Int) {

                    }

                    override fun onSuccess(data: Int) {
                        var memberSize = data

                        preloadingCids.remove(cid)

                        // A first batch that fills the threshold means more members may exist, so
                        // an unlimited load follows; a smaller batch ends preloading.
                        if (memberSize >= PRELOAD_THRESHOLD) {
                            // 标记千人群已进入预加载流程
                            if (ImSwitchUtils.isLargeGroupMemberPreloadOptEnabled()) {
                                // The cid enters fullyLoadedCids only when the track switch is on;
                                // otherwise the removals below find nothing to remove.
                                fullyLoadedCids.add(cid)
                            }
                            loadMembers(conversation, UNLIMITED_COUNT, object : Callback<Int> {
                                override fun onProgress(o: Int?, i: Int) {
                                }

                                override fun onSuccess(data: Int) {
                                    fullyLoadedCids.remove(cid)
                                }

                                override fun onException(errorCode: String?, reason: String?) {
                                    fullyLoadedCids.remove(cid)
                                    IMTraceUtils.trace(TAG, "preload level2 failed, code=$errorCode, reason=$reason")
                                }
                            })
                        }
                    }

                    override fun onException(errorCode: String?, reason: String?) {
                        preloadingCids.remove(cid)
                        IMTraceUtils.trace(TAG, "preload getCount failed, code=$errorCode, reason=$reason")
                    }
                })
            }

            // A failed count lookup is only traced; neither set has changed yet, so nothing needs
            // undoing.
            override fun onException(errorCode: String?, reason: String?) {
                IMTraceUtils.trace(TAG, "preload failed, code=$errorCode, reason=$reason")
            }
        })
    }
    
    /**
     * 加载群成员并插入缓存
     * @param conversation 群会话
     * @param count 加载数量
     * @param callback 回调，返回实际加载的成员数量，null表示不需要回调
     */
    private fun loadMembers(conversation: Conversation, count: Int, callback: Callback<Int>?) {
        // A load of all members, robots excluded, capped at count.
        val args = MemberArgs();
        args.conversationId = conversation.conversationId()
        args.conversation = conversation
        args.showRobots = false
        args.maxCount = count

        // Stub view with no UI or fragment; isActive always returns true so the presenter keeps
        // delivering results.
        LoadPresenter(object : LoadContract.View {
            override fun setPresenter(basePresenter: BasePresenter?) {

            }

            override fun showLoading() {

            }

            override fun dismissLoading() {
                // LoadPresenter calls this only when a load fails
                callback?.onException(null, "load failed")
            }

            override fun showError(s: String?, s1: String?) {

            }

            override fun isActive(): Boolean {
                return true
            }

            override fun showMembers(members: List<MemberObject>) {
                if (members.isEmpty()) {
                    // 仍然回调，返回0表示未加载到有效数据
                    callback?.onSuccess(0)
                    return
                }
                IMTraceUtils.trace(TAG, "preload0 size=${members.size}, cid=${args.conversationId}")
                
                // 传递成员数量给回调
                callback?.onSuccess(members.size)
                
                // The callback was invoked before this insert was requested, so the next stage is
                // started before this batch's insert is called.
                MemberService.getInstance().addMembers(args.conversationId!!, members, false, object : Callback<Int> {
                    override fun onProgress(o: Int?, i: Int) {
                        
                    }

                    override fun onSuccess(o: Int?) {
                        // Listeners hear about a batch only after its insert succeeds; a failed
                        // insert is traced and no listener is called.
                        for (listener in listeners) {
                            listener.onPreloaded(args.conversationId!!, members)
                        }
                    }

                    override fun onException(errorCode: String?, reason: String?) {
                        IMTraceUtils.trace(TAG, "preload insert failed, code=$errorCode, reason=$reason")
                    }
                })
            }

            override fun getFragment(): Fragment? {
                return null
            }
        }).loadMembers(args)
    }

}
