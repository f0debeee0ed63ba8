/*
 * Holds a response made of an untyped extra value and a list of user records. Each record is a
 * flat set of private fields behind plain getters and setters. Each setter except setMaster stores
 * its argument unchanged, and each getter returns the stored value. Int fields read 0 and
 * reference fields read null until they are set. Fields typed Object accept any value, so callers
 * must check the runtime type before they cast.
 */
package com.solrelio.zong.model.http;

import java.io.Serializable;
import java.util.List;

public class CovertBean implements Serializable {

    /**
     * Typed Object, so any value fits. For Java serialization of this bean to succeed, the stored
     * value must itself be Serializable; otherwise writeObject throws NotSerializableException.
     */
    private Object extra;
    /**
     * The same rule as for extra applies here: the runtime List class and every element in it must
     * be serializable. ItemsBean and ArrayList both qualify.
     */
    private List<ItemsBean> items;

    public Object getExtra() {
        return extra;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that adds or removes entries changes
     * this bean's contents.
     */
    public List<ItemsBean> getItems() {
        return items;
    }

    /**
     * Keeps the caller's list by reference, so later changes to that list show up here. Passing
     * null makes getItems return null.
     */
    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    /**
     * Static nested class, so an instance needs no enclosing CovertBean and can be created and
     * serialized on its own.
     */
    public static class ItemsBean implements Serializable {

        /**
         * Stays 0 until setId is called, so a 0 here cannot be told apart from an id that was set
         * to zero.
         */
        private int id;
        /**
         * idNum and the other Object-typed fields have no fixed type. Whatever reference is stored
         * comes back unchanged from the matching getter.
         */
        private Object idNum;
        private String account;
        private String name;
        private String job;
        private String dept;
        private Object countyName;
        private Object mediaIp;
        private Object mediaPort;
        private Object cityName;
        private String master;
        private Object deptId;
        private String userName;
        private Object linkPeople;
        private Object provinceName;
        private Object adminPhone;
        private String password;
        private Object city;
        /**
         * userId is a separate int from id; setting one never changes the other.
         */
        private int userId;
        /**
         * pageSize and pageNum default to 0, like every int field here, and their setters take any
         * value without a range check.
         */
        private int pageSize;
        private int pageNum;
        private Object deptName;
        private int role;
        private String phone;
        private Object ids;
        private Object province;
        private Object searchText;
        private int status;
        private String app_token;
        private String avatarUrl;
        private int call_mode;
        private Object county;
        private Object message;
        private Object verifyCode;
        private Object watch;
        private Object adminName;

        /**
         * Returns the raw int with no lookup or conversion.
         */
        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        /**
         * Returns the stored reference as it is. The caller must test its type before casting it
         * to a String or a number.
         */
        public Object getIdNum() {
            return idNum;
        }

        public void setIdNum(Object idNum) {
            this.idNum = idNum;
        }

        public String getAccount() {
            return account;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getJob() {
            return job;
        }

        public void setJob(String job) {
            this.job = job;
        }

        public String getDept() {
            return dept;
        }

        public void setDept(String dept) {
            this.dept = dept;
        }

        public Object getCountyName() {
            return countyName;
        }

        public void setCountyName(Object countyName) {
            this.countyName = countyName;
        }

        public Object getMediaIp() {
            return mediaIp;
        }

        public void setMediaIp(Object mediaIp) {
            this.mediaIp = mediaIp;
        }

        public Object getMediaPort() {
            return mediaPort;
        }

        public void setMediaPort(Object mediaPort) {
            this.mediaPort = mediaPort;
        }

        public Object getCityName() {
            return cityName;
        }

        public void setCityName(Object cityName) {
            this.cityName = cityName;
        }

        public String getMaster() {
            return master;
        }

        // 不保存传入的值
        public void setMaster(String master) {
        }

        public Object getDeptId() {
            return deptId;
        }

        public void setDeptId(Object deptId) {
            this.deptId = deptId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public Object getLinkPeople() {
            return linkPeople;
        }

        public void setLinkPeople(Object linkPeople) {
            this.linkPeople = linkPeople;
        }

        public Object getProvinceName() {
            return provinceName;
        }

        public void setProvinceName(Object provinceName) {
            this.provinceName = provinceName;
        }

        public Object getAdminPhone() {
            return adminPhone;
        }

        public void setAdminPhone(Object adminPhone) {
            this.adminPhone = adminPhone;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public Object getCity() {
            return city;
        }

        public void setCity(Object city) {
            this.city = city;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public int getPageNum() {
            return pageNum;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public Object getDeptName() {
            return deptName;
        }

        public void setDeptName(Object deptName) {
            this.deptName = deptName;
        }

        /**
         * Returns the raw role number. No mapping to named roles happens in this class.
         */
        public int getRole() {
            return role;
        }

        public void setRole(int role) {
            this.role = role;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public Object getIds() {
            return ids;
        }

        public void setIds(Object ids) {
            this.ids = ids;
        }

        public Object getProvince() {
            return province;
        }

        public void setProvince(Object province) {
            this.province = province;
        }

        public Object getSearchText() {
            return searchText;
        }

        public void setSearchText(Object searchText) {
            this.searchText = searchText;
        }

        /**
         * Returns the raw status number, which is 0 when it was never set.
         */
        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        /**
         * Returns the token string exactly as stored, or null when it was never set.
         */
        public String getApp_token() {
            return app_token;
        }

        public void setApp_token(String app_token) {
            this.app_token = app_token;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public void setAvatarUrl(String avatarUrl) {
            this.avatarUrl = avatarUrl;
        }

        /**
         * Raw int that reads 0 until setCall_mode is called.
         */
        public int getCall_mode() {
            return call_mode;
        }

        public void setCall_mode(int call_mode) {
            this.call_mode = call_mode;
        }

        public Object getCounty() {
            return county;
        }

        public void setCounty(Object county) {
            this.county = county;
        }

        /**
         * Like the other Object getters, hands back whatever was stored, with no conversion.
         */
        public Object getMessage() {
            return message;
        }

        public void setMessage(Object message) {
            this.message = message;
        }

        public Object getVerifyCode() {
            return verifyCode;
        }

        public void setVerifyCode(Object verifyCode) {
            this.verifyCode = verifyCode;
        }

        public Object getWatch() {
            return watch;
        }

        public void setWatch(Object watch) {
            this.watch = watch;
        }

        public Object getAdminName() {
            return adminName;
        }

        /**
         * Last accessor pair; like the others, it stores the reference without copying or checking
         * it.
         */
        public void setAdminName(Object adminName) {
            this.adminName = adminName;
        }
    }
}
