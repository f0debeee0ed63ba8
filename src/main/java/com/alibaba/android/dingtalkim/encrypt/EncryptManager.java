/*
 * Coordinates two layers of encryption for IM text, media files and raw byte arrays: a third-party
 * SDK (IDTEncrypt, picked by app id from EncryptSdkFactory) and the EncryptTools layer. Which
 * layer runs first comes from the organization setting (getEncryptSequence). That order is saved
 * with the result, in the message extension "safety_priority" or in CryptionDo.priority, so
 * decryption can undo the layers in reverse. Conversations that use the open encryption plugin
 * skip this path and are handed to OpenEncryptModule. Eligibility checks (isConversationEncrypted,
 * isOrgJoined, isBurnEnabled, isEncryptEnabled) decide whether a conversation or organization is
 * encrypted at all. initEncryptSdks wires HTTP, block, broadcast and log proxies into every SDK
 * and installs EncryptHelperImpl into IMEngine. The singleton shares two pieces of state across
 * calls: cryptDir, the scratch directory, and staffIdParamEnabled, which decides whether each SDK
 * call also receives the current user's staff id.
 */
package com.alibaba.android.dingtalkim.encrypt;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.FeatureSwitchInterface;
import com.alibaba.android.dingtalk.userbase.UserEngineInterface;
import com.alibaba.android.dingtalk.userbase.model.OrgEmployeeExtensionObject;
import com.alibaba.android.dingtalk.userbase.model.OrganizationSettingsObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;
import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;
import com.alibaba.android.dingtalkbase.utils.PreferenceUtils;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkbase.utils.TraceUtils;
import com.alibaba.android.dingtalkim.IMConstant;
import com.alibaba.android.dingtalkim.base.model.CryptionDo;
import com.alibaba.android.dingtalkim.chat.ChatUtil;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.android.dingtalkim.imtools.Http2LwpTool;
import com.alibaba.android.dingtalkim.imtools.MessageUtils;
import com.alibaba.android.dingtalkim.imtools.encrypt.EncryptTools;
import com.alibaba.android.dingtalkim.monitor.BizType;
import com.alibaba.android.dingtalkim.monitor.IMBizMonitor;
import com.alibaba.android.dingtalkim.openencrypt.OpenEncryptPlugin;
import com.alibaba.android.dtencrypt.DTBlockCryptoProxy;
import com.alibaba.android.dtencrypt.DTEncryptException;
import com.alibaba.android.dtencrypt.DTGetCodeProxy;
import com.alibaba.android.dtencrypt.DTHttpRequestProxy;
import com.alibaba.android.dtencrypt.DTLogProxy;
import com.alibaba.android.dtencrypt.DTSendBroadcastProxy;
import com.alibaba.android.dtencrypt.IDTEncrypt;
import com.alibaba.android.encrypt.OpenEncryptModule;
import com.alibaba.android.encrypt.sdk.EncryptParams;
import com.alibaba.android.encrypt.sdk.IEncryptSdk;
import com.alibaba.dingtalk.cspacebase.space.SpaceInterface;
import com.alibaba.dingtalk.oabase.OAInterface;
import com.alibaba.dingtalk.oabase.models.MicroAPPObject;
import com.alibaba.dingtalk.oabase.models.OrgMicroAPPObject;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.utils.IOUtils;
import com.alibaba.selrovel.photokit.utils.FileUtil;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageBuilder;
import com.alibaba.wukong.im.MessageContent;
import com.alibaba.wukong.im.XPNInfo;
import com.dingtalk.cryptokit.CryptoException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

// 管理第三方加密SDK(IDTEncrypt)与钉钉加密(EncryptTools)对消息、文件和数据的加解密。
public class EncryptManager {

    /**
     * Marked volatile so that a thread passing the unsynchronized first check in getInstance sees
     * a fully built instance, not a partly constructed one.
     */
    private static volatile EncryptManager instance;
    /**
     * Scratch directory for intermediate ".crypt" files, always ending in File.separator. It is
     * filled lazily from the app cache dir. After a FileNotFoundException it switches to the app
     * files dir, and that choice stays for every later call on this singleton.
     */
    private String cryptDir;
    /**
     * Chooses between the SDK overloads that take the current user's staff id and those that do
     * not, on every encrypt, decrypt and key call. It also gates blocking in
     * createBlockCryptoProxy. The flag is final, so it keeps one value for the life of the
     * instance.
     */
    private final boolean staffIdParamEnabled;

    public static final String TAG = EncryptManager.class.getSimpleName();

    private EncryptManager() {
        // The switch is read once here. getInstance never replaces an instance once it is set, so
        // a later change to the switch has no effect until a new process builds a new singleton.
        staffIdParamEnabled = FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_crypto_staff_id_param_enable");
    }

    /**
     * Appended to every temporary and cache file name built by the file methods.
     */
    public static final String CRYPT_SUFFIX = ".crypt";

    /**
     * Double-checked locking. The inner null check stops two threads that both saw null outside
     * the lock from each building an instance.
     */
    public static EncryptManager getInstance() {
        if (instance == null) {
            synchronized (EncryptManager.class) {
                if (instance == null) {
                    instance = new EncryptManager();
                }
            }
        }
        return instance;
    }

    /**
     * 判断当前ABI是否可以加载加密so
     *
     * @return 非x86或存在houdini时为true，否则false
     */
    public boolean isNativeAbiSupported() {
        String abi;
        // From API 21 SUPPORTED_ABIS lists the ABIs in order of preference, so index 0 is the
        // primary ABI. Older releases only expose the single CPU_ABI value.
        if (Build.VERSION.SDK_INT >= 21) {
            abi = Build.SUPPORTED_ABIS[0];
        } else {
            abi = Build.CPU_ABI;
        }
        File file = new File("/system/lib/libhoudini.so");
        // Any non-x86 ABI counts as supported. An x86 device counts only if the houdini
        // translation library is present. Example: "arm64-v8a" gives true, and "x86_64" without
        // /system/lib/libhoudini.so gives false.
        if (!abi.startsWith("x86") || file.exists()) {
            return true;
        }
        return false;
    }

    /**
     * Builds the proxy through which the SDKs send their key requests. Each request goes out as a
     * form POST, and the SDK's callback is wrapped so that every outcome is traced, monitored
     * under PULL_ENCRYPT_KEY and, on failure, reported with the corpId.
     */
    private DTHttpRequestProxy createHttpRequestProxy() {
        return new DTHttpRequestProxy() {
            @Override
            public void request(final String urlString, final String corpId, String requestJson, Map<String, String> header, Map<String, String> params, final DTHttpRequestCallback callback) {
                // The wrapper sits between Http2LwpTool and the SDK callback. It lets a failure
                // thrown while the SDK parses the response be recorded like a transport failure.
                final DTHttpRequestCallback tmpCallback = new DTHttpRequestCallback() {
                    @Override
                    public void onSuccess(String response) {
                        TraceUtils.trace("crypto", "DTHttpRequestProxy", StringUtils.concat("DTHttpRequestProxy request onSuccess. responseLength:",
                                String.valueOf(response == null ? 0 : response.length()), ", corpId=", corpId));
                        // Success is committed only after the SDK callback returns without
                        // throwing. A DTEncryptException from the callback is turned into a fail
                        // commit and a key-request error report instead. When callback is null,
                        // nothing at all is committed on success.
                        if (callback != null) {
                            try {
                                callback.onSuccess(response);
                                IMBizMonitor.commitSuccess(BizType.PULL_ENCRYPT_KEY);
                            } catch (DTEncryptException dtEncryptException) {
                                IMBizMonitor.commitFail(BizType.PULL_ENCRYPT_KEY, dtEncryptException.getErrorMsg(), dtEncryptException.getErrorMsg());
                                EncryptUtil.reportKeyRequestError(corpId, 5, String.valueOf(dtEncryptException.getErrorCode()), dtEncryptException.getErrorMsg());
                            }
                        }
                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        TraceUtils.trace("crypto", "DTHttpRequestProxy",
                                StringUtils.concat("DTHttpRequestProxy request onFail. urlString=", urlString, ", corpId=", corpId, ", errorCode:", String.valueOf(errorCode),
                                        ", errorMsg:", errorMsg));
                        // Unlike onSuccess, the failure is committed and reported even when the
                        // SDK passed no callback.
                        if (callback != null) {
                            callback.onFail(errorCode, errorMsg);
                        }
                        IMBizMonitor.commitFail(BizType.PULL_ENCRYPT_KEY, String.valueOf(errorCode), errorMsg);
                        EncryptUtil.reportKeyRequestError(corpId, 5, String.valueOf(errorCode), errorMsg);
                    }
                };

                TraceUtils.trace("crypto", "DTHttpRequestProxy",
                        StringUtils.concat("DTHttpRequestProxy request: urlString=", urlString, "corpId=", corpId, "params=",
                                params != null ? params.toString() : "null"));
                // urlString, header and params go straight to Http2LwpTool as a POST form request.
                // The response or error comes back through tmpCallback.
                Http2LwpTool.sendFormRequest(urlString, "POST", header, params, tmpCallback);
            }
        };
    }

    private DTGetCodeProxy createGetCodeProxy() {
        return new DTGetCodeProxy() {
            @Override
            public void getCode(final String appId, final String corpId, final String extra, final DTGetCodeCallback callback) {
                TraceUtils.trace("crypto", "DTGetCodeProxy", "DTGetCodeProxy getCode: call getCode. corpId=" + corpId + ", appId=" + appId + ", extra=" + extra);
            }
        };
    }

    /**
     * Builds the proxy the SDKs call to block or unblock encryption for a corp. The corpId is
     * mapped to an orgId, and that orgId, as a string, is the key kept in ChatUtil's blocked-org
     * list.
     */
    private DTBlockCryptoProxy createBlockCryptoProxy() {
        return new DTBlockCryptoProxy() {
            @Override
            public void setBlockCryptoWithCorpId(final String corpId) {
                // Blocking happens only when staffIdParamEnabled is on, but
                // cancelBlockCryptoWithCorpId below always removes the org. With the switch off, a
                // block call is ignored while an unblock call still takes effect.
                if (staffIdParamEnabled) {
                    long orgId = ContactInterface.getInterfaceImpl().getOrgIdByCorpId(corpId);
                    ChatUtil.addBlockedCryptoOrg(String.valueOf(orgId));
                    // The encrypted file cache is cleared on a separate thread named
                    // "block_staff_encrypt", so the SDK's call returns without waiting for the
                    // deletion.
                    AndTools.newThread("block_staff_encrypt").start(new Runnable() {
                        @Override
                        public void run() {
                            SpaceInterface.getInterfaceImpl().deleteEncryptFileCache();
                        }
                    });
                }
            }

            @Override
            public void cancelBlockCryptoWithCorpId(final String corpId) {
                long orgId = ContactInterface.getInterfaceImpl().getOrgIdByCorpId(corpId);
                ChatUtil.removeBlockedCryptoOrg(String.valueOf(orgId));
            }
        };
    }

    /**
     * Wires every SDK returned by EncryptSdkFactory with one shared set of proxies and initializes
     * it on the app files dir. After that it installs EncryptHelperImpl as IMEngine's message
     * encrypt helper.
     */
    public void initEncryptSdks() {
        // On an unsupported ABI, no SDK is initialized and no helper is installed in IMEngine.
        if (!isNativeAbiSupported()) {
            return;
        }

        // Each of the three proxies is created once here, and that single instance is given to
        // every SDK in the loop.
        DTHttpRequestProxy httpProxy = createHttpRequestProxy();

        DTGetCodeProxy getCodeProxy = createGetCodeProxy();

        DTBlockCryptoProxy blockCryptoProxy = createBlockCryptoProxy();

        Context app = DingtalkBase.getInstance().getApplication();
        List<IDTEncrypt> encryptSdks = EncryptSdkFactory.getInstance().getEncryptSdks();
        for (IDTEncrypt sdk : encryptSdks) {
            // Each SDK has its own try block, so one SDK that fails to initialize is traced and
            // skipped while the rest still get set up.
            try {
                // The HTTP, get-code and block proxies are set before init. The broadcast and log
                // proxies are set after it, so an SDK whose init throws never receives them.
                sdk.setDTHttpRequestProxy(httpProxy);
                sdk.setDTGetCodeProxy(getCodeProxy);
                sdk.setDTBlockCryptoProxy(blockCryptoProxy);
                sdk.init(app, app.getFilesDir().getAbsolutePath());
                sdk.setDTSendBroadcastProxy(new DTSendBroadcastProxy() {
                    @Override
                    public void sendBroadcast(String corpId) {
                        // Sent through LocalBroadcastManager, so it is delivered only to receivers
                        // in this app process. The corp id is in the "corp_id" extra.
                        Intent intent = new Intent("action_decrypt_msg_in_conversation");
                        Bundle bundle = new Bundle();
                        bundle.putString("corp_id", corpId);
                        intent.putExtras(bundle);
                        LocalBroadcastManager.getInstance(DingtalkBase.getInstance().getApplication()).sendBroadcast(intent);
                    }
                });

                sdk.setDTLogProxy(new DTLogProxy() {
                    @Override
                    public void dingLog(String s) {
                        TraceUtils.trace("crypto", TAG, StringUtils.concat("AnHeng msg=", s));
                    }
                });
            } catch (DTEncryptException throwException) {
                TraceUtils.trace("crypto", TAG, StringUtils.concat("init dt err", throwException.getMessage()));
                throwException.printStackTrace();
            } catch (Throwable throwable) {
                TraceUtils.trace("crypto", TAG, StringUtils.concat("init other err", throwable.getMessage()));
                throwable.printStackTrace();
            }
        }

        // This runs after the loop whatever the per-SDK outcome, so the helper is installed even
        // if every SDK failed to initialize.
        IMEngine.setMessageEncryptHelper(new EncryptHelperImpl());
    }

    /**
     * Pushes a new secret key for a corp into the SDK registered under appId. It returns quietly
     * on an unsupported ABI or an unknown appId, and only traces any error.
     */
    public void refreshKey(String appId, String corpId, String secretKey) {
        if (!isNativeAbiSupported()) {
            return;
        }
        // The staff id is looked up even when the switch is off and the plain two-argument
        // setPushData is used.
        String userId = ContactInterface.getInterfaceImpl().getCurrentUserStaffId(corpId);
        try {
            IDTEncrypt encryptSdk = EncryptSdkFactory.getInstance().getEncryptSdk(appId);
            if (encryptSdk != null) {
                if (staffIdParamEnabled) {
                    encryptSdk.setPushData(corpId, userId, secretKey);
                } else {
                    encryptSdk.setPushData(corpId, secretKey);
                }
            }
        } catch (DTEncryptException e) {
            TraceUtils.trace("crypto", TAG, StringUtils.concat("refreshKey dt err", e.getMessage()));
        } catch (Throwable e) {
            TraceUtils.trace("crypto", TAG, StringUtils.concat("refreshKey other err", e.getMessage()));
            e.printStackTrace();
        }
    }

    /**
     * A conversation whose extension holds EXCLUDED_KEY with EXCLUDED_VALUE ("1") counts as not
     * encrypted, whatever its org settings say. isConversationEncrypted and
     * isEncryptedConversationById both check it.
     */
    public static final String EXCLUDED_KEY = "crypto_excluded";
    public static final String EXCLUDED_VALUE = "1";

    /**
     * 会话是否可用媒体加密（未降级且box可用）
     */
    public boolean isEncryptEnabled(Conversation conversation) {
        // Evaluated left to right with short-circuit. The degrade check and the box check run only
        // for conversations that already qualify for multimedia encryption.
        return isMultimediaEncryptEnabled(conversation) &&
                !EncryptDegradeManager.getInstance().isDegradedConversation(ConversationUtils.getOrgId(conversation)) &&
                !EncryptUtilsV2.isConversationBoxUnavailable(conversation);
    }

    /**
     * 媒体加密可用或开放加密插件已开启
     */
    public boolean isEncryptedOrOpen(Conversation conversation) {
        // True when either path applies: two-layer media encryption through this class, or the
        // open encryption plugin.
        return isEncryptEnabled(conversation) || OpenEncryptPlugin.getInstance().isEncryptedConversation(conversation);
    }

    /**
     * 媒体加密可用且开放加密插件未开启
     */
    public boolean isEncryptedWithoutOpen(Conversation conversation) {
        // True only for conversations that take the two-layer path here and that the open plugin
        // does not claim. encryptFile2 uses the same test to decide between the plugin and this
        // class.
        return isEncryptEnabled(conversation) && !OpenEncryptPlugin.getInstance().isEncryptedConversation(conversation);
    }

    /**
     * 是否开启媒体加密能力
     */
    public boolean isMultimediaEncryptEnabled(Conversation conversation) {
        // The singleton is fetched again rather than using this. Both are the same instance once
        // getInstance has run.
        EncryptManager encryptManager = EncryptManager.getInstance();
        // checkPlugin is false here, so only the conversation's own settings count and the open
        // plugin is not consulted.
        if (encryptManager.isEncryptedChecked(conversation, false)) {
            long orgId = ConversationUtils.getOrgId(conversation);
            OrganizationSettingsObject setting = UserEngineInterface.getInterfaceImpl().getOrganizationSetting(orgId);
            // The org must also enable third-party encryption of files, audio and images. A
            // missing settings object gives false.
            if (setting != null && ConvertVoUtil.toBoolean(setting.thirdPartyEncryptFileAudioImage)) {
                TraceUtils.trace("crypto", "EncryptUtil", StringUtils.concat("Conversation cid=", conversation.conversationId(), " encrypt multimedia file."));
                return true;
            }
        }
        return false;
    }

    public boolean isEncryptedChecked(Conversation conversation, boolean checkPlugin) {
        return isEncryptedWithPlugin(conversation, true, checkPlugin);
    }

    /**
     * Truth table: with checkConversation true, a conversation that is encrypted returns true
     * without asking the plugin. When the conversation check is skipped or gives false, the plugin
     * answer is used only if checkPlugin is true. When both flags are false, the result is always
     * false.
     */
    public boolean isEncryptedWithPlugin(Conversation conversation, boolean checkConversation, boolean checkPlugin) {
        boolean encrypted = checkConversation && isConversationEncrypted(conversation);
        if (checkPlugin && !encrypted) {
            return OpenEncryptPlugin.getInstance().isEncryptedConversation(conversation);
        }
        return encrypted;
    }

    /**
     * 会话是否开启第三方加密：未被排除、属于当前用户所在组织、配置了加密应用且满足会话类型的组织设置
     */
    private boolean isConversationEncrypted(Conversation conversation) {
        if (conversation == null) {
            return false;
        }
        // 会话被单独排除加密
        if ("1".equals(conversation.extension(EXCLUDED_KEY))) {
            return false;
        }
        // An org id of zero or below means the conversation is not tied to an organization, so it
        // cannot be encrypted.
        long orgId = ConversationUtils.getOrgId(conversation);
        if (orgId <= 0) {
            return false;
        }
        // All three must hold: the current user belongs to the org, the conversation carries an
        // encryption app id above zero, and the org allows encryption for the conversation's tag,
        // which is passed as the conversation type.
        return isOrgJoined(orgId)
                && getConversationAppId(conversation) > 0
                && isBurnEnabled(conversation.tag(), orgId);
    }

    /**
     * 根据会话扩展信息判断是否加密
     *
     * @return 被排除或非当前用户所属组织时返回false
     */
    public boolean isEncryptedConversationById(long cid, Map<String, String> extension) {
        // A null extension is allowed. It skips only the exclusion check, and the org and app ids
        // are then read with ConversationUtils' extension helpers.
        if (extension != null && EXCLUDED_VALUE.equals(extension.get(EXCLUDED_KEY))) {
            return false;
        }
        long orgId = ConversationUtils.getOrgIdFromExtension(cid, extension);
        if (orgId <= 0) {
            return false;
        }
        return isOrgJoined(orgId)
                && ConversationUtils.getAppIdFromExtension(cid, extension) > 0
                && isBurnEnabled(cid, orgId);
    }

    /**
     * Any conversation type other than 4 is always allowed. Type 4 needs the org's
     * thirdPartyEncryptBurn setting, and a missing settings object gives false.
     */
    private boolean isBurnEnabled(long conversationType, long orgId) {
        boolean isBurn = true;
        if (conversationType == 4) {
            // 该类型会话需组织开启对应加密设置
            OrganizationSettingsObject setting = UserEngineInterface.getInterfaceImpl().getOrganizationSetting(orgId);
            isBurn = setting != null && setting.thirdPartyEncryptBurn;
        }
        return isBurn;
    }

    /**
     * 当前用户是否属于该组织
     */
    public boolean isOrgJoined(long orgId) {
        // Scans the current user's org employee records and matches on orgDetail.orgId. Null
        // entries and entries without orgDetail are skipped, and a missing profile or list gives
        // false.
        UserProfileExtensionObject userProfileExtensionObject = UserEngineInterface.getInterfaceImpl().getCurrentUserProfileExtentionObject();
        if (userProfileExtensionObject != null && userProfileExtensionObject.orgEmployees != null) {
            for (OrgEmployeeExtensionObject orgEmployeeExtensionObject : userProfileExtensionObject.orgEmployees) {
                if (orgEmployeeExtensionObject != null &&
                        orgEmployeeExtensionObject.orgDetail != null &&
                        orgId == orgEmployeeExtensionObject.orgDetail.orgId) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 判断用户是否加入了配置第三方加密应用的组织
     */
    @Deprecated
    public boolean hasEncryptedOrg() {
        // Returns true as soon as one org of the current user has a supported encryption app, as
        // found by getEncryptAppId.
        UserProfileExtensionObject userProfileExtensionObject = UserEngineInterface.getInterfaceImpl().getCurrentUserProfileExtentionObject();
        if (userProfileExtensionObject != null && userProfileExtensionObject.orgEmployees != null) {
            for (OrgEmployeeExtensionObject orgEmployeeExtensionObject : userProfileExtensionObject.orgEmployees) {
                if (orgEmployeeExtensionObject != null &&
                        orgEmployeeExtensionObject.orgDetail != null &&
                        getEncryptAppId(orgEmployeeExtensionObject.orgDetail.orgId) > 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 判断当前用户所属组织中是否有开启加密（第三方加密应用或开放加密SDK）的组织
     */
    public boolean hasCurrentUserEncryptOrg() {
        // Reads the profile through ContactInterface, while isOrgJoined and hasEncryptedOrg read
        // it through UserEngineInterface.
        UserProfileExtensionObject userProfileExtensionObject = ContactInterface
                .getInterfaceImpl().getCurrentUserProfileExtentionObject();
        if (userProfileExtensionObject != null && userProfileExtensionObject.orgEmployees != null) {
            for (OrgEmployeeExtensionObject orgEmployeeExtensionObject : userProfileExtensionObject
                    .orgEmployees) {
                if (orgEmployeeExtensionObject != null
                        && orgEmployeeExtensionObject.orgDetail != null
                        && isOrgEncrypted(orgEmployeeExtensionObject.orgDetail.orgId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * An org counts as encrypted if it has a supported third-party encryption app, or if the open
     * encryption SDK holds a key id for it. The SDK app check runs first and short-circuits.
     */
    private boolean isOrgEncrypted(long orgId) {
        if (getEncryptAppId(orgId) > 0) {
            return true;
        }
        IEncryptSdk encryptSdk = OpenEncryptModule.getInstance().getEncryptSdk();
        // The params carry only the org id. A non-null key id means the open SDK has a key for
        // this org. A missing open SDK counts as no key.
        EncryptParams params = new EncryptParams(orgId, null);
        if (encryptSdk != null && encryptSdk.getKeyId(params) != null) {
            return true;
        }
        return false;
    }

    /**
     * A null conversation gives -1, so the callers' "> 0" and "< 0" checks treat it as having no
     * app.
     */
    private long getConversationAppId(Conversation conversation) {
        if (conversation == null) {
            return -1;
        }
        return ConversationUtils.getAppId(conversation);
    }

    /**
     * Turns getEncryptAppId's -1 sentinel, or any value of zero or less, into null, so callers can
     * use TextUtils.isEmpty as the single test for a missing app.
     */
    public String getAppIdString(long orgId) {
        long appId = getEncryptAppId(orgId);
        if (appId <= 0) {
            return null;
        }
        return String.valueOf(appId);
    }

    /**
     * Returns the app id of the first micro app in the org's OA list that EncryptSdkFactory
     * supports, so the list order decides between several supported apps. It returns -1 when there
     * is no OA data, no list or no match.
     */
    public long getEncryptAppId(long orgId) {
        OrgMicroAPPObject orgMicroAPPObject = OAInterface.getInterfaceImpl().fetchOAData(orgId);
        EncryptSdkFactory factory = EncryptSdkFactory.getInstance();
        if (orgMicroAPPObject != null && orgMicroAPPObject.microAPPList != null) {
            for (MicroAPPObject object : orgMicroAPPObject.microAPPList) {
                if (object != null && factory.isSupportedApp(object.appId)) {
                    return object.appId;
                }
            }
        }
        return -1;
    }

    /**
     * Applies both layers to a text. It throws CryptoException -504 when no SDK is registered for
     * appId, -507 when EncryptTools returns nothing, and DTEncryptException -509, marked
     * CAN_RETRY, when the SDK returns nothing. decryptText undoes the layers in reverse order.
     */
    private String encryptText(String appId, String corpId, String plain, IMConstant.ENCRYPT_SEQUENCE encryptSequence)
            throws DTEncryptException, CryptoException {
        IDTEncrypt encryptSdk = EncryptSdkFactory.getInstance().getEncryptSdk(appId);
        if (encryptSdk == null) {
            throw new CryptoException(-504, StringUtils.concat("no 3th sdk:", appId));
        }
        String userId = ContactInterface.getInterfaceImpl().getCurrentUserStaffId(corpId);

        // FIRST_DD means EncryptTools first, then the SDK on its output. decryptText must then run
        // the SDK first.
        if (encryptSequence == IMConstant.ENCRYPT_SEQUENCE.FIRST_DD) {
            String encryptStr;
            encryptStr = EncryptTools.getInstance().encryptText(corpId, plain);
            // This branch rejects only null results. An empty string from either layer passes
            // through here, whereas the other branch rejects empty results too.
            if (encryptStr == null) {
                throw new CryptoException(-507, "dd crypto no result");
            }
            plain = encryptStr;

            if (staffIdParamEnabled) {
                encryptStr = encryptSdk.encryptMsg(corpId, userId, plain);
            } else {
                encryptStr = encryptSdk.encryptMsg(corpId, plain);
            }
            if (encryptStr == null) {
                throw new DTEncryptException(-509, "3th crypto no result",
                        DTEncryptException.Domain.DOMAIN_NULL, DTEncryptException.ErrorCategory.CAN_RETRY);
            }
            plain = encryptStr;
        } else {
            // FIRST_THIRD_PARTY: the SDK encrypts the plain text, then EncryptTools encrypts the
            // SDK output, so the EncryptTools layer is outermost.
            String encryptStr;
            if (staffIdParamEnabled) {
                encryptStr = encryptSdk.encryptMsg(corpId, userId, plain);
            } else {
                encryptStr = encryptSdk.encryptMsg(corpId, plain);
            }
            if (TextUtils.isEmpty(encryptStr)) {
                throw new DTEncryptException(-509, "3th crypto no result",
                        DTEncryptException.Domain.DOMAIN_NULL, DTEncryptException.ErrorCategory.CAN_RETRY);
            }
            encryptStr = EncryptTools.getInstance().encryptText(corpId, encryptStr);
            if (TextUtils.isEmpty(encryptStr)) {
                throw new CryptoException(-507, "dd crypto no result");
            }
            plain = encryptStr;
        }
        return plain;
    }

    // 媒体消息文件加密：开放加密插件会话交给插件，否则按优先级依次做钉钉加密和第三方加密
    public boolean encryptFile2(CryptionDo cryptionDo) {
        if (cryptionDo == null) {
            return false;
        }
        long orgId = cryptionDo.orgId;
        // The conversation is taken from memory only. The plugin decision rests on whatever this
        // lookup returns.
        Conversation conversation = IMEngine.getIMService(ConversationService.class).getConversationFromMemory(cryptionDo.cid);
        if (OpenEncryptPlugin.getInstance().isEncryptedConversation(conversation)) {
            EncryptParams params = new EncryptParams(orgId, null);
            // Plugin conversations are handled entirely by OpenEncryptModule and return here,
            // before the ABI check and the two-layer path.
            boolean result = OpenEncryptModule.getInstance().encryptFile(params, cryptionDo.srcPath, cryptionDo.dstPath);
            if (result) {
                // The plugin may have filled in mEncryptAppId while encrypting. If it did not, the
                // key id from the plugin SDK is stored in cryptionDo.appId instead.
                if (params.mEncryptAppId > 0) {
                    cryptionDo.appId = String.valueOf(params.mEncryptAppId);
                } else {
                    cryptionDo.appId = OpenEncryptPlugin.getInstance().getEncryptSdk2().getKeyId(params);
                }
            }
            return result;
        }

        if (!isNativeAbiSupported()) {
            TraceUtils.trace("crypto", TAG, "helper decrypt no .so");
            cryptionDo.status = -2;
            return false;
        }

        // Declared outside the try so the finally block can delete the cache file and close both
        // streams on every exit path. corpId stays null in error reports if the failure comes
        // before it is resolved.
        File cacheFile = null;
        FileInputStream inputStream = null;
        FileOutputStream outputStream = null;
        String corpId = null;
        try {
            // The source must exist on disk. The destination needs only a non-empty path, because
            // it is created or replaced at the end.
            if (TextUtils.isEmpty(cryptionDo.srcPath) || !new File(cryptionDo.srcPath).exists()) {
                cryptionDo.status = -1;
                throw new CryptoException(-508, "encrypt with invalid src path");
            }
            if (TextUtils.isEmpty(cryptionDo.dstPath)) {
                cryptionDo.status = -1;
                throw new CryptoException(-508, "encrypt invalid dst path");
            }
            // The order is fixed from the org setting at encryption time and saved in
            // cryptionDo.priority. decryptFile and decryptData read it back from there rather than
            // from the current setting, so a later setting change does not break old files.
            IMConstant.ENCRYPT_SEQUENCE encryptSequence = getEncryptSequence(cryptionDo.orgId);
            TraceUtils.trace("crypto", TAG, StringUtils.concat("decrypt cryptionDo encryptSequence:", encryptSequence.getValue()));
            cryptionDo.priority = encryptSequence.getValue();

            // The app id is stored on cryptionDo as well. decryptFile picks its SDK by this stored
            // value.
            cryptionDo.appId = getAppIdString(cryptionDo.orgId);
            if (TextUtils.isEmpty(cryptionDo.appId)) {
                cryptionDo.status = -3;
                throw new CryptoException(-504, StringUtils.concat("appId null:", cryptionDo.appId));
            }

            if (EncryptUtilsV2.isCryptionBoxUnavailable(cryptionDo)) {
                throw new CryptoException(-510, "box status unavailable");
            }

            // 第三方加密SDK
            IDTEncrypt encryptSdk = EncryptSdkFactory.getInstance().getEncryptSdk(cryptionDo.appId);
            if (encryptSdk == null) {
                cryptionDo.status = -3;
                TraceUtils.trace("crypto", TAG, "no 3th sdk");
                throw new CryptoException(-504, StringUtils.concat("no 3th sdk:", cryptionDo.appId));
            }

            corpId = ConversationUtils.getCorpId(cryptionDo.orgId);
            String userId = ContactInterface.getInterfaceImpl().getCurrentUserStaffId(corpId);
            if (TextUtils.isEmpty(corpId)) {
                cryptionDo.status = -4;
                TraceUtils.trace("crypto", TAG, StringUtils.concat("encrypt cryptionDo getCorpId failed orgId:", String.valueOf(cryptionDo.orgId)));
                throw new CryptoException(-506, StringUtils.concat("corpId null:", String.valueOf(cryptionDo.orgId)));
            }

            // The temporary output sits next to dstPath, with milliseconds times 100 plus a random
            // 0 to 99 appended. Example: dstPath "/d/a.jpg", 12345 ms and random 42 give
            // "/d/a.jpg123450042.crypt".
            String dstPathStr = StringUtils.concat(cryptionDo.dstPath, String.valueOf(System.currentTimeMillis() * 100), String.valueOf(new Random().nextInt(100)), CRYPT_SUFFIX);
            String cacheDstPathStr;

            // FIRST_DD file flow: src goes through the EncryptTools stream into the cache file,
            // the SDK encrypts that cache file into the temporary file, and the temporary file is
            // renamed over dstPath.
            if (encryptSequence == IMConstant.ENCRYPT_SEQUENCE.FIRST_DD) {
                if (TextUtils.isEmpty(cryptDir)) {
                    cryptDir = FileUtil.getAppCacheDir(DingtalkBase.getInstance().getApplication()).getAbsolutePath() + File.separator;
                }
                // The cache file is named from the current milliseconds alone, inside cryptDir.
                cacheDstPathStr = StringUtils.concat(cryptDir, String.valueOf(System.currentTimeMillis()), CRYPT_SUFFIX);
                cacheFile = new File(cacheDstPathStr);

                // 钉钉加密到缓存区
                try {
                    outputStream = new FileOutputStream(cacheFile);
                } catch (FileNotFoundException fe) {
                    fe.printStackTrace();
                    // The fallback directory is written back to the field, so later calls on this
                    // singleton use the files dir straight away.
                    cryptDir = DingtalkBase.getInstance().getApplication().getFilesDir().getAbsolutePath() + File.separator;
                    cacheDstPathStr = StringUtils.concat(cryptDir, String.valueOf(System.currentTimeMillis()), CRYPT_SUFFIX);
                    cacheFile = new File(cacheDstPathStr);
                    try {
                        outputStream = new FileOutputStream(cacheFile);
                    } catch (FileNotFoundException e) {
                        throw new CryptoException(-508, EncryptUtil.getErrorDetail(e));
                    }
                }
                try {
                    inputStream = new FileInputStream(new File(cryptionDo.srcPath));
                } catch (FileNotFoundException e) {
                    throw new CryptoException(-508, EncryptUtil.getErrorDetail(e));
                }

                long last = System.currentTimeMillis();
                // The size reported for this step is the value encryptStream returns, and the time
                // is measured around that call.
                EncryptUtil.reportCost(6, corpId, EncryptTools.getInstance().encryptStream(corpId, inputStream, outputStream), System.currentTimeMillis() - last);
                if (!cacheFile.exists() || cacheFile.length() < 0) {
                    cryptionDo.status = -2;
                    throw new CryptoException(-507, "dd crypto no result");
                }

                // 第三方从缓存区加密到临时目标文件
                long last2 = System.currentTimeMillis();
                // The SDK reads the cache file by path and writes the temporary output, so the
                // EncryptTools layer ends up inside the SDK layer.
                if (staffIdParamEnabled) {
                    encryptSdk.encryptFile(corpId, userId, cacheDstPathStr, dstPathStr);
                } else {
                    encryptSdk.encryptFile(corpId, cacheDstPathStr, dstPathStr);
                }
                long esay2 = System.currentTimeMillis() - last2;
                // The size reported for the SDK step is the length of the intermediate cache file,
                // not of the source.
                EncryptUtil.reportCost(5, corpId, cacheFile.length(), esay2);
                File dstFile = new File(dstPathStr);
                if (!dstFile.exists() || dstFile.length() < 0) {
                    cryptionDo.status = -2;
                    throw new DTEncryptException(-509, "3th crypto no result",
                            DTEncryptException.Domain.DOMAIN_NULL, DTEncryptException.ErrorCategory.CAN_RETRY);
                }
                // An existing destination is deleted first, then the temporary file is renamed
                // onto dstPath.
                File realDstFile = new File(cryptionDo.dstPath);
                if (realDstFile.exists()) {
                    realDstFile.delete();
                }
                // rename dstFile to cryptionDo.dstPath
                dstFile.renameTo(realDstFile);
            } else {
                if (TextUtils.isEmpty(cryptDir)) {
                    cryptDir = FileUtil.getAppCacheDir(DingtalkBase.getInstance().getApplication()).getAbsolutePath() + File.separator;
                }
                cacheDstPathStr = StringUtils.concat(cryptDir, String.valueOf(System.currentTimeMillis()), CRYPT_SUFFIX);
                cacheFile = new File(cacheDstPathStr);

                // 打开缓存文件，供钉钉加密读取第三方加密结果
                try {
                    // The cache file is created empty and opened for reading before the SDK writes
                    // into it. The EncryptTools step further down reads through this already open
                    // stream.
                    if (!cacheFile.exists()) {
                        cacheFile.createNewFile();
                    }
                    inputStream = new FileInputStream(cacheFile);
                } catch (FileNotFoundException fe) {
                    fe.printStackTrace();
                    cryptDir = DingtalkBase.getInstance().getApplication().getFilesDir().getAbsolutePath() + File.separator;
                    cacheDstPathStr = StringUtils.concat(cryptDir, String.valueOf(System.currentTimeMillis()), CRYPT_SUFFIX);
                    cacheFile = new File(cacheDstPathStr);
                    try {
                        if (!cacheFile.exists()) {
                            cacheFile.createNewFile();
                        }
                        inputStream = new FileInputStream(cacheFile);
                    } catch (FileNotFoundException e) {
                        throw new CryptoException(-508, EncryptUtil.getErrorDetail(e));
                    }
                }

                // The source length is used only for the cost report, and it falls back to 0 if it
                // cannot be read.
                long fileSize;
                try {
                    fileSize = new File(cryptionDo.srcPath).length();
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                    fileSize = 0;
                }

                // 第三方加密到缓存区
                long last = System.currentTimeMillis();
                if (staffIdParamEnabled) {
                    encryptSdk.encryptFile(corpId, userId, cryptionDo.srcPath, cacheDstPathStr);
                } else {
                    encryptSdk.encryptFile(corpId, cryptionDo.srcPath, cacheDstPathStr);
                }
                long esay = System.currentTimeMillis() - last;
                EncryptUtil.reportCost(5, corpId, fileSize, esay);
                if (!cacheFile.exists() || cacheFile.length() < 0) {
                    cryptionDo.status = -2;
                    throw new DTEncryptException(-509, "3th crypto no result",
                            DTEncryptException.Domain.DOMAIN_NULL, DTEncryptException.ErrorCategory.CAN_RETRY);
                }

                // 钉钉从缓存区加密到临时目标文件
                try {
                    // EncryptTools writes the outer layer into the temporary file next to dstPath.
                    outputStream = new FileOutputStream(new File(dstPathStr));
                } catch (FileNotFoundException e) {
                    throw new CryptoException(-508, EncryptUtil.getErrorDetail(e));
                }

                long last2 = System.currentTimeMillis();
                EncryptUtil.reportCost(6, corpId, EncryptTools.getInstance().encryptStream(corpId, inputStream, outputStream), System.currentTimeMillis() - last2);

                File dstFile = new File(dstPathStr);
                if (!dstFile.exists() || dstFile.length() < 0) {
                    cryptionDo.status = -2;
                    throw new CryptoException(-507, "dd crypto no result");
                }

                File realDstFile = new File(cryptionDo.dstPath);
                if (realDstFile.exists()) {
                    realDstFile.delete();
                }
                // rename dstFile to cryptionDo.dstPath
                dstFile.renameTo(realDstFile);
            }
            // Success is committed only after the rename step, so a failure anywhere above is
            // committed as a failure instead.
            IMBizMonitor.commitSuccess(BizType.MSG_ENCRYPT);
            return true;
        } catch (DTEncryptException e) {
            // The two key codes from ErrorMsg (key not present, key still loading) set status -5,
            // and every other SDK error sets -2. The CryptoException branch below uses the same
            // mapping.
            if (e.getErrorCode() == ErrorMsg.Err.SecretkeyNotExist.getCode() || e.getErrorCode() == ErrorMsg.Err.KeyLoading.getCode()) {
                cryptionDo.status = -5;
            } else {
                cryptionDo.status = -2;
            }
            // SDK errors go to reportEncryptError, while CryptoException and other Throwables go
            // to reportEncryptFailure. All of them are also committed under MSG_ENCRYPT.
            EncryptUtil.reportEncryptError(cryptionDo, 3, corpId, e.getErrorCode(), e.getErrorMsg(), true);
            IMBizMonitor.commitFail(BizType.MSG_ENCRYPT, String.valueOf(e.getErrorCode()), e.getErrorMsg());
        } catch (CryptoException e) {
            if (e.getCode() == ErrorMsg.Err.SecretkeyNotExist.getCode() || e.getCode() == ErrorMsg.Err.KeyLoading.getCode()) {
                cryptionDo.status = -5;
            } else {
                cryptionDo.status = -2;
            }
            EncryptUtil.reportEncryptFailure(cryptionDo, 4, corpId, e.getCode(), e.getMessage());
            IMBizMonitor.commitFail(BizType.MSG_ENCRYPT, String.valueOf(e.getCode()), e.getMessage());
        } catch (Throwable e) {
            cryptionDo.status = -2;
            EncryptUtil.reportEncryptFailure(cryptionDo, 4, corpId, -1, EncryptUtil.getErrorDetail(e));
            IMBizMonitor.commitFail(BizType.MSG_ENCRYPT, "-1", e.getMessage());
            // 非release包中除IOException外的异常继续抛出
            if (Doraemon.getRunningMode() != Doraemon.MODE_RELEASE) {
                try {
                    throw e;
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        } finally {
            // The finally block removes only the intermediate cache file, then closes both
            // streams. IOUtils.close is given the streams even when they were never opened.
            if (cacheFile != null && cacheFile.exists()) {
                cacheFile.delete();
            }
            IOUtils.close(inputStream);
            IOUtils.close(outputStream);
        }
        return false;
    }

    /**
     * 按加密顺序逆序解密文本消息
     *
     * @throws DTEncryptException
     */
    private String decryptText(String appId, String corpId, String cipherText, IMConstant.ENCRYPT_SEQUENCE encryptSequence)
            throws DTEncryptException, CryptoException {
        IDTEncrypt encryptSdk = EncryptSdkFactory.getInstance().getEncryptSdk(appId);
        if (encryptSdk == null) {
            throw new CryptoException(-504, StringUtils.concat("no 3th sdk:", appId));
        }
        String userId = ContactInterface.getInterfaceImpl().getCurrentUserStaffId(corpId);

        // Reverses encryptText. FIRST_DD text was EncryptTools then SDK, so the SDK layer comes
        // off first here and EncryptTools last.
        if (encryptSequence == IMConstant.ENCRYPT_SEQUENCE.FIRST_DD) {
            String decryptStr;
            if (staffIdParamEnabled) {
                decryptStr = encryptSdk.decryptMsg(corpId, userId, cipherText);
            } else {
                decryptStr = encryptSdk.decryptMsg(corpId, cipherText);
            }
            if (decryptStr == null) {
                throw new DTEncryptException(-509, "3th crypto no result",
                        DTEncryptException.Domain.DOMAIN_NULL, DTEncryptException.ErrorCategory.CAN_RETRY);
            }
            cipherText = EncryptTools.getInstance().decryptText(corpId, decryptStr);
            if (cipherText == null) {
                throw new CryptoException(-507, "dd crypto no result");
            }
        } else {
            // FIRST_THIRD_PARTY text has EncryptTools as the outer layer, so it is removed first
            // and the SDK decrypts what remains.
            String decryptStr;
            decryptStr = EncryptTools.getInstance().decryptText(corpId, cipherText);
            if (decryptStr == null) {
                throw new CryptoException(-507, "dd crypto no result");
            }
            cipherText = decryptStr;
            if (staffIdParamEnabled) {
                decryptStr = encryptSdk.decryptMsg(corpId, userId, cipherText);
            } else {
                decryptStr = encryptSdk.decryptMsg(corpId, cipherText);
            }
            if (decryptStr == null) {
                throw new DTEncryptException(-509, "3th crypto no result",
                        DTEncryptException.Domain.DOMAIN_NULL, DTEncryptException.ErrorCategory.CAN_RETRY);
            }
            cipherText = decryptStr;
        }
        return cipherText;
    }

    // 媒体消息文件解密
    public boolean decryptFile(CryptionDo cryptionDo) {
        if (cryptionDo == null) {
            return false;
        }
        if (!isNativeAbiSupported()) {
            TraceUtils.trace("crypto", TAG, "helper decrypt no .so");
            cryptionDo.status = -2;
            return false;
        }

        File cacheFile = null;
        FileInputStream inputStream = null;
        FileOutputStream outputStream = null;
        String corpId = null;
        try {
            // Unlike encryptFile2, the box check runs before the paths are validated.
            if (EncryptUtilsV2.isCryptionBoxUnavailable(cryptionDo)) {
                throw new CryptoException(-510, "box status unavailable");
            }
            if (TextUtils.isEmpty(cryptionDo.srcPath) || !new File(cryptionDo.srcPath).exists()) {
                cryptionDo.status = -1;
                throw new CryptoException(-508, "decrypt with invalid src path");
            }
            if (TextUtils.isEmpty(cryptionDo.dstPath)) {
                cryptionDo.status = -1;
                throw new CryptoException(-508, "decrypt invalid dst path");
            }

            // The layer order comes from cryptionDo.priority, which encryptFile2 or encryptData
            // set from the org setting when the data was encrypted.
            IMConstant.ENCRYPT_SEQUENCE encryptSequence = IMConstant.ENCRYPT_SEQUENCE.fromValue(cryptionDo.priority);
            TraceUtils.trace("crypto", TAG, StringUtils.concat("decrypt cryptionDo encryptSequence:", encryptSequence.getValue()));

            // 第三方加密SDK
            IDTEncrypt encryptSdk = EncryptSdkFactory.getInstance().getEncryptSdk(cryptionDo.appId);
            if (encryptSdk == null) {
                cryptionDo.status = -3;
                throw new CryptoException(-504, StringUtils.concat("no 3th sdk:", cryptionDo.appId));
            }

            corpId = ConversationUtils.getCorpId(cryptionDo.orgId);
            String userId = ContactInterface.getInterfaceImpl().getCurrentUserStaffId(corpId);
            if (TextUtils.isEmpty(corpId)) {
                cryptionDo.status = -4;
                TraceUtils.trace("crypto", "decrypt", StringUtils.concat("decrypt cryptionDo getCorpId failed orgId:", String.valueOf(cryptionDo.orgId)));
                throw new CryptoException(-506, StringUtils.concat("corpId null:", String.valueOf(cryptionDo.orgId)));
            }

            if (TextUtils.isEmpty(cryptDir)) {
                cryptDir = FileUtil.getAppCacheDir(
                        DingtalkBase.getInstance().getApplication()).getAbsolutePath() + File.separator;
            }
            // 临时目标文件优先放在目标文件所在目录
            String dstDir;
            // The temporary output goes in the destination's own directory, so the final rename
            // stays inside one directory. If dstPath has no parent, getParentFile returns null and
            // the exception falls back to cryptDir. Example: "/d/x/img.jpg" gives "/d/x/".
            try {
                dstDir = new File(cryptionDo.dstPath).getParentFile().getAbsolutePath() + File.separator;
            } catch (Exception ex) {
                dstDir = cryptDir;
            }
            String dstPathStr = StringUtils.concat(dstDir, String.valueOf(System.currentTimeMillis() * 100), String.valueOf(new Random().nextInt(100)), CRYPT_SUFFIX);
            String cacheDstPathStr;

            // FIRST_DD file flow: the SDK decrypts src into the cache file, EncryptTools streams
            // the cache file into the temporary file, and the temporary file is renamed over
            // dstPath.
            if (encryptSequence == IMConstant.ENCRYPT_SEQUENCE.FIRST_DD) {
                cacheDstPathStr = StringUtils.concat(cryptDir, String.valueOf(System.currentTimeMillis()), CRYPT_SUFFIX);
                cacheFile = new File(cacheDstPathStr);

                // 打开缓存文件，供钉钉解密读取第三方解密结果
                try {
                    if (!cacheFile.exists()) {
                        cacheFile.createNewFile();
                    }
                    inputStream = new FileInputStream(cacheFile);
                } catch (FileNotFoundException fe) {
                    fe.printStackTrace();
                    cryptDir = DingtalkBase.getInstance().getApplication().getFilesDir().getAbsolutePath() + File.separator;
                    cacheDstPathStr = StringUtils.concat(cryptDir, String.valueOf(System.currentTimeMillis()), CRYPT_SUFFIX);
                    cacheFile = new File(cacheDstPathStr);
                    try {
                        if (!cacheFile.exists()) {
                            cacheFile.createNewFile();
                        }
                        inputStream = new FileInputStream(cacheFile);
                    } catch (FileNotFoundException e) {
                        throw new CryptoException(-508, EncryptUtil.getErrorDetail(e));
                    }
                }

                long fileSize;
                try {
                    fileSize = new File(cryptionDo.srcPath).length();
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                    fileSize = 0;
                }

                // 第三方解密到缓存区
                long last = System.currentTimeMillis();
                // An SDK error is rethrown unless shouldRethrowDtError accepts it as an ignorable
                // hash warning.
                try {
                    if (staffIdParamEnabled) {
                        encryptSdk.decryptFile(corpId, userId, cryptionDo.srcPath, cacheDstPathStr);
                    } else {
                        encryptSdk.decryptFile(corpId, cryptionDo.srcPath, cacheDstPathStr);
                    }
                } catch (DTEncryptException dtEncryptException) {
                    // When the error is swallowed, the flow continues. The cache file was created
                    // before this call, so the existence check below still passes and EncryptTools
                    // reads whatever the SDK left in it.
                    if (shouldRethrowDtError(cryptionDo, corpId, dtEncryptException)) {
                        throw dtEncryptException;
                    }
                }
                long esay = System.currentTimeMillis() - last;
                EncryptUtil.reportCost(7, corpId, fileSize, esay);
                if (!cacheFile.exists() || cacheFile.length() < 0) {
                    cryptionDo.status = -2;
                    throw new DTEncryptException(-509, "3th crypto no result",
                            DTEncryptException.Domain.DOMAIN_NULL, DTEncryptException.ErrorCategory.CAN_RETRY);
                }

                // 钉钉从缓存区解密到临时目标文件
                try {
                    outputStream = new FileOutputStream(new File(dstPathStr));
                } catch (FileNotFoundException e) {
                    throw new CryptoException(-508, EncryptUtil.getErrorDetail(e));
                }

                long last2 = System.currentTimeMillis();
                EncryptUtil.reportCost(8, corpId, EncryptTools.getInstance().decryptStream(corpId, inputStream, outputStream), System.currentTimeMillis() - last2);

                File dstFile = new File(dstPathStr);
                if (!dstFile.exists() || dstFile.length() < 0) {
                    cryptionDo.status = -2;
                    throw new CryptoException(-507, "dd crypto no result");
                }

                File realDstFile = new File(cryptionDo.dstPath);
                if (realDstFile.exists()) {
                    realDstFile.delete();
                }
                // rename dstFile to cryptionDo.dstPath
                dstFile.renameTo(realDstFile);
            } else {
                if (TextUtils.isEmpty(cryptDir)) {
                    cryptDir = FileUtil.getAppCacheDir(
                            DingtalkBase.getInstance().getApplication()).getAbsolutePath() + File.separator;
                }
                cacheDstPathStr = StringUtils.concat(cryptDir, String.valueOf(System.currentTimeMillis()), CRYPT_SUFFIX);
                cacheFile = new File(cacheDstPathStr);

                // 钉钉从源文件解密到缓存区
                try {
                    outputStream = new FileOutputStream(cacheFile);
                } catch (FileNotFoundException fe) {
                    fe.printStackTrace();
                    cryptDir = DingtalkBase.getInstance().getApplication().getFilesDir().getAbsolutePath() + File.separator;
                    cacheDstPathStr = StringUtils.concat(cryptDir, String.valueOf(System.currentTimeMillis()), CRYPT_SUFFIX);
                    cacheFile = new File(cacheDstPathStr);
                    try {
                        outputStream = new FileOutputStream(cacheFile);
                    } catch (FileNotFoundException e) {
                        throw new CryptoException(-508, EncryptUtil.getErrorDetail(e));
                    }
                }
                try {
                    inputStream = new FileInputStream(new File(cryptionDo.srcPath));
                } catch (FileNotFoundException e) {
                    throw new CryptoException(-508, EncryptUtil.getErrorDetail(e));
                }

                long last = System.currentTimeMillis();
                EncryptUtil.reportCost(8, corpId, EncryptTools.getInstance().decryptStream(corpId, inputStream, outputStream), System.currentTimeMillis() - last);

                if (!cacheFile.exists() || cacheFile.length() < 0) {
                    cryptionDo.status = -2;
                    throw new CryptoException(-507, "dd crypto no result");
                }

                // 第三方从缓存区解密到临时目标文件
                long last2 = System.currentTimeMillis();
                try {
                    if (staffIdParamEnabled) {
                        encryptSdk.decryptFile(corpId, userId, cacheDstPathStr, dstPathStr);
                    } else {
                        encryptSdk.decryptFile(corpId, cacheDstPathStr, dstPathStr);
                    }
                } catch (DTEncryptException dtEncryptException) {
                    // Here too only the ignorable hash warning is swallowed. In that case the
                    // check on the temporary file below decides whether the step failed.
                    if (shouldRethrowDtError(cryptionDo, corpId, dtEncryptException)) {
                        throw dtEncryptException;
                    }
                }
                long esay2 = System.currentTimeMillis() - last2;
                EncryptUtil.reportCost(8, corpId, cacheFile.length(), esay2);

                File dstFile = new File(dstPathStr);
                if (!dstFile.exists() || dstFile.length() < 0) {
                    cryptionDo.status = -2;
                    throw new DTEncryptException(-509, "3th crypto no result",
                            DTEncryptException.Domain.DOMAIN_NULL, DTEncryptException.ErrorCategory.CAN_RETRY);
                }

                File realDstFile = new File(cryptionDo.dstPath);
                if (realDstFile.exists()) {
                    realDstFile.delete();
                }
                // rename dstFile to cryptionDo.dstPath
                dstFile.renameTo(realDstFile);
            }
            IMBizMonitor.commitSuccess(BizType.MSG_DECRYPT);
            return true;
        } catch (DTEncryptException e) {
            if (e.getErrorCode() == ErrorMsg.Err.SecretkeyNotExist.getCode() || e.getErrorCode() == ErrorMsg.Err.KeyLoading.getCode()) {
                cryptionDo.status = -5;
            } else {
                cryptionDo.status = -2;
            }
            EncryptUtil.reportDecryptError(cryptionDo, 3, corpId, e.getErrorCode(), e.getErrorMsg(), false);
            IMBizMonitor.commitFail(BizType.MSG_DECRYPT, String.valueOf(e.getErrorCode()), e.getErrorMsg());
        } catch (CryptoException e) {
            if (e.getCode() == ErrorMsg.Err.SecretkeyNotExist.getCode() || e.getCode() == ErrorMsg.Err.KeyLoading.getCode()) {
                cryptionDo.status = -5;
            } else {
                cryptionDo.status = -2;
            }
            EncryptUtil.reportDecryptFailure(cryptionDo, 4, corpId, e.getCode(), e.getMessage());
            IMBizMonitor.commitFail(BizType.MSG_DECRYPT, String.valueOf(e.getCode()), e.getMessage());
        } catch (Throwable e) {
            cryptionDo.status = -2;
            EncryptUtil.reportDecryptFailure(cryptionDo, 4, corpId, -1, EncryptUtil.getErrorDetail(e));
            IMBizMonitor.commitFail(BizType.MSG_DECRYPT, "-1", e.getMessage());
        } finally {
            if (cacheFile != null && cacheFile.exists()) {
                cacheFile.delete();
            }
            IOUtils.close(inputStream);
            IOUtils.close(outputStream);
        }
        return false;
    }

    /**
     * Always uses FIRST_DD, whatever the org's priority setting is, and returns null on any
     * failure, including a thrown exception.
     */
    @Deprecated
    public String encryptConversationText(Conversation conversation, String text) {
        String corpId = ConversationUtils.getCorpId(ConversationUtils.getOrgId(conversation));
        // Only a null corpId is rejected here. An empty string goes on to the box and app checks.
        if (corpId == null) {
            return null;
        }

        if (EncryptUtilsV2.isConversationBoxUnavailable(conversation)) {
            return null;
        }

        long appId = getConversationAppId(conversation);
        if (appId <= 0) {
            return null;
        }
        try {
            return encryptText(String.valueOf(appId), corpId, text, IMConstant.ENCRYPT_SEQUENCE.FIRST_DD);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Encrypts a text message in place. The text is replaced with ciphertext, and the org id, app
     * id and layer order are stored in the extension for decryptMessage. It throws on system
     * messages, non-text content, an unavailable box, a missing corpId or a negative app id.
     */
    public void encryptMessage(Message message) throws Exception {
        if (message == null || message.creatorType() == Message.CreatorType.SYSTEM) {
            throw new CryptoException(-505, "message_type false");
        }

        long orgId = ConversationUtils.getOrgId(message.conversation());
        if (EncryptUtilsV2.isConversationBoxUnavailable(message.conversation())) {
            throw new CryptoException(-510, "box status unavailable");
        }

        String corpId = ConversationUtils.getCorpId(orgId);
        if (corpId == null) {
            TraceUtils.trace("crypto", TAG, StringUtils.concat("tryToEncryptMsg getCorpIdFromMessage failed. orgId=", String.valueOf(ConversationUtils.getOrgId(message.conversation()))));
            throw new CryptoException(-506, "corpId null");
        }

        long appId = getConversationAppId(message.conversation());
        // Only negative app ids are rejected here. The other checks in this class require an id
        // above zero.
        if (appId < 0L) {
            throw new CryptoException(-504, StringUtils.concat("appId null"));
        }

        // 只加密文本消息
        MessageContent content = message.messageContent();
        // Only content type 1 is handled, and it is cast to TextContent. Any other type throws the
        // same -505 as a system message.
        if (content.type() == 1) {
            MessageContent.TextContent textContent = (MessageContent.TextContent) content;
            String plain = textContent.text();
            IMConstant.ENCRYPT_SEQUENCE encryptSequence = getEncryptSequence(orgId);
            // The order is read from the current org setting and stored below as
            // "safety_priority", so decryptMessage can reverse it later.
            textContent.setText(encryptText(String.valueOf(appId), corpId, plain, encryptSequence));

            // appendAttributes is called first when the message has no extension map, so that the
            // puts below have a map to write into.
            if (message.extension() == null) {
                IMEngine.getIMService(MessageBuilder.class).appendAttributes(message, message.tag(), new HashMap<String, String>());
            }
            // decryptMessage reads "safety_app_id" to pick the SDK and "safety_priority" to choose
            // the order. "oid" records the org.
            message.extension().put("oid", String.valueOf(orgId));
            message.extension().put("safety_app_id", String.valueOf(appId));
            message.extension().put("safety_priority", encryptSequence.getValue());

            {
                // 设置离线推送模板
                {
                    XPNInfo xpnInfo = new XPNInfo();
                    // The offline push template is chosen by conversation type: type 2 gets one
                    // template id and every other type gets the other.
                    if (message.conversation().type() == 2) {
                        xpnInfo.templateId = 10;
                    } else {
                        xpnInfo.templateId = 9;
                    }
                    IMEngine.getIMService(MessageBuilder.class).appendAttributes(message, xpnInfo);
                }
            }
        } else {
            throw new CryptoException(-505, "message_type false");
        }
    }

    /**
     * Returns the plain text of an encrypted text message without changing the message. Validation
     * and decryption failures propagate as exceptions. A failure after decryption, in the
     * first-success notification, makes the method return null instead.
     */
    public String decryptMessage(Message message) throws DTEncryptException, CryptoException {
        if (message == null) {
            throw new CryptoException(-505, "message_type false");
        }

        // The org id comes from the message itself, while the trace below logs the conversation's
        // org id.
        long orgId = MessageUtils.getOrgId(message);
        if (EncryptUtilsV2.isMessageBoxUnavailable(message)) {
            throw new CryptoException(-510, "box status unavailable");
        }

        String corpId = ConversationUtils.getCorpId(orgId);
        if (corpId == null) {
            TraceUtils.trace("crypto", TAG, StringUtils.concat("tryToDecryptMsg getCorpIdFromMessage failed. orgId=",
                    String.valueOf(ConversationUtils.getOrgId(message.conversation()))));
            throw new CryptoException(-506, "corpId null");
        }
        // The stored app id string is used directly as the SDK key. A message without it cannot be
        // decrypted.
        String extension = message.extension("safety_app_id");
        if (extension == null) {
            throw new CryptoException(-504, StringUtils.concat("appId null"));
        }

        MessageContent content = message.messageContent();
        if (content.type() != 1) {
            throw new CryptoException(-505, "message_type false");
        }
        MessageContent.TextContent textContent = (MessageContent.TextContent) content;
        String cipher = textContent.text();
        String sequence = message.extension("safety_priority");
        // A message without "safety_priority" is treated as FIRST_DD, the same order
        // encryptConversationText always uses.
        if (sequence == null) {
            sequence = IMConstant.ENCRYPT_SEQUENCE.FIRST_DD.getValue();
        }
        // decryptText throws on any failure, so the notification below runs only after a
        // successful decryption.
        cipher = decryptText(extension, corpId, cipher, IMConstant.ENCRYPT_SEQUENCE.fromValue(sequence));

        try {
            // 组织首次解密成功后广播通知
            boolean firstLaunch = PreferenceUtils.getAppBoolean("first_time_of_org_success_to_decrypt" + orgId, true);
            // The flag is stored per org in app preferences and defaults to true. It is cleared
            // before the broadcast, so the "org_id" broadcast goes out at most once per org while
            // that preference is kept.
            if (firstLaunch) {
                PreferenceUtils.putAppBoolean("first_time_of_org_success_to_decrypt" + orgId, false);
                Intent intent = new Intent("action_decrypt_last_msg_of_conversation");
                Bundle bundle = new Bundle();
                bundle.putLong("org_id", orgId);
                intent.putExtras(bundle);
                LocalBroadcastManager.getInstance(DingtalkBase.getInstance().getApplication()).sendBroadcast(intent);
            }
        } catch (Throwable e) {
            EncryptUtil.reportMessageError(message, 7, e, true);
            cipher = null;
            e.printStackTrace();
        }

        return cipher;
    }

    /**
     * FIRST_THIRD_PARTY only when the org settings exist and thirdPartyEcryptPriority is true. A
     * missing settings object gives FIRST_DD.
     */
    private IMConstant.ENCRYPT_SEQUENCE getEncryptSequence(long orgId) {
        OrganizationSettingsObject setting = UserEngineInterface.getInterfaceImpl().getOrganizationSetting(orgId);
        return setting != null && setting.thirdPartyEcryptPriority ?
                IMConstant.ENCRYPT_SEQUENCE.FIRST_THIRD_PARTY : IMConstant.ENCRYPT_SEQUENCE.FIRST_DD;
    }

    // 在当前用户所属组织中按corpId查找orgId
    public long getOrgIdByCorpId2(String corpId) {
        if (TextUtils.isEmpty(corpId)) {
            return 0;
        }
        UserProfileExtensionObject userProfileExtensionObject = UserEngineInterface.getInterfaceImpl().getCurrentUserProfileExtentionObject();
        if (userProfileExtensionObject == null) {
            return 0;
        }

        List<OrgEmployeeExtensionObject> orgEmployeeList = userProfileExtensionObject.orgEmployees;
        if (orgEmployeeList == null) {
            return 0;
        } else {
            for (OrgEmployeeExtensionObject employee : orgEmployeeList) {
                if (employee == null || employee.orgDetail == null) {
                    continue;
                }
                if (corpId.equals(employee.orgDetail.corpId)) {
                    return employee.orgDetail.orgId;
                }
            }
            return 0;
        }
    }

    // 对特定第三方应用，开关开启时忽略文件hash校验失败的告警，其余异常均需抛出
    private boolean shouldRethrowDtError(CryptionDo cryptionDo, String corpId, DTEncryptException dtEncryptException) {
        // Only the app id EncryptSdkFactory.HASH_IGNORABLE_APP_ID may have an error swallowed, and
        // only when errorCode is 0, warningCode is -20517 and the switch is on (default true). The
        // swallowed warning is reported, and false is returned. Every other case, including a null
        // exception for that app, returns true.
        if (cryptionDo != null && TextUtils.equals(cryptionDo.appId, EncryptSdkFactory.HASH_IGNORABLE_APP_ID)) {
            if (dtEncryptException == null) {
                return true;
            }
            if (dtEncryptException.getErrorCode() == 0 && dtEncryptException.getWarningCode() == -20517 &&
                    FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_im_anheng_hash_ignore", true)) {
                TraceUtils.trace("crypto", null, StringUtils.concat("validDTExceptionOfThird spaceId: ", cryptionDo.spaceId, ", fileId: ", cryptionDo.fileId));
                EncryptUtil.reportDecryptWarning(cryptionDo, 3, corpId, EncryptWarningCode.AnHengHashFail.code, dtEncryptException.getErrorMsg(), false);
                return false;
            }
        }
        return true;
    }

    /**
     * Byte-array version of encryptFile2 with the same validation, status values and recorded
     * appId and priority. It returns the two-layer ciphertext, or null on failure. Null or empty
     * input returns null without touching status.
     */
    public byte[] encryptData(CryptionDo cryptionDo, byte[] plain) {
        if (cryptionDo == null || plain == null || plain.length <= 0) {
            TraceUtils.trace("crypto", TAG, "Invalid parameter");
            return null;
        }

        if (!isNativeAbiSupported()) {
            TraceUtils.trace("crypto", TAG, "helper decrypt no .so");
            cryptionDo.status = -2;
            return null;
        }

        String corpId = null;
        try {
            // The order and app id are written to cryptionDo before encryption, so decryptData can
            // later use the same CryptionDo fields to reverse the layers.
            IMConstant.ENCRYPT_SEQUENCE encryptSequence = getEncryptSequence(cryptionDo.orgId);
            TraceUtils.trace("crypto", TAG, StringUtils.concat("decrypt cryptionDo encryptSequence:", encryptSequence.getValue()));
            cryptionDo.priority = encryptSequence.getValue();
            cryptionDo.appId = getAppIdString(cryptionDo.orgId);
            if (TextUtils.isEmpty(cryptionDo.appId)) {
                cryptionDo.status = -3;
                TraceUtils.trace("crypto", TAG, "no app id");
                throw new CryptoException(-504, StringUtils.concat("appId null:", cryptionDo.appId));
            }

            if (EncryptUtilsV2.isCryptionBoxUnavailable(cryptionDo)) {
                throw new CryptoException(-510, "box status unavailable");
            }

            // 第三方加密SDK
            IDTEncrypt encryptSdk = EncryptSdkFactory.getInstance().getEncryptSdk(cryptionDo.appId);
            if (encryptSdk == null) {
                cryptionDo.status = -3;
                TraceUtils.trace("crypto", TAG, "no 3th sdk");
                throw new CryptoException(-504, StringUtils.concat("no 3th sdk:", cryptionDo.appId));
            }

            corpId = ConversationUtils.getCorpId(cryptionDo.orgId);
            String userId = ContactInterface.getInterfaceImpl().getCurrentUserStaffId(corpId);
            if (TextUtils.isEmpty(corpId)) {
                cryptionDo.status = -4;
                TraceUtils.trace("crypto", TAG, StringUtils.concat("encrypt cryptionDo getCorpId failed orgId:", String.valueOf(cryptionDo.orgId)));
                throw new CryptoException(-506, StringUtils.concat("corpId null:", String.valueOf(cryptionDo.orgId)));
            }

            // FIRST_DD: EncryptTools encrypts the plain bytes, then the SDK encrypts that result,
            // so the SDK layer is outermost.
            if (encryptSequence == IMConstant.ENCRYPT_SEQUENCE.FIRST_DD) {
                long start = System.currentTimeMillis();
                byte[] tmp = EncryptTools.getInstance().encryptBytes(corpId, plain);
                long time = System.currentTimeMillis() - start;

                // A null intermediate result is reported as size 0.
                EncryptUtil.reportCost(6, corpId, tmp == null ? 0 : tmp.length, time);

                long last2 = System.currentTimeMillis();
                if (staffIdParamEnabled) {
                    plain = encryptSdk.encryptData(corpId, userId, tmp);
                } else {
                    plain = encryptSdk.encryptData(corpId, tmp);
                }
                long esay2 = System.currentTimeMillis() - last2;

                EncryptUtil.reportCost(5, corpId, plain == null ? 0 : plain.length, esay2);

            } else {
                long start = System.currentTimeMillis();
                byte[] tmp;
                if (staffIdParamEnabled) {
                    tmp = encryptSdk.encryptData(corpId, userId, plain);
                } else {
                    tmp = encryptSdk.encryptData(corpId, plain);
                }
                long time = System.currentTimeMillis() - start;

                EncryptUtil.reportCost(5, corpId, tmp == null ? 0 : tmp.length, time);

                long last2 = System.currentTimeMillis();
                plain = EncryptTools.getInstance().encryptBytes(corpId, tmp);
                long esay2 = System.currentTimeMillis() - last2;

                EncryptUtil.reportCost(6, corpId, plain == null ? 0 : plain.length, esay2);

            }

            return plain;

        } catch (DTEncryptException e) {
            if (e.getErrorCode() == ErrorMsg.Err.SecretkeyNotExist.getCode() || e.getErrorCode() == ErrorMsg.Err.KeyLoading.getCode()) {

                cryptionDo.status = -5;
            } else {
                cryptionDo.status = -2;
            }
            EncryptUtil.reportEncryptError(cryptionDo, 3, corpId, e.getErrorCode(), e.getErrorMsg(), true);
        } catch (CryptoException e) {
            if (e.getCode() == ErrorMsg.Err.SecretkeyNotExist.getCode() || e.getCode() == ErrorMsg.Err.KeyLoading.getCode()) {
                cryptionDo.status = -5;
            } else {
                cryptionDo.status = -2;
            }
            EncryptUtil.reportEncryptFailure(cryptionDo, 4, corpId, e.getCode(), e.getMessage());
        } catch (Throwable e) {
            cryptionDo.status = -2;
            EncryptUtil.reportEncryptFailure(cryptionDo, 4, corpId, -1, EncryptUtil.getErrorDetail(e));
            if (Doraemon.getRunningMode() != Doraemon.MODE_RELEASE) {
                throw e;
            }
        }

        return null;
    }

    /**
     * Reverses encryptData using the appId and priority stored on cryptionDo. It returns the plain
     * bytes, or null on failure or on null or empty input. Unlike decryptFile, it commits nothing
     * to IMBizMonitor.
     */
    public byte[] decryptData(CryptionDo cryptionDo, byte[] cipher) {
        if (cryptionDo == null || cipher == null || cipher.length <= 0) {
            TraceUtils.trace("crypto", TAG, "Invalid parameter");
            return null;
        }

        if (!isNativeAbiSupported()) {
            TraceUtils.trace("crypto", TAG, "helper decrypt no .so");
            cryptionDo.status = -2;
            return null;
        }

        String corpId = null;
        try {
            // The box check runs before the SDK lookup, as in decryptFile.
            if (EncryptUtilsV2.isCryptionBoxUnavailable(cryptionDo)) {
                throw new CryptoException(-510, "box status unavailable");
            }

            IMConstant.ENCRYPT_SEQUENCE encryptSequence = IMConstant.ENCRYPT_SEQUENCE.fromValue(cryptionDo.priority);
            TraceUtils.trace("crypto", TAG, StringUtils.concat("decrypt cryptionDo encryptSequence:", encryptSequence.getValue()));

            // 第三方加密SDK
            IDTEncrypt encryptSdk = EncryptSdkFactory.getInstance().getEncryptSdk(cryptionDo.appId);
            if (encryptSdk == null) {
                cryptionDo.status = -3;
                TraceUtils.trace("crypto", TAG, "no 3th sdk");
                throw new CryptoException(-504, StringUtils.concat("no 3th sdk:", cryptionDo.appId));
            }

            corpId = ConversationUtils.getCorpId(cryptionDo.orgId);
            String userId = ContactInterface.getInterfaceImpl().getCurrentUserStaffId(corpId);
            if (TextUtils.isEmpty(corpId)) {
                cryptionDo.status = -4;
                TraceUtils.trace("crypto", "decrypt", StringUtils.concat("decrypt cryptionDo getCorpId failed orgId:", String.valueOf(cryptionDo.orgId)));
                throw new CryptoException(-506, StringUtils.concat("corpId null:", String.valueOf(cryptionDo.orgId)));
            }

            // FIRST_DD data has the SDK layer outermost, so the SDK decrypts first and
            // EncryptTools decrypts its output.
            if (encryptSequence == IMConstant.ENCRYPT_SEQUENCE.FIRST_DD) {
                long start = System.currentTimeMillis();
                byte[] tmp = null;

                try {
                    if (staffIdParamEnabled) {
                        tmp = encryptSdk.decryptData(corpId, userId, cipher);
                    } else {
                        tmp = encryptSdk.decryptData(corpId, cipher);
                    }
                } catch (DTEncryptException dtEncryptException) {
                    // If the SDK error is swallowed, tmp stays null and is passed as it is to
                    // EncryptTools.decryptBytes.
                    if (shouldRethrowDtError(cryptionDo, corpId, dtEncryptException)) {
                        throw dtEncryptException;
                    }
                }
                long time = System.currentTimeMillis() - start;

                EncryptUtil.reportCost(7, corpId, tmp == null ? 0 : tmp.length, time);

                long last = System.currentTimeMillis();
                cipher = EncryptTools.getInstance().decryptBytes(corpId, tmp);
                long esay = System.currentTimeMillis() - last;

                EncryptUtil.reportCost(8, corpId, cipher == null ? 0 : cipher.length, esay);

            } else {
                // FIRST_THIRD_PARTY data has EncryptTools outermost, so it decrypts first and the
                // SDK decrypts its output.
                long start = System.currentTimeMillis();
                byte[] tmp = EncryptTools.getInstance().decryptBytes(corpId, cipher);
                long time = System.currentTimeMillis() - start;

                EncryptUtil.reportCost(8, corpId, tmp == null ? 0 : tmp.length, time);

                long last = System.currentTimeMillis();
                try {
                    if (staffIdParamEnabled) {
                        cipher = encryptSdk.decryptData(corpId, userId, tmp);
                    } else {
                        cipher = encryptSdk.decryptData(corpId, tmp);
                    }
                } catch (DTEncryptException dtEncryptException) {
                    if (shouldRethrowDtError(cryptionDo, corpId, dtEncryptException)) {
                        throw dtEncryptException;
                    }
                    // A swallowed SDK error leaves the result null, so the method returns null
                    // without changing cryptionDo.status.
                    cipher = null;
                }

                long esay = System.currentTimeMillis() - last;

                EncryptUtil.reportCost(8, corpId, cipher == null ? 0 : cipher.length, esay);
            }

            return cipher;

        } catch (DTEncryptException e) {
            if (e.getErrorCode() == ErrorMsg.Err.SecretkeyNotExist.getCode() || e.getErrorCode() == ErrorMsg.Err.KeyLoading.getCode()) {
                cryptionDo.status = -5;
            } else {
                cryptionDo.status = -2;
            }
            EncryptUtil.reportDecryptError(cryptionDo, 3, corpId, e.getErrorCode(), e.getErrorMsg(), false);
        } catch (CryptoException e) {
            if (e.getCode() == ErrorMsg.Err.SecretkeyNotExist.getCode() || e.getCode() == ErrorMsg.Err.KeyLoading.getCode()) {
                cryptionDo.status = -5;
            } else {
                cryptionDo.status = -2;
            }
            EncryptUtil.reportDecryptFailure(cryptionDo, 4, corpId, e.getCode(), e.getMessage());
        } catch (Throwable e) {
            cryptionDo.status = -2;
            EncryptUtil.reportDecryptFailure(cryptionDo, 4, corpId, -1, EncryptUtil.getErrorDetail(e));
        }

        return null;
    }

    /**
     * 判断会话最新消息已解密、另一条加密消息仍未解密且同步解密失败的情况
     *
     * @param conversation               消息所属会话
     * @param success                    已解密的消息
     * @param ignoreWithoutSuccessOfping 未解密的消息
     * @return true 需要继续处理
     */
    public boolean isLatestMessageDecryptable(Conversation conversation, Message success, Message ignoreWithoutSuccessOfping) {
        // The latest message is matched by identity (==), not by equality. All checks
        // short-circuit, so tryToDecryptSync runs only when every earlier condition holds, and the
        // result is true only if that synchronous attempt does not succeed.
        return conversation.latestMessage() == success &&
                success.messageType() == Message.MessageType.ENCRYPT &&
                success.isDecrypted() && !ignoreWithoutSuccessOfping.isDecrypted() && !ignoreWithoutSuccessOfping.tryToDecryptSync();
    }
}
