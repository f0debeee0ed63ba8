/*
 * Turns a ContactSelectParam into a ContactSelectLauncher and starts it, remembering which
 * launcher belongs to which param so that dismiss and suspend can act on it later. The record is a
 * WeakHashMap keyed by the param. Because the param keeps Object identity for equals and hashCode,
 * lookups need the very instance that was passed to showContactSelect, while onLauncherClosed
 * finds an entry by its launcher instead. showSortSelect stands apart and opens a sort page built
 * from a SortParam.
 */
package com.alibaba.taurus.contactselect;

import android.content.Context;

import com.alibaba.taurus.contactselect.models.ContactSelectModel;
import com.alibaba.taurus.contactselect.utils.SortHelperUtil;

import java.util.Map;
import java.util.WeakHashMap;

public class ContactSelectServiceImpl implements ContactSelectService {

    // 每个选择参数对应的启动器，参数被回收后自动移除
    private final WeakHashMap<ContactSelectParam, ContactSelectLauncher> launcherByParam = new WeakHashMap<>();

    @Override
    public void showContactSelect(Context context, ContactSelectParam contactSelectParam) {
        ContactSelectLauncher.Builder builder = new ContactSelectLauncher.Builder();
        // A null param still opens a picker, using the launcher's defaults, but it is not
        // recorded, so dismiss and suspend cannot reach it.
        if (contactSelectParam == null) {
            builder.build().start(context);
            return;
        }
        // Each launcher setting takes the param getter written beside it, and the pairs do not
        // follow matching names: bizScene feeds the page title, title feeds the tag code, corpId
        // feeds the select scene and tenantId feeds the remote scene code. A change on either side
        // must keep this table in step.
        builder.setSelectPageTitle(contactSelectParam.getBizScene())
                .setEventHandler(contactSelectParam.getEventHandler())
                .setMaxSelectCount(contactSelectParam.getMaxSelectCount())
                .setSelectCountLimitTips(contactSelectParam.getSearchKeyword())
                .setEmptyConfirmable(contactSelectParam.isFinishOnSelect())
                .setRequiredStaffList(contactSelectParam.getSelectedStaffIds())
                .setTagCode(contactSelectParam.getTitle())
                .setSelectedStaffList(contactSelectParam.getSelectedUsers())
                .setRemoteSceneCode(contactSelectParam.getTenantId())
                .setDisableStaffList(contactSelectParam.getIncludedIds())
                .setRequiredContactList(contactSelectParam.getStaffIds())
                .setDisableContactList(contactSelectParam.getChatIds())
                .setSelectedContactList(contactSelectParam.getDeptIds())
                .setSelectType(contactSelectParam.getSourceType())
                .setSupportMultiChoose(contactSelectParam.isMultiSelect())
                .setSelectScene(contactSelectParam.getCorpId())
                .setDisableDomains(contactSelectParam.getFilterOrgs())
                .setForceMultiChoose(contactSelectParam.isShowOrg())
                .setEnableOrgInCreateNewChat(contactSelectParam.isAutoClose())
                .setSelectedOrgList(contactSelectParam.getHiddenIds())
                .setSelectedChatContactList(contactSelectParam.getConversations())
                .setUnresolvedIds(contactSelectParam.getExcludedIds())
                .setDisableOrgList(contactSelectParam.getFilterTags())
                .setRequiredOrgList(contactSelectParam.getDisabledIds())
                .setConversationId(contactSelectParam.getCallbackName())
                .setDefaultMultiChooseMode(contactSelectParam.isShowRecent())
                .setEnableSelectEntranceConversation(contactSelectParam.isOnlyStaff())
                .setEnableSearch(contactSelectParam.isShowStaff())
                .setOnlySelectOwnedGroup(contactSelectParam.isEnableSearch())
                .setAllowCreateGroup(contactSelectParam.isShowMine())
                .setAppId(contactSelectParam.getExtraData())
                .setCustomUidList(contactSelectParam.getRoleIds())
                .setDisableCooperationAddress(contactSelectParam.isHideSelf())
                .setDisableStripLineAddress(contactSelectParam.isFilterOnline())
                .setDingdingVisible(contactSelectParam.getAutoSelect())
                .setEnableFilterSearch(contactSelectParam.isMultiLayer())
                .setInputEmployeeCode(contactSelectParam.isShowMobile())
                .setShare(contactSelectParam.isAllowEmpty())
                .setOutputEmployeeCode(contactSelectParam.isShowExternal())
                .setOrganizationToPerson(contactSelectParam.isShowBizGroup())
                .setFinishCallback(contactSelectParam.getFinishCallback())
                .setSelectVersion(contactSelectParam.getOrgLevel())
                .setPanelTypeList(contactSelectParam.getDeptWhitelist())
                .setPropertyVisibilityList(contactSelectParam.getDeptBlacklist());
        ContactSelectLauncher launcher = builder.build();
        // A second call with the same param overwrites the earlier entry, after which dismiss and
        // suspend reach only the newer launcher.
        launcherByParam.put(contactSelectParam, launcher);
        launcher.start(context);
    }

    @Override
    public void dismiss(ContactSelectParam contactSelectParam) {
        if(contactSelectParam == null){
            return;
        }
        ContactSelectLauncher launcher = launcherByParam.get(contactSelectParam);
        if(launcher != null){
            // finishAll() runs only when a launcher was recorded; the remove below runs either way
            // and does nothing for an unknown param.
            launcher.finishAll();
        }
        launcherByParam.remove(contactSelectParam);
    }

    @Override
    public void suspend(ContactSelectParam contactSelectParam) {
        if(contactSelectParam == null){
            return;
        }
        ContactSelectLauncher launcher = launcherByParam.get(contactSelectParam);
        if(launcher != null){
            // Clears the selection but keeps the map entry, so a later dismiss with the same param
            // still finds this launcher.
            launcher.clearSelectData();
        }
    }

    /**
     * Reverse lookup that scans the entries for the same launcher instance (==), so its cost grows
     * with the number of recorded pickers; only the first matching param is removed.
     */
    public void onLauncherClosed(ContactSelectLauncher launcher){
        if(launcher != null){
            ContactSelectParam param = null;
            for(Map.Entry<ContactSelectParam, ContactSelectLauncher> entry : launcherByParam.entrySet()){
                if(entry.getValue() == launcher){
                    param = entry.getKey();
                    break;
                }
            }
            // Done after the loop, so the map is not modified while its entry set is being
            // iterated.
            if(param != null){
                launcherByParam.remove(param);
            }
        }
    }

    @Override
    public void showSortSelect(Context context, SortParam<ContactSelectModel.ContactSelectObject> sortParam) {
        SortHelperUtil.Builder builder = new SortHelperUtil.Builder();
        // The builder receives the items, title, listener and selected items before the mode is
        // checked.
        builder
                .setItems(sortParam.getItems())
                .setTitle(sortParam.getTitle())
                .setListener(sortParam.getListener())
                .setSelectedItems(sortParam.getSelectedItems());
        // 按排序模式打开对应页面
        if(sortParam.getMode() == 1){
            // Mode 1 opens the single-choice sort page and mode 2 the multi-choice page, matching
            // MODE_SINGLE and MODE_MULTI in ContactSelectParam; any other mode builds nothing and
            // opens no page.
            builder.build().showSingleSort(context);
        } else if(sortParam.getMode() == 2) {
            builder.build().showMultiSort(context);
        }
    }
}
