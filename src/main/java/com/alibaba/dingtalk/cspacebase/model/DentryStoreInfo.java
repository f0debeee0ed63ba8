/*
 * Reads where a message's file is stored in a space. fromMessage takes JSON text from the
 * message's private extension and pulls four strings out of it, and isValid tells whether all four
 * arrived non-empty. The fields are filled only by fromMessage and have no setters, so they are
 * read-only through the getters afterwards.
 */
package com.alibaba.dingtalk.cspacebase.model;

import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.utils.FastJsonProxy;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wukong.im.Message;

public class DentryStoreInfo {
    /**
     * Name of the private message extension whose value holds the JSON text.
     */
    private static final String STORE_PATH_KEY = "sp_store_path";
    /**
     * 空间ID在JSON中的key
     */
    private static  final String SPACE_ID_KEY = "spaceId";

    /**
     * 文件ID在JSON中的key
     */
    private static  final String DENTRY_ID_KEY = "dentryId";

    /**
     * 父文件夹ID在JSON中的key
     */
    private static final String PARENT_ID_KEY = "parentId";

    /**
     * 文件路径MD5值在JSON中的key
     */
    private static final String FILE_PATH_MD5_KEY = "filePathMD5";

    private String spaceId;
    private String dentryId;
    private String parentId;

    private String filePathMd5;

    /**
     * Returns null for a null message, an empty extension, or text that FastJsonProxy cannot turn
     * into an object. It does not check the keys, so callers should still call isValid.
     */
    public static DentryStoreInfo fromMessage(final Message message) {
        if (null == message) {
            return null;
        }
        String storeInfo = message.privateExtension(STORE_PATH_KEY);
        if (TextUtils.isEmpty(storeInfo)) {
            return null;
        }
        JSONObject jsonObject = FastJsonProxy.parseJsonObject(storeInfo);
        if (null == jsonObject) {
            return null;
        }
        DentryStoreInfo dentryStoreInfo = new DentryStoreInfo();
        // An absent key leaves its field null; for example JSON holding only spaceId, dentryId and
        // parentId gives an object whose isValid() is false.
        dentryStoreInfo.spaceId = jsonObject.getString(SPACE_ID_KEY);
        dentryStoreInfo.dentryId = jsonObject.getString(DENTRY_ID_KEY);
        dentryStoreInfo.parentId = jsonObject.getString(PARENT_ID_KEY);
        // The JSON key is spelled filePathMD5 in capitals, unlike the field, and the lookup is
        // case-sensitive.
        dentryStoreInfo.filePathMd5 = jsonObject.getString(FILE_PATH_MD5_KEY);
        return dentryStoreInfo;
    }

    /**
     * 信息是否完整
     * @return
     * 空间ID, 文件ID, 父文件夹ID, 文件路径MD5都不为空，则认为完整
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(spaceId) && !TextUtils.isEmpty(dentryId) && !TextUtils.isEmpty(parentId) && !TextUtils.isEmpty(filePathMd5);
    }

    /**
     * 获取空间ID
     * @return 空间ID
     */
    public String getSpaceId() {
        return spaceId;
    }

    /**
     * 文件ID的Getter方法
     * @return 文件ID
     */
    public String getDentryId() {
        return dentryId;
    }

    /**
     * 父文件夹ID的Getter方法
     * @return 父文件夹ID
     */
    public String getParentId() {
        return parentId;
    }

    /**
     * 文件所在路径的MD5值
     * @return 文件所在路径的MD5值
     */
    public String getFilePathMd5() {
        return filePathMd5;
    }
}
