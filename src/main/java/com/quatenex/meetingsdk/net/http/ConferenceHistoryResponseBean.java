/*
 * Holds one page of conference history as a paging header plus a list of groups, each group
 * carrying a label string and its history entries. The group and entry classes also carry
 * view-side selection flags next to the server fields. Entries compare equal by id alone, so list
 * lookups and hash sets treat two copies of one meeting as the same item.
 */
package com.quatenex.meetingsdk.net.http;

import com.quatenex.meetingsdk.utils.TextUtil2;

import java.util.List;

public class ConferenceHistoryResponseBean {

    public int current_total_number;
    public int page_number;
    public int page_size;
    public int page_total_items;
    public int page_total_pages;
    public int total_count;
    /**
     * Each element is one group; the list is null until assigned.
     */
    public List<VvClassConferenceListBean> vv_class_conference_list;

    public static class VvClassConferenceListBean {
        public String data;
        public List<HistoryListBean> history_list;

        //用于判断是否处于选择状态
        public boolean isDateSelect = false;
        //用于判断日期右边是否是 取消按钮，用于结束该list批量操作
        public boolean isDateSelectClickCancel = false;
        //用于判断该list item 已选中数量
        public int itemSelectCount = 0;

        /**
         * The selection flags below are left out of equals and hashCode, so changing them never
         * changes an entry's identity inside a HashSet or HashMap.
         */
        public static class HistoryListBean {
            public long createtime;
            public String creator_id;
            public String data;
            public long end_time;
            public String id;
            public boolean is_creator;
            public boolean is_password;
            public int join_amount;
            public boolean join_mute;
            public String meeting_status;
            public String number;
            public String order_name;
            public String order_phonenum;
            public String password;
            public long start_time;
            public String super_password;
            public String title;


            //用于判断item是否处于check状态
            public boolean isItemSelect = false;
            //用于判断是否显示日期
            public boolean isShowDate = false;
            //用于判断日期是否选中
            public boolean isDateSelect = false;

            @Override
            public boolean equals(Object obj) {
                if (this == obj) {
                    return true;
                }
                // Requires an exact class match rather than instanceof, so a subclass instance
                // never equals a HistoryListBean.
                if ((obj != null) && (HistoryListBean.class == obj.getClass())) {
                    HistoryListBean bean = (HistoryListBean) obj;
                    return TextUtil2.equals(id, bean.id);
                }
                return false;
            }

            @Override
            public int hashCode() {
                // A null id hashes to 0; otherwise this is the id's String hashCode, so entries
                // that are equal by id land in the same bucket.
                return id == null ? 0 : id.hashCode();
            }
        }
    }
}
