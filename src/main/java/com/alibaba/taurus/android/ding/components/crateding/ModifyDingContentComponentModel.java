/*
 * Turns an existing ding, passed in a Bundle, into a DingContentModel for editing, and opens the
 * contact picker for changing its receivers. loadContentModel copies sender, source, conversation
 * and receiver fields from the old DingModel and wraps the result in an Observable that emits it
 * once. registerEventHandler reads that model back: it preselects the current receivers and picks
 * the picker's scene and limits from receiverType. It therefore needs a model whose receivers list
 * has been filled, as loadContentModel always does.
 */
package com.alibaba.taurus.android.ding.components.crateding;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.ui.components.events.IEventHandler;
import com.alibaba.dinggov.util.GDLogUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.android.ding.components.dinglist.DingListComponentPresenter;
import com.alibaba.taurus.contactselect.ContactSelectLauncher;
import com.alibaba.taurus.ding.componentmodel.createding.ChatDingContentComponentModel;
import com.alibaba.taurus.ding.model.createding.DingContentModel;
import com.alibaba.taurus.ding.model.createding.DingConvInfo;
import com.alibaba.taurus.ding.model.dinglist.DingListItemVO;
import com.alibaba.taurus.ding.utils.DingUtils;
import com.alibaba.taurus.im.base.model.ding.DingModel;
import com.alibaba.taurus.user.interfaze.model.User;

import io.reactivex.Observable;

import java.util.ArrayList;

public class ModifyDingContentComponentModel extends ChatDingContentComponentModel {

    private static final String TAG = "ModifyDingContentComponentModel";

    @Override
    public Observable<DingContentModel> loadContentModel(Bundle dingBundle) {
        // The bundle must hold a DingModel under the key DingDetailInfo; item and oldDing name the
        // same object.
        DingModel item = (DingModel)dingBundle.getSerializable("DingDetailInfo");
        DingContentModel model = new DingContentModel();
        DingModel oldDing = item;
        model.senderId = oldDing.bodyType;
        model.sourceType = oldDing.notifyType;
        model.needSms = true;
        // receiverType starts at 2 and is narrowed by the source's at-type code below: code 2
        // gives 1, code 1 gives 0, and any other code keeps 2 and allows replies. With no source
        // it stays 2.
        model.receiverType = 2;
        DingListItemVO oldVo = new DingListItemVO();
        if (oldDing.source != null) {
            int atTypeCode = DingUtils.getAtTypeCode(oldDing.source.sourceId);
            if (atTypeCode == 2) {
                model.receiverType = 1;
            } else if (atTypeCode == 1) {
                model.receiverType = 0;
            } else {
                model.allowReply = true;
            }
            model.convInfo = new DingConvInfo();
            model.convInfo.convId = oldDing.source.sourceId;
            model.convInfo.convName = oldDing.source.sourceName;
            // oldVo carries only the source id, the ding id and the message id from the source's
            // JSON ext, which is all buildDingContentVO gets besides the ding itself.
            oldVo.sourceId = oldDing.source.sourceId;
            oldVo.dingId = oldDing.dingId;
            JSONObject ext = JSON.parseObject(oldDing.source.ext);
            DingListItemVO.Ext sourceExt = new DingListItemVO.Ext();
            sourceExt.msgId = ext.getString("msgId");
            oldVo.ext = sourceExt;
        }

        // Both lists are created even when the old ding has no receivers, so registerEventHandler
        // can iterate model.receivers without a null check.
        model.receivers = new ArrayList<>();
        model.receiverIds = new ArrayList<>();
        if (oldDing.receivers != null) {
            for (DingModel.Target receiver : oldDing.receivers) {
                User user = new User();
                user.accountId = receiver.userId;
                user.name = receiver.userName;
                model.receivers.add(user);
                model.receiverIds.add(receiver.userName);
            }
        }

        DingListComponentPresenter presenter = new DingListComponentPresenter();
        model.receiverVO = presenter.buildDingContentVO(oldDing, oldVo);
        model.title = oldDing.dingId;
        // A non-empty newDingBody makes its own content type replace bodyType in senderId. Only an
        // attachment type gets a senderVO, built by a second buildDingContentVO call with the same
        // inputs.
        if (!TextUtils.isEmpty(oldDing.newDingBody)) {
            model.senderId = oldDing.newDingBodyContentType;
        }
        if (TextUtils.equals(model.senderId, "attachment")) {
            model.senderVO = presenter.buildDingContentVO(oldDing, oldVo);
        }
        return Observable.just(model);
    }

    @Override
    public void registerEventHandler(DingContentModel model, IEventHandler eventHandler) {
        ContactSelectLauncher.Builder builder = new ContactSelectLauncher.Builder();
        ArrayList<String> selectIds = new ArrayList<>();
        for (int i=0; i<model.receivers.size(); i++) {
            selectIds.add(model.receivers.get(i).accountId);
        }
        builder.setSelectType(8).setSelectedStaffList(selectIds).setEventHandler(eventHandler);
        // Type 2 opens a multi-select contact list capped at 1000, or at maxTextLength when
        // needConfirm is set. Type 1 picks from the source conversation, using an empty id when
        // convInfo is absent. Type 0 falls through with only the select type, preselection and
        // handler set.
        if (model.receiverType == 2) {
            int maxSelectCount = 1000;
            if (model.needConfirm) {
                maxSelectCount = model.maxTextLength;
            }
            //多选
            builder.setRemoteSceneCode("DING-listPlusSign");
            builder.setConversationId("");
            builder.setSelectScene("CONTACT_LIST");
            builder.setMaxSelectCount(maxSelectCount);
            builder.setDefaultMultiChooseMode(true);
            builder.setSupportMultiChoose(true);
        } else if (model.receiverType == 1) {
            builder.setRemoteSceneCode("DING-groupChatInputPlusSign");
            builder.setConversationId(model.convInfo != null ? model.convInfo.convId : "");
            builder.setSelectScene("CREATE_DING_CONVERSATION");
            builder.setMaxSelectCount(1000);
        }
        builder.build().start(DinggovAppContext.getApplication());
        GDLogUtil.info("TaurusIm", TAG, "dingModify:chooseReceivers");
    }
}
