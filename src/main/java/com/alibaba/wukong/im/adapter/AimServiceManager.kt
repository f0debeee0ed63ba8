/*
 * Holds one process-wide cache of the AIM manager for the current user and of the services taken
 * from it. Each service getter fills its field on first access through imManager. It swallows any
 * Throwable and returns null, so a failed lookup leaves the field null and is tried again on the
 * next access. release detaches the listeners that services still hold and clears every field, so
 * the next access looks everything up again. Only the creation of the singleton is synchronized;
 * the getters and release share the fields without locking.
 */
package com.alibaba.wukong.im.adapter

import com.alibaba.android.ark.AIMAuthService
import com.alibaba.android.ark.AIMConvService
import com.alibaba.android.ark.AIMEngine
import com.alibaba.android.ark.AIMGroupService
import com.alibaba.android.ark.AIMManager
import com.alibaba.android.ark.AIMMediaService
import com.alibaba.android.ark.AIMMsgService
import com.alibaba.android.ark.AIMMultiConvService
import com.alibaba.android.ark.AIMRpcService

class AimServiceManager {
    companion object {
        /**
         * The synchronized lazy builds exactly one instance, even when several threads make the
         * first access at once.
         */
        val instance: AimServiceManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            AimServiceManager()
        }

        /** The services of the engine's manager for the current user, conversations of every kind included. */
        fun getMultiConvService(): AimServiceManager = instance

        /**
         * Returns the same singleton as instance; the JvmName stops its JVM getter from clashing
         * with getMultiConvService().
         */
        val multiConvService: AimServiceManager
            @JvmName("multiConvServiceManager") get() = instance
    }

    /**
     * Cached manager; every service getter goes through imManager, so a missing manager leaves all
     * services null.
     */
    private var mImManager: AIMManager? = null
    private var mConvService: AIMConvService? = null
    private var mGroupService: AIMGroupService? = null
    private var mMsgService: AIMMsgService? = null
    private var mMediaService: AIMMediaService? = null
    private var mRpcService: AIMRpcService? = null
    private var mAuthService: AIMAuthService? = null
    private var mMultiConvService: AIMMultiConvService? = null

    val imManager: AIMManager?
        get() {
            try {
                if (mImManager == null) {
                    // The manager is looked up once for the uid current at that moment and is kept
                    // until release clears it.
                    mImManager = AIMEngine.GetAIMEngine().GetIMManager(Utils.getUid())
                }
            } catch (t: Throwable) {
                // Ignored
            }
            return mImManager
        }


    val multiConvService: AIMMultiConvService?
        get() {
            try {
                if (mMultiConvService == null) {
                    // A null manager leaves the field null, so the lookup is repeated on each
                    // later access.
                    mMultiConvService = imManager?.GetMultiConvService()
                }
            } catch (t: Throwable) {
                // Ignored
            }
            return mMultiConvService
        }


    val authService: AIMAuthService?
        get() {
            try {
                if (mAuthService == null) {
                    mAuthService = imManager?.GetAuthService()
                }
            } catch (t: Throwable) {
                // Ignored
            }
            return mAuthService
        }

    val convService: AIMConvService?
        get() {
            try {
                if (mConvService == null) {
                    mConvService = imManager?.GetConvService()
                }
            } catch (t: Throwable) {
                // Ignored
            }
            return mConvService
        }

    val groupService: AIMGroupService?
        get() {
            try {
                if (mGroupService == null) {
                    mGroupService = imManager?.GetGroupService()
                }
            } catch (t: Throwable) {
                // Ignored
            }
            return mGroupService
        }

    val msgService: AIMMsgService?
        get() {
            try {
                if (mMsgService == null) {
                    mMsgService = imManager?.GetMsgService()
                }
            } catch (t: Throwable) {
                // Ignored
            }
            return mMsgService
        }

    val mediaService: AIMMediaService?
        get() {
            try {
                if (mMediaService == null) {
                    mMediaService = imManager?.GetMediaService()
                }
            } catch (t: Throwable) {
                // Ignored
            }
            return mMediaService
        }

    val rpcService: AIMRpcService?
        get() {
            try {
                if (mRpcService == null) {
                    mRpcService = imManager?.GetRpcService()
                }
            } catch (t: Throwable) {
                // Ignored
            }
            return mRpcService
        }

    /**
     * Only services that were actually fetched are touched; the media and RPC services have no
     * listeners removed here and are simply dropped.
     */
    fun release() {
        mConvService?.RemoveAllConvListListener()
        mConvService?.RemoveAllConvChangeListener()

        mGroupService?.RemoveAllGroupChangeListener()
        mGroupService?.RemoveAllGroupMemberChangeListener()

        mMsgService?.RemoveAllMsgListener()
        mMsgService?.RemoveAllMsgChangeListener()

        mAuthService?.RemoveAllListeners()

        mMultiConvService?.RemoveAllMultiConvChangeListener()

        // Clearing the fields, the manager included, makes the next getter call fetch fresh
        // objects, possibly for another uid.
        mConvService = null
        mGroupService = null
        mMsgService = null
        mMediaService = null
        mRpcService = null
        mAuthService = null
        mMultiConvService = null
        mImManager = null
    }
}
