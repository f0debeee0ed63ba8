/*
 * Process-wide holder of a realm configuration whose int flags answer yes/no permission and
 * feature questions. setConfig replaces the single stored RealmConfig, and every query reads
 * whatever was stored last. Until a config is set, the methods split by how they read it. Those
 * that test the field directly return true for the can-style permission checks and false for the
 * is-style display checks. Those routed through getEffectiveConfig read a default RealmConfig
 * instead, and getSetting returns null.
 */
package com.alibaba.android.dingtalkbase.config;

public class RealmFlavorConfigManager {

    /**
     * Holder idiom: the JVM initialises this nested class, and so creates the single instance, on
     * the first getInstance call, and class-initialisation locking makes that creation happen
     * once.
     */
    static class Holder {
        static RealmFlavorConfigManager instance = new RealmFlavorConfigManager();

    }

    /**
     * Fallback read by getEffectiveConfig when nothing is set; it is a fresh RealmConfig, so its
     * flags are whatever that class initialises them to.
     */
    private static final RealmConfig defaultConfig = new RealmConfig();

    private RealmFlavorConfigManager() {
    }

    public static RealmFlavorConfigManager getInstance() {
        return Holder.instance;
    }

    /**
     * Replaces the stored config; passing null returns every query to its unset default.
     */
    public void setConfig(RealmConfig config) {
        this.config = config;
    }

    /**
     * Returns null when nothing is set, rather than the setting of defaultConfig.
     */
    public RealmConfig.Setting getSetting() {
        return config == null ? null : config.setting;
    }


    private RealmConfig config;

    /**
     * Reads the field into a local once, so the null test and the returned object are the same
     * reference even if setConfig runs in between.
     */
    private RealmConfig getEffectiveConfig() {
        RealmConfig c = config;
        return c == null ? defaultConfig : c;
    }


    public boolean canAddOtherMemberJoinGroup() {
        // Permission-style check: allowed when unset, and any value other than 0 allows, so only
        // an explicit 0 denies.
        return config == null || config.canAddOtherMemberJoinGroup != 0;
    }

    public boolean canCreateGroup() {
        return config == null || config.canCreateGroup != 0;
    }

    /**
     * 是否允许上传或转发加密文件，未配置时默认允许
     */
    public boolean canTransferEncryptedFile() {
        return config == null || config.encryptionFileCanTransfer != 0;
    }

    public boolean isLaunchAppShowWorkTab() {
        // Unlike the other flags, only the exact value 1 turns this on; 2 or -1 give false, as
        // does an unset config.
        return config != null && config.launchAppShowWorkTab == 1;
    }


    /**
     * 查看电话
     */
    public boolean canShowMobileContact() {
        return config == null || config.canShowMobileContact != 0;
    }

    public boolean canShareFile() {
        return config == null || config.canShareFile != 0;
    }

    public boolean canRecommendFriend() {
        return config == null || config.canRecommondFriend != 0;
    }


    /**
     * 是否默认创建协作群
     */
    public boolean isDefaultCreateCooChat() {
        return config != null && config.isDefaultCreateCooChat != 0;
    }

    public boolean canAddFriend() {
        return config == null || config.canAddFriend != 0;
    }

    /**
     * 能否粘贴
     *
     * @return 是否能粘贴
     */
    public boolean canChatPaste() {
        return config == null || config.canChatPaste != 0;
    }

    /**
     * 是否在内部群显示水印
     *
     * @return 是否在内部群显示水印
     */
    public boolean isShowInnerChatWaterMark() {
        // Watermark checks default to off: an unset config gives false, and any non-zero flag
        // turns the watermark on.
        return config != null && config.isShowInnerChatWaterMark != 0;
    }

    /**
     * 是否显示普通群水印
     * @return 是否显示普通群水印
     */
    public boolean isShowNormalChatWaterMark() {
        return config != null && config.isShowNormalChatWaterMark != 0;
    }

    /**
     * 是否在单聊中显示水印
     *
     * @return 是否在单聊中显示水印
     */
    public boolean isShowSingleChatWaterMark() {
        return config != null && config.isShowSingleChatWaterMark != 0;
    }

    /**
     * 是否在通讯录中显示水印
     *
     * @return 是否在通讯录中显示水印
     */
    public boolean isShowContactWaterMark() {
        return config != null && config.isShowContactWaterMark != 0;
    }


    /**
     * 是否在打开文件的时候添加水印
     *
     * @return 是否在打开文件的时候添加水印
     */
    public boolean isRealmShowFileWaterMark() {
        return config != null && config.isRealmShowFileWaterMark != 0;
    }

    public boolean canSaveImage() {
        return config == null || config.canSaveImage != 0;
    }

    /**
     * 能否逐条转发
     */
    public boolean canTransferMsg() {
        return config == null || config.canTransferMsg != 0;
    }

    /**
     * 能否上传或转发文件
     */
    public boolean canTransferFile() {
        // A canTransferFile value of 2 still counts as allowed here, since only 0 denies;
        // isFileTransferLimited picks out that value separately.
        return config == null || config.canTransferFile != 0;
    }

    /**
     * 文件是否属于受限制状态
     */
    public boolean isFileTransferLimited() {
        // True only for the value 2. With canTransferFile = 2, canTransferFile() and this method
        // are both true, while 1 gives true and false.
        return config != null && config.canTransferFile == 2;
    }

    /**
     * 能否下载
     */
    public boolean canDownloadFile() {
        return config == null || config.canDownloadFile != 0;
    }

    /**
     * 能否转发我的收藏
     */
    public boolean canTransferFavorite() {
        // Routed through getEffectiveConfig, so with no config the answer comes from the field of
        // defaultConfig, not a fixed true or false.
        return getEffectiveConfig().canTransferFavorite != 0;
    }

    public boolean isSupportHomePage() {
        return getEffectiveConfig().isSupportHomePage != 0;
    }

    public String getCustomSearch() {
        return getEffectiveConfig().customSearch;
    }

    public boolean isExitGroupHidden() {
        // Inverted flag: showExitGroup == 0 means the exit option is hidden, so any non-zero value
        // shows it.
        return getEffectiveConfig().showExitGroup == 0;
    }

    public boolean isShowTeleManagerPage() {
        return getEffectiveConfig().isShowTeleManagerPage != 0;
    }

    public boolean isSupportExternalContact() {
        return getEffectiveConfig().isSupportExternalContact != 0;
    }

    /**
     * 是否支持密聊
     */
    public boolean isSupportSecretChat() {
        return getEffectiveConfig().isSupportSecretChat != 0;
    }

    /**
     * 是否开启钱包
     */
    public boolean isEnabledWallet() {
        return getEffectiveConfig().isEnabledWallet != 0;
    }


    public boolean isEnableGlobalWaterMark() {
        return getEffectiveConfig().isEnableGlobalWaterMark != 0;
    }


}
