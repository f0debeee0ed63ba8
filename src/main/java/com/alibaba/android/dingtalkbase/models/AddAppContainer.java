/*
 * Collects the buttons of a chat's add-app panel as AddAppModel items and turns them into views.
 * Callers fill the list through addItem, addAll or the add* helpers. Each helper builds a model
 * from an icon-font string resource and a title string resource and appends it, and nothing stops
 * the same helper from being called twice. buildViews then sorts the list in place by sortOrder,
 * hands bizType to every item and collects the view each one creates. The Context given to the
 * constructor is shared by every model built here, and bizType can be set at any point before
 * buildViews.
 */
package com.alibaba.android.dingtalkbase.models;

import android.content.Context;
import android.view.View;

import com.alibaba.android.dingtalk.config.base.ConfigInterface;
import com.alibaba.android.dingtalk.config.base.constant.ConfigKey;
import com.alibaba.android.dingtalkbase.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 会话插件列表
 */

public class AddAppContainer {

    private Context context;

    private List<AddAppModel> items;
    private String bizType;
    /**
     * Orders items by ascending sortOrder, so orders 3, 1, 2 come out as 1, 2, 3. A null first
     * argument compares as smaller and a null second argument as larger. Collections.sort is
     * stable, so items with equal sortOrder keep their insertion order. Every helper here builds
     * models that keep the default sortOrder of 0, so without setSortOrder the panel shows buttons
     * in the order they were added.
     */
    private Comparator<AddAppModel> sortComparator = new Comparator<AddAppModel>() {
        @Override
        public int compare(AddAppModel o1, AddAppModel o2) {
            if (o1 == null)
                return -1;
            if (o2 == null)
                return 1;

            int s1 = o1.getSortOrder();
            int s2 = o2.getSortOrder();

            if (s1 < s2) {
                return -1;
            } else if (s1 == s2) {
                return 0;
            } else {
                return 1;
            }
        }
    };


    /**
     * items is created here and no method of this class replaces it, which is why the add* helpers
     * append without a null check.
     */
    public AddAppContainer(Context context) {
        this.context = context;
        this.items = new ArrayList<>();
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    /**
     * Empties the list but keeps context and bizType, so the container can be refilled and
     * rebuilt.
     */
    public void clear() {
        if (items != null) {
            items.clear();
        }
    }

    /**
     * Returns a new list on each call, so callers can change it without touching the container;
     * the AddAppModel objects themselves are shared. After buildViews it reflects the sorted
     * order.
     */
    public List<AddAppModel> getItems(){
        if (items == null) {
            return Collections.emptyList();
        }
        return new ArrayList<>(this.items);
    }

    /**
     * The sort works on the stored list itself, not on a copy. bizType is copied into each item
     * just before createView, because the item sends it along when loading a URL icon. Null items
     * and items whose createView returns null (no context) are skipped, so the result can be
     * shorter than getCount. An empty container gives an empty list.
     */
    public List<View> buildViews() {
        if (items == null) {
            return null;
        }

        List<View> views = new ArrayList<>();
        Collections.sort(items, sortComparator);
        for (AddAppModel item: items) {
            if (item == null)
                continue;
            item.setBizType(bizType);
            View v = item.createView();
            if (v != null) {
                views.add(v);
            }
        }
        return views;
    }

    /**
     * Counts every stored entry, including null entries that came in through addAll.
     */
    public int getCount() {
        return (items == null) ? 0 : items.size();
    }

    /**
     * A null argument is ignored. Otherwise all elements are appended in their order, nulls
     * included, because nothing filters them here.
     */
    public void addAll(List<AddAppModel> items) {
        if (this.items != null && items != null) {
            this.items.addAll(items);
        }
    }

    /**
     * Unlike addAll, this drops a null model.
     */
    public void addItem(AddAppModel model) {
        if (this.items != null && model != null) {
            this.items.add(model);
        }
    }

    /**
     * 相册插件
     */
    public void addAlbum(boolean isRedDot, View.OnClickListener listener, AddAppModel.OnItemClickInterceptor interceptor) {
        // isRedDot, listener and interceptor pass straight through to the model. Every helper
        // below follows the same pattern and differs only in the icon and title resources it
        // picks.
        AddAppModel addAppModel = new AddAppModel(context, R.string.icon_photo_fill, R.string.chat_app_title_album, isRedDot, listener, interceptor);
        items.add(addAppModel);
    }

    /**
     * 相机插件
     */
    public void addCamera(boolean isRedDot, View.OnClickListener listener, AddAppModel.OnItemClickInterceptor interceptor) {
        // Shares its icon with addPhoto; only the title resource tells the two buttons apart.
        AddAppModel addAppModel = new AddAppModel(context, R.string.icon_camera_fill, R.string.common_camera, isRedDot, listener,interceptor);
        items.add(addAppModel);
    }

    /**
     * 拍照插件
     */
    public void addPhoto(boolean isRedDot, View.OnClickListener listener, AddAppModel.OnItemClickInterceptor interceptor) {
        AddAppModel addAppModel = new AddAppModel(context, R.string.icon_camera_fill, R.string.chat_app_title_photo, isRedDot, listener, interceptor);
        items.add(addAppModel);
    }

    /**
     * 视频录制插件
     */
    public void addVideo(boolean isRedDot, View.OnClickListener listener, AddAppModel.OnItemClickInterceptor interceptor) {
        AddAppModel addAppModel = new AddAppModel(context, R.string.icon_video_fill, R.string.chat_app_title_video, isRedDot, listener, interceptor);
        items.add(addAppModel);
    }

    public void addBusinessCall(boolean isRedDot, View.OnClickListener listener, AddAppModel.OnItemClickInterceptor interceptor) {
        AddAppModel addAppModel = new AddAppModel(context, R.string.icon_phone_fill, R.string.dt_conference_business_call, isRedDot, listener, interceptor);
        items.add(addAppModel);
    }

    /**
     * isVideoConf picks only the title; the icon is the same in both cases.
     */
    public void addVideoConference(boolean isRedDot, boolean isVideoConf, View.OnClickListener listener, AddAppModel.OnItemClickInterceptor interceptor) {
        int titleId;
        if (isVideoConf){
            titleId = R.string.dt_conference_start_btntitle_video;
        } else {
            titleId = R.string.dt_conf_video_conf_simplified;
        }
        AddAppModel addAppModel = new AddAppModel(context, R.string.icon_conf_video_fill, titleId, isRedDot, listener, interceptor);
        items.add(addAppModel);
    }

    public void addDing(boolean isRedDot, View.OnClickListener listener, AddAppModel.OnItemClickInterceptor interceptor) {
        // The config flag is read on every call, with false as the default; true selects the
        // lightning icon.
        boolean dingTabV3Enable = ConfigInterface.getInstance().getBoolean(ConfigKey.DING_TAB_V3_ENABLE, false);

        AddAppModel addAppModel = new AddAppModel(context, dingTabV3Enable ? R.string.icon_ding_lightning_fill : R.string.icon_ding_fill, R.string.dt_im_message_action_ding, isRedDot, listener,interceptor);
        items.add(addAppModel);
    }

    /**
     * The icon follows the same config flag as addDing, and isBlueMode switches between the two
     * title resources.
     */
    public void addDingNotification(boolean isBlueMode, boolean isRedDot, View.OnClickListener listener, AddAppModel.OnItemClickInterceptor interceptor) {
        boolean dingTabV3Enable = ConfigInterface.getInstance().getBoolean(ConfigKey.DING_TAB_V3_ENABLE, false);

        AddAppModel addAppModel = new AddAppModel(context, dingTabV3Enable ? R.string.icon_ding_lightning_fill : R.string.icon_ding_fill,
                isBlueMode ? R.string.dt_ding_filter_notification : R.string.dt_im_message_action_ding,
                isRedDot, listener,interceptor);
        items.add(addAppModel);
    }

    /**
     * Reuses the group-task icon that addGroupTaskMenu also uses, but with a different title.
     */
    public void addTaskDeadline(boolean isRedDot, View.OnClickListener listener, AddAppModel.OnItemClickInterceptor interceptor) {
        AddAppModel addAppModel = new AddAppModel(context, R.string.icon_grouptask_fill, R.string.ding_filter_deadline, isRedDot, listener,interceptor);
        items.add(addAppModel);
    }

    public void addCalendarFilter(boolean isRedDot, View.OnClickListener listener, AddAppModel.OnItemClickInterceptor interceptor) {
        AddAppModel addAppModel = new AddAppModel(context, R.string.icon_meeting_fill, R.string.ding_filter_calendar, isRedDot, listener,interceptor);
        items.add(addAppModel);
    }

    public void addNewCalendar(boolean isRedDot, View.OnClickListener listener, AddAppModel.OnItemClickInterceptor interceptor) {
        AddAppModel addAppModel = new AddAppModel(context, R.string.icon_calendar_fill, R.string.dt_ding_filter_new_calendar, isRedDot, listener,interceptor);
        items.add(addAppModel);
    }

    public void addMail(boolean isRedDot, View.OnClickListener listener, AddAppModel.OnItemClickInterceptor interceptor) {
        AddAppModel addAppModel = new AddAppModel(context, R.string.icon_dmail_fill, R.string.mail_header, isRedDot, listener,interceptor);
        items.add(addAppModel);
    }

    /**
     * colorResId is passed in the icon-font slot. createView therefore reads it with getString and
     * draws the resulting string as the glyph, in the normal input icon color.
     */
    public void addSafeChat(boolean isRedDot, int colorResId, View.OnClickListener listener, AddAppModel.OnItemClickInterceptor interceptor) {
        AddAppModel addAppModel = new AddAppModel(context, colorResId, R.string.safe_chat_model, isRedDot, listener,interceptor);
        items.add(addAppModel);
    }

    /**
     * 红包插件
     */
    public void addRedPacket(boolean isRedDot, View.OnClickListener listener, AddAppModel.OnItemClickInterceptor interceptor) {
        AddAppModel addAppModel = new AddAppModel(context, R.string.icon_redpacket_fill, R.string.chat_app_title_redpackest, isRedDot, listener, interceptor);
        items.add(addAppModel);
    }

    /**
     * 分享通讯录名片插件
     */
    public void addNameCard(boolean isRedDot, View.OnClickListener listener, AddAppModel.OnItemClickInterceptor interceptor) {
        AddAppModel addAppModel = new AddAppModel(context, R.string.icon_people_fill, R.string.chat_app_title_namecard_new, isRedDot, listener, interceptor);
        items.add(addAppModel);
    }

    /**
     * 收藏插件
     */
    public void addFavorite(boolean isRedDot, View.OnClickListener listener, AddAppModel.OnItemClickInterceptor interceptor) {
        AddAppModel addAppModel = new AddAppModel(context, R.string.icon_collect_fill, R.string.chat_app_title_favorite, isRedDot, listener, interceptor);
        items.add(addAppModel);
    }

    /**
     * 位置插件
     */
    public void addLocation(boolean isRedDot, View.OnClickListener listener, AddAppModel.OnItemClickInterceptor interceptor) {
        AddAppModel addAppModel = new AddAppModel(context, R.string.icon_gps_fill, R.string.chat_app_title_gis, isRedDot, listener, interceptor);
        items.add(addAppModel);
    }

    /**
     * 文件插件
     */
    public void addFile(boolean isRedDot, View.OnClickListener listener, AddAppModel.OnItemClickInterceptor interceptor) {
        AddAppModel addAppModel = new AddAppModel(context, R.string.icon_doc_add_fill, R.string.chat_app_title_file, isRedDot, listener, interceptor);
        items.add(addAppModel);
    }

    public void addCspace(boolean isRedDot, View.OnClickListener listener, AddAppModel.OnItemClickInterceptor interceptor) {
        AddAppModel addAppModel = new AddAppModel(context, R.string.icon_cspace_fill, R.string.space_name, isRedDot, listener, interceptor);
        items.add(addAppModel);
    }

    /**
     * 自定义应用
     */
    public void addCustomApp(int iconFontRes, String iconUrl, String title, boolean isRedDot, View.OnClickListener listener, AddAppModel.OnItemClickInterceptor interceptor) {
        // Goes through the constructor that takes literal title text, so the title resource is 0
        // and the given string is shown. If both iconFontRes and iconUrl are set, createView first
        // draws the font glyph and then loads the URL image into the same ImageView, tinted by
        // default.
        AddAppModel addAppModel = new AddAppModel(context, iconFontRes, iconUrl, title, isRedDot, listener, interceptor);
        items.add(addAppModel);
    }

    /**
     * General form of the fixed helpers, taking any pair of icon-font and title resources.
     */
    public void addResourceApp(int iconFontRes, int titleRes, boolean isRedDot, View.OnClickListener listener, AddAppModel.OnItemClickInterceptor interceptor) {
        AddAppModel addAppModel = new AddAppModel(context, iconFontRes, titleRes, isRedDot, listener, interceptor);
        items.add(addAppModel);
    }

    /**
     * 文件插件
     */
    public void addFileApp(boolean isRedDot, View.OnClickListener listener, AddAppModel.OnItemClickInterceptor interceptor) {
        // Same title as addFile, but a different icon resource.
        AddAppModel addAppModel = new AddAppModel(context, R.string.icon_file_fill, R.string.chat_app_title_file, isRedDot, listener, interceptor);
        items.add(addAppModel);
    }
    /**
     * 直播插件
     */
    public void addLive(boolean isRedDot, View.OnClickListener listener, AddAppModel.OnItemClickInterceptor interceptor) {
        AddAppModel addAppModel = new AddAppModel(context, R.string.icon_live_fill, R.string.dt_conversation_live, isRedDot, listener, interceptor);
        items.add(addAppModel);
    }

    /**
     * 收集文件插件
     */
    public void addCollectFile(boolean isRedDot, View.OnClickListener listener, AddAppModel.OnItemClickInterceptor interceptor) {
        AddAppModel addAppModel = new AddAppModel(context, R.string.icon_collectfile_fill, R.string.dt_cspace_collect_file, isRedDot, listener, interceptor);
        items.add(addAppModel);
    }

    /**
     * 新建文档插件
     */
    public void addOnlineDocument(boolean isRedDot, View.OnClickListener listener, AddAppModel.OnItemClickInterceptor interceptor) {
        // Shares its icon with addFileApp.
        AddAppModel addAppModel = new AddAppModel(context, R.string.icon_file_fill, R.string.dt_cspace_online_document_title, isRedDot, listener, interceptor);
        items.add(addAppModel);
    }

    /**
     *新建报名插件
     */
    public void addActivities(boolean isRedDot, View.OnClickListener listener, AddAppModel.OnItemClickInterceptor interceptor) {
        AddAppModel addAppModel = new AddAppModel(context, R.string.icon_activity_fill, R.string.dt_im_action_activities_title, isRedDot, listener, interceptor);
        items.add(addAppModel);
    }

    /**
     * 群账单插件
     */
    public void addGroupBill(boolean isRedDot, View.OnClickListener listener, AddAppModel.OnItemClickInterceptor interceptor) {
        AddAppModel addAppModel = new AddAppModel(context, R.string.icon_gather_fill, R.string.dt_pay_group_bill_pay, isRedDot, listener, interceptor);
        items.add(addAppModel);
    }

    /**
     * 创建投票插件
     */
    public void addVote(boolean isRedDot, View.OnClickListener listener, AddAppModel.OnItemClickInterceptor interceptor) {
        AddAppModel addAppModel = new AddAppModel(context, R.string.icon_vote_fill, R.string.dt_im_group_vote, isRedDot, listener, interceptor);
        items.add(addAppModel);
    }

    /**
     * 创建任务插件
     */
    public void addGroupTaskMenu(boolean isRedDot, View.OnClickListener listener, AddAppModel.OnItemClickInterceptor interceptor) {
        AddAppModel addAppModel = new AddAppModel(context, R.string.icon_grouptask_fill, R.string.dt_msg_to_grouptask_menu_text, isRedDot, listener, interceptor);
        items.add(addAppModel);
    }

    /**
     * 语音输入插件
     */
    public void addVoiceInput(boolean isRedDot, View.OnClickListener listener, AddAppModel.OnItemClickInterceptor interceptor) {
        AddAppModel addAppModel = new AddAppModel(context, R.string.icon_speechinput, R.string.dt_im_add_app_voice_input, isRedDot, listener, interceptor);
        items.add(addAppModel);
    }

    public void addMindCard(boolean isRedDot, View.OnClickListener listener, AddAppModel.OnItemClickInterceptor interceptor){
        // Like the other helpers, this appends after any existing items. Its place on screen still
        // depends only on sortOrder and insertion order.
        AddAppModel addAppModel = new AddAppModel(context, R.string.icon_mindcard_fill, R.string.dt_title_mind_card, isRedDot, listener, interceptor);
        items.add(addAppModel);
    }

}
