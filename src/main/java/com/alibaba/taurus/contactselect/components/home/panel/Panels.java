/*
 * Maps string panel codes to the IPanel class that handles each panel and to the icon string
 * resource shown for it. A static block fills impls from all constants so that getPanelByCode can
 * look up a code. isPanelSupport filters codes for each scene, and newInstance builds a handler
 * through its constructor that takes a presenter.
 */
package com.alibaba.taurus.contactselect.components.home.panel;

import com.alibaba.taurus.android.contactselect.R;
import com.alibaba.taurus.contactselect.components.home.HomePanelComponentPresenter;
import com.alibaba.taurus.contactselect.components.home.panel.impl.AttentionPanel;
import com.alibaba.taurus.contactselect.components.home.panel.impl.CreateChatPanel;
import com.alibaba.taurus.contactselect.components.home.panel.impl.GlobalOrgPanel;
import com.alibaba.taurus.contactselect.components.home.panel.impl.MineOrgPanel;
import com.alibaba.taurus.contactselect.components.home.panel.impl.MorePanel;
import com.alibaba.taurus.contactselect.components.home.panel.impl.MyContactPanel;
import com.alibaba.taurus.contactselect.components.home.panel.impl.MyGroupOldPanel;
import com.alibaba.taurus.contactselect.components.home.panel.impl.MyGroupPanel;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;

public enum Panels {
    MORE ("-1", MorePanel.class, R.string.taurus_v2_icon_smalldown_fill),
    MINE_ORG ("9", MineOrgPanel.class, R.string.taurus_v2_org),
    GLOBAL_ORG ("1", GlobalOrgPanel.class, R.string.taurus_v2_icon_framework_line),
    MY_CONTACT ("2", MyContactPanel.class, R.string.taurus_v2_icon_user_line),
    MY_GROUP ("4", MyGroupPanel.class, R.string.taurus_v2_icon_team_line),
    ATTENTION ("7", AttentionPanel.class, R.string.taurus_v2_icon_star_line),
    CREATE_CHAT ("10", CreateChatPanel.class, R.string.taurus_v2_icon_xds_framemessage),
    MY_GROUP_OLD ("11", MyGroupOldPanel.class, R.string.taurus_v2_icon_group);
    /**
     * Set by both constructors; every constant here uses the three-argument form.
     */
    private Class<? extends IPanel> impCls;
    public String code;
    public int iconRes;

    /**
     * Keyed by code; the codes are distinct, so each constant has exactly one entry.
     */
    public static HashMap<String, Panels> impls = new HashMap<>();

    static {
        // Runs after all constants are built, so each code is already set when it is read.
        Panels[] panels = Panels.values();
        for (Panels panel : panels) {
            impls.put(panel.code, panel);
        }
    }

    Panels(String panelCode, Class<? extends IPanel> implClass) {
        this.impCls = implClass;
        this.code = panelCode;
    }

    Panels(String panelCode, Class<? extends IPanel> implClass, int iconRes) {
        this.impCls = implClass;
        this.code = panelCode;
        this.iconRes = iconRes;
    }

    public Class<? extends IPanel> getImpCls() {
        return impCls;
    }

    public static Panels getPanelByCode(String code) {
        // Returns null for a code with no constant, such as "3".
        return impls.get(code);
    }

    /**
     * Scene "home" accepts codes -1, 9, 1, 2, 4 and 7, and "forward" accepts -1, 10, 11, 4, 9, 1
     * and 2. Any other scene, including null, accepts any registered code; for example, code "10"
     * is rejected for "home" but accepted for a scene named "other".
     */
    public static boolean isPanelSupport(String panelCode, String scene) {
        if ("home".equals(scene)) {
            return MORE.code.equals(panelCode)
                    || MINE_ORG.code.equals(panelCode)
                    || GLOBAL_ORG.code.equals(panelCode)
                    || MY_CONTACT.code.equals(panelCode)
                    || MY_GROUP.code.equals(panelCode)
                    || ATTENTION.code.equals(panelCode);
        } else if ("forward".equals(scene)) {
            return MORE.code.equals(panelCode)
                    || CREATE_CHAT.code.equals(panelCode)
                    || MY_GROUP_OLD.code.equals(panelCode)
                    || MY_GROUP.code.equals(panelCode)
                    || MINE_ORG.code.equals(panelCode)
                    || GLOBAL_ORG.code.equals(panelCode)
                    || MY_CONTACT.code.equals(panelCode);
        }
        return impls.containsKey(panelCode);
    }

    public static IPanel newInstance(HomePanelComponentPresenter presenter, Class<? extends IPanel> cls) {
        IPanel instance = null;
        try {
            //传递presenter
            instance = cls.getConstructor(HomePanelComponentPresenter.class).newInstance(presenter);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        // Null when any of the four reflection exceptions occurred, after its stack trace is
        // printed, so callers must check for null.
        return instance;
    }
}
