/*
 * Holds a list of monitors. Each entry carries ids, a name, time values, a result string and an
 * image_path record with small, middle and original variants of one thumbnail.
 */
package com.solrelio.zong.model.http;

import java.io.Serializable;
import java.util.List;

public class MonitorThumbListBean implements Serializable {

    public Object extra;
    public List<MonitorItemBean> items;

    public static class MonitorItemBean implements Serializable {

        public int id;
        public String monitor_id;
        public int platform_id;
        public String area_code;
        public String group_id;
        public String name;
        /**
         * Null until filled, so readers must check it before picking one of the three sizes.
         */
        public MonitorThumbBean image_path;
        public long image_updatetime;
        public long used_time;
        public String result;
        public long updatetime;

        public static class MonitorThumbBean implements Serializable {
            public String small;
            public String middle;
            public String original;
        }
    }
}
