/*
 * Serializable startup configuration: app name and resolutions, banners, download and websocket
 * addresses, app and H5 upgrade info, and enterprise feature switches, each kept in its own nested
 * holder. The nested types only carry data and have no methods. AppUpgradeInfo and AppUpgradesBean
 * are inner classes while the others are static, which changes how they are created and
 * serialized.
 */
package com.quatenex.meetingsdk.net.http;

import java.io.Serializable;
import java.util.List;

public class InitBean implements Serializable {
    /**
     * Not static, so each instance holds a hidden reference to an enclosing InitBean and can only
     * be built through one; serializing it also serializes that InitBean.
     */
    public class AppUpgradeInfo implements Serializable {
        public String app_upgrade_specified_field;
        public List<AppUpgradesBean> app_upgrades;

        /**
         * Also an inner class, one level deeper, so creating it needs an AppUpgradeInfo instance,
         * which in turn refers to an InitBean.
         */
        public class AppUpgradesBean implements Serializable {
            public long createtime;
            public boolean enabled;
            public String file_name;
            public long force_upgrade_time;
            public String id;
            public String installation_package_url;
            public String operating_system;
            public String package_name;
            public String upgrade_instructions;
            public String usable_range;
            public String version;
            public int version_code;
            public String version_name;
        }
    }
    public String ai;
    public List<BannerBean> app_banners;
    public String app_download_page_url;
    public String app_max_resolution;
    public String app_min_resolution;
    public String app_name;
    public AppUpgradeInfo app_update_info;
    public String conference_set;
    public String pad_max_resolution;
    public String pad_min_resolution;
    /**
     * The only top-level field with an explicit default; it stays false unless assigned.
     */
    public boolean aut_enabled = false;

    /**
     * Static nested, so it can be built without an InitBean.
     */
    public static class BannerBean implements Serializable {
        public String content;
        public long createtime;
        public boolean enabled;
        public String event;
        public int id;
        public String image_url;
        public String img;
        public String name;
        public int order;
        public String qiniu_key;
        public String title;
        public long updatetime;
    }

    public String gateway_vendor;
    public String key;
    public String water;
    public String start_image;
    public String pc_max_resolution;
    public String websocket_url;
    public EnterpriseInfoBean enterprise_info;

    public String h5_base_url;
    public H5UpgradeInfoBean h5_upgrade_info;

    public static class H5UpgradeInfoBean implements Serializable{
        public String file_url;
        public String qinniu_key;
        public long release_time;
        public boolean released;
        public String upgrade_instructions;
        public long upload_time;
        /**
         * Held as a long, unlike the String version fields of the app upgrade entries.
         */
        public long version;
    }

    public static class EnterpriseInfoBean implements Serializable{
        public String contacts_names;
        public String contacts_phonenums;
        public boolean fun_auto_check_user;
        public boolean fun_click_to_alert;
        public boolean fun_monitoring;
        public boolean fun_receive_live;
        public boolean fun_terminal;
        public boolean fun_transmit_live;
        public boolean fun_video_call;
        public boolean fun_video_conference;
        public boolean fun_video_conference_record;
        public String id;
        public String name;
        /**
         * An int code that is 0 when unset; no values are interpreted here.
         */
        public int one_button_alarm_type;
        public String region_code;
        public String region_full_code;
        public String region_full_name;
        public String region_name;
    }
}
