/*
 * Holds one friend request as the app model, with status and source as enums and the remaining
 * fields as plain public values. fromIdl builds an instance from a FriendRequestModel, turning
 * wire codes into enums through fromValue and converting the nested profile, card and source
 * models, and toIdl goes the other way. Unknown numeric codes collapse to UNRELATION or UNKNOWN on
 * the way in, so a round trip does not always return the original code.
 */
package com.alibaba.android.dingtalk.userbase.model;

import com.alibaba.android.dingtalk.userbase.idl.FriendRequestModel;
import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class FriendRequestObject implements Serializable {
    /**
     * This constant is also the code of FriendRequestSource.PRE_WORK_MATE, so changing it changes
     * that enum's wire value.
     */
    public static final int FRIEND_SOURCE_PRE_WORK_MATE = 110;//一起入职

    /**
     * Fixed explicitly so Java serialization does not derive a new id when the class changes;
     * altering it makes earlier serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = -1730115235518119729L;

    public enum FriendRequestStatus{
        //未建立关系
        UNRELATION(0),

        // 待接受
        TO_ACCEPT(1),

        // 已发送
        SENT(2),

        // 已添加
        ACCEPTED(3),

        // 被介绍
        INTRODUCE(4),

        // 已过期
        EXPIRED(8);

        private int status;

        private FriendRequestStatus(int value){
            status = value;
        }

        /**
         * Scans values() in declaration order and returns the first constant whose code matches,
         * falling back to UNRELATION. For example, 8 gives EXPIRED, while 5, 6 or 7 give
         * UNRELATION because no constant uses them.
         */
        public static FriendRequestStatus fromValue(int value){
            for (FriendRequestStatus status : values()){
                if (status.status == value) return status;
            }
            return UNRELATION;
        }

        public int getValue() {
            return status;
        }
    }

    public enum FriendRequestSource{

        UNKNOWN(0),

        //消息加好友
        CONVERSATION(1),

        //通讯录搜索
        ORG_CONTACT(2),

        //手机搜索
        SEARCH(3),

        //通讯录同步
        LOCAL_CONTACT(4),

        //扫二维码
        SCAN_QR_CODE(13),

        //当面加
        FACE_TO_FACE(17),

        // 群聊@成员点击加好友
        CONVERSATION_MSG_BOX_MEMBER_CLICK(18),

        // 关键字搜索
        KEY_WORD_SEARCH(19),

        // 通过新的朋友
        NEW_FRIEND_INTRODUCE_PROFILE(20),

        // 新朋友中点击的添加
        NEW_FRIEND_INTRODUCE_ADD_BUTTON(21),

        PERSONAL_SPACE_ADD(25),

        PRE_WORK_MATE(FRIEND_SOURCE_PRE_WORK_MATE);

        private int source;

        private FriendRequestSource(int value){
            source = value;
        }

        /**
         * Same linear lookup as FriendRequestStatus.fromValue, with UNKNOWN as the fallback: 110
         * gives PRE_WORK_MATE, while an unlisted code such as 5 gives UNKNOWN, the same result as
         * 0.
         */
        public static FriendRequestSource fromValue(int value){
            for (FriendRequestSource source : values()){
                if (source.source == value){
                    return source;
                }
            }
            return UNKNOWN;
        }

        public int getValue() {
            return source;
        }

    }

    /**
     * Plain int codes for mobileSource; nothing in this class checks that field against them.
     */
    public static final int FRIEND_MOBILE_SOURCE_NONE = 0; //无
    public static final int FRIEND_MOBILE_SOURCE_LOCAL = 1;//通讯录同步
    public static final int FRIEND_MOBILE_SOURCE_SHARE = 2; //好友分享
    public static final int FRIEND_MOBILE_SOURCE_SEARCH = 3;//手机搜索

    @Expose
    public boolean isRead;

    @Expose
    public long modifyAt;

    @Expose
    public UserProfileObject userProfileObject;

    @Expose
    public FriendRequestSource source;

    @Expose
    public String remark;

    @Expose
    public long uid;

    @Expose
    public FriendRequestStatus status;

    @Expose
    public boolean isHide;

    @Expose
    public boolean showMobile;

    @Expose
    public String mobile;

    @Expose
    public String stateCode;

    @Expose
    public CardProfileObject card;

    @Expose
    public String keyword;

    @Expose
    public int mobileSource;

    @Expose
    public String uidEnc;

    @Expose
    public boolean isSendCard;

    @Expose
    public FriendRequestSourceObject friendRequestSourceObject;

    @Expose
    public String uidCipher;

    /**
     * Copies each field into a new FriendRequestModel, writing the enums' raw codes. A null
     * source, status, profile, card or source object is skipped, leaving that model field as its
     * constructor set it. Strings are copied by reference.
     */
    public FriendRequestModel toIdl(){
        FriendRequestModel model = new FriendRequestModel();
        model.uid = uid;
        model.remark = remark;
        if (source != null) {
            model.source = source.source;
        }
        if (status != null) {
            model.status = status.status;
        }
        if (userProfileObject != null){
            model.userProfileModel = userProfileObject.toIDLModel();
        }
        model.isRead = isRead;
        model.isShowMobile = showMobile;
        model.mobile = mobile;
        model.stateCode = stateCode;
        model.uidEnc = uidEnc;
        model.keyword = keyword;
        model.mobileSource = mobileSource;
        model.modifyAt = modifyAt;
        model.isHide = isHide;
        if (card != null) {
            model.card = card.toIdl();
        }
        model.isSendCard = isSendCard;
        if (friendRequestSourceObject != null){
            model.friendRequestSourceModel = friendRequestSourceObject.toIdl();
        }
        model.uidCipher = uidCipher;
        return model;
    }

    /**
     * Returns null for a null model. Otherwise every field is filled: numeric and boolean wrappers
     * go through ConvertVoUtil, and nested models are converted by their own fromIdl methods.
     */
    public static FriendRequestObject fromIdl(FriendRequestModel model){
        FriendRequestObject friendRequestObject = null;
        if (model != null) {
            friendRequestObject = new FriendRequestObject();

            friendRequestObject.uid = ConvertVoUtil.toLong(model.uid);
            // Status and source go through fromValue, so a code missing from the enum becomes
            // UNRELATION or UNKNOWN rather than null.
            friendRequestObject.status = FriendRequestStatus.fromValue(ConvertVoUtil.toInt(model.status));
            friendRequestObject.userProfileObject = UserProfileObject.fromIDLModel(model.userProfileModel);
            friendRequestObject.source = FriendRequestSource.fromValue(ConvertVoUtil.toInt(model.source));
            friendRequestObject.remark = model.remark;
            friendRequestObject.isRead = ConvertVoUtil.toBoolean(model.isRead);
            friendRequestObject.showMobile = ConvertVoUtil.toBoolean(model.isShowMobile);
            friendRequestObject.mobile = model.mobile;
            friendRequestObject.stateCode = model.stateCode;
            friendRequestObject.uidEnc = model.uidEnc;
            friendRequestObject.keyword = model.keyword;
            friendRequestObject.mobileSource = ConvertVoUtil.toInt(model.mobileSource);
            friendRequestObject.modifyAt = ConvertVoUtil.toLong(model.modifyAt);
            friendRequestObject.isHide = ConvertVoUtil.toBoolean(model.isHide);
            friendRequestObject.card = CardProfileObject.fromIdl(model.card);
            friendRequestObject.isSendCard = ConvertVoUtil.toBoolean(model.isSendCard);
            friendRequestObject.friendRequestSourceObject = FriendRequestSourceObject.fromIdl(model.friendRequestSourceModel);
            friendRequestObject.uidCipher = model.uidCipher;
        }
        return friendRequestObject;
    }

}
