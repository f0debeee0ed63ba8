/*
 * Models a paged list of terminals: page counters plus ListBean entries whose id, number and name
 * each may arrive under two field names. ListBean.init reconciles each pair, getAliasOrName picks
 * a display label, and equals and hashCode key entries on devno and name. Because of that, init
 * should run before entries are compared or hashed, or an entry that only has dev_no or dev_name
 * filled will not match.
 */
package com.quatenex.meetingsdk.net.http;

import com.quatenex.meetingsdk.utils.TextUtil2;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

public class TerminalBean implements Serializable {

    public int page_number;
    public int page_total_pages;
    public int page_size;
    public int page_total_items;
    public List<ListBean> list;

    public static class ListBean implements Serializable {

        public String id;
        public String name;
        public String devno;
        public String dev_name;
        public int type;
        public int status;
        public String region_code;
        public String online;
        public String dev_type;

        public String alias_name;
        public String detailed_address;
        public String zone_devno;
        public String dev_id;
        public String dev_no;
        public String admins;
        public String network_operator;
        public String unit_id;
        public String server_code;
        public String terminal_collect_id;


        /**
         * transient keeps these selection flags out of Java serialization, so a deserialized entry
         * has both set to false.
         */
        public transient boolean isCheck;
        public transient boolean isCheckCannotCancel;

        // Fills each empty field of the id, number and name pairs from its counterpart
        public void init() {
            // The guard skips a pair where both sides are empty, so an empty value never
            // overwrites the other empty one; for example, id empty and dev_id "7" leaves both as
            // "7".
            if (!TextUtil2.isEmpty(this.id) || !TextUtil2.isEmpty(this.dev_id)) {
                if (TextUtil2.isEmpty(this.id)) {
                    this.id = this.dev_id;
                }
                if (TextUtil2.isEmpty(this.dev_id)) {
                    this.dev_id = this.id;
                }
            }
            if (!TextUtil2.isEmpty(this.dev_no) || !TextUtil2.isEmpty(this.devno)) {
                if (TextUtil2.isEmpty(this.devno)) {
                    this.devno = this.dev_no;
                }
                if (TextUtil2.isEmpty(this.dev_no)) {
                    this.dev_no = this.devno;
                }
            }
            if (!TextUtil2.isEmpty(this.dev_name) || !TextUtil2.isEmpty(this.name)) {
                if (TextUtil2.isEmpty(this.dev_name)) {
                    this.dev_name = this.name;
                }
                if (TextUtil2.isEmpty(this.name)) {
                    this.name = this.dev_name;
                }
            }
        }

        public void setAlias_name(String alias_name) {
            this.alias_name = alias_name;
        }

        public String getAlias_name() {
            return alias_name;
        }

        /**
         * Falls back from alias_name to name to dev_name and returns null when all three are
         * empty, so callers must handle null.
         */
        public String getAliasOrName() {
            if (!TextUtil2.isEmpty(this.alias_name)) {
                return this.alias_name;
            } else if (!TextUtil2.isEmpty(this.name)) {
                return this.name;
            } else if (!TextUtil2.isEmpty(this.dev_name)) {
                return this.dev_name;
            }

            return null;
        }


        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || ListBean.class != o.getClass()) {
                return false;
            }
            ListBean listBean = (ListBean) o;
            return Objects.equals(devno, listBean.devno) &&
                    Objects.equals(name, listBean.name);
        }

        @Override
        public int hashCode() {
            return Objects.hash(devno, name);
        }
    }

}
