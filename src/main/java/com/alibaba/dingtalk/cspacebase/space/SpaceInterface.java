package com.alibaba.dingtalk.cspacebase.space;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;
import com.alibaba.android.dingtalkbase.interfaces.BaseInterface;
import com.alibaba.android.dingtalkbase.interfaces.InterfaceFactory;
import com.alibaba.android.dingtalkbase.models.dos.space.SpaceDo;
import com.alibaba.android.dingtalkbase.models.dos.space.SpaceLinkDo;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.dingtalk.cspacebase.SpaceDownloadListener;
import com.alibaba.dingtalk.cspacebase.SpaceUploadExListener;
import com.alibaba.dingtalk.cspacebase.SpaceUploadListener;
import com.alibaba.dingtalk.cspacebase.model.FetchDentryModelParam;
import com.alibaba.dingtalk.cspacebase.model.HybridEditSupportModel;
import com.alibaba.dingtalk.cspacebase.model.LocalEditParam;
import com.alibaba.dingtalk.cspacebase.model.OnlineEditParticipateParamArgs;
import com.alibaba.dingtalk.cspacebase.model.SpaceDetailParam;
import com.alibaba.dingtalk.cspacebase.model.SpaceFileDownloadParam;
import com.alibaba.dingtalk.cspacebase.model.SpaceFileUploadParam;
import com.alibaba.dingtalk.cspacebase.model.SpaceLinkDetailParam;
import com.alibaba.dingtalk.cspacebase.model.SpaceLinkViewModel;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;

/**
 * The space (cloud drive) module's services to the other modules. The space module registers its
 * implementation with DingtalkBase.registerInterface; until then the defaults below apply: checks
 * answer false, lookups give back 0 or null, navigation does nothing, and every request with a
 * listener fails at once with {@link #ERROR_NO_IMPL}, so that its caller stops waiting.
 */
public class SpaceInterface extends BaseInterface {
    public static final String ERROR_NO_IMPL = "space_no_impl";

    public SpaceInterface() {
    }

    protected SpaceInterface(boolean hasImpl) {
        super(hasImpl);
    }

    public static SpaceInterface getInterfaceImpl() {
        return InterfaceFactory.getInstance().getInterface(SpaceInterface.class);
    }

    private static void fail(ApiEventListener<?> listener) {
        if (listener != null) {
            listener.onException(ERROR_NO_IMPL, "space module not registered");
        }
    }

    // navigation

    public void navForSave(Context context, SpaceDo spaceDo, long orgId) {
    }

    public void navForSave(Context context, long orgId, Bundle extras, String filePath) {
    }

    public void navForSave(Context context, long orgId, Bundle extras, String filePath, ApiEventListener listener) {
    }

    public void navForSave(Context context, UserProfileExtensionObject profile, Bundle extras, String filePath) {
    }

    public void navForSend(Activity activity, Conversation conversation) {
    }

    public void navToSendChat(Activity activity, long orgId, List<SpaceDo> spaces, Bundle extras) {
    }

    public void navToSendChat(Activity activity, String sourceUrl, String filePath, Bundle extras) {
    }

    public void navToRename(Activity activity, long orgId, Bundle params, ApiEventListener listener) {
    }

    public void navToSpace(Context context, long orgId, int mode, String spaceId, String path, String title,
                           List<SpaceDo> spaceList, String fileName, boolean showFiles, boolean showCreate,
                           String conversationId, Bundle extras, int source, boolean fromChat) {
    }

    public void navToDingDriveIntroPage(Activity activity) {
    }

    public void nav2SpaceDetail(Activity activity, SpaceDo spaceDo, long conversationType, long messageId,
                                String conversationId, Bundle extras) {
    }

    public void nav2SpaceDetail(Activity activity, SpaceDetailParam param) {
    }

    public void navToSpaceLink(Activity activity, SpaceLinkDetailParam param) {
    }

    public void navToSpaceLinkParent(Activity activity, SpaceLinkDetailParam param) {
    }

    public void navToLocalEdit(Activity activity, LocalEditParam param) {
    }

    public void showApplyOnlineCollaboratorDialog(Activity activity, RemindOnlineCollaboratorArgs args) {
    }

    public void showApplyOnlineEditPermissionDialog(Activity activity, long ownerUid) {
    }

    // requests

    public ApiEventListener getEventListener() {
        return null;
    }

    public void checkSpaceAdmin(Activity activity, String spaceId, ApiEventListener listener) {
        fail(listener);
    }

    public void deleteSpaceDoList(String clientId, List<SpaceDo> spaceList) {
    }

    public void deleteDentryToRecycle(String spaceId, String serverId, ApiEventListener listener) {
        fail(listener);
    }

    public void deleteEncryptFileCache() {
    }

    public void genPrintUrlForSpaceFilePreview(String spaceId, String fileId, boolean encrypted, String spm,
                                               ApiEventListener<String> listener) {
        fail(listener);
    }

    public void genPrintUrlForImagePreview(String url, String spm, ApiEventListener<String> listener) {
        fail(listener);
    }

    public void downloadFile(SpaceFileDownloadParam param, SpaceDownloadListener listener) {
        if (listener != null) {
            listener.onError(ERROR_NO_IMPL, "space module not registered");
        }
    }

    public void downloadFile(SpaceDo spaceDo, boolean encrypted, SpaceDownloadListener listener) {
        downloadFile((SpaceFileDownloadParam) null, listener);
    }

    public void downLoadFile(SpaceDo spaceDo, ApiEventListener<String> listener) {
        fail(listener);
    }

    public void uploadFile2Space(Context context, String spaceId, String filePath, SpaceUploadExListener listener) {
        uploadFile2Space(context, (SpaceFileUploadParam) null, listener);
    }

    public void uploadFile2Space(Context context, SpaceFileUploadParam param, SpaceUploadListener listener) {
        if (listener != null) {
            listener.onError(SpaceUploadListener.ERROR_CODE_DEFAULT, "space module not registered");
        }
    }

    public void uploadFile2Space(String uploadTarget, String uploadScope, String filePath, ApiEventListener<Object> listener) {
        fail(listener);
    }

    public void getTempSpace(ApiEventListener<String> listener) {
        fail(listener);
    }

    public void getSpaceIdFromConversation(Conversation conversation, ApiEventListener<String> listener) {
        fail(listener);
    }

    public void changeConversationFilesToSpaceSyncStatus(Conversation conversation, String status,
                                                         ApiEventListener<Boolean> listener) {
        fail(listener);
    }

    public void checkBeforeUpload(Conversation conversation, List<String> fileNames, long totalSize, ApiEventListener listener) {
        fail(listener);
    }

    public void sendSpaceList2Im(Activity activity, Conversation conversation, List<SpaceDo> spaceList, ApiEventListener listener) {
        fail(listener);
    }

    public void saveMessage2Space(Activity activity, Conversation conversation, Message message, ApiEventListener<Object> listener) {
        fail(listener);
    }

    public void saveBatchImageMessage2Space(Activity activity, Conversation conversation, List<Message> bubbleImages,
                                            List<Message> images) {
    }

    public void recallPermissionForSpaceLink(Activity activity, SpaceLinkDo spaceLinkDo, Conversation conversation,
                                             ApiEventListener listener) {
        fail(listener);
    }

    public void participateOnlineDoc(Activity activity, OnlineEditParticipateParamArgs args, ApiEventListener<Void> listener) {
        fail(listener);
    }

    public void fetchDentryModel(FetchDentryModelParam param, ApiEventListener<?> listener) {
        fail(listener);
    }

    // lookups

    public int getSpaceType(String spaceId) {
        return 0;
    }

    public int getSpaceTypeForConversation(Conversation conversation) {
        return 0;
    }

    public boolean hasSpaceEntrance() {
        return false;
    }

    public boolean isSupportPrint(String fileName, String extension, boolean preview) {
        return false;
    }

    public boolean isSupportImBubbleImage(String fileType) {
        return false;
    }

    public boolean isSupportImBubbleVideo(String fileType) {
        return false;
    }

    public boolean isSupportPreviewOnlineIncludeAudioAndVideo(String fileType) {
        return false;
    }

    public long getOrgIdBySpaceId(String spaceId) {
        return 0L;
    }

    public String getClientId(long orgId) {
        return null;
    }

    public long getTransferWithoutWifiConfirmSizeThreshold() {
        return Long.MAX_VALUE;
    }

    public String getDownloadUrl(String url, String fileName, String suffix) {
        return url;
    }

    public int getFileResIcon(String fileName, String extension) {
        return 0;
    }

    public int getFileIconByFileNameAndMineType(String fileName, String fileType, String type) {
        return 0;
    }

    public HybridEditSupportModel getHybridEditSupportModel(String fileType, boolean isProtected, boolean encrypted) {
        return null;
    }

    public HybridEditSupportModel getHybridEditSupportModel(String fileType, String conversationId, boolean encrypted) {
        return null;
    }

    public SpaceCommonViewModel makeSpaceCommonViewModel(Context context, Message message) {
        return null;
    }

    public SpaceLinkViewModel getSpaceLinkViewModel(SpaceLinkDo spaceLinkDo) {
        return null;
    }

    public SpaceDo genSpaceDoBySpaceLinkDo(SpaceLinkDo spaceLinkDo) {
        return null;
    }

    public String formatTimeWithSpace(long time) {
        return DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(new Date(time));
    }
}
