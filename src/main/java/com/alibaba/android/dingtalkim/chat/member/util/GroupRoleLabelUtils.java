/*
 * Builds and renders the label chips for a group member: the caller's own labels plus the custom
 * group roles looked up for a conversation. bindLabels checks whether roles apply and queries
 * SceneContextManager with a CUSTOM_ROLE query, whose JSON response roleConverter turns into
 * CustomGroupRoles. It puts role labels or a setting entry in front of the caller's configs and
 * passes the combined list to renderLabels, which reuses or inflates TextViews in the container.
 * The build helpers make LabelItemConfig objects with fixed colors and backgrounds, parseRoleIds
 * and joinRoleIds convert between comma-separated strings and id lists, and the loadRoles methods
 * run the same query without touching views.
 */
package com.alibaba.android.dingtalkim.chat.member.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkbase.iconfont.IconFontTextView;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;
import com.alibaba.android.dingtalkbase.utils.FastJsonProxy;
import com.alibaba.android.dingtalkbase.widgets.views.label.FoldableLabelLayout;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.chat.member.model.CustomGroupRole;
import com.alibaba.android.dingtalkim.chat.member.model.CustomGroupRoles;
import com.alibaba.android.dingtalkim.chat.member.model.LabelGlobalConfig;
import com.alibaba.android.dingtalkim.chat.member.model.LabelItemConfig;
import com.alibaba.android.dingtalkim.context.DataConverter;
import com.alibaba.android.dingtalkim.context.SceneContextManager;
import com.alibaba.android.dingtalkim.context.SceneContextQuery;
import com.alibaba.android.dingtalkim.context.SceneContextType;
import com.alibaba.android.dingtalkim.context.model.SceneContextObjectWrapper;
import com.alibaba.android.dingtalkim.context.strategy.DataStrategy;
import com.alibaba.android.dingtalkim.context.strategy.ExpireStrategy;
import com.alibaba.android.dingtalkim.context.strategy.SceneContextStrategy;
import com.alibaba.android.dingtalkim.context.strategy.VersionStrategy;
import com.alibaba.android.dingtalkim.datasource.Callback;
import com.alibaba.android.dingtalkim.utils.IMGrayUtil;
import com.alibaba.android.dingtalkim.utils.IMTraceUtils;
import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GroupRoleLabelUtils {
    private static final String TAG = "GroupRoleLabelUtils";

    /**
     * 魔方的Strategy
     */
    public static DataStrategy roleStrategy = new SceneContextStrategy(new DataStrategy[]{new ExpireStrategy(), new VersionStrategy()});

    /**
     * 魔方数据转化Converter
     */
    public static DataConverter<CustomGroupRoles> roleConverter = new DataConverter<CustomGroupRoles>() {
        @Override
        public CustomGroupRoles convert(String response) {
            return convertRoles(response);
        }

        // Returns null when the response is empty, fails to parse, or has no roles, so callers see
        // a missing role list and an empty one the same way.
        public CustomGroupRoles convertRoles(String response) {
            if (TextUtils.isEmpty(response)) {
                return null;
            }

            CustomGroupRoles roles = FastJsonProxy.parseClassPlain(response, CustomGroupRoles.class);
            if (roles == null || roles.roles == null || roles.roles.size() <= 0) {
                return null;
            }
            // The map is rebuilt on every parse and keyed by role id. Null entries are skipped,
            // and when two roles share an id the later one wins because put overwrites.
            roles.roleMap = new HashMap<>();

            List<CustomGroupRole> roleList = new ArrayList<>();
            for (CustomGroupRole role : roles.roles) {
                if (role == null) {
                    continue;
                }

                roles.roleMap.put(role.id, role);
                roleList.add(role);
            }
            return roles;
        }
    };

    /**
     * Convenience overload that passes no result listener, so only the rendered labels show the
     * outcome.
     */
    public static void bindLabels(final Context context, Conversation conversation, final ViewGroup container, final List<LabelItemConfig> labelItemConfigs,
                                  final List<Long> customRoleIds, final LabelGlobalConfig labelGlobalConfig, final View.OnClickListener roleDefinitionClickListener,
                                  final boolean showFirstRoleSettingIcon) {
        bindLabels(context, conversation, container, labelItemConfigs, customRoleIds, labelGlobalConfig, roleDefinitionClickListener, showFirstRoleSettingIcon, null);
    }

    /**
     * 绑定Label，通过魔方读取角色数据
     * 获取不到角色数据时，仍显示其它label
     */
    public static void bindLabels(final Context context, Conversation conversation, final ViewGroup container, final List<LabelItemConfig> labelItemConfigs,
                                  final List<Long> customRoleIds, final LabelGlobalConfig labelGlobalConfig, final View.OnClickListener roleDefinitionClickListener,
                                  final boolean showFirstRoleSettingIcon, final ApiEventListener<List<CustomGroupRole>> listener) {
        // Without a container or context nothing is rendered, but the listener is still told with
        // null, so callers never wait forever.
        if (container == null || context == null) {
            if (listener != null) {
                listener.onDataReceived(null);
            }
            return;
        }

        // Copied so that prepending role or setting labels never changes the caller's list; the
        // callback below keeps changing this copy.
        final List<LabelItemConfig> labelsToStyle = new ArrayList<>();
        if (labelItemConfigs != null) {
            labelsToStyle.addAll(labelItemConfigs);
        }

        // When custom roles are off for this conversation, only the caller's labels are shown and
        // no setting entry is added, even if showFirstRoleSettingIcon is true.
        if (!IMGrayUtil.isCustomRoleEnabled(conversation)) {
            renderLabels(context, container, labelsToStyle);
            if (listener != null) {
                listener.onDataReceived(null);
            }
            return;
        }

        // With no role ids or no usable conversation id there is nothing to look up. The setting
        // entry is offered at position 0 instead, but only when both the flag and its click
        // listener are present.
        if (customRoleIds == null || customRoleIds.size() <= 0 || conversation == null || TextUtils.isEmpty(conversation.conversationId())) {
            if (showFirstRoleSettingIcon && roleDefinitionClickListener != null) {
                labelsToStyle.add(0, buildSettingEntryLabel(labelGlobalConfig, roleDefinitionClickListener));
            }
            renderLabels(context, container, labelsToStyle);
            if (listener != null) {
                listener.onDataReceived(null);
            }
            return;
        }

        // The conversation id is the scene id, so all members of one conversation share one cached
        // role set, and roleConverter turns the stored JSON into CustomGroupRoles.
        SceneContextQuery<CustomGroupRoles> query = new SceneContextQuery<>();
        query.setSceneId(conversation.conversationId());
        query.setSceneType(SceneContextType.CUSTOM_ROLE);
        query.setConverter(roleConverter);
        SceneContextManager.getInstance().fetchScene(query, new Callback<Object>() {

            @Override
            public void onSuccess(Object data) {
                // The raw result is cast to a wrapper of CustomGroupRoles; this matches what the
                // roleConverter set on the query produces.
                onRolesLoaded((SceneContextObjectWrapper<CustomGroupRoles>) data);
            }

            public void onRolesLoaded(SceneContextObjectWrapper<CustomGroupRoles> sceneContextObject) {
                // A missing wrapper or missing parsed data is handled like the no-roles case: an
                // optional setting entry, the caller's labels, and a null result for the listener.
                if (sceneContextObject == null) {
                    if (showFirstRoleSettingIcon && roleDefinitionClickListener != null) {
                        labelsToStyle.add(0, buildSettingEntryLabel(labelGlobalConfig, roleDefinitionClickListener));
                    }
                    renderLabels(context, container, labelsToStyle);
                    if (listener != null) {
                        listener.onDataReceived(null);
                    }
                    return;
                }

                if (sceneContextObject.contextData == null) {
                    if (showFirstRoleSettingIcon && roleDefinitionClickListener != null) {
                        labelsToStyle.add(0, buildSettingEntryLabel(labelGlobalConfig, roleDefinitionClickListener));
                    }
                    renderLabels(context, container, labelsToStyle);
                    if (listener != null) {
                        listener.onDataReceived(null);
                    }
                    return;
                }

                // Each id is inserted at index 0, so labels come out in reverse id order while the
                // returned list keeps id order. For ids [5, 7] with one caller label X, the labels
                // are [role 7, role 5, X] and the listener gets [role 5, role 7].
                List<CustomGroupRole> outCustomGroupRoles = new ArrayList<>();
                boolean hasRole = false;
                if (sceneContextObject.contextData.roleMap != null) {
                    for (long customRoleId : customRoleIds) {
                        // An id missing from the map gives a null role, so buildRoleLabelWithStyle
                        // returns null and that id adds neither a label nor a result entry.
                        CustomGroupRole role = sceneContextObject.contextData.roleMap.get(customRoleId);
                        LabelItemConfig roleLabel = buildRoleLabelWithStyle(role, labelGlobalConfig, roleDefinitionClickListener);
                        if (roleLabel != null) {
                            hasRole = true;
                            labelsToStyle.add(0, roleLabel);
                            outCustomGroupRoles.add(role);
                        }
                    }
                }

                // The setting entry only appears when no id matched a known role; once one role
                // label exists, it takes the first slot.
                if (!hasRole && showFirstRoleSettingIcon && roleDefinitionClickListener != null) {
                    labelsToStyle.add(0, buildSettingEntryLabel(labelGlobalConfig, roleDefinitionClickListener));
                }

                renderLabels(context, container, labelsToStyle);

                if (listener != null) {
                    // The list may be empty when roleMap was null or no id matched, unlike the
                    // fallback paths, which pass null.
                    listener.onDataReceived(outCustomGroupRoles);
                }
            }

            @Override
            public void onException(String code, String reason) {
                // A failed query still shows the caller's labels and the optional setting entry;
                // the error code and reason are dropped and the listener gets null.
                if (showFirstRoleSettingIcon && roleDefinitionClickListener != null) {
                    labelsToStyle.add(0, buildSettingEntryLabel(labelGlobalConfig, roleDefinitionClickListener));
                }
                renderLabels(context, container, labelsToStyle);
                if (listener != null) {
                    listener.onDataReceived(null);
                }
            }
        });

    }

    /**
     * The default reuses views already in the container instead of clearing them.
     */
    private static void renderLabels(Context ctx, final ViewGroup container, final List<LabelItemConfig> labelItemConfigs) {
        renderLabels(ctx, container, labelItemConfigs, true);
    }

    /**
     * 根据配置更新容器中的label，needReuse为false时先清空容器
     */
    public static void renderLabels(Context ctx, final ViewGroup container, final List<LabelItemConfig> labelItemConfigs, boolean needReuse) {
        if (container == null) {
            return;
        }

        // An empty or null config list hides the whole container but leaves its existing children
        // in place.
        if (labelItemConfigs == null || labelItemConfigs.size() <= 0) {
            container.setVisibility(View.GONE);
            return;
        }

        if (!needReuse) {
            container.removeAllViews();
        }

        // Both counts are taken before the loop, so labels added in it are not visited again. For
        // 3 children and 2 configs, maxSize is 3: children 0 and 1 are restyled and child 2 is
        // hidden. For 1 child and 3 configs, child 0 is restyled and two new labels are inflated
        // and appended.
        final int sizeInContainer = container.getChildCount();
        final int sizeInList = labelItemConfigs.size();
        final int maxSize = Math.max(sizeInContainer, sizeInList);
        AndTools.dp2px(ctx, 100);

        for (int i = 0; i < maxSize; ++i) {
            LabelItemConfig config = null;
            if (i < sizeInList) {
                config = labelItemConfigs.get(i);
            }

            TextView label = null;
            if (i < sizeInContainer) {
                View currentChild = container.getChildAt(i);
                // Only TextView children can be reused; any other view at that position is hidden
                // and a new label is appended after the existing children.
                if (currentChild instanceof TextView) {
                    label = (TextView) currentChild;
                } else if (currentChild != null) {
                    currentChild.setVisibility(View.GONE);
                }
            }

            // Positions past the end of the config list keep their view but hide it, so a later
            // call with more configs can use it again.
            if (config == null && label != null) {
                label.setVisibility(View.GONE);
            } else if (config != null) {
                if (label == null) {
                    try {
                        // Inflated with a null parent, so the container's own layout params apply
                        // when it is added below.
                        label = (TextView) LayoutInflater.from(ctx).inflate(R.layout.custom_role_label_item, null);
                    } catch (Throwable e) {
                        IMTraceUtils.trace(TAG, "updateLabelView:inflate error:" + e.getMessage());
                    }

                    // If inflation fails, this config is skipped and no view is added for it; the
                    // remaining configs are still processed.
                    if (label == null) {
                        continue;
                    }

                    // Padding is converted from dp and applied only when the label is first
                    // created, using the config's horizontalPadding.
                    int horizontalPadding = AndTools.dp2px(ctx, config.horizontalPadding);
                    label.setPadding(horizontalPadding, 0, horizontalPadding, 0);
                    container.addView(label);
                }

                // Text size is given in DIP units, and height is converted from dp to pixels
                // before use.
                label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, config.textSize);
                label.setHeight(AndTools.dp2px(ctx, config.height));
                if (config.data != null) {
                    label.setTag(config.data);
                }
                label.setVisibility(View.VISIBLE);
                label.setText(config.text);
                label.setTextColor(config.textColor);
                // A backgroundResId of 0 means no background was chosen, so the transparent
                // drawable is used; this also clears a background left from an earlier reuse.
                if (config.backgroundResId != 0) {
                    label.setBackgroundResource(config.backgroundResId);
                } else {
                    label.setBackgroundResource(R.drawable.transprent);
                }
                // Set even when null, so a reused label does not keep a click handler from its
                // previous config.
                label.setOnClickListener(config.clickListener);
            }
        }

        // Visibility depends on whether the container has any children at all, not on how many of
        // them are visible.
        if (container.getChildCount() > 0) {
            container.setVisibility(View.VISIBLE);
        } else {
            container.setVisibility(View.GONE);
        }
    }

    /**
     * 在label末尾添加详情图标
     */
    public static void addDetailsEntry(Activity activity, final FoldableLabelLayout foldableLabelLayout, View.OnClickListener listener) {
        // Does nothing when the activity is not valid, so no view is created for an activity that
        // is finishing or gone.
        if (!AndTools.isActivityValid(activity)) {
            return;
        }


        IconFontTextView iconFontTextView = new IconFontTextView(activity);
        iconFontTextView.setText(R.string.icon_details);
        // The color is read from the application context rather than the activity; the size uses
        // TextView's default scaled-pixel unit.
        iconFontTextView.setTextColor(DingtalkBase.getInstance().getApplicationContext().getResources().getColor(R.color.ui_common_level2_base_color));
        iconFontTextView.setTextSize(18);
        iconFontTextView.setGravity(Gravity.CENTER_VERTICAL);
        iconFontTextView.setOnClickListener(listener);

        // Handed to the layout as its appended view, and requestLayout makes it measure and place
        // the icon at the end.
        foldableLabelLayout.setAppendView(iconFontTextView);
        foldableLabelLayout.requestLayout();
    }

    /**
     * Unlike the styled variant, this sets the config id and a fixed 13 text size. hasChanged
     * selects the theme color instead of the secondary text color.
     */
    public static LabelItemConfig buildRoleLabel(CustomGroupRole role, boolean hasChanged, View.OnClickListener listener) {
        if (role == null) {
            return null;
        }

        LabelItemConfig config = new LabelItemConfig();
        config.id = role.id;
        config.text = role.name;
        config.textSize = 13;
        config.textColor = DingtalkBase.getInstance().getApplicationContext().getResources().getColor(hasChanged ? R.color.ui_common_theme_bg_color : R.color.ui_common_level2_base_color);
        config.backgroundResId = R.drawable.label_bg_fill_gray;
        config.clickListener = listener;
        config.data = role;

        return config;
    }

    /**
     * Sizes come from labelGlobalConfig when it is given; otherwise they keep LabelItemConfig's
     * own defaults. The role is stored as data, so renderLabels attaches it to the view as a tag.
     */
    private static LabelItemConfig buildRoleLabelWithStyle(CustomGroupRole role, LabelGlobalConfig labelGlobalConfig, View.OnClickListener listener) {
        if (role == null) {
            return null;
        }

        LabelItemConfig config = new LabelItemConfig();
        config.text = role.name;
        config.textColor = DingtalkBase.getInstance().getApplicationContext().getResources().getColor(R.color.ui_common_level2_base_color);
        config.backgroundResId = R.drawable.label_bg_fill_white_stroke_black;
        config.clickListener = listener;
        if (labelGlobalConfig != null) {
            config.textSize = labelGlobalConfig.textSize;
            config.height = labelGlobalConfig.height;
            config.horizontalPadding = labelGlobalConfig.horizontalPadding;
        }
        config.data = role;

        return config;
    }

    /**
     * Link-colored text on a transparent background; no size is set, so LabelItemConfig's defaults
     * apply.
     */
    public static LabelItemConfig buildTextLabel(String txt, View.OnClickListener listener) {
        LabelItemConfig config = new LabelItemConfig();
        config.text = txt;
        config.textColor = DingtalkBase.getInstance().getApplicationContext().getResources().getColor(R.color.ui_common_link_color);
        config.backgroundResId = R.drawable.transprent;
        config.clickListener = listener;

        return config;
    }

    /**
     * Copies text size and height from the global config but not its horizontal padding.
     */
    private static LabelItemConfig buildSettingEntryLabel(LabelGlobalConfig labelGlobalConfig, View.OnClickListener listener) {
        LabelItemConfig config = new LabelItemConfig();
        config.text = DingtalkBase.getInstance().getApplicationContext().getResources().getString(R.string.dt_group_role_setting_entry);
        config.textColor = DingtalkBase.getInstance().getApplicationContext().getResources().getColor(R.color.ui_common_level2_base_color);
        config.backgroundResId = R.drawable.label_bg_fill_gray;
        config.clickListener = listener;
        if (labelGlobalConfig != null) {
            config.textSize = labelGlobalConfig.textSize;
            config.height = labelGlobalConfig.height;
        }
        return config;
    }

    public static List<Long> parseRoleIds(String roleIds) {
        if (TextUtils.isEmpty(roleIds)) {
            return null;
        }

        // A string of only commas splits to an empty array, so ",," returns null rather than an
        // empty list.
        String[] splits = roleIds.split(",");
        if (splits == null || splits.length <= 0) {
            return null;
        }

        List<Long> customRoleIds = new ArrayList<>();
        for (int i = 0; i < splits.length; ++i) {
            // Entries that parse to zero or less are dropped, so "3,0,5" gives [3, 5]. If every
            // entry is dropped, the result is an empty list, not null.
            long roleID = Utils.parseLong(splits[i], 0l);
            if (roleID <= 0) {
                continue;
            }
            customRoleIds.add(roleID);
        }

        return customRoleIds;
    }

    public static String joinRoleIds(List<Long> customRoleIds) {
        if (customRoleIds == null || customRoleIds.size() <= 0) {
            return null;
        }

        DDStringBuilder sb = DDStringBuilderProxy.getDDStringBuilder();
        for (Long id : customRoleIds) {
            // Ids for which convertLong gives 0 are skipped, and a comma is written only before
            // the second and later kept ids; [3, 0, 5] becomes "3,5".
            if (ConvertVoUtil.convertLong(id) == 0) {
                continue;
            }

            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(id);
        }
        return sb.toString();
    }

    /**
     * 从会话中的自定义角色id中算出自定义角色对象
     */
    public static void loadRolesByIds(String cid,
                                      final List<Long> customRoleIds,
                                      final ApiEventListener<List<CustomGroupRole>> listener) {
        // With a missing cid or no ids the listener is never called, so callers must not rely on
        // getting a callback in this case.
        if (TextUtils.isEmpty(cid) || customRoleIds == null || customRoleIds.size() <= 0) {
            IMTraceUtils.trace(TAG, "getCustomRolesFromIds:cid or customRoleIds is null");
            return;
        }

        SceneContextQuery<CustomGroupRoles> query = new SceneContextQuery<>();
        query.setSceneId(cid);
        query.setSceneType(SceneContextType.CUSTOM_ROLE);
        query.setConverter(roleConverter);
        SceneContextManager.getInstance().fetchScene(query, new Callback<Object>() {
            @Override
            public void onSuccess(Object data) {
                onRolesLoaded((SceneContextObjectWrapper<CustomGroupRoles>) data);
            }

            public void onRolesLoaded(SceneContextObjectWrapper<CustomGroupRoles> sceneContextObject) {
                // A missing result is only traced; the listener gets neither data nor an
                // exception.
                if (sceneContextObject == null || sceneContextObject.contextData == null) {
                    IMTraceUtils.trace(TAG, "getCustomRolesFromIds:sceneContextObject is null");
                    return;
                }

                List<CustomGroupRole> outCustomRoles = new ArrayList<>();
                if (sceneContextObject.contextData.roleMap != null) {
                    // Returned roles keep the order of customRoleIds, and ids with no matching
                    // role are left out.
                    for (long customRoleId : customRoleIds) {
                        CustomGroupRole role = sceneContextObject.contextData.roleMap.get(customRoleId);
                        if (role != null) {
                            outCustomRoles.add(role);
                        }
                    }
                }

                if (listener != null) {
                    listener.onDataReceived(outCustomRoles);
                }
            }

            @Override
            public void onException(String code, String reason) {
                // Unlike bindLabels, errors here reach the listener's onException with the
                // original code and reason.
                IMTraceUtils.trace(TAG, "getCustomRolesFromIds:onException:" + code + " " + reason);
                if (listener != null) {
                    listener.onException(code, reason);
                }
            }
        });
    }

    /**
     * Delivers the whole parsed role set, including its id map, instead of selecting roles by id.
     * An empty cid returns without calling the listener.
     */
    public static void loadRolesFromConversation(String cid,
                                                 final ApiEventListener<CustomGroupRoles> listener) {
        if (TextUtils.isEmpty(cid)) {
            IMTraceUtils.trace(TAG, "getCustomRolesFromConversation:cid is null");
            return;
        }

        SceneContextQuery<CustomGroupRoles> query = new SceneContextQuery<>();
        query.setSceneId(cid);
        query.setSceneType(SceneContextType.CUSTOM_ROLE);
        query.setConverter(roleConverter);
        SceneContextManager.getInstance().fetchScene(query, new Callback<Object>() {
            @Override
            public void onSuccess(Object data) {
                onRolesLoaded((SceneContextObjectWrapper<CustomGroupRoles>) data);
            }

            public void onRolesLoaded(SceneContextObjectWrapper<CustomGroupRoles> sceneContextObject) {
                // As in loadRolesByIds, an empty result is only traced and the listener is not
                // called.
                if (sceneContextObject == null || sceneContextObject.contextData == null) {
                    IMTraceUtils.trace(TAG, "getCustomRolesFromIds:sceneContextObject is null");
                    return;
                }
                if (null != listener) {
                    listener.onDataReceived(sceneContextObject.contextData);
                }
            }

            @Override
            public void onException(String code, String reason) {
                // The error is traced and passed on unchanged to the listener's onException.
                IMTraceUtils.trace(TAG, "getCustomRolesFromIds:onException:" + code + " " + reason);
                if (listener != null) {
                    listener.onException(code, reason);
                }
            }
        });
    }
}
