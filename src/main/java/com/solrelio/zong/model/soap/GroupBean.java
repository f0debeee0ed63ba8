/*
 * Serializable entry for a group or user in a list, with an id, a number, a name, an int user flag
 * and an online state.
 */
package com.solrelio.zong.model.soap;

import java.io.Serializable;

public class GroupBean implements Serializable {

    public int ID;
    public int number;
    public String Name;

    /**
     * Passed through unchanged by every constructor.
     */
    public int IsUser;

    public boolean isOnline;

    /**
     * Leaves number at 0 and isOnline false.
     */
    public GroupBean(int groupID, int isUser, String Name) {
        this.ID = groupID;
        this.IsUser = isUser;
        this.Name = Name;
    }


    public GroupBean(int groupID, int isUser, String Name, boolean isOnline) {
        this.ID = groupID;
        this.IsUser = isUser;
        this.Name = Name;
        this.isOnline = isOnline;
    }

    /**
     * Only this constructor sets number; its id argument is named userId but is stored in ID as in
     * the other two.
     */
    public GroupBean(int userId, int number, int isUser, String Name, boolean isOnline) {
        this.number = number;
        this.ID = userId;
        this.IsUser = isUser;
        this.Name = Name;
        this.isOnline = isOnline;
    }

}
