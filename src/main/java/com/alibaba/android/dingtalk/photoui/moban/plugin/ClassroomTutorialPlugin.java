/*
 * Adds a classroom video-tutorial item when CreateClassroomMethod reports that a classroom can be
 * created from the current activity and message. Clicking the item records a statistic, clears the
 * hint flag and starts classroom creation with that same activity and message.
 */
package com.alibaba.android.dingtalk.photoui.moban.plugin;

import com.alibaba.android.dingtalk.photoui.impl.R;
import com.alibaba.android.dingtalk.photoui.moban.PicViewMenuContext;
import com.alibaba.android.dingtalk.photoui.moban.PicViewMenuPlugin;
import com.alibaba.android.dingtalk.photoui.plugin.CreateClassroomMethod;
import com.alibaba.android.dingtalkbase.tools.DoraemonTools;
import com.alibaba.android.dingtalkbase.tools.MenuObject;
import com.alibaba.android.dingtalkbase.utils.PreferenceUtils;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginCacheType;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;

import java.util.ArrayList;
import java.util.List;

@RegisterPlugin(value = "im_chat_photo_browser_classroom", cacheType = PluginCacheType.NO_CACHE)
public class ClassroomTutorialPlugin implements PicViewMenuPlugin {
    /**
     * App preference that stays true until the item is first clicked; it drives the item's hint
     * marker.
     */
    private static final String preferenceKey = "k_point_online_class";
    @Override
    public List<MenuObject> createMenuItems(PicViewMenuContext context) {
        if(isClassroomAvailable(context)) {
            List<MenuObject> list = new ArrayList<>();
            boolean showHint = PreferenceUtils.getAppBoolean(preferenceKey, true);
            list.add(new MenuObject(R.string.dt_classroom_alias_video_tutorial, R.string.dt_classroom_alias_video_tutorial, R.string.icon_book, showHint));
            return list;
        }
        // Returning null rather than an empty list means this plugin adds nothing.
        return null;
    }

    @Override
    public void onMenuClicked(MenuObject menu, final PicViewMenuContext context) {
        if (menu == null || context == null) return;
        if (R.string.dt_classroom_alias_video_tutorial == menu.id) {
            // Cleared before launching, so later menus build the item without the hint.
            PreferenceUtils.putAppBoolean(preferenceKey, false);
            DoraemonTools.getStatistics().ctrlClicked("classroom_image_preview_popup_create_classroom");
            new CreateClassroomMethod().createClassroom(new CreateClassroomMethod.Param(context.browserFragment.getActivity(), context.message));
        }
    }

    /**
     * Dereferences context.browserFragment, so both context and fragment must be non-null when
     * createMenuItems runs.
     */
    boolean isClassroomAvailable(PicViewMenuContext context){
        return CreateClassroomMethod.canCreateClassroom(new CreateClassroomMethod.Param(context.browserFragment.getActivity(), context.message));
    }
}
