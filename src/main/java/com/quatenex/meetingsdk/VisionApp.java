package com.quatenex.meetingsdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;

import com.quatenex.meetingsdk.lisenter.InteractWithDingDingLisenter;
import com.quatenex.meetingsdk.net.CommonBaseResponseSubscriber;
import com.quatenex.meetingsdk.net.SWHttpRequest;
import com.quatenex.meetingsdk.net.http.LoginBean;
import com.quatenex.meetingsdk.net.http.SWConfigBean;
import com.quatenex.meetingsdk.net.http.SWConferenceDetailByNumberBean;
import com.quatenex.meetingsdk.net.http.SetServerConfigBean;
import com.quatenex.meetingsdk.net.http.InitBean;
import com.quatenex.meetingsdk.net.http.StreamBean;
import com.quatenex.meetingsdk.net.http.LoginUserBean.TokenBean;
import com.quatenex.meetingsdk.net.http.UserTokenBean;
import com.quatenex.meetingsdk.utils.GsonUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * The meeting SDK's process-wide state: the one ZSTLibApp instance (chat-message fan-out, the
 * SW/chat login in mSWOrEMLib), the activities that are open, the host's page-opening listener,
 * and static access to the stored login, token, stream and SW settings kept by Configs.
 * initMeetingSdk must run first, from the host bundle's start.
 */
public class VisionApp extends ZSTLibApp {
    private static final String TAG = "VisionApp";
    private static VisionApp instance;
    private static List<SetServerConfigBean> sSetServerList;

    /**
     * Told to share the meeting's picture.
     */
    public interface ShareMeetingInfoLisenter {
        void ShareMeetImage(Bitmap bitmap);
    }

    /**
     * Set by MTOrEMLib after the chat login succeeds or fails.
     */
    public boolean isHxLoginSuccess;
    private int errorCount;
    private InteractWithDingDingLisenter mInteractWithDingDingLisenter;
    private ShareMeetingInfoLisenter mShareMeetingInfoLisenter;
    private final List<Activity> mActivities = new ArrayList<>();

    public static synchronized VisionApp getInstance() {
        if (instance == null) {
            instance = new VisionApp();
        }
        return instance;
    }

    /**
     * Keeps the application, starts tracking its activities and, when a user is already stored,
     * reads the SW settings and logs in to the meeting and chat servers.
     */
    public void initMeetingSdk(Application application) {
        if (mContext != null) {
            return;
        }
        mContext = application;
        mSWOrEMLib = new MTOrEMLib(application);
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                mActivities.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                mLastActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                mActivities.remove(activity);
                if (mLastActivity == activity) {
                    mLastActivity = null;
                }
            }
        });
        if (getUserBean() != null && getUserBean().user != null) {
            mSWOrEMLib.getSwConfig();
        }
    }

    /**
     * Takes the signed-in user's info (a UserTokenBean as JSON), stores it with its token and logs
     * in to the meeting and chat servers with it.
     */
    public void updateLoginInfo(String json) {
        UserTokenBean bean;
        try {
            bean = GsonUtil.fromJson(json, UserTokenBean.class);
        } catch (RuntimeException e) {
            Log.e(TAG, "updateLoginInfo: not a user: " + e.getMessage());
            return;
        }
        if (bean == null || bean.user == null) {
            return;
        }
        setUserBean(bean);
        setToken(bean.token);
        clearErrorCount();
        if (mSWOrEMLib != null) {
            mSWOrEMLib.getSwConfig();
        }
    }

    /**
     * Forgets the user, the token and the SW settings and logs out of the chat server.
     */
    public void logout() {
        setToken(null);
        setUserBean(null);
        setSWConfigBean(null);
        if (mSWOrEMLib != null && isHxLoginSuccess) {
            mSWOrEMLib.logoutHX();
        }
        isHxLoginSuccess = false;
    }

    /**
     * Looks a meeting up by its number; with openPage set, its details open in the host's
     * meeting page.
     */
    public void getSWConferenceDetailByNumber(String conferenceNumber, boolean openPage) {
        SWHttpRequest.getSWConferenceDetailByNumber(mSWOrEMLib, conferenceNumber,
                new CommonBaseResponseSubscriber<SWConferenceDetailByNumberBean>() {
                    @Override
                    public void onSuccess(SWConferenceDetailByNumberBean bean) {
                        if (openPage && mInteractWithDingDingLisenter != null) {
                            mInteractWithDingDingLisenter.jumpWebPage(H5Url.url("/index.html#/swindexloading?param="
                                    + URLEncoder.encode(GsonUtil.toJson(bean))));
                        }
                    }

                    @Override
                    public void onFailure(int type, String msg) {
                        Log.e(TAG, "getSWConferenceDetailByNumber: " + type + " " + msg);
                    }
                });
    }

    /**
     * Counts requests refused for authorisation since the last good answer.
     */
    public void increaseErrorCount() {
        errorCount++;
    }

    public void clearErrorCount() {
        errorCount = 0;
    }

    public Activity getTopActivity() {
        return mActivities.isEmpty() ? null : mActivities.get(mActivities.size() - 1);
    }

    /**
     * The open activity of that class, or null when none is open.
     */
    public <T extends Activity> Activity getRunningActivity(Class<T> cls) {
        for (Activity activity : mActivities) {
            if (activity.getClass().equals(cls) && !activity.isFinishing()) {
                return activity;
            }
        }
        return null;
    }

    public InteractWithDingDingLisenter getInteractWithDingDingLisenter() {
        return mInteractWithDingDingLisenter;
    }

    public void setInteractWithDingDingLisenter(InteractWithDingDingLisenter listener) {
        mInteractWithDingDingLisenter = listener;
    }

    public ShareMeetingInfoLisenter getShareMeetingInfoLisenter() {
        return mShareMeetingInfoLisenter;
    }

    public void setShareMeetingInfoLisenter(ShareMeetingInfoLisenter listener) {
        mShareMeetingInfoLisenter = listener;
    }

    public static Context getContext() {
        return getInstance().mContext;
    }

    public static Activity getLastActivity() {
        return getInstance().mLastActivity;
    }

    public static String getDDid() {
        return Configs.getDingDingId();
    }

    public static UserTokenBean getUserBean() {
        return Configs.getUserBean();
    }

    public static void setUserBean(UserTokenBean bean) {
        Configs.setUserBean(bean);
    }

    public static TokenBean getToken() {
        return Configs.getToken();
    }

    public static void setToken(TokenBean token) {
        Configs.setToken(token);
    }

    public static LoginBean getLoginBean() {
        return Configs.getLoginBean();
    }

    public static StreamBean getStreamBean() {
        return Configs.getStreamBean();
    }

    public static void setInitBean(InitBean bean) {
        Configs.setInitBean(bean);
    }

    public static SWConfigBean getSWConfigBean() {
        return Configs.getSWConfigBean();
    }

    public static void setSWConfigBean(SWConfigBean bean) {
        Configs.setSWConfigBean(bean);
    }

    /**
     * The stored server list, read once; callers change it in place and store it again with
     * Configs.setServerList.
     */
    public static List<SetServerConfigBean> getSetServerList() {
        if (sSetServerList == null) {
            List<SetServerConfigBean> stored = Configs.getSetServerList();
            sSetServerList = stored != null ? stored : new ArrayList<>();
        }
        return sSetServerList;
    }
}
