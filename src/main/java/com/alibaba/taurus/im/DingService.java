/*
 * Declares the ding operations that other modules call: read-state queries and change listeners,
 * receiver checks, forwarding, finishing, opening details, type lists, message checks, external
 * sends and content edits. Results arrive in three styles: direct return values,
 * BaseServiceCallBack callbacks, and an RxJava Observable for forwarding. Callers must use the
 * style each method declares.
 */
package com.alibaba.taurus.im;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.taurus.ding.model.createding.DingReadInfoModel;
import com.alibaba.taurus.ding.model.createding.DingTypeInfo;
import com.alibaba.taurus.ding.readinfo.DingReadInfo;
import com.alibaba.taurus.ding.readinfo.DingReadInfoChangeListener;
import com.alibaba.taurus.im.base.model.ding.DingReceiverCheckModel;
import com.alibaba.taurus.im.base.model.ding.ExternalDingModel;
import com.alibaba.taurus.user.interfaze.model.User;
import com.alibaba.wukong.im.Message;

import io.reactivex.Observable;

import java.util.List;

public interface DingService {

    int getUnreadCount(String nodeId);

    void fetchReadInfo(String dingId, BaseServiceCallBack<DingReadInfoModel> callBack);

    /**
     * Returns synchronously, in contrast to the callback-based fetchReadInfo above.
     */
    DingReadInfo getReadInfo(String dingId);

    void addReadInfoListener(DingReadInfoChangeListener listener);

    void removeReadInfoListener(DingReadInfoChangeListener listener);

    void clearCache();

    void checkDingReceivers(List<String> staffIds, BaseServiceCallBack<List<DingReceiverCheckModel>> callBack);

    Observable<Boolean> forwardToUsers(String dingId, List<User> users, Intent leavingMessage);

    void finishDing(String dingId, String nodeId, BaseServiceCallBack<Boolean> callBack);

    void openDingDetail(Activity activity,String nodeId);

    List<DingTypeInfo> getDingTypes();

    List<DingTypeInfo> getCreateDingTypes();

    @interface DingSourceIdType {
        int ID_UNKNOW = -1;
        int ID_USER = 0;
        int ID_SINGLE_CHAT = 1;
        int ID_GROUP_CHAT = 2;
    }

    boolean isDingMessage(Message message);

    void sendExternalDing(String dingId, String staffId, ExternalDingModel bizMessage, List<String> headTags);

    /**
     * Scene values are plain strings, "session" and "list", compared by value.
     */
    @interface DingReadScene {
        String DING_SESSION_READ = "session";
        String DING_LIST_READ = "list";
    }

    String getSessionId();

    /**
     * 编辑钉正文
     * @param dingId
     * @param modifyType
     * @param content
     * @param callback
     */
    void modifyDingContent(String dingId, String modifyType, String content, BaseServiceCallBack<String> callback);
}
