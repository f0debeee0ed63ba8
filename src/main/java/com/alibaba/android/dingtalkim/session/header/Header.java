/*
 * Defines identity tokens for session list headers. Each constant is a distinct Header object,
 * numbered by a shared counter in declaration order. SLOT_A is an alias of FIRST rather than a new
 * object, so it shares FIRST's index.
 */
package com.alibaba.android.dingtalkim.session.header;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 用于定义部分header
 */
public class Header {

    /**
     * Must stay declared above the constants. Static fields initialize in textual order, and each
     * constant's index initializer reads this counter, which would still be null if declared
     * later.
     */
    private static AtomicInteger idCounter = new AtomicInteger(0);

    /**
     * Indices follow declaration order from 0: FIRST is 0, THIRTEENTH is 12, TOP_CLEAR is 17,
     * DEFAULT is 31 and SLOT_AE is 33. Inserting a constant shifts the index of every constant
     * after it.
     */
    public static final Header FIRST = new Header();
    public static final Header SECOND = new Header();
    public static final Header THIRD = new Header();
    public static final Header FOURTH = new Header();
    public static final Header FIFTH = new Header();
    public static final Header SIXTH = new Header();
    public static final Header SEVENTH = new Header();
    public static final Header EIGHTH = new Header();
    public static final Header NINTH = new Header();
    public static final Header TENTH = new Header();
    public static final Header ELEVENTH = new Header();
    public static final Header TWELFTH = new Header();
    public static final Header THIRTEENTH = new Header();
    public static final Header COUNTDOWN_GUIDE = new Header();  // 倒计时引导
    public static final Header CALL_UNAVAILABLE_TIP = new Header();  // 无法通话提醒
    public static final Header EFFICIENT_MODE_GUIDE = new Header();//底部的高效模式引导
    public static final Header CLOSE_EFFICIENT_GUIDE = new Header();//关闭高效模式引导
    public static final Header TOP_CLEAR = new Header();  //置顶群聊清理引导
    public static final Header NINETEENTH = new Header();
    public static final Header TWENTIETH = new Header();
    public static final Header TWENTY_FIRST = new Header();
    public static final Header TWENTY_SECOND = new Header();
    public static final Header CONTINUOUS_EDIT = new Header(); //连续编辑
    public static final Header SEARCH_ENTRIES = new Header();  // 搜索三大入口
    public static final Header FAVORITE_ENTRY = new Header();  // 收藏入口
    public static final Header BACKGROUND_MEETING_GUIDE = new Header(); //后台会议引导
    public static final Header EXPERT_WORKBENCH_GUIDE = new Header(); //专家工作台引导
    public static final Header EFFICIENT_MODE = new Header(); //高效模式

    public static final Header DEPARTMENT_HIDDEN_ENTRY = new Header(); // 部门隐藏入口

    public static final Header DDMAIL_HIDDEN_ENTRY = new Header(); // DDMail隐藏入口
    public static final Header TODO_CENTER_TIP = new Header();  // 待办中心提示
    public static final Header DEFAULT = new Header();
    public static final Header CHAT_HISTORY = new Header(); // 聊天记录
    /** The slot of the image guide of the list (ImgUnifiedGuideManager). */
    public static final Header SLOT_AE = new Header();
    /** The first slot of the list, the header added first on old systems; the same as FIRST. */
    public static final Header SLOT_A = FIRST;
    /**
     * getAndAdd returns the previous value, so each new Header takes the next number; any Header
     * created after class initialization continues from 34.
     */
    private int index = Header.idCounter.getAndAdd(1);

    public int getIndex() {
        return index;
    }
}
