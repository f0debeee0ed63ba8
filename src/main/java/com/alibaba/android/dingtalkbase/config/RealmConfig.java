package com.alibaba.android.dingtalkbase.config;

/**
 * Realm (private deployment) switches read by RealmFlavorConfigManager. Each int flag is 0 for
 * off and non-zero for on. A new RealmConfig allows what a default realm allows and turns the
 * watermarks off; the manager's getEffectiveConfig-based queries answer from these defaults when
 * no config has been set.
 */
public class RealmConfig {

    /**
     * Extra realm settings handed out by RealmFlavorConfigManager.getSetting.
     */
    public static class Setting {
    }

    public Setting setting;

    public int canAddOtherMemberJoinGroup = 1;
    public int canCreateGroup = 1;
    public int encryptionFileCanTransfer = 1;
    public int launchAppShowWorkTab;
    public int canShowMobileContact = 1;
    public int canShareFile = 1;
    public int canRecommondFriend = 1;
    public int isDefaultCreateCooChat;
    public int canAddFriend = 1;
    public int canChatPaste = 1;
    public int isShowInnerChatWaterMark;
    public int isShowNormalChatWaterMark;
    public int isShowSingleChatWaterMark;
    public int isShowContactWaterMark;
    public int isRealmShowFileWaterMark;
    public int canSaveImage = 1;
    public int canTransferMsg = 1;
    /** 0 forbids, 1 allows, 2 allows with limits (see RealmFlavorConfigManager.isFileTransferLimited). */
    public int canTransferFile = 1;
    public int canDownloadFile = 1;
    public int canTransferFavorite = 1;
    public int isSupportHomePage = 1;
    public String customSearch;
    public int showExitGroup = 1;
    public int isShowTeleManagerPage;
    public int isSupportExternalContact = 1;
    public int isSupportSecretChat = 1;
    public int isEnabledWallet = 1;
    public int isEnableGlobalWaterMark;
}
