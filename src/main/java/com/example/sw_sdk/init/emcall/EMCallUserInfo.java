package com.example.sw_sdk.init.emcall;

/** Who takes part in a call, as the invitation shows them. */
public class EMCallUserInfo {
    private String userId;
    private String nickName;
    private String headImage;
    private String phone;

    public EMCallUserInfo(String userId, String nickName, String headImage, String phone) {
        this.userId = userId;
        this.nickName = nickName;
        this.headImage = headImage;
        this.phone = phone;
    }

    public String getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getHeadImage() {
        return headImage;
    }

    public String getPhone() {
        return phone;
    }
}
