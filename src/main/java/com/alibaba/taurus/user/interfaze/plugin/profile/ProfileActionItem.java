/*
 * Describes one profile action button by code, icon font, name and priority. Its Handler decides
 * visibility and enablement and responds to clicks.
 */
package com.alibaba.taurus.user.interfaze.plugin.profile;

public class ProfileActionItem {
    public String actionCode;
    public String iconFont;
    public String name;
    public int priority;
    public ProfileActionItem.Handler handler;

    public interface Handler {
        //是否可见
        boolean isVisible(ProfileContext profileData);
        //是否可用
        default boolean isEnabled(ProfileContext profileData) {
            return true;
        }
        void handleClick(ProfileContext context,ProfileActionItem item);
    }

}
