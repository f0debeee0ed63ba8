/*
 * Acts as the app's single UserManager, with login, logout and password change each run as a
 * background task. Each call checks its input first; on a failure it both returns and reports the
 * same code: 208 not logged in, 209 empty name, 210 empty password. A valid call cancels any
 * earlier task of the same kind, makes a main-looper Handler that turns the task's messages into
 * listener calls and clears the task field, then starts the task and returns 0. Login state and
 * user details are read from UserPrefs.
 */
package app.device;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.zenraria.emmsdk.api.EmmSDK;
import com.zenraria.emmsdk.api.UserManager;
import com.zenraria.emmsdk.api.model.UserInfo;
import com.zenraria.emmsdk.base.spInfo.DeviceSettingInfo;
import com.zenraria.emmsdk.base.spInfo.UserPrefs;
import com.zenraria.emmsdk.base.util.SharedPreferenceUtil;
import com.zenraria.emmsdk.consts.NsLog;

public class UserManagerImpl implements UserManager {
    public static final String TAG = "j1";
    /**
     * Volatile so that the double-checked lock in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile UserManagerImpl instance = null;
    private Context context = null;          //上下文句柄

    private LoginTask loginTask = null;               //登录任务
    private LogoutTask logoutTask = null;             //登出任务
    private PasswordChangeTask modifyPasswordTask = null;           //密码修改任务

    private UserManagerImpl(Context mContext) {
        context = mContext;
    }

    /**
     * 获取单例模式
     *
     * @param mContext 上下文句柄
     * @return 单例指针
     */
    public static UserManager getInstance(Context mContext) {
        // A null context is rejected even when the instance already exists.
        if (mContext == null) {
            throw new IllegalArgumentException("context is null!");
        }

        // Only the first non-null context is kept; later contexts are ignored.
        if (instance == null) {
            synchronized (UserManagerImpl.class) {
                if (instance == null) {
                    instance = new UserManagerImpl(mContext);
                }
            }
        }
        return instance;
    }

    @Override
    public int login(String userName, String passwd, final LoginListener listener) {
        // The name is checked first, so empty name and password together give 209.
        if (TextUtils.isEmpty(userName)) {
            if (null != listener) {
                listener.onFailure(209, "");
            }
            return 209;
        } else if (TextUtils.isEmpty(passwd)) {
            if (null != listener) {
                listener.onFailure(210, "");
            }
            return 210;
        }

        // An earlier login still running is canceled and dropped before a new one starts.
        if (null != loginTask) {
            loginTask.cancel();
            loginTask = null;
        }

        // The Handler uses the main looper, so listener callbacks run on the main thread. A what
        // of 0 means success and 1 means failure, with the code in arg1 and an optional message in
        // obj.
        Handler handler = new Handler(context.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        if (null != listener) {
                            listener.onSuccess();
                        }
                        break;
                    case 1:
                        if (null != listener) {
                            int errCode = msg.arg1;

                            String errStr = "";
                            if (null != msg.obj) {
                                errStr = (String) msg.obj;
                            }

                            listener.onFailure(errCode, errStr);
                        }
                        break;
                    default:
                        NsLog.d(TAG, "Unknown msg.what = " + msg.what);
                        break;
                }

                // Cleared after any message, including unknown ones, so the next login starts
                // without canceling anything.
                loginTask = null;
            }
        };

        loginTask = new LoginTask(context, handler, userName, passwd);
        loginTask.start();

        // A return of 0 means the task was started; the outcome arrives later through the
        // listener.
        return 0;
    }

    @Override
    public void logout() {
        if (!isLoggedin()) {
            return;
        }

        // A logout still running is canceled before a new one starts.
        if (null != logoutTask) {
            logoutTask.cancel();
            logoutTask = null;
        }

        Handler handler = new Handler(context.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        NsLog.d(TAG, "logout success.");
                        break;
                    default:
                        NsLog.d(TAG, "logout task return " + msg.what);
                        break;
                }

                logoutTask = null;
            }
        };

        // The user name is read before the logged-in flag is cleared and handed to the task.
        String userName = UserPrefs.getUserName();

        this.logoutTask = new LogoutTask(context, handler, userName);
        this.logoutTask.start();
        // The flag is cleared at once, without waiting for the task; its result is only logged.
        UserPrefs.setHasLoggedIn(false);
        return;
    }

    @Override
    public boolean isLoggedin() {
        return UserPrefs.hasLoggedIn();
    }

    //获取userInfo
    @Override
    public UserInfo getUserInfo() {
        String userName = UserPrefs.getUserName();
        String commonName = UserPrefs.getCommonName();
        String groupName = UserPrefs.getGroupName();
        boolean hasLoggedIn = UserPrefs.hasLoggedIn();
        // These flags are true only when the stored string is exactly "1".
        boolean isForceModifyPwd = UserPrefs.getForceModifyPwd().equals("1");
        boolean isAdLdapUser = UserPrefs.getIsAdLdapUser().equals("1");
        boolean needLockPassword = UserPrefs.getNeedLockPasswd().equals("1");
        int passwordUsefulLife = UserPrefs.getLoginPwdDuration();
        String pwStrength = UserPrefs.getPwStrength();
        // Password strength defaults to 1 when nothing is stored; a non-numeric value makes
        // Integer.valueOf throw NumberFormatException.
        int pwStrengthInt = 1;
        if (!TextUtils.isEmpty(pwStrength)) {
            pwStrengthInt = Integer.valueOf(pwStrength).intValue();
        }
        String isActiveManager = UserPrefs.getDeviceAdminActive();
        boolean isAllowLogOut = UserPrefs.isAllowLogOut();
        boolean isAllGuideCompleted = EmmSDK.getGuideManager().isAllGuideComplete();
        boolean isGuideNeed = UserPrefs.isNeedGuide();
        boolean isEnablePermissionWindow = DeviceSettingInfo.isPermissionGuideEnabled();
        return new UserInfo(userName, commonName, groupName, hasLoggedIn, isForceModifyPwd,
                isAdLdapUser, needLockPassword,isAllGuideCompleted, passwordUsefulLife, pwStrengthInt,
                isActiveManager, isAllowLogOut,isGuideNeed,isEnablePermissionWindow);
    }

    @Override
    public void signIn(SignInListener listener) {
        return;
    }

    @Override
    public int modifyLoginPassword(String oldPass, String newPass, final LoginListener listener) {
        // Being logged in is checked before the passwords, so an empty password while logged out
        // still gives 208.
        if (!isLoggedin()) {
            if (null != listener) {
                listener.onFailure(208, "");
            }
            return 208;
        } else if (TextUtils.isEmpty(oldPass) || TextUtils.isEmpty(newPass)) {
            if (null != listener) {
                listener.onFailure(210, "");
            }
            return 210;
        }

        startModifyPassword(oldPass, newPass, listener);
        return 0;
    }

    @Override
    public int resetLoginPassword(String password, final LoginListener listener) {
        if (TextUtils.isEmpty(password)) {
            if (null != listener) {
                listener.onFailure(210, "");
            }
            return 210;
        }

        // A reset passes an empty old password to the same task that changePassword uses.
        startModifyPassword("", password, listener);
        return 0;
    }

    @Override
    public String getErrorString(int errCode) {
        return "Unknown error!";
    }

    @Override
    public boolean isUserVacation() {
        // Reads the "userVacation" preference, which defaults to false when unset.
        if (SharedPreferenceUtil.getInstance().getBoolean("userVacation", Boolean.FALSE)) {
            return true;
        }
        return false;
    }

    private void startModifyPassword(String oldPass, String newPass, final LoginListener loginListener) {
        if (null != modifyPasswordTask) {
            modifyPasswordTask.cancel();
            modifyPasswordTask = null;
        }

        Handler handler = new Handler(context.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // A what of -3 passes -3 straight to the listener, together with any message
                    // text from obj.
                    case -3:
                        if (null != loginListener) {
                            String errStr = "";
                            if (null != msg.obj) {
                                errStr = (String) msg.obj;
                            }

                            loginListener.onFailure(msg.what, errStr);
                        }
                        break;
                    case 0:
                        if (null != loginListener) {
                            loginListener.onSuccess();
                        }
                        break;
                    case 1:
                        // Map the task's failure reason to an SDK error code.
                        int errCode = -3;

                        // Example: arg1 50 becomes 205; any arg1 not listed keeps the default -3.
                        if (msg.arg1 == 3) {
                            errCode = 202;
                        } else if (msg.arg1 == 50) {
                            errCode = 205;
                        } else if (msg.arg1 == 51) {
                            errCode = 206;
                        } else if (msg.arg1 == 52) {
                            errCode = 207;
                        } else if (msg.arg1 == 49) {
                            errCode = 211;
                        }

                        if (null != loginListener) {
                            loginListener.onFailure(errCode, "");
                        }
                        break;
                    default:
                        NsLog.d(TAG, "Unknown msg.what = " + msg.what);
                        break;
                }

                // Cleared after every message, so a later change does not cancel a finished task.
                modifyPasswordTask = null;
            }
        };

        this.modifyPasswordTask = new PasswordChangeTask(context, handler, oldPass, newPass);
        this.modifyPasswordTask.start();

        return;
    }
}
