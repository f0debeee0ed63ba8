/*
 * Fills a caller-supplied map with RawConfigImpl entries. Each entry sits under a string key that
 * is also its first constructor argument, and carries a second name plus an optional parameter
 * map. Parameter values are plain strings, Boolean flags, lists, or ConfigValue wrappers. A string
 * that starts with "$" holds the key of another entry put by this same method, so the entries form
 * a tree under roots such as tab_container, im_conversation and chat_sessionHome_page. Many links
 * point forward to keys put later, so the blocks can come in any order, but every target is in the
 * map only once the method has returned.
 */
package com.alibaba.dingtalk.dingtalkframework.impl;

import com.alibaba.dingtalk.dingtalkframework.api.condition.ConditionFunctionCommander;
import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;
import com.alibaba.dingtalk.dingtalkframework.impl.condition.ConditionCode;
import com.alibaba.dingtalk.dingtalkframework.impl.config.ConfigValue;
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements GeneratedCode. The registry data lives in the static putRawConfigs, which reads no
 * instance state, so it produces the same entries whichever instance exists.
 */
public class GeneratedCodeImpl implements GeneratedCode {

    /**
     * Created empty for each instance when the object is built. Because it is not static, unlike
     * putRawConfigs, two instances never share it.
     */
    private Map<Class<?>, String> classNames = new HashMap<>();

    /**
     * Adds every entry with put, so an entry already under the same key is replaced and unrelated
     * entries are kept. A null map throws NullPointerException at the first put, before any entry
     * is added. Each brace block has its own scope, which is why list_value can be declared again
     * in later blocks. No check is made that "$" targets exist. Every target here is in fact put
     * by some block, so deleting a block leaves dangling text in any entry that names it.
     */
    private static void putRawConfigs(Map<String, RawConfig> map) {


        {
            // Android_Native entries all share this three-key shape: extension type, an extension
            // id equal to the map key, and a prototype code. The capacity argument 3 is only a
            // sizing hint, and it matches the three puts that follow.
            HashMap<String, Object> map_params_uuid137 = new HashMap<>(3);
            map_params_uuid137.put("taurus_prototype_extension_type", "Android_Native");
            map_params_uuid137.put("taurus_prototype_extension_id", "im_chat_add_ding");
            map_params_uuid137.put("taurus_prototype_code", "ding");
            // Key and first argument are the same string in every block of this method.
            // im_conversation's plus list refers to this entry by the text "$im_chat_add_ding",
            // which matches both, so a rename has to change all three places by hand.
            map.put("im_chat_add_ding", new RawConfigImpl(
                    "im_chat_add_ding",
                    "im_chat_add_ding",
                    map_params_uuid137));
        }

        {
            HashMap<String, Object> map_params_setting = new HashMap<>(1);
            // This is a single "$" string, not a list. setting_items names __uuid161, whose second
            // name is home_setting_stub_menu. That block comes near the end of the method, so the
            // link points forward.
            map_params_setting.put("setting_items", "$__uuid161");
            map.put("setting", new RawConfigImpl(
                    "setting",
                    "setting",
                    map_params_setting));
        }

        {
            // Entries with null parameters carry only a key and a second name, so code reading
            // their parameters has to allow for null. __uuid137 is reached from __uuid63's
            // "value", and __uuid63 is in the group-chat slot of im_conversationSetting_container.
            map.put("__uuid137", new RawConfigImpl(
                    "__uuid137",
                    "im_chat_receive_auto_translate_plugin",
                    null));
        }

        {
            // __uuid138 and __uuid148 pass the same second name and differ only in key. That lets
            // __uuid64 in the group menu and __uuid72 in the single-chat menu each hold an entry
            // of their own.
            map.put("__uuid138", new RawConfigImpl(
                    "__uuid138",
                    "im_chat_receive_auto_translate_audio_to_text_plugin",
                    null));
        }

        {
            // __uuid135 and __uuid147 share the mute name. The first is in __uuid62's list for
            // group chats, and the second is in __uuid71's list for single chats.
            map.put("__uuid135", new RawConfigImpl(
                    "__uuid135",
                    "im_conversationSetting_menu_mute_plugin",
                    null));
        }

        {
            // This is the third member of __uuid62's list, after __uuid134 and __uuid135. A list's
            // order comes from the add calls in its own block, not from where the member blocks
            // appear in this method.
            map.put("__uuid136", new RawConfigImpl(
                    "__uuid136",
                    "im_conversationSetting_menu_groupMyNick_plugin",
                    null));
        }

        {
            // This complaint entry serves the group menu through __uuid65. Its single-chat twin is
            // __uuid149, reached through __uuid73.
            map.put("__uuid139", new RawConfigImpl(
                    "__uuid139",
                    "im_chat_complaint_plugin",
                    null));
        }

        {
            // This is the first of the four members of __uuid61's list, __uuid130 to __uuid133.
            // The four keys are consecutive even though their blocks are scattered through the
            // method.
            map.put("__uuid130", new RawConfigImpl(
                    "__uuid130",
                    "im_conversationSetting_menu_groupName_plugin",
                    null));
        }

        {
            // tab_container's navigation_tab list reaches this tab entry as the fourth of its six
            // members: im, work, contact, mine, ding and ei_av_meeting.
            HashMap<String, Object> map_params_taurus_navigation_tab_mine = new HashMap<>(3);
            map_params_taurus_navigation_tab_mine.put("taurus_prototype_extension_type", "Android_Native");
            map_params_taurus_navigation_tab_mine.put("taurus_prototype_extension_id", "taurus_navigation_tab_mine");
            map_params_taurus_navigation_tab_mine.put("taurus_prototype_code", "personalsetting");
            map.put("taurus_navigation_tab_mine", new RawConfigImpl(
                    "taurus_navigation_tab_mine",
                    "taurus_navigation_tab_mine",
                    map_params_taurus_navigation_tab_mine));
        }

        {
            // This is the fourth and last member of __uuid61's list, after __uuid130, __uuid131
            // and __uuid132.
            map.put("__uuid133", new RawConfigImpl(
                    "__uuid133",
                    "im_conversationSetting_menu_groupId_plugin",
                    null));
        }

        {
            // __uuid134 and __uuid146 share the sticky name. They lead the group list __uuid62 and
            // the single-chat list __uuid71 respectively.
            map.put("__uuid134", new RawConfigImpl(
                    "__uuid134",
                    "im_conversationSetting_menu_sticky_plugin",
                    null));
        }

        {
            map.put("__uuid131", new RawConfigImpl(
                    "__uuid131",
                    "im_conversationSetting_menu_groupQrCode_plugin",
                    null));
        }

        {
            map.put("__uuid132", new RawConfigImpl(
                    "__uuid132",
                    "im_conversationSetting_menu_groupType_plugin",
                    null));
        }

        {
            // This is one of four null-parameter entries that security_extensions_container points
            // to, one per security_*_slot. Each "$" string there must match this key exactly.
            map.put("jaltatix_security_sensitive_impl", new RawConfigImpl(
                    "jaltatix_security_sensitive_impl",
                    "jaltatix_security_sensitive_impl",
                    null));
        }

        {
            // edit_services holds a single "$" string for id1708948048143, an H5 entry whose
            // second name is prototype_edit_services. The same pattern holds across all the H5
            // entries: the second name is "prototype_" followed by the parameter name that points
            // to the entry. For example, im_message_long_press points to entries named
            // prototype_im_message_long_press.
            HashMap<String, Object> map_params_edit = new HashMap<>(1);
            map_params_edit.put("edit_services", "$id1708948048143");
            map.put("edit", new RawConfigImpl(
                    "edit",
                    "edit",
                    map_params_edit));
        }

        {
            HashMap<String, Object> map_params_taurus_prototype_parser_container = new HashMap<>(1);
            // taurus_get_prototype_parser names __uuid160, whose second name is
            // taurus_prototype_parser_impl. Like the other *_container entries, this one uses its
            // key as its second name and holds only links in its parameters.
            map_params_taurus_prototype_parser_container.put("taurus_get_prototype_parser", "$__uuid160");
            map.put("taurus_prototype_parser_container", new RawConfigImpl(
                    "taurus_prototype_parser_container",
                    "taurus_prototype_parser_container",
                    map_params_taurus_prototype_parser_container));
        }

        {
            // Here the key and the second name differ: open_logService against taurusLogService.
            // Container entries use the same string for both. Service entries such as web_service,
            // im_service and open_dialogService follow this split form.
            map.put("open_logService", new RawConfigImpl(
                    "open_logService",
                    "taurusLogService",
                    null));
        }

        {
            // This is the same three-key native shape. Its prototype code tongxunlu is also used
            // by taurus_navigation_tab_contact, so a code value is not unique to one entry.
            HashMap<String, Object> map_params_im_chat_add_app_name_card = new HashMap<>(3);
            map_params_im_chat_add_app_name_card.put("taurus_prototype_extension_type", "Android_Native");
            map_params_im_chat_add_app_name_card.put("taurus_prototype_extension_id", "im_chat_add_app_name_card");
            map_params_im_chat_add_app_name_card.put("taurus_prototype_code", "tongxunlu");
            map.put("im_chat_add_app_name_card", new RawConfigImpl(
                    "im_chat_add_app_name_card",
                    "im_chat_add_app_name_card",
                    map_params_im_chat_add_app_name_card));
        }

        {
            // This is the single-chat copy of the audio-to-text entry. Only __uuid72 reaches it,
            // as a single "$" string.
            map.put("__uuid148", new RawConfigImpl(
                    "__uuid148",
                    "im_chat_receive_auto_translate_audio_to_text_plugin",
                    null));
        }

        {
            // This single-chat complaint entry is reached only through __uuid73, the twin of
            // __uuid65 on the group side.
            map.put("__uuid149", new RawConfigImpl(
                    "__uuid149",
                    "im_chat_complaint_plugin",
                    null));
        }

        {
            // This entry leads __uuid71's two-entry list in the single-chat menu, ahead of mute
            // entry __uuid147.
            map.put("__uuid146", new RawConfigImpl(
                    "__uuid146",
                    "im_conversationSetting_menu_sticky_plugin",
                    null));
        }

        {
            // The key taurus_disk_service carries the second name
            // taurus_external_disk_service_impl. No "$" string in this method names it, so no
            // parent entry reaches it.
            map.put("taurus_disk_service", new RawConfigImpl(
                    "taurus_disk_service",
                    "taurus_external_disk_service_impl",
                    null));
        }

        {
            map.put("__uuid147", new RawConfigImpl(
                    "__uuid147",
                    "im_conversationSetting_menu_mute_plugin",
                    null));
        }

        {
            // msg_setting_get_item_groups lists two groups, __uuid184 and then __uuid185. Each is
            // a setting_item_group with a four-item list, which gives eight items two levels down:
            // __uuid198 to __uuid201, then __uuid202 to __uuid205.
            HashMap<String, Object> map_params_msg_setting_container = new HashMap<>(1);
            List<Object> list_msg_setting_get_item_groups = new ArrayList<>();
            list_msg_setting_get_item_groups.add("$__uuid184");
            list_msg_setting_get_item_groups.add("$__uuid185");
            map_params_msg_setting_container.put("msg_setting_get_item_groups", list_msg_setting_get_item_groups);
            map.put("msg_setting_container", new RawConfigImpl(
                    "msg_setting_container",
                    "msg_setting_container",
                    map_params_msg_setting_container));
        }

        {
            // This clear-chat entry serves the group menu through __uuid66. __uuid150 is its
            // single-chat twin, reached through __uuid74.
            map.put("__uuid140", new RawConfigImpl(
                    "__uuid140",
                    "im_conversationSetting_menu_clear_chat_plugin",
                    null));
        }

        {
            // __uuid67 reaches this entry. __uuid67 is the ninth of the ten group-menu wrappers,
            // which run from __uuid59 to __uuid68.
            map.put("__uuid141", new RawConfigImpl(
                    "__uuid141",
                    "im_conversationSetting_menu_quitGroup_plugin",
                    null));
        }

        {
            // This is the second member of __uuid69's list, after the user-profile entry
            // __uuid143. __uuid69 is the first wrapper in the single-chat menu slot.
            map.put("__uuid144", new RawConfigImpl(
                    "__uuid144",
                    "im_conversationSetting_menu_add_new_member_plugin",
                    null));
        }

        {
            // This is another split-form service entry: the key open_dialogService carries the
            // second name taurusOpenDialogService, with no parameters.
            map.put("open_dialogService", new RawConfigImpl(
                    "open_dialogService",
                    "taurusOpenDialogService",
                    null));
        }

        {
            // This entry nests. Its "value" is a list of __uuid151 and __uuid152, and __uuid70
            // points here with one "$" string. The single-chat menu therefore reaches those two
            // entries three links down: __uuid70, then __uuid145, then the list.
            HashMap<String, Object> map_params_uuid145 = new HashMap<>(1);
            List<Object> list_value = new ArrayList<>();
            list_value.add("$__uuid151");
            list_value.add("$__uuid152");
            map_params_uuid145.put("value", list_value);
            map.put("__uuid145", new RawConfigImpl(
                    "__uuid145",
                    "im_single_conversationSetting_menu_func_plugin",
                    map_params_uuid145));
        }

        {
            // __uuid68 reaches this entry, the last of the group-menu wrappers. No single-chat
            // wrapper points to a twin of it.
            map.put("__uuid142", new RawConfigImpl(
                    "__uuid142",
                    "im_conversationSetting_menu_disband_group_plugin",
                    null));
        }

        {
            // This entry leads __uuid69's list, so it comes first among all the single-chat menu
            // leaves.
            map.put("__uuid143", new RawConfigImpl(
                    "__uuid143",
                    "im_conversationSetting_menu_user_profile_plugin",
                    null));
        }

        {
            // Bundle entries like this one use a dotted class-style string as both key and second
            // name. bundle_extensions' getApplications list refers to it with "$" followed by the
            // whole dotted string.
            map.put("com.alibaba.taurus.map.location.amapimpl.MainBundle", new RawConfigImpl(
                    "com.alibaba.taurus.map.location.amapimpl.MainBundle",
                    "com.alibaba.taurus.map.location.amapimpl.MainBundle",
                    null));
        }

        {
            // im_chat_msg_unread lists __uuid18 before __uuid82. The two target blocks are far
            // apart in the method, because list order comes only from these add calls.
            HashMap<String, Object> map_params_im_chat_msg_unread_container = new HashMap<>(1);
            List<Object> list_im_chat_msg_unread = new ArrayList<>();
            list_im_chat_msg_unread.add("$__uuid18");
            list_im_chat_msg_unread.add("$__uuid82");
            map_params_im_chat_msg_unread_container.put("im_chat_msg_unread", list_im_chat_msg_unread);
            map.put("im_chat_msg_unread_container", new RawConfigImpl(
                    "im_chat_msg_unread_container",
                    "im_chat_msg_unread_container",
                    map_params_im_chat_msg_unread_container));
        }

        {
            // This is one of the eighteen members of __uuid24's list, which runs from __uuid110 to
            // __uuid127 in add order. The blocks for these keys appear out of numeric order in
            // this method, which does not change the list.
            map.put("__uuid115", new RawConfigImpl(
                    "__uuid115",
                    "im_chat_menu_save_space_gb",
                    null));
        }

        {
            map.put("__uuid116", new RawConfigImpl(
                    "__uuid116",
                    "im_chat_menu_reply_gb",
                    null));
        }

        {
            map.put("__uuid113", new RawConfigImpl(
                    "__uuid113",
                    "im_chat_menu_voice_translate_message_gb",
                    null));
        }

        {
            map.put("__uuid114", new RawConfigImpl(
                    "__uuid114",
                    "im_chat_menu_forward_gb",
                    null));
        }

        {
            // security_extensions_container's security_watermark_slot points here. That container
            // names all four of its targets by exact key text.
            map.put("jaltatix_security_watermark_impl", new RawConfigImpl(
                    "jaltatix_security_watermark_impl",
                    "jaltatix_security_watermark_impl",
                    null));
        }

        {
            map.put("__uuid119", new RawConfigImpl(
                    "__uuid119",
                    "im_chat_menu_message_todo_gb",
                    null));
        }

        {
            // __uuid117 shares the recall_gb name with __uuid107. __uuid107 is in the burn-chat
            // list __uuid23 and __uuid117 is in the general list __uuid24, so each list holds its
            // own entry. __uuid117 is eighth there: 117 - 110 + 1 = 8.
            map.put("__uuid117", new RawConfigImpl(
                    "__uuid117",
                    "im_chat_menu_recall_gb",
                    null));
        }

        {
            map.put("__uuid118", new RawConfigImpl(
                    "__uuid118",
                    "im_chat_menu_delete_gb",
                    null));
        }

        {
            // __uuid111 and __uuid112 are the second and third entries of __uuid24's list, right
            // after __uuid110.
            map.put("__uuid111", new RawConfigImpl(
                    "__uuid111",
                    "im_chat_menu_copy_gb",
                    null));
        }

        {
            map.put("__uuid112", new RawConfigImpl(
                    "__uuid112",
                    "im_chat_menu_copy_link_gb",
                    null));
        }

        {
            // security_extensions_container's security_capture_slot points here, one of its four
            // single-string slots.
            map.put("jaltatix_security_capture_impl", new RawConfigImpl(
                    "jaltatix_security_capture_impl",
                    "jaltatix_security_capture_impl",
                    null));
        }

        {
            // This is the first of the eighteen entries in __uuid24's list, so a reader iterating
            // that ArrayList meets it first.
            map.put("__uuid110", new RawConfigImpl(
                    "__uuid110",
                    "im_chat_menu_ding_gb",
                    null));
        }

        {
            HashMap<String, Object> map_params_chat_beginner_guide_container = new HashMap<>(1);
            // chat_systemTips_slot names __uuid75, whose second name is
            // chat_system_tips_message_plugin. That block comes much later, another forward link.
            map_params_chat_beginner_guide_container.put("chat_systemTips_slot", "$__uuid75");
            map.put("chat_beginner_guide_container", new RawConfigImpl(
                    "chat_beginner_guide_container",
                    "chat_beginner_guide_container",
                    map_params_chat_beginner_guide_container));
        }

        {
            // This is the fifth of the six members of bundle_extensions' getApplications list. It
            // uses the same dotted string as key and second name.
            map.put("com.galteno.dingtalk.sdk.MainBundle", new RawConfigImpl(
                    "com.galteno.dingtalk.sdk.MainBundle",
                    "com.galteno.dingtalk.sdk.MainBundle",
                    null));
        }

        {
            // Near the end of __uuid24's list, __uuid126 is seventeenth (126 - 110 + 1 = 17) and
            // __uuid127 is eighteenth and last.
            map.put("__uuid126", new RawConfigImpl(
                    "__uuid126",
                    "im_chat_menu_conv_debug",
                    null));
        }

        {
            map.put("__uuid127", new RawConfigImpl(
                    "__uuid127",
                    "im_chat_menu_translate",
                    null));
        }

        {
            map.put("__uuid124", new RawConfigImpl(
                    "__uuid124",
                    "im_chat_msg_menu_shield",
                    null));
        }

        {
            map.put("__uuid125", new RawConfigImpl(
                    "__uuid125",
                    "im_chat_menu_message_to_schedule",
                    null));
        }

        {
            // __uuid59 reaches this entry through a single "$" string rather than a list. __uuid59
            // is the first group-chat menu wrapper.
            map.put("__uuid128", new RawConfigImpl(
                    "__uuid128",
                    "im_conversationSetting_menu_ownerManage_plugin",
                    null));
        }

        {
            map.put("__uuid129", new RawConfigImpl(
                    "__uuid129",
                    "im_conversationSetting_menu_robot_plugin",
                    null));
        }

        {
            // __uuid122 and __uuid109 share the debug_gb name. __uuid109 is last in the burn-chat
            // list __uuid23, and __uuid122 is thirteenth in __uuid24 (122 - 110 + 1 = 13).
            map.put("__uuid122", new RawConfigImpl(
                    "__uuid122",
                    "im_chat_menu_debug_gb",
                    null));
        }

        {
            map.put("__uuid123", new RawConfigImpl(
                    "__uuid123",
                    "im_chat_menu_debug_card",
                    null));
        }

        {
            // Two list parameters each pair a ju_* entry with a __uuid entry. location holds
            // ju_location_extension and then __uuid179, and map holds ju_map_extension and then
            // __uuid180. The capacity argument 2 counts the two parameters, not the four list
            // members.
            HashMap<String, Object> map_params_location_container = new HashMap<>(2);
            List<Object> list_location = new ArrayList<>();
            list_location.add("$ju_location_extension");
            list_location.add("$__uuid179");
            map_params_location_container.put("location", list_location);
            List<Object> list_map = new ArrayList<>();
            list_map.add("$ju_map_extension");
            list_map.add("$__uuid180");
            map_params_location_container.put("map", list_map);
            map.put("location_container", new RawConfigImpl(
                    "location_container",
                    "location_container",
                    map_params_location_container));
        }

        {
            // __uuid120 and __uuid121 are eleventh and twelfth in __uuid24's list: 120 - 110 + 1 =
            // 11.
            map.put("__uuid120", new RawConfigImpl(
                    "__uuid120",
                    "im_chat_menu_resend_gb",
                    null));
        }

        {
            map.put("__uuid121", new RawConfigImpl(
                    "__uuid121",
                    "im_chat_menu_more_gb",
                    null));
        }

        {
            // jsBridge lists four entries. Each is put under the same text as its "$" string
            // without the dollar sign. Each uses its key as its second name and has null
            // parameters.
            HashMap<String, Object> map_params_exclusiveSdk_jsBridge_manager = new HashMap<>(1);
            List<Object> list_jsBridge = new ArrayList<>();
            list_jsBridge.add("$lanling_map_jsbridge");
            list_jsBridge.add("$vision_hda4exod");
            list_jsBridge.add("$dingding_anma_jsbridge");
            list_jsBridge.add("$dingding_galteno_jsbridge");
            map_params_exclusiveSdk_jsBridge_manager.put("jsBridge", list_jsBridge);
            map.put("exclusiveSdk_jsBridge_manager", new RawConfigImpl(
                    "exclusiveSdk_jsBridge_manager",
                    "exclusiveSdk_jsBridge_manager",
                    map_params_exclusiveSdk_jsBridge_manager));
        }

        {
            // This is a split-form service entry: the key web_service carries the second name
            // taurus_web_service_impl.
            map.put("web_service", new RawConfigImpl(
                    "web_service",
                    "taurus_web_service_impl",
                    null));
        }

        {
            map.put("im_service", new RawConfigImpl(
                    "im_service",
                    "im_service_impl",
                    null));
        }

        {
            // This root holds two single-string slots and an eleven-entry list, so the capacity
            // argument 3 counts parameters. im_chat_add_app_slot and im_single_chat_add_app_slot
            // point to __uuid16 and __uuid17, two entries that share one second name.
            HashMap<String, Object> map_params_im_conversation = new HashMap<>(3);
            map_params_im_conversation.put("im_single_chat_add_app_slot", "$__uuid17");
            map_params_im_conversation.put("im_chat_add_app_slot", "$__uuid16");
            List<Object> list_im_conversation_plus = new ArrayList<>();
            // The eight native entries come first, album through burn. Three H5 entries whose
            // second name is prototype_im_conversation_plus follow them. ArrayList keeps this
            // insertion order for any reader.
            list_im_conversation_plus.add("$im_chat_add_app_album");
            list_im_conversation_plus.add("$im_chat_add_app_camera");
            list_im_conversation_plus.add("$im_chat_add_app_file_action_sheet");
            list_im_conversation_plus.add("$im_chat_add_ei_av_meeting");
            list_im_conversation_plus.add("$im_chat_add_ding");
            list_im_conversation_plus.add("$im_chat_add_geo");
            list_im_conversation_plus.add("$im_chat_add_app_name_card");
            list_im_conversation_plus.add("$im_chat_add_app_burn");
            list_im_conversation_plus.add("$hztxc_schedule_tool_plugin");
            list_im_conversation_plus.add("$hztxc_agenda_tool_plugin");
            list_im_conversation_plus.add("$id1728975741615");
            map_params_im_conversation.put("im_conversation_plus", list_im_conversation_plus);
            map.put("im_conversation", new RawConfigImpl(
                    "im_conversation",
                    "im_conversation",
                    map_params_im_conversation));
        }

        {
            HashMap<String, Object> map_params_im_chat_add_geo = new HashMap<>(3);
            map_params_im_chat_add_geo.put("taurus_prototype_extension_type", "Android_Native");
            map_params_im_chat_add_geo.put("taurus_prototype_extension_id", "im_chat_add_geo");
            map_params_im_chat_add_geo.put("taurus_prototype_code", "mappingposition");
            map.put("im_chat_add_geo", new RawConfigImpl(
                    "im_chat_add_geo",
                    "im_chat_add_geo",
                    map_params_im_chat_add_geo));
        }

        {
            // traceImpl names five entries: __uuid167, __uuid168, __uuid172, __uuid173 and
            // __uuid174. The numbers 169 to 171 belong to an openapi bridge, a config entry and a
            // field extension point, so key numbers do not follow groups.
            HashMap<String, Object> map_params_traceImplContainer = new HashMap<>(1);
            List<Object> list_traceImpl = new ArrayList<>();
            list_traceImpl.add("$__uuid167");
            list_traceImpl.add("$__uuid168");
            list_traceImpl.add("$__uuid172");
            list_traceImpl.add("$__uuid173");
            list_traceImpl.add("$__uuid174");
            map_params_traceImplContainer.put("traceImpl", list_traceImpl);
            map.put("traceImplContainer", new RawConfigImpl(
                    "traceImplContainer",
                    "traceImplContainer",
                    map_params_traceImplContainer));
        }

        {
            // The prototype code ei-video is also used by taurus_navigation_tab_ei_av_meeting, the
            // sixth tab.
            HashMap<String, Object> map_params_im_chat_add_ei_av_meeting = new HashMap<>(3);
            map_params_im_chat_add_ei_av_meeting.put("taurus_prototype_extension_type", "Android_Native");
            map_params_im_chat_add_ei_av_meeting.put("taurus_prototype_extension_id", "im_chat_add_ei_av_meeting");
            map_params_im_chat_add_ei_av_meeting.put("taurus_prototype_code", "ei-video");
            map.put("im_chat_add_ei_av_meeting", new RawConfigImpl(
                    "im_chat_add_ei_av_meeting",
                    "im_chat_add_ei_av_meeting",
                    map_params_im_chat_add_ei_av_meeting));
        }

        {
            HashMap<String, Object> map_params_native_auth_container = new HashMap<>(1);
            // get_native_auth_handler is a single "$" string naming __uuid166, whose second name
            // is native_open_api_auth_handler.
            map_params_native_auth_container.put("get_native_auth_handler", "$__uuid166");
            map.put("native_auth_container", new RawConfigImpl(
                    "native_auth_container",
                    "native_auth_container",
                    map_params_native_auth_container));
        }

        {
            // bottomMenu lists three entries in add order: __uuid25, __uuid26 and __uuid27. The
            // capacity argument 1 counts the one parameter.
            HashMap<String, Object> map_params_im_chat_bottom_menu_container = new HashMap<>(1);
            List<Object> list_bottomMenu = new ArrayList<>();
            list_bottomMenu.add("$__uuid25");
            list_bottomMenu.add("$__uuid26");
            list_bottomMenu.add("$__uuid27");
            map_params_im_chat_bottom_menu_container.put("bottomMenu", list_bottomMenu);
            map.put("im_chat_bottom_menu_container", new RawConfigImpl(
                    "im_chat_bottom_menu_container",
                    "im_chat_bottom_menu_container",
                    map_params_im_chat_bottom_menu_container));
        }

        {
            // The prototype code instantmessaging is shared by album, camera, file_action_sheet,
            // burn and taurus_navigation_tab_im. That is five entries with one code.
            HashMap<String, Object> map_params_im_chat_add_app_burn = new HashMap<>(3);
            map_params_im_chat_add_app_burn.put("taurus_prototype_extension_type", "Android_Native");
            map_params_im_chat_add_app_burn.put("taurus_prototype_extension_id", "im_chat_add_app_burn");
            map_params_im_chat_add_app_burn.put("taurus_prototype_code", "instantmessaging");
            map.put("im_chat_add_app_burn", new RawConfigImpl(
                    "im_chat_add_app_burn",
                    "im_chat_add_app_burn",
                    map_params_im_chat_add_app_burn));
        }

        {
            map.put("__uuid104", new RawConfigImpl(
                    "__uuid104",
                    "im_session_menu_remove",
                    null));
        }

        {
            // Only __uuid14's list holds this entry, and chat_sessionHome_page guards __uuid14
            // with isGroupChat.
            map.put("__uuid105", new RawConfigImpl(
                    "__uuid105",
                    "im_session_menu_nav_conversation_settings",
                    null));
        }

        {
            // This is the first of five lists whose second name is
            // im_session_long_click_menu_list. chat_sessionHome_page wraps it with the isBurnChat
            // condition. Its entries are __uuid92, which only this list uses, then __uuid93 and
            // __uuid94.
            HashMap<String, Object> map_params_uuid10 = new HashMap<>(1);
            List<Object> list_value = new ArrayList<>();
            list_value.add("$__uuid92");
            list_value.add("$__uuid93");
            list_value.add("$__uuid94");
            map_params_uuid10.put("value", list_value);
            map.put("__uuid10", new RawConfigImpl(
                    "__uuid10",
                    "im_session_long_click_menu_list",
                    map_params_uuid10));
        }

        {
            map.put("__uuid102", new RawConfigImpl(
                    "__uuid102",
                    "im_session_menu_move",
                    null));
        }

        {
            // chat_sessionHome_page guards this list with isAggregationChat. It holds __uuid95 to
            // __uuid97: stick on top, remove, then move.
            HashMap<String, Object> map_params_uuid11 = new HashMap<>(1);
            List<Object> list_value = new ArrayList<>();
            list_value.add("$__uuid95");
            list_value.add("$__uuid96");
            list_value.add("$__uuid97");
            map_params_uuid11.put("value", list_value);
            map.put("__uuid11", new RawConfigImpl(
                    "__uuid11",
                    "im_session_long_click_menu_list",
                    map_params_uuid11));
        }

        {
            map.put("__uuid103", new RawConfigImpl(
                    "__uuid103",
                    "im_session_menu_stick_on_top",
                    null));
        }

        {
            // isSubConversation guards this list. It has only two entries, stick and remove, and
            // lacks the move entry that the other four lists carry.
            HashMap<String, Object> map_params_uuid12 = new HashMap<>(1);
            List<Object> list_value = new ArrayList<>();
            list_value.add("$__uuid98");
            list_value.add("$__uuid99");
            map_params_uuid12.put("value", list_value);
            map.put("__uuid12", new RawConfigImpl(
                    "__uuid12",
                    "im_session_long_click_menu_list",
                    map_params_uuid12));
        }

        {
            // This delete entry is in the burn-chat list __uuid23. It uses im_chat_menu_delete,
            // while __uuid118 in the general list uses im_chat_menu_delete_gb, so the two lists do
            // not share this name.
            map.put("__uuid108", new RawConfigImpl(
                    "__uuid108",
                    "im_chat_menu_delete",
                    null));
        }

        {
            // H5 entries carry six parameters: type, payloads, extension id, constraints,
            // prototype code and launch params. The capacity argument 6 counts them. The three
            // JSON values are stored as raw strings, and nothing in this method parses them.
            HashMap<String, Object> map_params_hztxc_cloud_message_plugin = new HashMap<>(6);
            map_params_hztxc_cloud_message_plugin.put("taurus_prototype_extension_type", "H5");
            // payloads is a JSON array of field objects, each with valueType, name, value, key and
            // platforms. Here the keys are title, a string, and icon, a file.all.image. Every
            // quote inside the literal is escaped with a backslash, and a bare one would end the
            // Java string.
            map_params_hztxc_cloud_message_plugin.put("taurus_prototype_payloads", "[{\"valueType\":\"string\",\"name\":\"\u6807\u9898\",\"value\":\"\u5b58\u5230\u6587\u6863\u4e2d\u5fc3\",\"key\":\"title\",\"platforms\":[]},{\"valueType\":\"file.all.image\",\"name\":\"\u56fe\u6807\",\"value\":\"https://assets.example/iQHNA-gCo3BuZwMGBtoAJDVlOWMyNTFhLTE3NWItNDBjYy1hOTIzLTEwYmJjMmYxZmZhZAcACAAJoAoAC80FDA.png\",\"key\":\"icon\",\"platforms\":[]}]");
            map_params_hztxc_cloud_message_plugin.put("taurus_prototype_extension_id", "hztxc_cloud_message_plugin");
            // Two constraints, both array.multiple: messageType allows image, video and file, and
            // conversationType allows singleChat and groupChat.
            map_params_hztxc_cloud_message_plugin.put("taurus_prototype_constraints", "[{\"valueType\":\"array.multiple\",\"name\":\"\u6d88\u606f\u7c7b\u578b\",\"value\":[\"image\",\"video\",\"file\"],\"key\":\"messageType\",\"platforms\":[]},{\"valueType\":\"array.multiple\",\"name\":\"\u4f1a\u8bdd\u7c7b\u578b\",\"value\":[\"singleChat\",\"groupChat\"],\"key\":\"conversationType\",\"platforms\":[]}]");
            map_params_hztxc_cloud_message_plugin.put("taurus_prototype_code", "8ozfp8lx");
            // The launch params describe a modal: openType modal, modalSize small and
            // modalPosition center. The host and uri are separate fields.
            map_params_hztxc_cloud_message_plugin.put("taurus_prototype_launch_params", "{\"modalPosition\":\"center\",\"host\":\"https://apps.example:10434\",\"modalSize\":\"small\",\"uri\":\"/doc-center-manager-web/cloud?appKey=YOUR_APP_KEY&jsApiUpload=true&upToWps=true&source=hzt\",\"openType\":\"modal\"}");
            // The second name prototype_im_message_long_press matches im_message's
            // im_message_long_press list, which names this entry first.
            map.put("hztxc_cloud_message_plugin", new RawConfigImpl(
                    "hztxc_cloud_message_plugin",
                    "prototype_im_message_long_press",
                    map_params_hztxc_cloud_message_plugin));
        }

        {
            // isSingleChat guards this list: stick, remove and move, which are __uuid100 to
            // __uuid102.
            HashMap<String, Object> map_params_uuid13 = new HashMap<>(1);
            List<Object> list_value = new ArrayList<>();
            list_value.add("$__uuid100");
            list_value.add("$__uuid101");
            list_value.add("$__uuid102");
            map_params_uuid13.put("value", list_value);
            map.put("__uuid13", new RawConfigImpl(
                    "__uuid13",
                    "im_session_long_click_menu_list",
                    map_params_uuid13));
        }

        {
            // This is the last of the three entries in the burn-chat message menu __uuid23.
            map.put("__uuid109", new RawConfigImpl(
                    "__uuid109",
                    "im_chat_menu_debug_gb",
                    null));
        }

        {
            // isGroupChat guards this list, the longest of the five at four entries. It adds
            // __uuid105 between remove and move.
            HashMap<String, Object> map_params_uuid14 = new HashMap<>(1);
            List<Object> list_value = new ArrayList<>();
            list_value.add("$__uuid103");
            list_value.add("$__uuid104");
            list_value.add("$__uuid105");
            list_value.add("$__uuid106");
            map_params_uuid14.put("value", list_value);
            map.put("__uuid14", new RawConfigImpl(
                    "__uuid14",
                    "im_session_long_click_menu_list",
                    map_params_uuid14));
        }

        {
            map.put("__uuid106", new RawConfigImpl(
                    "__uuid106",
                    "im_session_menu_move",
                    null));
        }

        {
            HashMap<String, Object> map_params_im_chat_photo_plugin_provider = new HashMap<>(1);
            // picViewPlugin is a single "$" string naming __uuid85, whose second name is
            // im_chat_photo_preview_trace_plugin.
            map_params_im_chat_photo_plugin_provider.put("picViewPlugin", "$__uuid85");
            map.put("im_chat_photo_plugin_provider", new RawConfigImpl(
                    "im_chat_photo_plugin_provider",
                    "im_chat_photo_plugin_provider",
                    map_params_im_chat_photo_plugin_provider));
        }

        {
            // chat_sessionHome_page's session_list_empty_view_slot points here.
            map.put("__uuid15", new RawConfigImpl(
                    "__uuid15",
                    "chat_session_list_empty_view_plugin",
                    null));
        }

        {
            map.put("__uuid107", new RawConfigImpl(
                    "__uuid107",
                    "im_chat_menu_recall_gb",
                    null));
        }

        {
            // This native entry is reached only from im_home's top_bar, as a single "$" string.
            HashMap<String, Object> map_params_taurus_im_home_top_bar_worknotice = new HashMap<>(3);
            map_params_taurus_im_home_top_bar_worknotice.put("taurus_prototype_extension_type", "Android_Native");
            map_params_taurus_im_home_top_bar_worknotice.put("taurus_prototype_extension_id", "taurus_im_home_top_bar_worknotice");
            map_params_taurus_im_home_top_bar_worknotice.put("taurus_prototype_code", "worknotice");
            map.put("taurus_im_home_top_bar_worknotice", new RawConfigImpl(
                    "taurus_im_home_top_bar_worknotice",
                    "taurus_im_home_top_bar_worknotice",
                    map_params_taurus_im_home_top_bar_worknotice));
        }

        {
            HashMap<String, Object> map_params_im_chat_add_app_album = new HashMap<>(3);
            map_params_im_chat_add_app_album.put("taurus_prototype_extension_type", "Android_Native");
            map_params_im_chat_add_app_album.put("taurus_prototype_extension_id", "im_chat_add_app_album");
            map_params_im_chat_add_app_album.put("taurus_prototype_code", "instantmessaging");
            map.put("im_chat_add_app_album", new RawConfigImpl(
                    "im_chat_add_app_album",
                    "im_chat_add_app_album",
                    map_params_im_chat_add_app_album));
        }

        {
            map.put("__uuid100", new RawConfigImpl(
                    "__uuid100",
                    "im_session_menu_stick_on_top",
                    null));
        }

        {
            map.put("__uuid101", new RawConfigImpl(
                    "__uuid101",
                    "im_session_menu_remove",
                    null));
        }

        {
            // preview_services lists the null-parameter entry __uuid153 before the H5 entry
            // id1704876876222. Both targets are put later in the method.
            HashMap<String, Object> map_params_preview = new HashMap<>(1);
            List<Object> list_preview_services = new ArrayList<>();
            list_preview_services.add("$__uuid153");
            list_preview_services.add("$id1704876876222");
            map_params_preview.put("preview_services", list_preview_services);
            map.put("preview", new RawConfigImpl(
                    "preview",
                    "preview",
                    map_params_preview));
        }

        {
            HashMap<String, Object> map_params_im_home = new HashMap<>(1);
            // top_bar holds one "$" string, not a list, so this root points to exactly one entry.
            map_params_im_home.put("top_bar", "$taurus_im_home_top_bar_worknotice");
            map.put("im_home", new RawConfigImpl(
                    "im_home",
                    "im_home",
                    map_params_im_home));
        }

        {
            // Key and second name are the same here. location_container's map list names this
            // entry first, ahead of __uuid180.
            map.put("ju_map_extension", new RawConfigImpl(
                    "ju_map_extension",
                    "ju_map_extension",
                    null));
        }

        {
            // This is the first of the six members of bundle_extensions' getApplications list.
            map.put("cn.solvebex.amap.MainBundle", new RawConfigImpl(
                    "cn.solvebex.amap.MainBundle",
                    "cn.solvebex.amap.MainBundle",
                    null));
        }

        {
            // Three single-string slots each link one entry: __uuid86 for the navigator slot,
            // __uuid87 for the text pre-send slot and __uuid88 for the picture preview intercept
            // slot.
            HashMap<String, Object> map_params_im_chat_page_container = new HashMap<>(3);
            map_params_im_chat_page_container.put("im_chat_navigator_slot", "$__uuid86");
            map_params_im_chat_page_container.put("chat_text_preSend_check_slot", "$__uuid87");
            map_params_im_chat_page_container.put("chat_pic_preview_intercept_slot", "$__uuid88");
            map.put("im_chat_page_container", new RawConfigImpl(
                    "im_chat_page_container",
                    "im_chat_page_container",
                    map_params_im_chat_page_container));
        }

        {
            HashMap<String, Object> map_params_hztxc_agenda_message_plugin = new HashMap<>(6);
            map_params_hztxc_agenda_message_plugin.put("taurus_prototype_extension_type", "H5");
            // This has the same payload shape as hztxc_cloud_message_plugin: a string title field
            // and a file.all.image icon field.
            map_params_hztxc_agenda_message_plugin.put("taurus_prototype_payloads", "[{\"valueType\":\"string\",\"name\":\"\u6807\u9898\",\"value\":\"\u5f85\u529e\",\"key\":\"title\",\"platforms\":[]},{\"valueType\":\"file.all.image\",\"name\":\"\u56fe\u6807\",\"value\":\"https://images.example/iwHSAADGgQKjcG5nAwAEMAUwBrzAHAYdIw5gKUaYAug5haTfXzE4ZTM3MjA4MjJiBwAIAAmgCgAL0QXy.png?Expires=2098577448&OSSAccessKeyId=YOUR_ACCESS_KEY_ID&Signature=YOUR_SIGNATURE\",\"key\":\"icon\",\"platforms\":[]}]");
            map_params_hztxc_agenda_message_plugin.put("taurus_prototype_extension_id", "hztxc_agenda_message_plugin");
            // messageType here allows text, image and file, whereas the cloud entry allows image,
            // video and file. conversationType again allows both chat kinds.
            map_params_hztxc_agenda_message_plugin.put("taurus_prototype_constraints", "[{\"valueType\":\"array.multiple\",\"name\":\"\u6d88\u606f\u7c7b\u578b\",\"value\":[\"text\",\"image\",\"file\"],\"key\":\"messageType\",\"platforms\":[]},{\"valueType\":\"array.multiple\",\"name\":\"\u4f1a\u8bdd\u7c7b\u578b\",\"value\":[\"singleChat\",\"groupChat\"],\"key\":\"conversationType\",\"platforms\":[]}]");
            map_params_hztxc_agenda_message_plugin.put("taurus_prototype_code", "rzldlivp");
            // This modal uses modalPosition right, where the cloud entry uses center.
            map_params_hztxc_agenda_message_plugin.put("taurus_prototype_launch_params", "{\"modalPosition\":\"right\",\"host\":\"https://apps.example:10626\",\"modalSize\":\"small\",\"uri\":\"/hztxc-agenda-web/create-todo\",\"openType\":\"modal\"}");
            map.put("hztxc_agenda_message_plugin", new RawConfigImpl(
                    "hztxc_agenda_message_plugin",
                    "prototype_im_message_long_press",
                    map_params_hztxc_agenda_message_plugin));
        }

        {
            // This is a split-form service entry: open_toastService carries the second name
            // taurusOpenToastService.
            map.put("open_toastService", new RawConfigImpl(
                    "open_toastService",
                    "taurusOpenToastService",
                    null));
        }

        {
            // edit's edit_services links to this H5 entry. Its second name,
            // prototype_edit_services, follows the "prototype_" plus parameter-name pattern.
            HashMap<String, Object> map_params_id1708948048143 = new HashMap<>(6);
            map_params_id1708948048143.put("taurus_prototype_extension_type", "H5");
            // The fileTypes value is a JSON string that itself contains a JSON array, so a reader
            // has to parse it twice. Each \\\" in the source becomes \" in the string, which JSON
            // reads as a quote inside the outer value. The inner array lists twenty-nine types,
            // from xltx to xls.
            map_params_id1708948048143.put("taurus_prototype_payloads", "[{\"valueType\":\"string\",\"name\":\"\u652f\u6301\u7f16\u8f91\u7684\u6587\u4ef6\u7c7b\u578b\",\"value\":\"[\\\"xltx\\\",\\\"xlt\\\",\\\"csv\\\",\\\"dot\\\",\\\"potm\\\",\\\"pptm\\\",\\\"ppsx\\\",\\\"xltm\\\",\\\"docm\\\",\\\"dotx\\\",\\\"xlsx\\\",\\\"rtf\\\",\\\"dps\\\",\\\"dpt\\\",\\\"dotm\\\",\\\"ppsm\\\",\\\"docx\\\",\\\"et\\\",\\\"pptx\\\",\\\"txt\\\",\\\"pps\\\",\\\"ppt\\\",\\\"pdf\\\",\\\"xlsm\\\",\\\"potx\\\",\\\"doc\\\",\\\"wpt\\\",\\\"wps\\\",\\\"xls\\\"]\",\"key\":\"fileTypes\",\"platforms\":[]}]");
            map_params_id1708948048143.put("taurus_prototype_extension_id", "id1708948048143");
            // An empty JSON array, so no constraint fields apply. The long-press and plus entries
            // all carry at least a conversationType constraint.
            map_params_id1708948048143.put("taurus_prototype_constraints", "[]");
            map_params_id1708948048143.put("taurus_prototype_code", "gjvwofx4");
            map_params_id1708948048143.put("taurus_prototype_launch_params", "{\"modalPosition\":\"center\",\"host\":\"https://preview.example\",\"modalSize\":\"small\",\"uri\":\"/write\",\"openType\":\"modal\"}");
            map.put("id1708948048143", new RawConfigImpl(
                    "id1708948048143",
                    "prototype_edit_services",
                    map_params_id1708948048143));
        }

        {
            // This is the third of the four jsBridge entries. Key and second name are the same
            // string.
            map.put("dingding_anma_jsbridge", new RawConfigImpl(
                    "dingding_anma_jsbridge",
                    "dingding_anma_jsbridge",
                    null));
        }

        {
            HashMap<String, Object> map_params_account_login = new HashMap<>(1);
            // login_h5 is a single "$" string naming __uuid155, whose second name is
            // h5_login_stub_action.
            map_params_account_login.put("login_h5", "$__uuid155");
            map.put("account_login", new RawConfigImpl(
                    "account_login",
                    "account_login",
                    map_params_account_login));
        }

        {
            // This H5 entry is in the conversation plus list. Its constraints give only
            // conversationType, with no messageType, unlike the three long-press entries.
            HashMap<String, Object> map_params_hztxc_schedule_tool_plugin = new HashMap<>(6);
            map_params_hztxc_schedule_tool_plugin.put("taurus_prototype_extension_type", "H5");
            map_params_hztxc_schedule_tool_plugin.put("taurus_prototype_payloads", "[{\"valueType\":\"string\",\"name\":\"\u6807\u9898\",\"value\":\"\u65e5\u7a0b\",\"key\":\"title\",\"platforms\":[]},{\"valueType\":\"file.all.image\",\"name\":\"\u56fe\u6807\",\"value\":\"https://images.example/iwHSAADGgQKjcG5nAwAEMAUwBrzyhU_UXEpdiYzEDRwk93klXzE4ZTM3MzM1MWFjBwAIAAmgCgAL0QTB.png?Expires=2098577448&OSSAccessKeyId=YOUR_ACCESS_KEY_ID&Signature=YOUR_SIGNATURE\",\"key\":\"icon\",\"platforms\":[]}]");
            map_params_hztxc_schedule_tool_plugin.put("taurus_prototype_extension_id", "hztxc_schedule_tool_plugin");
            map_params_hztxc_schedule_tool_plugin.put("taurus_prototype_constraints", "[{\"valueType\":\"array.multiple\",\"name\":\"\u4f1a\u8bdd\u7c7b\u578b\",\"value\":[\"singleChat\",\"groupChat\"],\"key\":\"conversationType\",\"platforms\":[]}]");
            map_params_hztxc_schedule_tool_plugin.put("taurus_prototype_code", "xm7xtqrf");
            map_params_hztxc_schedule_tool_plugin.put("taurus_prototype_launch_params", "{\"modalPosition\":\"right\",\"host\":\"https://apps.example:10088\",\"modalSize\":\"small\",\"uri\":\"/hztxc-schedule-h5/scheadd\",\"openType\":\"modal\"}");
            map.put("hztxc_schedule_tool_plugin", new RawConfigImpl(
                    "hztxc_schedule_tool_plugin",
                    "prototype_im_conversation_plus",
                    map_params_hztxc_schedule_tool_plugin));
        }

        {
            // Three list slots: the group-chat menu with ten entries (__uuid59 to __uuid68), func
            // with three (__uuid56 to __uuid58) and the single-chat menu with six (__uuid69 to
            // __uuid74). The capacity argument 3 counts the slots, not the nineteen list members.
            HashMap<String, Object> map_params_im_conversationSetting_container = new HashMap<>(3);
            List<Object> list_im_conversationSettingGroupChatMenu_slot = new ArrayList<>();
            // Each member is an im_conversationSetting_menu_list_plugin wrapper. Its "value" is
            // either a single "$" string or a list, so one slot member opens into one to four
            // leaves; __uuid61 gives four.
            list_im_conversationSettingGroupChatMenu_slot.add("$__uuid59");
            list_im_conversationSettingGroupChatMenu_slot.add("$__uuid60");
            list_im_conversationSettingGroupChatMenu_slot.add("$__uuid61");
            list_im_conversationSettingGroupChatMenu_slot.add("$__uuid62");
            list_im_conversationSettingGroupChatMenu_slot.add("$__uuid63");
            list_im_conversationSettingGroupChatMenu_slot.add("$__uuid64");
            list_im_conversationSettingGroupChatMenu_slot.add("$__uuid65");
            list_im_conversationSettingGroupChatMenu_slot.add("$__uuid66");
            list_im_conversationSettingGroupChatMenu_slot.add("$__uuid67");
            list_im_conversationSettingGroupChatMenu_slot.add("$__uuid68");
            map_params_im_conversationSetting_container.put("im_conversationSettingGroupChatMenu_slot", list_im_conversationSettingGroupChatMenu_slot);
            List<Object> list_im_conversationSettingFunc_slot = new ArrayList<>();
            // Func members point straight at leaf entries with null parameters instead of going
            // through menu_list_plugin wrappers.
            list_im_conversationSettingFunc_slot.add("$__uuid56");
            list_im_conversationSettingFunc_slot.add("$__uuid57");
            list_im_conversationSettingFunc_slot.add("$__uuid58");
            map_params_im_conversationSetting_container.put("im_conversationSettingFunc_slot", list_im_conversationSettingFunc_slot);
            List<Object> list_im_conversationSettingSingleChatMenu_slot = new ArrayList<>();
            // In the single-chat menu, __uuid70 reaches a further list through __uuid145, which
            // makes it the deepest branch under this container.
            list_im_conversationSettingSingleChatMenu_slot.add("$__uuid69");
            list_im_conversationSettingSingleChatMenu_slot.add("$__uuid70");
            list_im_conversationSettingSingleChatMenu_slot.add("$__uuid71");
            list_im_conversationSettingSingleChatMenu_slot.add("$__uuid72");
            list_im_conversationSettingSingleChatMenu_slot.add("$__uuid73");
            list_im_conversationSettingSingleChatMenu_slot.add("$__uuid74");
            map_params_im_conversationSetting_container.put("im_conversationSettingSingleChatMenu_slot", list_im_conversationSettingSingleChatMenu_slot);
            map.put("im_conversationSetting_container", new RawConfigImpl(
                    "im_conversationSetting_container",
                    "im_conversationSetting_container",
                    map_params_im_conversationSetting_container));
        }

        {
            // This is the second of the four items in __uuid185, the second group under
            // msg_setting_container.
            map.put("__uuid203", new RawConfigImpl(
                    "__uuid203",
                    "ding_msg_setting_item",
                    null));
        }

        {
            map.put("__uuid204", new RawConfigImpl(
                    "__uuid204",
                    "special_msg_setting_item",
                    null));
        }

        {
            // This is the last of __uuid184's four items, after __uuid198, __uuid199 and
            // __uuid200.
            map.put("__uuid201", new RawConfigImpl(
                    "__uuid201",
                    "work_notification_setting_item",
                    null));
        }

        {
            map.put("__uuid202", new RawConfigImpl(
                    "__uuid202",
                    "normal_msg_setting_item",
                    null));
        }

        {
            // Five feature flags, all false. They are autoboxed to Boolean, so readers get Boolean
            // objects. Every other parameter in this method is a String, a List or a ConfigValue.
            HashMap<String, Object> map_params_im_chat_config = new HashMap<>(5);
            map_params_im_chat_config.put("show_dynamic_emotion", false);
            map_params_im_chat_config.put("show_quick_view", false);
            map_params_im_chat_config.put("enable_quick_praise", false);
            map_params_im_chat_config.put("show_full_screen_edit", false);
            map_params_im_chat_config.put("show_emotion_store", false);
            map.put("im_chat_config", new RawConfigImpl(
                    "im_chat_config",
                    "im_chat_config",
                    map_params_im_chat_config));
        }

        {
            // This is the fourth and last item of __uuid185.
            map.put("__uuid205", new RawConfigImpl(
                    "__uuid205",
                    "mine_msg_setting_item",
                    null));
        }

        {
            // messageProcessors lists twenty-two processors, __uuid30 to __uuid51 in ascending
            // order: 51 - 30 + 1 = 22. The ArrayList keeps this order for whoever iterates it.
            HashMap<String, Object> map_params_chat_messageProcessor_manager = new HashMap<>(1);
            List<Object> list_messageProcessors = new ArrayList<>();
            list_messageProcessors.add("$__uuid30");
            list_messageProcessors.add("$__uuid31");
            list_messageProcessors.add("$__uuid32");
            list_messageProcessors.add("$__uuid33");
            list_messageProcessors.add("$__uuid34");
            list_messageProcessors.add("$__uuid35");
            list_messageProcessors.add("$__uuid36");
            list_messageProcessors.add("$__uuid37");
            list_messageProcessors.add("$__uuid38");
            list_messageProcessors.add("$__uuid39");
            list_messageProcessors.add("$__uuid40");
            list_messageProcessors.add("$__uuid41");
            list_messageProcessors.add("$__uuid42");
            list_messageProcessors.add("$__uuid43");
            list_messageProcessors.add("$__uuid44");
            list_messageProcessors.add("$__uuid45");
            list_messageProcessors.add("$__uuid46");
            list_messageProcessors.add("$__uuid47");
            list_messageProcessors.add("$__uuid48");
            list_messageProcessors.add("$__uuid49");
            list_messageProcessors.add("$__uuid50");
            list_messageProcessors.add("$__uuid51");
            map_params_chat_messageProcessor_manager.put("messageProcessors", list_messageProcessors);
            map.put("chat_messageProcessor_manager", new RawConfigImpl(
                    "chat_messageProcessor_manager",
                    "chat_messageProcessor_manager",
                    map_params_chat_messageProcessor_manager));
        }

        {
            // Four single-string slots, each naming one security entry. All four targets are
            // null-parameter entries whose key and second name are the same. The capacity argument
            // 4 counts the slots.
            HashMap<String, Object> map_params_security_extensions_container = new HashMap<>(4);
            map_params_security_extensions_container.put("security_capture_slot", "$jaltatix_security_capture_impl");
            map_params_security_extensions_container.put("security_extension_slot", "$jaltatix_security_extension_impl");
            map_params_security_extensions_container.put("security_sensitive_slot", "$jaltatix_security_sensitive_impl");
            map_params_security_extensions_container.put("security_watermark_slot", "$jaltatix_security_watermark_impl");
            map.put("security_extensions_container", new RawConfigImpl(
                    "security_extensions_container",
                    "security_extensions_container",
                    map_params_security_extensions_container));
        }

        {
            // __uuid200 is the third item of __uuid184, after __uuid198 and __uuid199.
            map.put("__uuid200", new RawConfigImpl(
                    "__uuid200",
                    "meeting_notification_setting_item",
                    null));
        }

        {
            map.put("__uuid38", new RawConfigImpl(
                    "__uuid38",
                    "chat_message_space_file_update_msg_processor",
                    null));
        }

        {
            map.put("__uuid39", new RawConfigImpl(
                    "__uuid39",
                    "chat_message_space_folder_msg_processor",
                    null));
        }

        {
            // getApplications names six bundle entries. Every target uses a dotted string as both
            // key and second name, so each "$" string is "$" followed by the full dotted text.
            HashMap<String, Object> map_params_bundle_extensions = new HashMap<>(1);
            List<Object> list_getApplications = new ArrayList<>();
            list_getApplications.add("$cn.solvebex.amap.MainBundle");
            list_getApplications.add("$com.jaltatix.bundle.MainBundle");
            list_getApplications.add("$com.garritia.bundle.MainBundle");
            list_getApplications.add("$com.quarinia.bundle.MainBundle");
            list_getApplications.add("$com.galteno.dingtalk.sdk.MainBundle");
            list_getApplications.add("$com.alibaba.taurus.map.location.amapimpl.MainBundle");
            map_params_bundle_extensions.put("getApplications", list_getApplications);
            map.put("bundle_extensions", new RawConfigImpl(
                    "bundle_extensions",
                    "bundle_extensions",
                    map_params_bundle_extensions));
        }

        {
            map.put("__uuid41", new RawConfigImpl(
                    "__uuid41",
                    "chat_message_video_msg_processor",
                    null));
        }

        {
            map.put("__uuid42", new RawConfigImpl(
                    "__uuid42",
                    "chat_message_system_msg_processor",
                    null));
        }

        {
            map.put("__uuid43", new RawConfigImpl(
                    "__uuid43",
                    "chat_message_link_msg_processor",
                    null));
        }

        {
            map.put("__uuid44", new RawConfigImpl(
                    "__uuid44",
                    "chat_message_namecard_msg_processor",
                    null));
        }

        {
            map.put("__uuid45", new RawConfigImpl(
                    "__uuid45",
                    "chat_message_ding_msg_processor",
                    null));
        }

        {
            map.put("__uuid46", new RawConfigImpl(
                    "__uuid46",
                    "chat_message_interactivecard_msg_processor",
                    null));
        }

        {
            map.put("__uuid47", new RawConfigImpl(
                    "__uuid47",
                    "chat_message_call_result_msg_processor",
                    null));
        }

        {
            map.put("__uuid48", new RawConfigImpl(
                    "__uuid48",
                    "chat_message_robot_markdown_msg_processor",
                    null));
        }

        {
            // __uuid40 is put after __uuid41 to __uuid48 but is eleventh in messageProcessors (40
            // - 30 + 1 = 11), because list order comes from the add calls.
            map.put("__uuid40", new RawConfigImpl(
                    "__uuid40",
                    "chat_message_text_msg_processor",
                    null));
        }

        {
            // This is the first member of location_container's location list, ahead of __uuid179.
            map.put("ju_location_extension", new RawConfigImpl(
                    "ju_location_extension",
                    "ju_location_extension",
                    null));
        }

        {
            map.put("dingding_galteno_jsbridge", new RawConfigImpl(
                    "dingding_galteno_jsbridge",
                    "dingding_galteno_jsbridge",
                    null));
        }

        {
            map.put("__uuid49", new RawConfigImpl(
                    "__uuid49",
                    "chat_message_robot_actioncard_msg_processor",
                    null));
        }

        {
            // logImpls lists __uuid176 and then __uuid177. Both are null-parameter entries put
            // later in the method.
            HashMap<String, Object> map_params_metaxServiceContainer = new HashMap<>(1);
            List<Object> list_logImpls = new ArrayList<>();
            list_logImpls.add("$__uuid176");
            list_logImpls.add("$__uuid177");
            map_params_metaxServiceContainer.put("logImpls", list_logImpls);
            map.put("metaxServiceContainer", new RawConfigImpl(
                    "metaxServiceContainer",
                    "metaxServiceContainer",
                    map_params_metaxServiceContainer));
        }

        {
            // This is the first of the two entries in im_chat_title_menu_slot, ahead of __uuid53.
            map.put("__uuid52", new RawConfigImpl(
                    "__uuid52",
                    "chat_title_tel_menu",
                    null));
        }

        {
            // Here menus is a list of two, __uuid79 and __uuid80.
            // im_chat_photo_browser_high_frequency sets menus to a single string instead, so code
            // reading menus meets both forms.
            HashMap<String, Object> map_params_im_chat_photo_browser_low_frequency = new HashMap<>(1);
            List<Object> list_menus = new ArrayList<>();
            list_menus.add("$__uuid79");
            list_menus.add("$__uuid80");
            map_params_im_chat_photo_browser_low_frequency.put("menus", list_menus);
            map.put("im_chat_photo_browser_low_frequency", new RawConfigImpl(
                    "im_chat_photo_browser_low_frequency",
                    "im_chat_photo_browser_low_frequency",
                    map_params_im_chat_photo_browser_low_frequency));
        }

        {
            map.put("__uuid53", new RawConfigImpl(
                    "__uuid53",
                    "chat_title_setting_menu",
                    null));
        }

        {
            // __uuid54 and __uuid81 share chat_message_watermark_plugin. __uuid54 fills
            // chat_watermark_container's slot and __uuid81 fills
            // chat_merge_forward_detail_container's slot.
            map.put("__uuid54", new RawConfigImpl(
                    "__uuid54",
                    "chat_message_watermark_plugin",
                    null));
        }

        {
            HashMap<String, Object> map_params_im_chat_add_app_camera = new HashMap<>(3);
            map_params_im_chat_add_app_camera.put("taurus_prototype_extension_type", "Android_Native");
            map_params_im_chat_add_app_camera.put("taurus_prototype_extension_id", "im_chat_add_app_camera");
            map_params_im_chat_add_app_camera.put("taurus_prototype_code", "instantmessaging");
            map.put("im_chat_add_app_camera", new RawConfigImpl(
                    "im_chat_add_app_camera",
                    "im_chat_add_app_camera",
                    map_params_im_chat_add_app_camera));
        }

        {
            // topView and topBanner are single "$" strings, naming __uuid19 and __uuid20
            // respectively.
            HashMap<String, Object> map_params_im_chat_container = new HashMap<>(2);
            map_params_im_chat_container.put("topView", "$__uuid19");
            map_params_im_chat_container.put("topBanner", "$__uuid20");
            map.put("im_chat_container", new RawConfigImpl(
                    "im_chat_container",
                    "im_chat_container",
                    map_params_im_chat_container));
        }

        {
            // chat_message_sender_container's chat_custom_file_message_builder_slot points here.
            map.put("__uuid55", new RawConfigImpl(
                    "__uuid55",
                    "chat_custom_file_message_builder",
                    null));
        }

        {
            map.put("__uuid56", new RawConfigImpl(
                    "__uuid56",
                    "im_conversationSetting_announce_plugin",
                    null));
        }

        {
            map.put("__uuid57", new RawConfigImpl(
                    "__uuid57",
                    "im_conversationSetting_file_group_plugin",
                    null));
        }

        {
            map.put("__uuid58", new RawConfigImpl(
                    "__uuid58",
                    "im_conversationSetting_search_plugin",
                    null));
        }

        {
            // In this wrapper, "value" holds one "$" string. In __uuid61 the same parameter name
            // holds a list, so the value's type depends on the entry.
            HashMap<String, Object> map_params_uuid59 = new HashMap<>(1);
            map_params_uuid59.put("value", "$__uuid128");
            map.put("__uuid59", new RawConfigImpl(
                    "__uuid59",
                    "im_conversationSetting_menu_list_plugin",
                    map_params_uuid59));
        }

        {
            map.put("__uuid50", new RawConfigImpl(
                    "__uuid50",
                    "chat_message_oa_msg_processor",
                    null));
        }

        {
            map.put("__uuid51", new RawConfigImpl(
                    "__uuid51",
                    "chat_message_dxcard_msg_processor",
                    null));
        }

        {
            // This is the second jsBridge entry. Like the others, it uses its key as its second
            // name and has null parameters.
            map.put("vision_hda4exod", new RawConfigImpl(
                    "vision_hda4exod",
                    "vision_hda4exod",
                    null));
        }

        {
            map.put("__uuid191", new RawConfigImpl(
                    "__uuid191",
                    "suggestions_setting_item",
                    null));
        }

        {
            map.put("__uuid192", new RawConfigImpl(
                    "__uuid192",
                    "auto_landscape_setting_item",
                    null));
        }

        {
            HashMap<String, Object> map_params_im_chat_subtitle_container = new HashMap<>(1);
            map_params_im_chat_subtitle_container.put("subTitleSlot", "$__uuid21");
            map.put("im_chat_subtitle_container", new RawConfigImpl(
                    "im_chat_subtitle_container",
                    "im_chat_subtitle_container",
                    map_params_im_chat_subtitle_container));
        }

        {
            // __uuid190 to __uuid194 fill the last five of __uuid182's seven items, after
            // __uuid188 and __uuid189.
            map.put("__uuid190", new RawConfigImpl(
                    "__uuid190",
                    "translate_language_setting_item",
                    null));
        }

        {
            // __uuid16 and __uuid17 are identical except for the key. im_conversation uses
            // __uuid16 for im_chat_add_app_slot and __uuid17 for im_single_chat_add_app_slot.
            map.put("__uuid16", new RawConfigImpl(
                    "__uuid16",
                    "im_chat_add_app_debug_conversation",
                    null));
        }

        {
            map.put("__uuid17", new RawConfigImpl(
                    "__uuid17",
                    "im_chat_add_app_debug_conversation",
                    null));
        }

        {
            // This is the first of the two entries in im_chat_msg_unread, ahead of __uuid82.
            map.put("__uuid18", new RawConfigImpl(
                    "__uuid18",
                    "im_chat_unread_click",
                    null));
        }

        {
            map.put("__uuid19", new RawConfigImpl(
                    "__uuid19",
                    "chat_group_announcement_banner_plugin",
                    null));
        }

        {
            // Two list parameters. The menu slot list mixes a ConfigValue with a plain string, so
            // its element type is Object and a reader has to handle both kinds.
            HashMap<String, Object> map_params_im_message = new HashMap<>(2);
            List<Object> list_im_chat_menu_slot_list = new ArrayList<>();
            // ConfigValue pairs "$__uuid23" with a condition. The plain "$__uuid24" added next has
            // no condition attached.
            list_im_chat_menu_slot_list.add(new ConfigValue("$__uuid23", new ConditionCode() {

                // Passes invoke the name isBurnChat and an empty String array, so no arguments go
                // with the check. Any Throwable, Errors included, is caught and turned into false.
                // A failing check therefore returns the same false as a chat for which the check
                // says no.
                @Override
                public boolean evaluate(ConditionFunctionCommander commander) {
                    try {
                        return commander.invoke("isBurnChat", new String[0]);
                    } catch (Throwable throwable) {
                        return false;
                    }
                }
            }));
            list_im_chat_menu_slot_list.add("$__uuid24");
            map_params_im_message.put("im_chat_menu_slot_list", list_im_chat_menu_slot_list);
            List<Object> list_im_message_long_press = new ArrayList<>();
            // Three H5 long-press entries in add order: cloud, schedule, agenda. All three have
            // the second name prototype_im_message_long_press.
            list_im_message_long_press.add("$hztxc_cloud_message_plugin");
            list_im_message_long_press.add("$hztxc_schedule_message_plugin");
            list_im_message_long_press.add("$hztxc_agenda_message_plugin");
            map_params_im_message.put("im_message_long_press", list_im_message_long_press);
            map.put("im_message", new RawConfigImpl(
                    "im_message",
                    "im_message",
                    map_params_im_message));
        }

        {
            map.put("__uuid20", new RawConfigImpl(
                    "__uuid20",
                    "chat_top_banner_plugin",
                    null));
        }

        {
            map.put("__uuid21", new RawConfigImpl(
                    "__uuid21",
                    "im_chat_title_plugin",
                    null));
        }

        {
            map.put("__uuid22", new RawConfigImpl(
                    "__uuid22",
                    "im_chat_user_name_extension",
                    null));
        }

        {
            // The burn-chat message menu holds recall, delete and debug, which are __uuid107 to
            // __uuid109.
            HashMap<String, Object> map_params_uuid23 = new HashMap<>(1);
            List<Object> list_value = new ArrayList<>();
            list_value.add("$__uuid107");
            list_value.add("$__uuid108");
            list_value.add("$__uuid109");
            map_params_uuid23.put("value", list_value);
            map.put("__uuid23", new RawConfigImpl(
                    "__uuid23",
                    "im_chat_menu_list",
                    map_params_uuid23));
        }

        {
            // The general message menu has eighteen entries. __uuid110 to __uuid122 use names
            // ending in _gb. The last five, __uuid123 to __uuid127, use names without that ending.
            HashMap<String, Object> map_params_uuid24 = new HashMap<>(1);
            List<Object> list_value = new ArrayList<>();
            list_value.add("$__uuid110");
            list_value.add("$__uuid111");
            list_value.add("$__uuid112");
            list_value.add("$__uuid113");
            list_value.add("$__uuid114");
            list_value.add("$__uuid115");
            list_value.add("$__uuid116");
            list_value.add("$__uuid117");
            list_value.add("$__uuid118");
            list_value.add("$__uuid119");
            list_value.add("$__uuid120");
            list_value.add("$__uuid121");
            list_value.add("$__uuid122");
            list_value.add("$__uuid123");
            list_value.add("$__uuid124");
            list_value.add("$__uuid125");
            list_value.add("$__uuid126");
            list_value.add("$__uuid127");
            map_params_uuid24.put("value", list_value);
            map.put("__uuid24", new RawConfigImpl(
                    "__uuid24",
                    "im_chat_menu_list",
                    map_params_uuid24));
        }

        {
            HashMap<String, Object> map_params_im_chat_photo_page = new HashMap<>(2);
            // waterMark and pictureSave are single "$" strings linking __uuid76 and __uuid77.
            map_params_im_chat_photo_page.put("waterMark", "$__uuid76");
            map_params_im_chat_photo_page.put("pictureSave", "$__uuid77");
            map.put("im_chat_photo_page", new RawConfigImpl(
                    "im_chat_photo_page",
                    "im_chat_photo_page",
                    map_params_im_chat_photo_page));
        }

        {
            map.put("__uuid25", new RawConfigImpl(
                    "__uuid25",
                    "im_chat_botom_menu_batch_forward",
                    null));
        }

        {
            map.put("__uuid26", new RawConfigImpl(
                    "__uuid26",
                    "im_chat_botom_menu_combine_forward",
                    null));
        }

        {
            // This is the first of __uuid183's three items, ahead of __uuid196 and __uuid197.
            map.put("__uuid195", new RawConfigImpl(
                    "__uuid195",
                    "clear_away_setting_item",
                    null));
        }

        {
            map.put("__uuid196", new RawConfigImpl(
                    "__uuid196",
                    "fix_all_setting_item",
                    null));
        }

        {
            // This is the sixth item of __uuid182, just before __uuid194, which closes that list.
            map.put("__uuid193", new RawConfigImpl(
                    "__uuid193",
                    "voice_call_optimize_setting",
                    null));
        }

        {
            map.put("__uuid194", new RawConfigImpl(
                    "__uuid194",
                    "voice_paly_mode_setting",
                    null));
        }

        {
            map.put("__uuid199", new RawConfigImpl(
                    "__uuid199",
                    "im_notification_setting_item",
                    null));
        }

        {
            // This is a split-form service entry: open_permissionService carries the second name
            // taurusPermissionServiceImpl.
            map.put("open_permissionService", new RawConfigImpl(
                    "open_permissionService",
                    "taurusPermissionServiceImpl",
                    null));
        }

        {
            // The key module_dingsecretBundle carries the second name
            // module_dingsecretBundle_impl. No "$" string in this method names it.
            map.put("module_dingsecretBundle", new RawConfigImpl(
                    "module_dingsecretBundle",
                    "module_dingsecretBundle_impl",
                    null));
        }

        {
            map.put("__uuid197", new RawConfigImpl(
                    "__uuid197",
                    "diagnosis_setting_item",
                    null));
        }

        {
            map.put("__uuid198", new RawConfigImpl(
                    "__uuid198",
                    "im_enhance_notification_setting_item",
                    null));
        }

        {
            map.put("__uuid27", new RawConfigImpl(
                    "__uuid27",
                    "im_chat_botom_menu_delete",
                    null));
        }

        {
            // __uuid28 and __uuid29 are the two loaders that chat_session_presenter links,
            // customTabListLoader and sessionListLoader respectively.
            map.put("__uuid28", new RawConfigImpl(
                    "__uuid28",
                    "chat_session_customTabListLoader",
                    null));
        }

        {
            map.put("__uuid29", new RawConfigImpl(
                    "__uuid29",
                    "chat_session_customSessionListLoader",
                    null));
        }

        {
            HashMap<String, Object> map_params_im_chat_photo_browser_high_frequency = new HashMap<>(1);
            // menus is a single string here, where low_frequency uses a two-entry list under the
            // same parameter name.
            map_params_im_chat_photo_browser_high_frequency.put("menus", "$__uuid78");
            map.put("im_chat_photo_browser_high_frequency", new RawConfigImpl(
                    "im_chat_photo_browser_high_frequency",
                    "im_chat_photo_browser_high_frequency",
                    map_params_im_chat_photo_browser_high_frequency));
        }

        {
            // This is the first entry of messageProcessors, so a reader iterating that list meets
            // it before the other twenty-one.
            map.put("__uuid30", new RawConfigImpl(
                    "__uuid30",
                    "chat_message_audio_msg_processor",
                    null));
        }

        {
            map.put("__uuid31", new RawConfigImpl(
                    "__uuid31",
                    "chat_message_file_msg_processor",
                    null));
        }

        {
            map.put("__uuid32", new RawConfigImpl(
                    "__uuid32",
                    "chat_message_geo_msg_processor",
                    null));
        }

        {
            map.put("taurus_im_open_service", new RawConfigImpl(
                    "taurus_im_open_service",
                    "taurus_im_open_service_impl",
                    null));
        }

        {
            map.put("__uuid33", new RawConfigImpl(
                    "__uuid33",
                    "chat_message_group_announcement_msg_processor",
                    null));
        }

        {
            // Seven parameters: three single-string header slots, a watermark slot, an empty-view
            // slot and two lists. The capacity argument 7 counts them.
            HashMap<String, Object> map_params_chat_sessionHome_page = new HashMap<>(7);
            List<Object> list_headers = new ArrayList<>();
            // headers lists __uuid1 to __uuid5 in numeric order. Their blocks are put near the end
            // of the method in a different order, which does not affect the list.
            list_headers.add("$__uuid1");
            list_headers.add("$__uuid2");
            list_headers.add("$__uuid3");
            list_headers.add("$__uuid4");
            list_headers.add("$__uuid5");
            map_params_chat_sessionHome_page.put("headers", list_headers);
            map_params_chat_sessionHome_page.put("session_list_watermark_slot", "$__uuid9");
            map_params_chat_sessionHome_page.put("topStickHeader", "$__uuid6");
            List<Object> list_session_item_long_click_menus = new ArrayList<>();
            // Five conditional menus, one per chat predicate: isBurnChat for __uuid10,
            // isAggregationChat for __uuid11, isSubConversation for __uuid12, isSingleChat for
            // __uuid13 and isGroupChat for __uuid14. Every element is a ConfigValue and none is
            // unconditional.
            list_session_item_long_click_menus.add(new ConfigValue("$__uuid10", new ConditionCode() {

                @Override
                public boolean evaluate(ConditionFunctionCommander commander) {
                    try {
                        return commander.invoke("isBurnChat", new String[0]);
                    } catch (Throwable throwable) {
                        return false;
                    }
                }
            }));
            list_session_item_long_click_menus.add(new ConfigValue("$__uuid11", new ConditionCode() {

                // This follows the same catch-all pattern as the isBurnChat check, and only the
                // predicate name differs. The name is plain text, so nothing in Java checks it
                // against the names the commander handles.
                @Override
                public boolean evaluate(ConditionFunctionCommander commander) {
                    try {
                        return commander.invoke("isAggregationChat", new String[0]);
                    } catch (Throwable throwable) {
                        return false;
                    }
                }
            }));
            list_session_item_long_click_menus.add(new ConfigValue("$__uuid12", new ConditionCode() {

                // isSubConversation guards __uuid12, the two-entry list without a move entry.
                @Override
                public boolean evaluate(ConditionFunctionCommander commander) {
                    try {
                        return commander.invoke("isSubConversation", new String[0]);
                    } catch (Throwable throwable) {
                        return false;
                    }
                }
            }));
            list_session_item_long_click_menus.add(new ConfigValue("$__uuid13", new ConditionCode() {

                // isSingleChat guards __uuid13, which holds stick, remove and move.
                @Override
                public boolean evaluate(ConditionFunctionCommander commander) {
                    try {
                        return commander.invoke("isSingleChat", new String[0]);
                    } catch (Throwable throwable) {
                        return false;
                    }
                }
            }));
            list_session_item_long_click_menus.add(new ConfigValue("$__uuid14", new ConditionCode() {

                // isGroupChat guards __uuid14, the only list with the conversation-settings entry
                // __uuid105.
                @Override
                public boolean evaluate(ConditionFunctionCommander commander) {
                    try {
                        return commander.invoke("isGroupChat", new String[0]);
                    } catch (Throwable throwable) {
                        return false;
                    }
                }
            }));
            map_params_chat_sessionHome_page.put("session_item_long_click_menus", list_session_item_long_click_menus);
            map_params_chat_sessionHome_page.put("session_list_empty_view_slot", "$__uuid15");
            // bottomStickHeader and stickHeaderInHeaders each name one entry, __uuid7 and __uuid8.
            // topStickHeader, set above, names __uuid6.
            map_params_chat_sessionHome_page.put("bottomStickHeader", "$__uuid7");
            map_params_chat_sessionHome_page.put("stickHeaderInHeaders", "$__uuid8");
            map.put("chat_sessionHome_page", new RawConfigImpl(
                    "chat_sessionHome_page",
                    "chat_sessionHome_page",
                    map_params_chat_sessionHome_page));
        }

        {
            map.put("__uuid34", new RawConfigImpl(
                    "__uuid34",
                    "chat_message_image_msg_processor",
                    null));
        }

        {
            map.put("__uuid35", new RawConfigImpl(
                    "__uuid35",
                    "chat_message_merge_forward_msg_processor",
                    null));
        }

        {
            map.put("__uuid36", new RawConfigImpl(
                    "__uuid36",
                    "chat_message_reply_msg_processor",
                    null));
        }

        {
            map.put("__uuid37", new RawConfigImpl(
                    "__uuid37",
                    "chat_message_space_file_msg_processor",
                    null));
        }

        {
            map.put("open_threadService", new RawConfigImpl(
                    "open_threadService",
                    "taurusOpenThreadService",
                    null));
        }

        {
            HashMap<String, Object> map_params_configExtension = new HashMap<>(1);
            // value names __uuid170, whose second name is dynamic_extensionpoint_config.
            map_params_configExtension.put("value", "$__uuid170");
            map.put("configExtension", new RawConfigImpl(
                    "configExtension",
                    "configExtension",
                    map_params_configExtension));
        }

        {
            HashMap<String, Object> map_params_im_session_item_holder_container = new HashMap<>(1);
            // im_session_vo_interceptor_slot is a single "$" string naming __uuid83.
            map_params_im_session_item_holder_container.put("im_session_vo_interceptor_slot", "$__uuid83");
            map.put("im_session_item_holder_container", new RawConfigImpl(
                    "im_session_item_holder_container",
                    "im_session_item_holder_container",
                    map_params_im_session_item_holder_container));
        }

        {
            HashMap<String, Object> map_params_im_chat_add_app_file_action_sheet = new HashMap<>(3);
            map_params_im_chat_add_app_file_action_sheet.put("taurus_prototype_extension_type", "Android_Native");
            map_params_im_chat_add_app_file_action_sheet.put("taurus_prototype_extension_id", "im_chat_add_app_file_action_sheet");
            map_params_im_chat_add_app_file_action_sheet.put("taurus_prototype_code", "instantmessaging");
            map.put("im_chat_add_app_file_action_sheet", new RawConfigImpl(
                    "im_chat_add_app_file_action_sheet",
                    "im_chat_add_app_file_action_sheet",
                    map_params_im_chat_add_app_file_action_sheet));
        }

        {
            map.put("__uuid170", new RawConfigImpl(
                    "__uuid170",
                    "dynamic_extensionpoint_config",
                    null));
        }

        {
            map.put("__uuid85", new RawConfigImpl(
                    "__uuid85",
                    "im_chat_photo_preview_trace_plugin",
                    null));
        }

        {
            map.put("__uuid86", new RawConfigImpl(
                    "__uuid86",
                    "im_chat_navigator_plugin",
                    null));
        }

        {
            map.put("__uuid87", new RawConfigImpl(
                    "__uuid87",
                    "chat_text_message_preSend_plugin",
                    null));
        }

        {
            map.put("__uuid179", new RawConfigImpl(
                    "__uuid179",
                    "location_amap_impl",
                    null));
        }

        {
            map.put("__uuid88", new RawConfigImpl(
                    "__uuid88",
                    "chat_pic_preview_intercept_plugin",
                    null));
        }

        {
            // This is the second of openapi_manager's six api registers, after __uuid0.
            map.put("__uuid89", new RawConfigImpl(
                    "__uuid89",
                    "taurus_im_openapi_register",
                    null));
        }

        {
            map.put("lanling_map_jsbridge", new RawConfigImpl(
                    "lanling_map_jsbridge",
                    "lanling_map_jsbridge",
                    null));
        }

        {
            // __uuid172 to __uuid174 are the last three of traceImpl's five entries.
            map.put("__uuid173", new RawConfigImpl(
                    "__uuid173",
                    "holmesTraceImpl",
                    null));
        }

        {
            HashMap<String, Object> map_params_taurus_field_extension_point_container = new HashMap<>(1);
            List<Object> list_taurus_get_field_extension_points = new ArrayList<>();
            // Three field extension points. __uuid171 follows __uuid90 and __uuid91, even though
            // its block is put earlier in the method than __uuid90's.
            list_taurus_get_field_extension_points.add("$__uuid90");
            list_taurus_get_field_extension_points.add("$__uuid91");
            list_taurus_get_field_extension_points.add("$__uuid171");
            map_params_taurus_field_extension_point_container.put("taurus_get_field_extension_points", list_taurus_get_field_extension_points);
            map.put("taurus_field_extension_point_container", new RawConfigImpl(
                    "taurus_field_extension_point_container",
                    "taurus_field_extension_point_container",
                    map_params_taurus_field_extension_point_container));
        }

        {
            map.put("__uuid174", new RawConfigImpl(
                    "__uuid174",
                    "holmesTraceForUTImpl",
                    null));
        }

        {
            HashMap<String, Object> map_params_im_chat_title_menu_container = new HashMap<>(1);
            List<Object> list_im_chat_title_menu_slot = new ArrayList<>();
            list_im_chat_title_menu_slot.add("$__uuid52");
            list_im_chat_title_menu_slot.add("$__uuid53");
            map_params_im_chat_title_menu_container.put("im_chat_title_menu_slot", list_im_chat_title_menu_slot);
            map.put("im_chat_title_menu_container", new RawConfigImpl(
                    "im_chat_title_menu_container",
                    "im_chat_title_menu_container",
                    map_params_im_chat_title_menu_container));
        }

        {
            HashMap<String, Object> map_params_chat_message_sender_container = new HashMap<>(1);
            // This builder slot links __uuid55 through a single "$" string.
            map_params_chat_message_sender_container.put("chat_custom_file_message_builder_slot", "$__uuid55");
            map.put("chat_message_sender_container", new RawConfigImpl(
                    "chat_message_sender_container",
                    "chat_message_sender_container",
                    map_params_chat_message_sender_container));
        }

        {
            map.put("__uuid171", new RawConfigImpl(
                    "__uuid171",
                    "taurus_navigation_bar_field_extension_point",
                    null));
        }

        {
            // Two lists: six api registers (__uuid0, __uuid89, __uuid154, __uuid164, __uuid175,
            // __uuid178) and two bridges (__uuid165, __uuid169). The capacity argument 2 counts
            // the lists.
            HashMap<String, Object> map_params_openapi_manager = new HashMap<>(2);
            List<Object> list_openapi_get_api_registers = new ArrayList<>();
            list_openapi_get_api_registers.add("$__uuid0");
            list_openapi_get_api_registers.add("$__uuid89");
            list_openapi_get_api_registers.add("$__uuid154");
            list_openapi_get_api_registers.add("$__uuid164");
            list_openapi_get_api_registers.add("$__uuid175");
            list_openapi_get_api_registers.add("$__uuid178");
            map_params_openapi_manager.put("openapi_get_api_registers", list_openapi_get_api_registers);
            List<Object> list_openapi_get_openapi_bridges = new ArrayList<>();
            list_openapi_get_openapi_bridges.add("$__uuid165");
            list_openapi_get_openapi_bridges.add("$__uuid169");
            map_params_openapi_manager.put("openapi_get_openapi_bridges", list_openapi_get_openapi_bridges);
            map.put("openapi_manager", new RawConfigImpl(
                    "openapi_manager",
                    "openapi_manager",
                    map_params_openapi_manager));
        }

        {
            map.put("__uuid80", new RawConfigImpl(
                    "__uuid80",
                    "im_chat_taurus_photo_browser_save",
                    null));
        }

        {
            map.put("__uuid172", new RawConfigImpl(
                    "__uuid172",
                    "utTraceImpl",
                    null));
        }

        {
            map.put("__uuid81", new RawConfigImpl(
                    "__uuid81",
                    "chat_message_watermark_plugin",
                    null));
        }

        {
            map.put("__uuid177", new RawConfigImpl(
                    "__uuid177",
                    "tLogMeetingImpl",
                    null));
        }

        {
            map.put("__uuid82", new RawConfigImpl(
                    "__uuid82",
                    "im_combined_msg_sender_profile_plugin",
                    null));
        }

        {
            map.put("__uuid178", new RawConfigImpl(
                    "__uuid178",
                    "avmeeting_openapi_register",
                    null));
        }

        {
            // This agenda entry belongs to the plus list. It has the same payload shape and the
            // same conversationType-only constraint as hztxc_schedule_tool_plugin.
            HashMap<String, Object> map_params_hztxc_agenda_tool_plugin = new HashMap<>(6);
            map_params_hztxc_agenda_tool_plugin.put("taurus_prototype_extension_type", "H5");
            map_params_hztxc_agenda_tool_plugin.put("taurus_prototype_payloads", "[{\"valueType\":\"string\",\"name\":\"\u6807\u9898\",\"value\":\"\u5f85\u529e\",\"key\":\"title\",\"platforms\":[]},{\"valueType\":\"file.all.image\",\"name\":\"\u56fe\u6807\",\"value\":\"https://images.example/iwHSAADGgQKjcG5nAwAEMAUwBrwAnF03c1nCZAS42IqG_8ioXzE4ZTM3MzAwMGFiBwAIAAmgCgAL0QXy.png?Expires=2098577448&OSSAccessKeyId=YOUR_ACCESS_KEY_ID&Signature=YOUR_SIGNATURE\",\"key\":\"icon\",\"platforms\":[]}]");
            map_params_hztxc_agenda_tool_plugin.put("taurus_prototype_extension_id", "hztxc_agenda_tool_plugin");
            map_params_hztxc_agenda_tool_plugin.put("taurus_prototype_constraints", "[{\"valueType\":\"array.multiple\",\"name\":\"\u4f1a\u8bdd\u7c7b\u578b\",\"value\":[\"singleChat\",\"groupChat\"],\"key\":\"conversationType\",\"platforms\":[]}]");
            map_params_hztxc_agenda_tool_plugin.put("taurus_prototype_code", "zb7pbgrg");
            // A right-positioned small modal, like the schedule tool. The uri differs from
            // hztxc_agenda_message_plugin's, although the two share a host field.
            map_params_hztxc_agenda_tool_plugin.put("taurus_prototype_launch_params", "{\"modalPosition\":\"right\",\"host\":\"https://apps.example:10626\",\"modalSize\":\"small\",\"uri\":\"/hztxc-agenda-h5/addTodoOuter\",\"openType\":\"modal\"}");
            map.put("hztxc_agenda_tool_plugin", new RawConfigImpl(
                    "hztxc_agenda_tool_plugin",
                    "prototype_im_conversation_plus",
                    map_params_hztxc_agenda_tool_plugin));
        }

        {
            map.put("__uuid83", new RawConfigImpl(
                    "__uuid83",
                    "im_session_vo_interceptor_plugin",
                    null));
        }

        {
            map.put("__uuid175", new RawConfigImpl(
                    "__uuid175",
                    "disk_openapi_register",
                    null));
        }

        {
            map.put("__uuid84", new RawConfigImpl(
                    "__uuid84",
                    "im_video_msg_save_to_phone_plugin",
                    null));
        }

        {
            map.put("__uuid176", new RawConfigImpl(
                    "__uuid176",
                    "tLogImpl",
                    null));
        }

        {
            map.put("com.garritia.bundle.MainBundle", new RawConfigImpl(
                    "com.garritia.bundle.MainBundle",
                    "com.garritia.bundle.MainBundle",
                    null));
        }

        {
            map.put("__uuid180", new RawConfigImpl(
                    "__uuid180",
                    "map_amap_impl",
                    null));
        }

        {
            // This is the first common-setting group, with two items, __uuid186 and __uuid187.
            HashMap<String, Object> map_params_uuid181 = new HashMap<>(1);
            List<Object> list_setting_item_group_get_items = new ArrayList<>();
            list_setting_item_group_get_items.add("$__uuid186");
            list_setting_item_group_get_items.add("$__uuid187");
            map_params_uuid181.put("setting_item_group_get_items", list_setting_item_group_get_items);
            map.put("__uuid181", new RawConfigImpl(
                    "__uuid181",
                    "setting_item_group",
                    map_params_uuid181));
        }

        {
            map.put("jaltatix_security_extension_impl", new RawConfigImpl(
                    "jaltatix_security_extension_impl",
                    "jaltatix_security_extension_impl",
                    null));
        }

        {
            // The ArrayList order is im, work, contact, mine, ding, ei_av_meeting. Each target is
            // an Android_Native entry with the three-key shape.
            HashMap<String, Object> map_params_tab_container = new HashMap<>(1);
            List<Object> list_navigation_tab = new ArrayList<>();
            list_navigation_tab.add("$taurus_navigation_tab_im");
            list_navigation_tab.add("$taurus_navigation_tab_work");
            list_navigation_tab.add("$taurus_navigation_tab_contact");
            list_navigation_tab.add("$taurus_navigation_tab_mine");
            list_navigation_tab.add("$taurus_navigation_tab_ding");
            list_navigation_tab.add("$taurus_navigation_tab_ei_av_meeting");
            map_params_tab_container.put("navigation_tab", list_navigation_tab);
            map.put("tab_container", new RawConfigImpl(
                    "tab_container",
                    "tab_container",
                    map_params_tab_container));
        }

        {
            map.put("open_nativeApiService", new RawConfigImpl(
                    "open_nativeApiService",
                    "openapi_native_service_impl",
                    null));
        }

        {
            // Three groups: __uuid181 with 2 items, __uuid182 with 7 and __uuid183 with 3, which
            // makes twelve items in all.
            HashMap<String, Object> map_params_common_setting_container = new HashMap<>(1);
            List<Object> list_common_setting_get_item_groups = new ArrayList<>();
            list_common_setting_get_item_groups.add("$__uuid181");
            list_common_setting_get_item_groups.add("$__uuid182");
            list_common_setting_get_item_groups.add("$__uuid183");
            map_params_common_setting_container.put("common_setting_get_item_groups", list_common_setting_get_item_groups);
            map.put("common_setting_container", new RawConfigImpl(
                    "common_setting_container",
                    "common_setting_container",
                    map_params_common_setting_container));
        }

        {
            map.put("__uuid96", new RawConfigImpl(
                    "__uuid96",
                    "im_session_menu_remove",
                    null));
        }

        {
            map.put("__uuid97", new RawConfigImpl(
                    "__uuid97",
                    "im_session_menu_move",
                    null));
        }

        {
            // __uuid98 and __uuid99 make up the whole of __uuid12's list.
            map.put("__uuid98", new RawConfigImpl(
                    "__uuid98",
                    "im_session_menu_stick_on_top",
                    null));
        }

        {
            map.put("__uuid99", new RawConfigImpl(
                    "__uuid99",
                    "im_session_menu_remove",
                    null));
        }

        {
            map.put("exclusive_nativeService_manager", new RawConfigImpl(
                    "exclusive_nativeService_manager",
                    "exclusive_nativeServiceMgr_impl",
                    null));
        }

        {
            map.put("security_watermark_service", new RawConfigImpl(
                    "security_watermark_service",
                    "security_watermark_service_impl",
                    null));
        }

        {
            // Four items, __uuid198 to __uuid201, in ascending order.
            HashMap<String, Object> map_params_uuid184 = new HashMap<>(1);
            List<Object> list_setting_item_group_get_items = new ArrayList<>();
            list_setting_item_group_get_items.add("$__uuid198");
            list_setting_item_group_get_items.add("$__uuid199");
            list_setting_item_group_get_items.add("$__uuid200");
            list_setting_item_group_get_items.add("$__uuid201");
            map_params_uuid184.put("setting_item_group_get_items", list_setting_item_group_get_items);
            map.put("__uuid184", new RawConfigImpl(
                    "__uuid184",
                    "setting_item_group",
                    map_params_uuid184));
        }

        {
            // Four items, __uuid202 to __uuid205, in ascending order.
            HashMap<String, Object> map_params_uuid185 = new HashMap<>(1);
            List<Object> list_setting_item_group_get_items = new ArrayList<>();
            list_setting_item_group_get_items.add("$__uuid202");
            list_setting_item_group_get_items.add("$__uuid203");
            list_setting_item_group_get_items.add("$__uuid204");
            list_setting_item_group_get_items.add("$__uuid205");
            map_params_uuid185.put("setting_item_group_get_items", list_setting_item_group_get_items);
            map.put("__uuid185", new RawConfigImpl(
                    "__uuid185",
                    "setting_item_group",
                    map_params_uuid185));
        }

        {
            map.put("__uuid90", new RawConfigImpl(
                    "__uuid90",
                    "taurus_chat_add_field_extension_point",
                    null));
        }

        {
            HashMap<String, Object> map_params_account_setting_container = new HashMap<>(1);
            // account_setting_items names __uuid156 as one string; that target's second name is
            // account_setting_stub_item.
            map_params_account_setting_container.put("account_setting_items", "$__uuid156");
            map.put("account_setting_container", new RawConfigImpl(
                    "account_setting_container",
                    "account_setting_container",
                    map_params_account_setting_container));
        }

        {
            HashMap<String, Object> map_params_taurus_extension_source_container = new HashMap<>(1);
            // taurus_get_extension_sources is a single string naming __uuid159.
            map_params_taurus_extension_source_container.put("taurus_get_extension_sources", "$__uuid159");
            map.put("taurus_extension_source_container", new RawConfigImpl(
                    "taurus_extension_source_container",
                    "taurus_extension_source_container",
                    map_params_taurus_extension_source_container));
        }

        {
            // Seven items from __uuid188 to __uuid194, in ascending order.
            HashMap<String, Object> map_params_uuid182 = new HashMap<>(1);
            List<Object> list_setting_item_group_get_items = new ArrayList<>();
            list_setting_item_group_get_items.add("$__uuid188");
            list_setting_item_group_get_items.add("$__uuid189");
            list_setting_item_group_get_items.add("$__uuid190");
            list_setting_item_group_get_items.add("$__uuid191");
            list_setting_item_group_get_items.add("$__uuid192");
            list_setting_item_group_get_items.add("$__uuid193");
            list_setting_item_group_get_items.add("$__uuid194");
            map_params_uuid182.put("setting_item_group_get_items", list_setting_item_group_get_items);
            map.put("__uuid182", new RawConfigImpl(
                    "__uuid182",
                    "setting_item_group",
                    map_params_uuid182));
        }

        {
            map.put("__uuid91", new RawConfigImpl(
                    "__uuid91",
                    "taurus_home_top_bar_field_extension_point",
                    null));
        }

        {
            // Three items, __uuid195 to __uuid197.
            HashMap<String, Object> map_params_uuid183 = new HashMap<>(1);
            List<Object> list_setting_item_group_get_items = new ArrayList<>();
            list_setting_item_group_get_items.add("$__uuid195");
            list_setting_item_group_get_items.add("$__uuid196");
            list_setting_item_group_get_items.add("$__uuid197");
            map_params_uuid183.put("setting_item_group_get_items", list_setting_item_group_get_items);
            map.put("__uuid183", new RawConfigImpl(
                    "__uuid183",
                    "setting_item_group",
                    map_params_uuid183));
        }

        {
            // Only __uuid10, the list guarded by isBurnChat, holds this entry.
            map.put("__uuid92", new RawConfigImpl(
                    "__uuid92",
                    "im_session_menu_clean_burn_chat_history",
                    null));
        }

        {
            map.put("exclusiveSdk_openJsService", new RawConfigImpl(
                    "exclusiveSdk_openJsService",
                    "exclusive_jsBridgeService_impl",
                    null));
        }

        {
            map.put("__uuid188", new RawConfigImpl(
                    "__uuid188",
                    "multi_language_setting_item",
                    null));
        }

        {
            map.put("__uuid93", new RawConfigImpl(
                    "__uuid93",
                    "im_session_menu_remove",
                    null));
        }

        {
            map.put("__uuid189", new RawConfigImpl(
                    "__uuid189",
                    "font_size_setting_item",
                    null));
        }

        {
            // This long-press schedule entry is second in im_message_long_press, between cloud and
            // agenda.
            HashMap<String, Object> map_params_hztxc_schedule_message_plugin = new HashMap<>(6);
            map_params_hztxc_schedule_message_plugin.put("taurus_prototype_extension_type", "H5");
            map_params_hztxc_schedule_message_plugin.put("taurus_prototype_payloads", "[{\"valueType\":\"string\",\"name\":\"\u6807\u9898\",\"value\":\"\u65e5\u7a0b\",\"key\":\"title\",\"platforms\":[]},{\"valueType\":\"file.all.image\",\"name\":\"\u56fe\u6807\",\"value\":\"https://images.example/iwHSAADGgQKjcG5nAwAEMAUwBryAh75HcNkg25v6EY1ZG_62XzE4ZTM3MjcwMTUxBwAIAAmgCgAL0QTB.png?Expires=2098577448&OSSAccessKeyId=YOUR_ACCESS_KEY_ID&Signature=YOUR_SIGNATURE\",\"key\":\"icon\",\"platforms\":[]}]");
            map_params_hztxc_schedule_message_plugin.put("taurus_prototype_extension_id", "hztxc_schedule_message_plugin");
            // This constraint shape matches hztxc_agenda_message_plugin: messageType allows text,
            // image and file.
            map_params_hztxc_schedule_message_plugin.put("taurus_prototype_constraints", "[{\"valueType\":\"array.multiple\",\"name\":\"\u6d88\u606f\u7c7b\u578b\",\"value\":[\"text\",\"image\",\"file\"],\"key\":\"messageType\",\"platforms\":[]},{\"valueType\":\"array.multiple\",\"name\":\"\u4f1a\u8bdd\u7c7b\u578b\",\"value\":[\"singleChat\",\"groupChat\"],\"key\":\"conversationType\",\"platforms\":[]}]");
            map_params_hztxc_schedule_message_plugin.put("taurus_prototype_code", "rq7udhgt");
            map_params_hztxc_schedule_message_plugin.put("taurus_prototype_launch_params", "{\"modalPosition\":\"right\",\"host\":\"https://apps.example:10088\",\"modalSize\":\"small\",\"uri\":\"/hztxc-schedule-web/schedule\",\"openType\":\"modal\"}");
            map.put("hztxc_schedule_message_plugin", new RawConfigImpl(
                    "hztxc_schedule_message_plugin",
                    "prototype_im_message_long_press",
                    map_params_hztxc_schedule_message_plugin));
        }

        {
            map.put("__uuid94", new RawConfigImpl(
                    "__uuid94",
                    "im_session_menu_move",
                    null));
        }

        {
            map.put("__uuid186", new RawConfigImpl(
                    "__uuid186",
                    "efficient_mode_setting_item",
                    null));
        }

        {
            map.put("__uuid95", new RawConfigImpl(
                    "__uuid95",
                    "im_session_menu_stick_on_top",
                    null));
        }

        {
            map.put("__uuid187", new RawConfigImpl(
                    "__uuid187",
                    "burn_setting_item",
                    null));
        }

        {
            // In this method, only this tab entry uses the prototype code user_workbench.
            HashMap<String, Object> map_params_taurus_navigation_tab_work = new HashMap<>(3);
            map_params_taurus_navigation_tab_work.put("taurus_prototype_extension_type", "Android_Native");
            map_params_taurus_navigation_tab_work.put("taurus_prototype_extension_id", "taurus_navigation_tab_work");
            map_params_taurus_navigation_tab_work.put("taurus_prototype_code", "user_workbench");
            map.put("taurus_navigation_tab_work", new RawConfigImpl(
                    "taurus_navigation_tab_work",
                    "taurus_navigation_tab_work",
                    map_params_taurus_navigation_tab_work));
        }

        {
            map.put("com.quarinia.bundle.MainBundle", new RawConfigImpl(
                    "com.quarinia.bundle.MainBundle",
                    "com.quarinia.bundle.MainBundle",
                    null));
        }

        {
            // monitor is a single string naming __uuid163, whose second name is
            // taurus_bundle_monitor.
            HashMap<String, Object> map_params_monitor_manager = new HashMap<>(1);
            map_params_monitor_manager.put("monitor", "$__uuid163");
            map.put("monitor_manager", new RawConfigImpl(
                    "monitor_manager",
                    "monitor_manager",
                    map_params_monitor_manager));
        }

        {
            map.put("__uuid2", new RawConfigImpl(
                    "__uuid2",
                    "chat_session_customMsgWindowHeader",
                    null));
        }

        {
            // Three launchers: __uuid157, __uuid158 and __uuid162. They are not contiguous because
            // __uuid159 to __uuid161 are unrelated entries.
            HashMap<String, Object> map_params_taurus_extension_launcher_container = new HashMap<>(1);
            List<Object> list_taurus_get_extension_launchers = new ArrayList<>();
            list_taurus_get_extension_launchers.add("$__uuid157");
            list_taurus_get_extension_launchers.add("$__uuid158");
            list_taurus_get_extension_launchers.add("$__uuid162");
            map_params_taurus_extension_launcher_container.put("taurus_get_extension_launchers", list_taurus_get_extension_launchers);
            map.put("taurus_extension_launcher_container", new RawConfigImpl(
                    "taurus_extension_launcher_container",
                    "taurus_extension_launcher_container",
                    map_params_taurus_extension_launcher_container));
        }

        {
            map.put("__uuid1", new RawConfigImpl(
                    "__uuid1",
                    "chat_session_customSearchHeader",
                    null));
        }

        {
            HashMap<String, Object> map_params_taurus_navigation_tab_contact = new HashMap<>(3);
            map_params_taurus_navigation_tab_contact.put("taurus_prototype_extension_type", "Android_Native");
            map_params_taurus_navigation_tab_contact.put("taurus_prototype_extension_id", "taurus_navigation_tab_contact");
            map_params_taurus_navigation_tab_contact.put("taurus_prototype_code", "tongxunlu");
            map.put("taurus_navigation_tab_contact", new RawConfigImpl(
                    "taurus_navigation_tab_contact",
                    "taurus_navigation_tab_contact",
                    map_params_taurus_navigation_tab_contact));
        }

        {
            // This is the first openapi register in openapi_manager's list.
            map.put("__uuid0", new RawConfigImpl(
                    "__uuid0",
                    "im_openapi_register",
                    null));
        }

        {
            map.put("__uuid6", new RawConfigImpl(
                    "__uuid6",
                    "chat_session_topStickyHeader",
                    null));
        }

        {
            map.put("__uuid5", new RawConfigImpl(
                    "__uuid5",
                    "chat_session_customSessionTabHeader",
                    null));
        }

        {
            map.put("__uuid4", new RawConfigImpl(
                    "__uuid4",
                    "chat_session_customLoginHeader",
                    null));
        }

        {
            map.put("__uuid3", new RawConfigImpl(
                    "__uuid3",
                    "chat_session_customCommonHeader",
                    null));
        }

        {
            // This is the last of tab_container's six tabs.
            HashMap<String, Object> map_params_taurus_navigation_tab_ei_av_meeting = new HashMap<>(3);
            map_params_taurus_navigation_tab_ei_av_meeting.put("taurus_prototype_extension_type", "Android_Native");
            map_params_taurus_navigation_tab_ei_av_meeting.put("taurus_prototype_extension_id", "taurus_navigation_tab_ei_av_meeting");
            map_params_taurus_navigation_tab_ei_av_meeting.put("taurus_prototype_code", "ei-video");
            map.put("taurus_navigation_tab_ei_av_meeting", new RawConfigImpl(
                    "taurus_navigation_tab_ei_av_meeting",
                    "taurus_navigation_tab_ei_av_meeting",
                    map_params_taurus_navigation_tab_ei_av_meeting));
        }

        {
            HashMap<String, Object> map_params_tiny_video_preview_container = new HashMap<>(1);
            // tinyVideoPreview is a single string naming __uuid84.
            map_params_tiny_video_preview_container.put("tinyVideoPreview", "$__uuid84");
            map.put("tiny_video_preview_container", new RawConfigImpl(
                    "tiny_video_preview_container",
                    "tiny_video_preview_container",
                    map_params_tiny_video_preview_container));
        }

        {
            map.put("com.jaltatix.bundle.MainBundle", new RawConfigImpl(
                    "com.jaltatix.bundle.MainBundle",
                    "com.jaltatix.bundle.MainBundle",
                    null));
        }

        {
            HashMap<String, Object> map_params_im_chat_user_msg_container = new HashMap<>(1);
            // im_chat_msg_user_nick is a single string naming __uuid22.
            map_params_im_chat_user_msg_container.put("im_chat_msg_user_nick", "$__uuid22");
            map.put("im_chat_user_msg_container", new RawConfigImpl(
                    "im_chat_user_msg_container",
                    "im_chat_user_msg_container",
                    map_params_im_chat_user_msg_container));
        }

        {
            map.put("__uuid9", new RawConfigImpl(
                    "__uuid9",
                    "chat_sessionlist_watermark_plugin",
                    null));
        }

        {
            map.put("__uuid8", new RawConfigImpl(
                    "__uuid8",
                    "chat_session_stickyHeaderInHeaders",
                    null));
        }

        {
            map.put("__uuid7", new RawConfigImpl(
                    "__uuid7",
                    "chat_session_bottomStickyHeader",
                    null));
        }

        {
            // Group wrappers __uuid63 to __uuid68 each wrap one entry from __uuid137 to __uuid142
            // in step, so each target number is the wrapper's number plus 74. For example, 63 + 74
            // = 137.
            HashMap<String, Object> map_params_uuid63 = new HashMap<>(1);
            map_params_uuid63.put("value", "$__uuid137");
            map.put("__uuid63", new RawConfigImpl(
                    "__uuid63",
                    "im_conversationSetting_menu_list_plugin",
                    map_params_uuid63));
        }

        {
            map.put("__uuid159", new RawConfigImpl(
                    "__uuid159",
                    "taurus_field_extension_source",
                    null));
        }

        {
            HashMap<String, Object> map_params_uuid64 = new HashMap<>(1);
            map_params_uuid64.put("value", "$__uuid138");
            map.put("__uuid64", new RawConfigImpl(
                    "__uuid64",
                    "im_conversationSetting_menu_list_plugin",
                    map_params_uuid64));
        }

        {
            HashMap<String, Object> map_params_uuid65 = new HashMap<>(1);
            map_params_uuid65.put("value", "$__uuid139");
            map.put("__uuid65", new RawConfigImpl(
                    "__uuid65",
                    "im_conversationSetting_menu_list_plugin",
                    map_params_uuid65));
        }

        {
            map.put("__uuid157", new RawConfigImpl(
                    "__uuid157",
                    "taurus_h5_extension_launcher",
                    null));
        }

        {
            HashMap<String, Object> map_params_chat_merge_forward_detail_container = new HashMap<>(1);
            // This watermark slot for the merge-forward detail view names __uuid81.
            map_params_chat_merge_forward_detail_container.put("chat_merge_forward_detail_watermark_slot", "$__uuid81");
            map.put("chat_merge_forward_detail_container", new RawConfigImpl(
                    "chat_merge_forward_detail_container",
                    "chat_merge_forward_detail_container",
                    map_params_chat_merge_forward_detail_container));
        }

        {
            HashMap<String, Object> map_params_uuid66 = new HashMap<>(1);
            map_params_uuid66.put("value", "$__uuid140");
            map.put("__uuid66", new RawConfigImpl(
                    "__uuid66",
                    "im_conversationSetting_menu_list_plugin",
                    map_params_uuid66));
        }

        {
            map.put("__uuid158", new RawConfigImpl(
                    "__uuid158",
                    "taurus_light_app_extension_launcher",
                    null));
        }

        {
            HashMap<String, Object> map_params_uuid67 = new HashMap<>(1);
            map_params_uuid67.put("value", "$__uuid141");
            map.put("__uuid67", new RawConfigImpl(
                    "__uuid67",
                    "im_conversationSetting_menu_list_plugin",
                    map_params_uuid67));
        }

        {
            HashMap<String, Object> map_params_uuid68 = new HashMap<>(1);
            map_params_uuid68.put("value", "$__uuid142");
            map.put("__uuid68", new RawConfigImpl(
                    "__uuid68",
                    "im_conversationSetting_menu_list_plugin",
                    map_params_uuid68));
        }

        {
            // The single-chat menu opens here with a two-entry list.
            HashMap<String, Object> map_params_uuid69 = new HashMap<>(1);
            List<Object> list_value = new ArrayList<>();
            list_value.add("$__uuid143");
            list_value.add("$__uuid144");
            map_params_uuid69.put("value", list_value);
            map.put("__uuid69", new RawConfigImpl(
                    "__uuid69",
                    "im_conversationSetting_menu_list_plugin",
                    map_params_uuid69));
        }

        {
            map.put("__uuid151", new RawConfigImpl(
                    "__uuid151",
                    "im_conversationSetting_file_single_plugin",
                    null));
        }

        {
            map.put("__uuid152", new RawConfigImpl(
                    "__uuid152",
                    "im_conversationSetting_search_plugin",
                    null));
        }

        {
            // This is the first tab in tab_container.
            HashMap<String, Object> map_params_taurus_navigation_tab_im = new HashMap<>(3);
            map_params_taurus_navigation_tab_im.put("taurus_prototype_extension_type", "Android_Native");
            map_params_taurus_navigation_tab_im.put("taurus_prototype_extension_id", "taurus_navigation_tab_im");
            map_params_taurus_navigation_tab_im.put("taurus_prototype_code", "instantmessaging");
            map.put("taurus_navigation_tab_im", new RawConfigImpl(
                    "taurus_navigation_tab_im",
                    "taurus_navigation_tab_im",
                    map_params_taurus_navigation_tab_im));
        }

        {
            map.put("__uuid150", new RawConfigImpl(
                    "__uuid150",
                    "im_conversationSetting_menu_clear_chat_plugin",
                    null));
        }

        {
            // account_login's login_h5 points here.
            map.put("__uuid155", new RawConfigImpl(
                    "__uuid155",
                    "h5_login_stub_action",
                    null));
        }

        {
            // This wrapper points to __uuid129; the other single-string wrappers hold one "$"
            // string the same way.
            HashMap<String, Object> map_params_uuid60 = new HashMap<>(1);
            map_params_uuid60.put("value", "$__uuid129");
            map.put("__uuid60", new RawConfigImpl(
                    "__uuid60",
                    "im_conversationSetting_menu_list_plugin",
                    map_params_uuid60));
        }

        {
            map.put("__uuid156", new RawConfigImpl(
                    "__uuid156",
                    "account_setting_stub_item",
                    null));
        }

        {
            // This is the four-entry wrapper, the widest of the group-menu wrappers.
            HashMap<String, Object> map_params_uuid61 = new HashMap<>(1);
            List<Object> list_value = new ArrayList<>();
            list_value.add("$__uuid130");
            list_value.add("$__uuid131");
            list_value.add("$__uuid132");
            list_value.add("$__uuid133");
            map_params_uuid61.put("value", list_value);
            map.put("__uuid61", new RawConfigImpl(
                    "__uuid61",
                    "im_conversationSetting_menu_list_plugin",
                    map_params_uuid61));
        }

        {
            map.put("__uuid153", new RawConfigImpl(
                    "__uuid153",
                    "taurus_preview_stub",
                    null));
        }

        {
            HashMap<String, Object> map_params_uuid62 = new HashMap<>(1);
            List<Object> list_value = new ArrayList<>();
            list_value.add("$__uuid134");
            list_value.add("$__uuid135");
            list_value.add("$__uuid136");
            map_params_uuid62.put("value", list_value);
            map.put("__uuid62", new RawConfigImpl(
                    "__uuid62",
                    "im_conversationSetting_menu_list_plugin",
                    map_params_uuid62));
        }

        {
            map.put("__uuid154", new RawConfigImpl(
                    "__uuid154",
                    "clouddocuments_openapi_register",
                    null));
        }

        {
            // This H5 plus entry is last in im_conversation_plus. Its constraints limit it to
            // group chats.
            HashMap<String, Object> map_params_id1728975741615 = new HashMap<>(6);
            map_params_id1728975741615.put("taurus_prototype_extension_type", "H5");
            map_params_id1728975741615.put("taurus_prototype_payloads", "[{\"valueType\":\"string\",\"name\":\"\u6807\u9898\",\"value\":\"\u7fa4\u63a5\u9f99\",\"key\":\"title\",\"platforms\":[]},{\"valueType\":\"file.all.image\",\"name\":\"\u56fe\u6807\",\"value\":\"https://assets.example/iQHNA-gCo3BuZwMGBtoAJDljNzRjMDk4LTQxNjEtNDA0MS05ZTEwLTVhYmI1YTFmZjkyMwcACAAJoAoAC80I5A.png\",\"key\":\"icon\",\"platforms\":[]}]");
            map_params_id1728975741615.put("taurus_prototype_extension_id", "id1728975741615");
            // The conversationType value is only groupChat, narrower than the singleChat and
            // groupChat pair on the other plus entries.
            map_params_id1728975741615.put("taurus_prototype_constraints", "[{\"valueType\":\"array.multiple\",\"name\":\"\u4f1a\u8bdd\u7c7b\u578b\",\"value\":[\"groupChat\"],\"key\":\"conversationType\",\"platforms\":[]}]");
            map_params_id1728975741615.put("taurus_prototype_code", "8dyk8cyd");
            map_params_id1728975741615.put("taurus_prototype_launch_params", "{\"modalPosition\":\"right\",\"host\":\"https://apps.example:10783\",\"modalSize\":\"small\",\"uri\":\"/group-relay-h5/home\",\"openType\":\"modal\"}");
            map.put("id1728975741615", new RawConfigImpl(
                    "id1728975741615",
                    "prototype_im_conversation_plus",
                    map_params_id1728975741615));
        }

        {
            // This preview entry is second in preview_services.
            HashMap<String, Object> map_params_id1704876876222 = new HashMap<>(6);
            map_params_id1704876876222.put("taurus_prototype_extension_type", "H5");
            // fileTypes again holds a JSON array inside a string. This list has thirty-five types,
            // six more than the edit entry: ofd plus tar, zip, 7z, rar and gz. A second payload,
            // icons, has valueType file.
            map_params_id1704876876222.put("taurus_prototype_payloads", "[{\"valueType\":\"string\",\"name\":\"\u652f\u6301\u7684\u6587\u4ef6\u7c7b\u578b\",\"value\":\"[\\\"xltx\\\",\\\"xlt\\\",\\\"csv\\\",\\\"dot\\\",\\\"potm\\\",\\\"pptm\\\",\\\"ppsx\\\",\\\"xltm\\\",\\\"docm\\\",\\\"dotx\\\",\\\"xlsx\\\",\\\"rtf\\\",\\\"dps\\\",\\\"dpt\\\",\\\"dotm\\\",\\\"ofd\\\",\\\"ppsm\\\",\\\"docx\\\",\\\"et\\\",\\\"pptx\\\",\\\"txt\\\",\\\"pps\\\",\\\"pdf\\\",\\\"ppt\\\",\\\"xlsm\\\",\\\"potx\\\",\\\"doc\\\",\\\"wpt\\\",\\\"wps\\\",\\\"xls\\\",\\\"tar\\\",\\\"zip\\\",\\\"7z\\\",\\\"rar\\\",\\\"gz\\\"]\",\"key\":\"fileTypes\",\"platforms\":[]},{\"valueType\":\"file\",\"name\":\"\u6587\u4ef6\u56fe\u6807\",\"value\":\"https://assets.example/iQHNA-gCo3ppcAMGBtoAJDc2MTRkYTA1LTI3YzMtNGU3Yy1iNmFiLTNlY2VjYzRmYzAzNQcACAAJoAoAC84AA2rZ.zip\",\"key\":\"icons\",\"platforms\":[]}]");
            map_params_id1704876876222.put("taurus_prototype_extension_id", "id1704876876222");
            map_params_id1704876876222.put("taurus_prototype_constraints", "[]");
            map_params_id1704876876222.put("taurus_prototype_code", "swnszcj7");
            map_params_id1704876876222.put("taurus_prototype_launch_params", "{\"modalPosition\":\"center\",\"host\":\"https://preview.example\",\"modalSize\":\"small\",\"uri\":\"\",\"openType\":\"modal\"}");
            map.put("id1704876876222", new RawConfigImpl(
                    "id1704876876222",
                    "prototype_preview_services",
                    map_params_id1704876876222));
        }

        {
            // Two loader slots: customTabListLoader goes to __uuid28 and sessionListLoader to
            // __uuid29.
            HashMap<String, Object> map_params_chat_session_presenter = new HashMap<>(2);
            map_params_chat_session_presenter.put("customTabListLoader", "$__uuid28");
            map_params_chat_session_presenter.put("sessionListLoader", "$__uuid29");
            map.put("chat_session_presenter", new RawConfigImpl(
                    "chat_session_presenter",
                    "chat_session_presenter",
                    map_params_chat_session_presenter));
        }

        {
            HashMap<String, Object> map_params_uuid74 = new HashMap<>(1);
            map_params_uuid74.put("value", "$__uuid150");
            // Single-chat wrappers __uuid72 to __uuid74 point to __uuid148 to __uuid150, an offset
            // of 76; for example, 74 + 76 = 150.
            map.put("__uuid74", new RawConfigImpl(
                    "__uuid74",
                    "im_conversationSetting_menu_list_plugin",
                    map_params_uuid74));
        }

        {
            map.put("__uuid75", new RawConfigImpl(
                    "__uuid75",
                    "chat_system_tips_message_plugin",
                    null));
        }

        {
            map.put("__uuid76", new RawConfigImpl(
                    "__uuid76",
                    "im_chat_photo_water_mark",
                    null));
        }

        {
            map.put("__uuid168", new RawConfigImpl(
                    "__uuid168",
                    "vipMonitorUTImpl",
                    null));
        }

        {
            map.put("__uuid77", new RawConfigImpl(
                    "__uuid77",
                    "photo_preview_pic_save_plugin",
                    null));
        }

        {
            // This is the second openapi bridge.
            map.put("__uuid169", new RawConfigImpl(
                    "__uuid169",
                    "dingtalk_openapi_native_bridge",
                    null));
        }

        {
            map.put("__uuid78", new RawConfigImpl(
                    "__uuid78",
                    "im_chat_photo_browser_forward",
                    null));
        }

        {
            map.put("__uuid79", new RawConfigImpl(
                    "__uuid79",
                    "im_chat_photo_browser_qrScan",
                    null));
        }

        {
            HashMap<String, Object> map_params_chat_watermark_container = new HashMap<>(1);
            // This watermark slot names __uuid54.
            map_params_chat_watermark_container.put("chat_watermark_slot", "$__uuid54");
            map.put("chat_watermark_container", new RawConfigImpl(
                    "chat_watermark_container",
                    "chat_watermark_container",
                    map_params_chat_watermark_container));
        }

        {
            // This is the third extension launcher.
            map.put("__uuid162", new RawConfigImpl(
                    "__uuid162",
                    "taurus_jsi_extension_launcher",
                    null));
        }

        {
            map.put("__uuid163", new RawConfigImpl(
                    "__uuid163",
                    "taurus_bundle_monitor",
                    null));
        }

        {
            // taurus_prototype_parser_container's taurus_get_prototype_parser points here.
            map.put("__uuid160", new RawConfigImpl(
                    "__uuid160",
                    "taurus_prototype_parser_impl",
                    null));
        }

        {
            // setting's setting_items points here.
            map.put("__uuid161", new RawConfigImpl(
                    "__uuid161",
                    "home_setting_stub_menu",
                    null));
        }

        {
            // The prototype code ding is shared with im_chat_add_ding.
            HashMap<String, Object> map_params_taurus_navigation_tab_ding = new HashMap<>(3);
            map_params_taurus_navigation_tab_ding.put("taurus_prototype_extension_type", "Android_Native");
            map_params_taurus_navigation_tab_ding.put("taurus_prototype_extension_id", "taurus_navigation_tab_ding");
            map_params_taurus_navigation_tab_ding.put("taurus_prototype_code", "ding");
            map.put("taurus_navigation_tab_ding", new RawConfigImpl(
                    "taurus_navigation_tab_ding",
                    "taurus_navigation_tab_ding",
                    map_params_taurus_navigation_tab_ding));
        }

        {
            HashMap<String, Object> map_params_uuid70 = new HashMap<>(1);
            // This wrapper points to __uuid145, which itself holds a list, adding one more link
            // level.
            map_params_uuid70.put("value", "$__uuid145");
            map.put("__uuid70", new RawConfigImpl(
                    "__uuid70",
                    "im_conversationSetting_menu_list_plugin",
                    map_params_uuid70));
        }

        {
            // native_auth_container's get_native_auth_handler points here.
            map.put("__uuid166", new RawConfigImpl(
                    "__uuid166",
                    "native_open_api_auth_handler",
                    null));
        }

        {
            HashMap<String, Object> map_params_uuid71 = new HashMap<>(1);
            List<Object> list_value = new ArrayList<>();
            list_value.add("$__uuid146");
            list_value.add("$__uuid147");
            map_params_uuid71.put("value", list_value);
            // This two-entry wrapper holds sticky __uuid146 and mute __uuid147.
            map.put("__uuid71", new RawConfigImpl(
                    "__uuid71",
                    "im_conversationSetting_menu_list_plugin",
                    map_params_uuid71));
        }

        {
            map.put("__uuid167", new RawConfigImpl(
                    "__uuid167",
                    "vipMonitorImpl",
                    null));
        }

        {
            HashMap<String, Object> map_params_uuid72 = new HashMap<>(1);
            map_params_uuid72.put("value", "$__uuid148");
            map.put("__uuid72", new RawConfigImpl(
                    "__uuid72",
                    "im_conversationSetting_menu_list_plugin",
                    map_params_uuid72));
        }

        {
            // This is the fourth api register.
            map.put("__uuid164", new RawConfigImpl(
                    "__uuid164",
                    "exclusive_openapi_register",
                    null));
        }

        {
            HashMap<String, Object> map_params_uuid73 = new HashMap<>(1);
            map_params_uuid73.put("value", "$__uuid149");
            map.put("__uuid73", new RawConfigImpl(
                    "__uuid73",
                    "im_conversationSetting_menu_list_plugin",
                    map_params_uuid73));
        }

        {
            // This is the first openapi bridge and the last block of the method. Its position does
            // not matter, because links go by key text.
            map.put("__uuid165", new RawConfigImpl(
                    "__uuid165",
                    "taurus_open_api_js_bridge",
                    null));
        }

    }
}
