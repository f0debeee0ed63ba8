/*
 * Holds a response whose items field is a single user record rather than a list, next to an
 * untyped extra value. Each record is a flat group of private fields, with plain getters and
 * setters that store and return values unchanged and validate nothing. Int fields read 0 and
 * reference fields read null until set. Object-typed fields accept any value, so readers must
 * check the type before casting.
 */
package com.solrelio.zong.model.http;

import java.io.Serializable;

public class PhoneBean implements Serializable {

    /**
     * Typed Object. Java serialization of this bean succeeds only if whatever is stored here is
     * itself Serializable.
     */
    private Object extra;
    /**
     * A single ItemsBean that stays null until setItems is called, so code that chains
     * getItems().getX() needs a null check first.
     */
    private ItemsBean items;

    public Object getExtra() {
        return extra;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }

    /**
     * Returns the stored record itself, so setters called on the result change this bean's data.
     */
    public ItemsBean getItems() {
        return items;
    }

    /**
     * Keeps the reference it is given, so later changes to that object show up through getItems.
     */
    public void setItems(ItemsBean items) {
        this.items = items;
    }

    /**
     * Static nested class, so it can be created and serialized without a PhoneBean. Each of its
     * fields is a String, an int or an Object reference.
     */
    public static class ItemsBean implements Serializable {
        private String account;
        private Object adminName;
        private int call_mode;
        private Object adminPhone;
        /**
         * id, userId, pageNum, pageSize, role, status and call_mode are ints that stay 0 until
         * set, so 0 also means "never set".
         */
        private int id;
        private int pageNum;
        private Object city;
        private Object cityName;
        private int pageSize;
        private Object county;
        private Object countyName;
        private Object deptId;
        private Object deptName;
        /**
         * Typed Object, like most of the optional fields here. The stored value is returned with
         * no conversion.
         */
        private Object idNum;
        private Object ids;
        private String app_token;
        private int role;
        private String avatarUrl;
        private String dept;
        private Object linkPeople;
        private int status;
        private int userId;
        private Object mediaIp;
        private String job;
        private Object mediaPort;
        private String master;
        private Object message;
        private Object province;
        private String name;
        private String password;
        private Object provinceName;
        private String phone;
        private String userName;
        private Object searchText;
        private Object verifyCode;

        /**
         * The accessors come in a different order from the field list, but each one reads or
         * writes only its own field.
         */
        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getAccount() {
            return account;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public Object getAdminName() {
            return adminName;
        }

        public void setAdminName(Object adminName) {
            this.adminName = adminName;
        }

        /**
         * Raw int that reads 0 when it was never set.
         */
        public int getCall_mode() {
            return call_mode;
        }

        public void setCall_mode(int call_mode) {
            this.call_mode = call_mode;
        }

        public Object getAdminPhone() {
            return adminPhone;
        }

        public void setAdminPhone(Object adminPhone) {
            this.adminPhone = adminPhone;
        }

        /**
         * Returns the record id. It is independent of userId, and setting one leaves the other
         * alone.
         */
        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getPageNum() {
            return pageNum;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public Object getCity() {
            return city;
        }

        public void setCity(Object city) {
            this.city = city;
        }

        public Object getCityName() {
            return cityName;
        }

        public void setCityName(Object cityName) {
            this.cityName = cityName;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public Object getCounty() {
            return county;
        }

        public void setCounty(Object county) {
            this.county = county;
        }

        public Object getCountyName() {
            return countyName;
        }

        public void setCountyName(Object countyName) {
            this.countyName = countyName;
        }

        public Object getDeptId() {
            return deptId;
        }

        public void setDeptId(Object deptId) {
            this.deptId = deptId;
        }

        public Object getDeptName() {
            return deptName;
        }

        public void setDeptName(Object deptName) {
            this.deptName = deptName;
        }

        public Object getIdNum() {
            return idNum;
        }

        public void setIdNum(Object idNum) {
            this.idNum = idNum;
        }

        public Object getIds() {
            return ids;
        }

        public void setIds(Object ids) {
            this.ids = ids;
        }

        /**
         * Returns the token string as stored, or null when unset.
         */
        public String getApp_token() {
            return app_token;
        }

        public void setApp_token(String app_token) {
            this.app_token = app_token;
        }

        /**
         * Returns the raw role number with no mapping.
         */
        public int getRole() {
            return role;
        }

        public void setRole(int role) {
            this.role = role;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public void setAvatarUrl(String avatarUrl) {
            this.avatarUrl = avatarUrl;
        }

        public String getDept() {
            return dept;
        }

        public void setDept(String dept) {
            this.dept = dept;
        }

        public Object getLinkPeople() {
            return linkPeople;
        }

        public void setLinkPeople(Object linkPeople) {
            this.linkPeople = linkPeople;
        }

        /**
         * Returns the raw status number, which is 0 by default.
         */
        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public Object getMediaIp() {
            return mediaIp;
        }

        public void setMediaIp(Object mediaIp) {
            this.mediaIp = mediaIp;
        }

        public String getJob() {
            return job;
        }

        public void setJob(String job) {
            this.job = job;
        }

        public Object getMediaPort() {
            return mediaPort;
        }

        public void setMediaPort(Object mediaPort) {
            this.mediaPort = mediaPort;
        }

        public String getMaster() {
            return master;
        }

        /**
         * Stores the value, so getMaster returns whatever was last passed in.
         */
        public void setMaster(String master) {
            this.master = master;
        }

        public Object getMessage() {
            return message;
        }

        public void setMessage(Object message) {
            this.message = message;
        }

        public Object getProvince() {
            return province;
        }

        public void setProvince(Object province) {
            this.province = province;
        }

        /**
         * Returns the stored name, or null when it was never set.
         */
        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public Object getProvinceName() {
            return provinceName;
        }

        public void setProvinceName(Object provinceName) {
            this.provinceName = provinceName;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public Object getSearchText() {
            return searchText;
        }

        public void setSearchText(Object searchText) {
            this.searchText = searchText;
        }

        public Object getVerifyCode() {
            return verifyCode;
        }

        /**
         * Last setter; like the rest, it keeps the reference as given.
         */
        public void setVerifyCode(Object verifyCode) {
            this.verifyCode = verifyCode;
        }
    }
}
