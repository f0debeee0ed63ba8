/*
 * Holds one live-video activity as a tree of mutable objects. The outer object wraps a single
 * activity entity, which carries the activity's text, times, page-view statistics and a list of
 * playable resources, and each resource has its own statistics object. Every field is public and
 * is also reached through a getter and setter. Nothing checks or copies values, so a change made
 * through either route is seen by every holder of the same object. The only behaviour is resource
 * equality, decided by id and origin_name together, which governs how resources match in lists,
 * sets and maps.
 */
package com.quatenex.meetingsdk.net.http;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Objects;

/**
 * Its only content is the activity entity, which starts null and stays so until set, so callers
 * must check it before reading the activity.
 */
public class LiveVideoActiveBean {

    public LiveVideoActivityEntityBean live_video_activity_entity;

    public LiveVideoActivityEntityBean getLive_video_activity_entity() {
        return live_video_activity_entity;
    }

    public void setLive_video_activity_entity(LiveVideoActivityEntityBean live_video_activity_entity) {
        this.live_video_activity_entity = live_video_activity_entity;
    }

    /**
     * One activity. Fields that also appear on ResourcessBean, such as banner_url,
     * cover_image_url, discription, id and live_video_sort, are separate values here and are not
     * kept in step with those of the resources.
     */
    public static class LiveVideoActivityEntityBean {

        public String address;
        public String banner_url;
        public String cover_image_url;
        public String creator_id;
        public String discription;
        /**
         * endtime and starttime are primitive longs, so an unset time reads 0 rather than null,
         * and nothing here checks that endtime follows starttime.
         */
        public long endtime;
        public String enterprise_id;
        public String id;
        /**
         * Activity-level counts that may be null; unlike the per-resource statistics, this class
         * has only public fields and no accessors.
         */
        public DataStatistics live_video_activity_data_statistics;
        /**
         * Primitive int, so an unset sort value reads 0 and cannot be told apart from an explicit
         * 0.
         */
        public int live_video_sort;
        /**
         * May be null as well as empty; element equality follows ResourcessBean.equals, so
         * contains and remove on this list match by id and origin_name, not by identity.
         */
        public List<ResourcessBean> resourcess;
        public String secret;
        public long starttime;
        public String status;
        public String title;

        /**
         * 活动直播页统计
         */
        public static class DataStatistics {
            public String activity_id;  //活动ID
            public int app_view_page_count;  //app页面观看数
            public int h5_view_page_count;   //h5页面观看数

        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getBanner_url() {
            return banner_url;
        }

        public void setBanner_url(String banner_url) {
            this.banner_url = banner_url;
        }

        public String getCover_image_url() {
            return cover_image_url;
        }

        public void setCover_image_url(String cover_image_url) {
            this.cover_image_url = cover_image_url;
        }

        public String getCreator_id() {
            return creator_id;
        }

        public void setCreator_id(String creator_id) {
            this.creator_id = creator_id;
        }

        public String getDiscription() {
            return discription;
        }

        public void setDiscription(String discription) {
            this.discription = discription;
        }

        public long getEndtime() {
            return endtime;
        }

        public void setEndtime(long endtime) {
            this.endtime = endtime;
        }

        public String getEnterprise_id() {
            return enterprise_id;
        }

        public void setEnterprise_id(String enterprise_id) {
            this.enterprise_id = enterprise_id;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        /**
         * Returns the stored object itself, so writing its public counters changes this activity's
         * data.
         */
        public DataStatistics getLive_video_activity_data_statistics() {
            return live_video_activity_data_statistics;
        }

        public void setLive_video_activity_data_statistics(DataStatistics live_video_activity_data_statistics) {
            this.live_video_activity_data_statistics = live_video_activity_data_statistics;
        }

        public int getLive_video_sort() {
            return live_video_sort;
        }

        public void setLive_video_sort(int live_video_sort) {
            this.live_video_sort = live_video_sort;
        }

        public String getSecret() {
            return secret;
        }

        public void setSecret(String secret) {
            this.secret = secret;
        }

        public long getStarttime() {
            return starttime;
        }

        public void setStarttime(long starttime) {
            this.starttime = starttime;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * Returns the stored list itself, so adding or removing through it changes this activity's
         * resources directly.
         */
        public List<ResourcessBean> getResourcess() {
            return resourcess;
        }

        /**
         * Stores the given reference without copying, so later changes the caller makes to that
         * list show up here.
         */
        public void setResourcess(List<ResourcessBean> resourcess) {
            this.resourcess = resourcess;
        }

        /**
         * One playable resource of the activity. Equality and hash use only id and origin_name, so
         * two resources with the same pair count as one even when their URLs, banners or
         * statistics differ.
         */
        public static class ResourcessBean {

            public boolean banner_status;
            public String banner_text;
            public String banner_url;
            public String cover_image_url;
            public long createtime;
            public String discription;
            public String id;
            public int live_video_sort;
            public String live_video_url;
            public String origin_name;
            /**
             * Separate from play_count_sortX in the statistics object; nothing here keeps the two
             * values equal.
             */
            public int play_count_sort;
            /**
             * Per-resource statistics that may be null, so reading its counts needs a null check.
             */
            public ResourceDataStatisticsEntityBean resource_data_statistics_entity;
            public int signal_level;

            public static class ResourceDataStatisticsEntityBean {

                public String activity_id;
                public int app_play_count;
                public int app_view_page_count;
                public int app_visitor_count;
                public boolean deleted;
                public int h5_play_count;
                public int h5_view_page_count;
                public int h5_visitor_count;
                /**
                 * Gson reads and writes this field under the key id, so Java code uses idX while
                 * the JSON uses id. Renaming the Java field keeps the JSON key, but editing the
                 * annotation's value changes it.
                 */
                @SerializedName("id")
                public String idX;
                /**
                 * Stored independently of app_play_count and h5_play_count; no code here derives
                 * one from the others.
                 */
                public int play_count;
                /**
                 * Bound to the JSON key play_count_sort in the same way. It is a separate value
                 * from the enclosing resource's own play_count_sort field.
                 */
                @SerializedName("play_count_sort")
                public int play_count_sortX;
                public String resource_id;
                public int view_page_count;
                public int visitor_count;

                public String getActivity_id() {
                    return activity_id;
                }

                public void setActivity_id(String activity_id) {
                    this.activity_id = activity_id;
                }

                public int getApp_play_count() {
                    return app_play_count;
                }

                public void setApp_play_count(int app_play_count) {
                    this.app_play_count = app_play_count;
                }

                public int getApp_view_page_count() {
                    return app_view_page_count;
                }

                public void setApp_view_page_count(int app_view_page_count) {
                    this.app_view_page_count = app_view_page_count;
                }

                public int getApp_visitor_count() {
                    return app_visitor_count;
                }

                public void setApp_visitor_count(int app_visitor_count) {
                    this.app_visitor_count = app_visitor_count;
                }

                public boolean isDeleted() {
                    return deleted;
                }

                public void setDeleted(boolean deleted) {
                    this.deleted = deleted;
                }

                public int getH5_play_count() {
                    return h5_play_count;
                }

                public void setH5_play_count(int h5_play_count) {
                    this.h5_play_count = h5_play_count;
                }

                public int getH5_view_page_count() {
                    return h5_view_page_count;
                }

                public void setH5_view_page_count(int h5_view_page_count) {
                    this.h5_view_page_count = h5_view_page_count;
                }

                public int getH5_visitor_count() {
                    return h5_visitor_count;
                }

                public void setH5_visitor_count(int h5_visitor_count) {
                    this.h5_visitor_count = h5_visitor_count;
                }

                public String getIdX() {
                    return idX;
                }

                public void setIdX(String idX) {
                    this.idX = idX;
                }

                public int getPlay_count() {
                    return play_count;
                }

                public void setPlay_count(int play_count) {
                    this.play_count = play_count;
                }

                public int getPlay_count_sortX() {
                    return play_count_sortX;
                }

                public void setPlay_count_sortX(int play_count_sortX) {
                    this.play_count_sortX = play_count_sortX;
                }

                public String getResource_id() {
                    return resource_id;
                }

                public void setResource_id(String resource_id) {
                    this.resource_id = resource_id;
                }

                public int getView_page_count() {
                    return view_page_count;
                }

                public void setView_page_count(int view_page_count) {
                    this.view_page_count = view_page_count;
                }

                public int getVisitor_count() {
                    return visitor_count;
                }

                public void setVisitor_count(int visitor_count) {
                    this.visitor_count = visitor_count;
                }
            }

            public boolean isBanner_status() {
                return banner_status;
            }

            public void setBanner_status(boolean banner_status) {
                this.banner_status = banner_status;
            }

            public String getBanner_text() {
                return banner_text;
            }

            public void setBanner_text(String banner_text) {
                this.banner_text = banner_text;
            }

            public String getBanner_url() {
                return banner_url;
            }

            public void setBanner_url(String banner_url) {
                this.banner_url = banner_url;
            }

            public String getCover_image_url() {
                return cover_image_url;
            }

            public void setCover_image_url(String cover_image_url) {
                this.cover_image_url = cover_image_url;
            }

            public long getCreatetime() {
                return createtime;
            }

            public void setCreatetime(long createtime) {
                this.createtime = createtime;
            }

            public String getDiscription() {
                return discription;
            }

            public void setDiscription(String discription) {
                this.discription = discription;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public int getLive_video_sort() {
                return live_video_sort;
            }

            public void setLive_video_sort(int live_video_sort) {
                this.live_video_sort = live_video_sort;
            }

            public String getLive_video_url() {
                return live_video_url;
            }

            public void setLive_video_url(String live_video_url) {
                this.live_video_url = live_video_url;
            }

            public String getOrigin_name() {
                return origin_name;
            }

            public void setOrigin_name(String origin_name) {
                this.origin_name = origin_name;
            }

            public int getPlay_count_sort() {
                return play_count_sort;
            }

            public void setPlay_count_sort(int play_count_sort) {
                this.play_count_sort = play_count_sort;
            }

            public ResourceDataStatisticsEntityBean getResource_data_statistics_entity() {
                return resource_data_statistics_entity;
            }

            public void setResource_data_statistics_entity(ResourceDataStatisticsEntityBean resource_data_statistics_entity) {
                this.resource_data_statistics_entity = resource_data_statistics_entity;
            }

            public int getSignal_level() {
                return signal_level;
            }

            public void setSignal_level(int signal_level) {
                this.signal_level = signal_level;
            }

            /**
             * Two resources are equal when id and origin_name both match; every other field is
             * ignored. For example, two objects with id 7 and origin_name a but different
             * live_video_url values compare equal.
             */
            @Override
            public boolean equals(Object o) {  //重写equals去判断两个media对象是否相等
                if (this == o) {
                    return true;
                }
                // Requires exactly the same runtime class, so a subclass instance never equals a
                // plain ResourcessBean, which keeps equals symmetric.
                if (o == null || ResourcessBean.class != o.getClass()) {
                    return false;
                }
                ResourcessBean resourcessBean = (ResourcessBean) o;
                // Null id or origin_name on either object is compared like any other value, matching
                // the null handling of hashCode.
                return Objects.equals(this.id, resourcessBean.id) && Objects.equals(this.origin_name, resourcessBean.origin_name);
            }

            /**
             * Hashes the same two fields that equals compares, so equal resources always share a
             * hash, as HashSet and HashMap require.
             */
            @Override
            public int hashCode() {
                // Computed on each call from the current values. Changing id or origin_name while
                // the object is held in a hash-based collection leaves it filed under its old
                // hash, so keep both fixed while it is stored.
                return Objects.hash(id, origin_name);
            }
        }
    }
}
