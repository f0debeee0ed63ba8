/*
 * Tracks physical terminals (device type 7) reported as out of the meeting, keeping a uid-keyed
 * map and an ordered list that must change together. shouldShowInMeet filters incoming user info
 * and holds terminals with status 1 instead of showing them, and getTerminalNumbers merges
 * terminals in the meeting with the held ones. Static helpers sort device-type codes.
 */
package com.example.sw_sdk.util;

import com.example.sw_sdk.bean.MeetingUserInfo;
import com.example.sw_sdk.bean.MemberBean;
import com.example.sw_sdk.init.Constant;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TerminalUtil {

    private static TerminalUtil instance = null;
    private final Map<Integer, MemberBean> terminalsOutMeet = new HashMap<>();
    private final List<MemberBean> terminalOutMeetList = new ArrayList<>();

    private TerminalUtil() {
    }

    /**
     * Filtering applies only when SHOW_OFFLINE_TERMINAL is set, the meeting is not a normal one
     * and the device is a controller pad; otherwise every user is shown.
     */
    public boolean shouldCheck() {
        return Constant.SHOW_OFFLINE_TERMINAL && !Constant.IsNormalMeet() && Constant.isControllerPad();
    }

    /**
     * Returns false for null, and for a physical terminal with terminal_status 1 while checking is
     * on; such a user enters the map and the list once, and later reports only refresh its user
     * info. Any other status removes the terminal from the held set and shows it.
     */
    public boolean shouldShowInMeet( MeetingUserInfo userInfo){
        if(userInfo == null) return false;
        if(shouldCheck() && devIsPhysicalTerminal(userInfo.getDevType())){
            if(userInfo.getTerminal_status() == 1){
                MemberBean memberBean = terminalsOutMeet.get(userInfo.getUserId());
                if(memberBean == null) {
                    memberBean = new MemberBean();
                    memberBean.setUserInfo(userInfo);

                    terminalsOutMeet.put(userInfo.getUserId(), memberBean);
                    terminalOutMeetList.add(memberBean);
                } else {
                    memberBean.setUserInfo(userInfo);
                }
                return false;
            } else {
                removeFromList(userInfo.getUserId());
            }
        }
        return true;
    }

    /**
     * Looks in the map first, so the list is scanned only when the uid was held, and only the
     * first list entry with that uid is removed; returns the removed member, or null.
     */
    public MemberBean removeFromList(int uid) {
        MemberBean terminalMember = terminalsOutMeet.remove(uid);
        if(terminalMember != null) {
            Iterator<MemberBean> iterator = terminalOutMeetList.iterator();
            while (iterator.hasNext()){
                MemberBean member = iterator.next();
                if(member.getUid() == uid) {
                    iterator.remove();
                    break;
                }
            }

        }

        return terminalMember;
    }

    /**
     * Returns the live list rather than a copy, so changes made by callers change the tracked
     * state.
     */
    public List<MemberBean> getTerminalOutMeetList() {
        return terminalOutMeetList;
    }

    /**
     * Device numbers of physical terminals in the given map come first, then every held terminal
     * with no type check; duplicates are kept.
     */
    public List<String> getTerminalNumbers(HashMap<Integer, MemberBean> mSingleNewUidMaps){
        List<String> terminals = new ArrayList<>();

        Collection<MemberBean> lst = mSingleNewUidMaps.values();
        for(MemberBean memberBean : lst){
            if(memberBean != null && devIsPhysicalTerminal(memberBean.getDevType())) {
                terminals.add(memberBean.getDev_no());
            }
        }

        for(MemberBean memberBean : terminalOutMeetList){
            terminals.add(memberBean.getDev_no());
        }

        return terminals;
    }

    /**
     * Adds without checking for an existing entry, so two calls with the same uid leave two list
     * entries but one map entry.
     */
    public void addToOutMeetList(MemberBean member) {
        terminalOutMeetList.add(member);
        terminalsOutMeet.put(member.getUid(), member);
    }

    /**
     * Empties both collections; the singleton itself stays.
     */
    public void release() {
        terminalsOutMeet.clear();
        terminalOutMeetList.clear();
    }

    /**
     * Counts type 6 or 7 as a terminal.
     */
    public static boolean devIsTerminal(int devType){
        return devIsVirtualTerminal(devType) || devIsPhysicalTerminal(devType);
    }

    public static boolean devIsVirtualTerminal(int devType){
        return devType == 6;
    }

    public static boolean devIsPhysicalTerminal(int devType){
        return devType== 7;
    }

    public static boolean isSpeaker1(int deviceType){
        return deviceType == 2;
    }

    public static boolean isSpeaker2(int deviceType){
        return deviceType == 3;
    }

    public static boolean isSpeaker3(int devType){
        return devType == 4;
    }

    /**
     * True for types 2, 3 and 4.
     */
    public static boolean isSpeaker(int devType){
        return isSpeaker1(devType) || isSpeaker2(devType) || isSpeaker3(devType);
    }

    /**
     * Scans for the first physical terminal whose rtcid equals rtcId; a rtcId of zero or below, or
     * a null or empty map, returns null at once.
     */
    public static MemberBean matchTerminalByRtcId(int rtcId, Map<Integer, MemberBean> userInfos){
        if(rtcId > 0 && userInfos != null && !userInfos.isEmpty()){
            for(MemberBean memberBean : userInfos.values() ){
                if(memberBean != null && devIsPhysicalTerminal(memberBean.getDevType()) && rtcId == memberBean.getRtcid() ){
                    return memberBean;
                }
            }
        }
        return null;
    }

    /**
     * Creates the single instance lazily on the first call.
     */
    public static TerminalUtil getInstance(){
        if(instance == null){
            synchronized (TerminalUtil.class){
                if(instance == null){
                    instance = new TerminalUtil();
                }
            }
        }

        return instance;
    }
}
