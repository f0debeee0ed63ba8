/*
 * Serializable data holder for one app entry in the work panel, with no logic beyond getters and
 * setters. WorkPanelLittleAdapter draws a grid cell from its title, image and badge, and
 * WorkPanelView uses its app type and properties to decide what to open on a tap.
 */
package com.alibaba.taurus.web.kit.work.workpanel;

import java.io.Serializable;

public class WorkPanelItem implements Serializable {

    private int portalId;
    private String appType;
    /**
     * When this is null, a tap still records the open event and closes the panel, but opens
     * nothing.
     */
    private AppTypePropertiesBean appTypeProperties;
    private int id;
    private String img;
    private boolean needVpn;
    private String title;
    /**
     * The adapter hides the red dot only when this is null, empty or exactly "0", so "3" or "00"
     * shows it.
     */
    private String badgeValue;

    public int getPortalId() {
        return portalId;
    }

    public void setPortalId(int portalId) {
        this.portalId = portalId;
    }

    public String getAppType() {
        return appType;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public AppTypePropertiesBean getAppTypeProperties() {
        return appTypeProperties;
    }

    public void setAppTypeProperties(AppTypePropertiesBean appTypeProperties) {
        this.appTypeProperties = appTypeProperties;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public boolean isNeedVpn() {
        return needVpn;
    }

    public void setNeedVpn(boolean needVpn) {
        this.needVpn = needVpn;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBadgeValue() {
        return badgeValue;
    }

    public void setBadgeValue(String badgeValue) {
        this.badgeValue = badgeValue;
    }
}
