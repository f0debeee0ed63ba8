/*
 * Holds a profile record (ids, names with pinyin, emails, staff id, title, nick, tags and tag
 * models) and moves it through Android Parcels, Java serialization and Gson. fromIDLModel copies
 * an OrgEmployeeBaseModel into a new instance. writeToParcel flattens the fields, and the
 * protected Parcel constructor, reached through CREATOR, rebuilds them. Both sequences must list
 * the same fields in the same order, because a Parcel holds values only by position.
 */
package com.alibaba.android.dingtalk.userbase.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.android.dingtalk.userbase.idl.OrgEmployeeBaseModel;
import com.alibaba.android.dingtalk.userbase.idl.TagInfoModel;
import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;
import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrgEmployeeBaseObject implements Parcelable, Serializable {

    /**
     * A fixed serialVersionUID keeps Java-serialized data readable while the fields stay
     * compatible; changing it breaks reading earlier streams.
     */
    private static final long serialVersionUID = -7982577887570110603L;

    @Expose public String name;
    @Expose public String namePinyin;
    @Expose public String nick;
    @Expose public String nickPinyin;
    @Expose public String orgAuthEmail;
    @Expose public String orgEmail;
    @Expose public String staffId;
    @Expose public String tags;
    @Expose public List<TagInfoModel> tagModels;
    @Expose public String title;
    @Expose public String uidEnc;
    @Expose public long orgId;
    @Expose public long uid;
    @Expose public long ver;

    /**
     * Android rebuilds instances through CREATOR; newArray and createFromParcel only forward to
     * createArray and readFromParcel.
     */
    public static final Parcelable.Creator<OrgEmployeeBaseObject> CREATOR = new Parcelable.Creator<OrgEmployeeBaseObject>(){

        public OrgEmployeeBaseObject[] createArray(int i)
        {
            return new OrgEmployeeBaseObject[i];
        }

        public OrgEmployeeBaseObject readFromParcel(Parcel parcel)
        {
            return new OrgEmployeeBaseObject(parcel);
        }

        @Override
        public OrgEmployeeBaseObject[] newArray(int i)
        {
            return createArray(i);
        }

        @Override
        public OrgEmployeeBaseObject createFromParcel(Parcel parcel)
        {
            return readFromParcel(parcel);
        }
    };

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Order is uid, orgId, six strings, ver, four strings, then tagModels; the constructor
        // must read in exactly this order, since swapping uid and orgId on one side alone would
        // swap their values.
        out.writeLong(uid);
        out.writeLong(orgId);
        out.writeString(name);
        out.writeString(namePinyin);
        out.writeString(staffId);
        out.writeString(orgEmail);
        out.writeString(orgAuthEmail);
        out.writeLong(ver);
        out.writeString(title);
        out.writeString(nick);
        out.writeString(nickPinyin);
        out.writeString(tags);
        out.writeString(uidEnc);
        // tagModels goes last as a typed list, written and read through TagInfoModel's Parcelable
        // support.
        out.writeTypedList(tagModels);
    }

    protected OrgEmployeeBaseObject(Parcel in) {
        this.uid = in.readLong();
        this.orgId = in.readLong();
        this.name = in.readString();
        this.namePinyin = in.readString();
        this.staffId = in.readString();
        this.orgEmail = in.readString();
        this.orgAuthEmail = in.readString();
        this.ver = in.readLong();
        this.title = in.readString();
        this.nick = in.readString();
        this.nickPinyin = in.readString();
        this.tags = in.readString();
        this.uidEnc = in.readString();
        // A new ArrayList is assigned before readTypedList fills it, so tagModels is non-null
        // after unparceling even where fromIDLModel may leave it null.
        this.tagModels = new ArrayList<TagInfoModel>();
        in.readTypedList(this.tagModels, TagInfoModel.CREATOR);
    }

    /**
     * Leaves every field at its Java default: null strings and list, zero ids and ver.
     */
    public OrgEmployeeBaseObject() {
        super();
    }

    /**
     * 0 means no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Null input returns null; otherwise every field is copied into a new instance.
     */
    public static OrgEmployeeBaseObject fromIDLModel(OrgEmployeeBaseModel userModel) {
        if (userModel == null) {
            return null;
        }else {
            OrgEmployeeBaseObject baseObject = new OrgEmployeeBaseObject();
            // The three long fields pass through ConvertVoUtil.convertLong into primitive longs;
            // the strings are copied as they are.
            baseObject.uid = ConvertVoUtil.convertLong(userModel.uid);
            baseObject.orgId = ConvertVoUtil.convertLong(userModel.orgId);
            baseObject.name = userModel.name;
            baseObject.namePinyin = userModel.namePinyin;
            baseObject.staffId = userModel.staffId;
            baseObject.orgEmail = userModel.orgEmail;
            baseObject.orgAuthEmail = userModel.orgAuthEmail;
            baseObject.ver = ConvertVoUtil.convertLong(userModel.ver);
            baseObject.title = userModel.title;
            baseObject.nick = userModel.nick;
            baseObject.nickPinyin = userModel.nickPinyin;
            baseObject.tags = userModel.tags;
            baseObject.uidEnc = userModel.uidEnc;
            // Assigned by reference, so the object and the model share one list and an edit
            // through either shows in both.
            baseObject.tagModels = userModel.tagModels;

            return baseObject;
        }
    }
}
