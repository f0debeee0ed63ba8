package com.alibaba.android.dingtalk.userbase.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * The few fields that identify a user in a choice of contacts: who they are, in which org, and how
 * their name and avatar show. Travels in intents as a Parcelable.
 */
public class UserIdentityObject implements Parcelable {
    public long uid;
    public long oid;
    public String nick;
    public String nickPinyin;
    public String alias;
    public String displayName;
    public String mediaId;
    public boolean isActive;
    public boolean isDataComplete;

    public UserIdentityObject() {
    }

    protected UserIdentityObject(Parcel in) {
        uid = in.readLong();
        oid = in.readLong();
        nick = in.readString();
        nickPinyin = in.readString();
        alias = in.readString();
        displayName = in.readString();
        mediaId = in.readString();
        isActive = in.readByte() != 0;
        isDataComplete = in.readByte() != 0;
    }

    /**
     * The identity of a profile, or null for none. The display name is the alias where the
     * profile has one, else the nick.
     */
    public static UserIdentityObject getUserIdentityObject(UserProfileObject profile) {
        if (profile == null) {
            return null;
        }
        UserIdentityObject identity = new UserIdentityObject();
        identity.uid = profile.uid;
        identity.nick = profile.nick;
        identity.nickPinyin = profile.nickPinyin;
        identity.alias = profile.alias;
        identity.displayName = profile.alias != null && !profile.alias.isEmpty() ? profile.alias : profile.nick;
        identity.mediaId = profile.avatarMediaId;
        identity.isActive = profile.isActive == null || profile.isActive;
        identity.isDataComplete = profile.isDataComplete;
        return identity;
    }

    /** The identities of the profiles in order, leaving out null ones. */
    public static List<UserIdentityObject> getUserIdentityObjectList(List<UserProfileObject> profiles) {
        List<UserIdentityObject> identities = new ArrayList<>();
        if (profiles != null) {
            for (UserProfileObject profile : profiles) {
                UserIdentityObject identity = getUserIdentityObject(profile);
                if (identity != null) {
                    identities.add(identity);
                }
            }
        }
        return identities;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(uid);
        dest.writeLong(oid);
        dest.writeString(nick);
        dest.writeString(nickPinyin);
        dest.writeString(alias);
        dest.writeString(displayName);
        dest.writeString(mediaId);
        dest.writeByte((byte) (isActive ? 1 : 0));
        dest.writeByte((byte) (isDataComplete ? 1 : 0));
    }

    public static final Creator<UserIdentityObject> CREATOR = new Creator<UserIdentityObject>() {
        @Override
        public UserIdentityObject createFromParcel(Parcel in) {
            return new UserIdentityObject(in);
        }

        @Override
        public UserIdentityObject[] newArray(int size) {
            return new UserIdentityObject[size];
        }
    };
}
