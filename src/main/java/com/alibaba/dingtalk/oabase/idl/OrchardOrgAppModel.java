package com.alibaba.dingtalk.oabase.idl;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

import java.util.List;

/**
 * A micro app of an organization as the server sends it; MicroAPPObject.fromOrchardOrgAppModel
 * turns it into the local model. Absent values stay null.
 */
public final class OrchardOrgAppModel implements Marshal {

    @FieldId(1)
    public String corpId;

    @FieldId(2)
    public Integer order;

    @FieldId(3)
    public String author;

    @FieldId(4)
    public String name;

    @FieldId(5)
    public String icon;

    @FieldId(6)
    public String homepage;

    @FieldId(7)
    public String rawHomepage;

    @FieldId(8)
    public String desc;

    @FieldId(9)
    public Long agent;

    @FieldId(10)
    public Long appId;

    @FieldId(11)
    public Integer localtion;

    @FieldId(12)
    public Long senderUid;

    @FieldId(13)
    public Boolean hintShow;

    @FieldId(14)
    public Integer hintVersion;

    @FieldId(15)
    public String hintText;

    @FieldId(16)
    public String hpmInfoStr;

    @FieldId(17)
    public String groupName;

    @FieldId(18)
    public String groupKey;

    @FieldId(19)
    public Long config;

    @FieldId(20)
    public Boolean imShow;

    @FieldId(21)
    public String imName;

    @FieldId(22)
    public String imIcon;

    @FieldId(23)
    public String imIconV2;

    @FieldId(24)
    public String imAction;

    @FieldId(25)
    public Boolean imMuti;

    @FieldId(26)
    public List<Integer> imConvTypes;

    @FieldId(27)
    public List<Integer> imMsgTypes;

    @FieldId(28)
    public Integer securityTag;

    @FieldId(29)
    public Integer sectionId;

    @FieldId(30)
    public Integer sectionOrder;

    @FieldId(31)
    public String sectionName;

    @FieldId(32)
    public Boolean isSafeTunnel;

    @FieldId(33)
    public List<String> safePaths;

    @FieldId(34)
    public List<String> safeThirdPaths;

    @FieldId(35)
    public List<String> safeOpenLinkPaths;

    @FieldId(36)
    public Boolean isIntercept;

    @FieldId(37)
    public Boolean isOnlyHpm;

    @FieldId(38)
    public Boolean isSafeLogin;

    @FieldId(39)
    public List<String> safeLoginPaths;

    @FieldId(40)
    public String iconIM;

    @FieldId(41)
    public String nameZhCn;

    @FieldId(42)
    public String nameZhTw;

    @FieldId(43)
    public String nameEnUs;

    @FieldId(44)
    public String nameJaJp;

    @FieldId(45)
    public String miniAppId;

    @FieldId(46)
    public String miniAppIdV2;

    @FieldId(47)
    public Integer migrationStatus;

    @FieldId(48)
    public String extension;

    @Override
    @SuppressWarnings("unchecked")
    public void decode(int tag, Object value) {
        switch (tag) {
            case 1:
                corpId = (String) value;
                break;
            case 2:
                order = (Integer) value;
                break;
            case 3:
                author = (String) value;
                break;
            case 4:
                name = (String) value;
                break;
            case 5:
                icon = (String) value;
                break;
            case 6:
                homepage = (String) value;
                break;
            case 7:
                rawHomepage = (String) value;
                break;
            case 8:
                desc = (String) value;
                break;
            case 9:
                agent = (Long) value;
                break;
            case 10:
                appId = (Long) value;
                break;
            case 11:
                localtion = (Integer) value;
                break;
            case 12:
                senderUid = (Long) value;
                break;
            case 13:
                hintShow = (Boolean) value;
                break;
            case 14:
                hintVersion = (Integer) value;
                break;
            case 15:
                hintText = (String) value;
                break;
            case 16:
                hpmInfoStr = (String) value;
                break;
            case 17:
                groupName = (String) value;
                break;
            case 18:
                groupKey = (String) value;
                break;
            case 19:
                config = (Long) value;
                break;
            case 20:
                imShow = (Boolean) value;
                break;
            case 21:
                imName = (String) value;
                break;
            case 22:
                imIcon = (String) value;
                break;
            case 23:
                imIconV2 = (String) value;
                break;
            case 24:
                imAction = (String) value;
                break;
            case 25:
                imMuti = (Boolean) value;
                break;
            case 26:
                imConvTypes = (List) value;
                break;
            case 27:
                imMsgTypes = (List) value;
                break;
            case 28:
                securityTag = (Integer) value;
                break;
            case 29:
                sectionId = (Integer) value;
                break;
            case 30:
                sectionOrder = (Integer) value;
                break;
            case 31:
                sectionName = (String) value;
                break;
            case 32:
                isSafeTunnel = (Boolean) value;
                break;
            case 33:
                safePaths = (List) value;
                break;
            case 34:
                safeThirdPaths = (List) value;
                break;
            case 35:
                safeOpenLinkPaths = (List) value;
                break;
            case 36:
                isIntercept = (Boolean) value;
                break;
            case 37:
                isOnlyHpm = (Boolean) value;
                break;
            case 38:
                isSafeLogin = (Boolean) value;
                break;
            case 39:
                safeLoginPaths = (List) value;
                break;
            case 40:
                iconIM = (String) value;
                break;
            case 41:
                nameZhCn = (String) value;
                break;
            case 42:
                nameZhTw = (String) value;
                break;
            case 43:
                nameEnUs = (String) value;
                break;
            case 44:
                nameJaJp = (String) value;
                break;
            case 45:
                miniAppId = (String) value;
                break;
            case 46:
                miniAppIdV2 = (String) value;
                break;
            case 47:
                migrationStatus = (Integer) value;
                break;
            case 48:
                extension = (String) value;
                break;
        }
    }
}
