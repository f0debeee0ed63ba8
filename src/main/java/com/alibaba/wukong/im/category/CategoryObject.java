/*
 * Holds one conversation category (id, title, timestamps, conversation count, type, sort index and
 * a sync flag) and carries it through an Android Parcel. fromIDL builds one from a server model.
 * reset copies a newer copy into an existing record with the same id. compareTo orders categories
 * by index, ascending.
 */
package com.alibaba.wukong.im.category;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.wukong.idl.im.models.CategoryModel;
import com.alibaba.wukong.utils.Utils;

public class CategoryObject implements Parcelable, Comparable<CategoryObject> {


    /**
     * Rebuilds objects through the protected Parcel constructor, so the field order there must
     * match writeToParcel.
     */
    public static final Parcelable.Creator<CategoryObject> CREATOR =
            new Parcelable.Creator<CategoryObject>() {
                @Override
                public CategoryObject createFromParcel(Parcel source) {
                    return readFromParcel(source);
                }

                public CategoryObject readFromParcel(Parcel source) {
                    return new CategoryObject(source);
                }

                @Override
                public CategoryObject[] newArray(int size) {
                    return newArrayOf(size);
                }

                public CategoryObject[] newArrayOf(int size) {
                    return new CategoryObject[size];
                }
            };

    /**
     * These are the possible values of type, but fromIDL copies type straight from the model
     * without checking it against them.
     */
    public static final int TYPE_CUSTOM = 0;
    public static final int TYPE_DEFAULT = 1;
    public static final int TYPE_BIZ_CUSTOM = 2;
    public static final int TYPE_SMART = 3;

    public long id;
    public String title;
    public int index;
    public long modifiedAt;
    public int conversationCount;
    public int type;
    public long createAt;
    /**
     * Written to a Parcel as an int: 1 for true, 0 for false.
     */
    public boolean tooLong2Sync;

    public CategoryObject() {
    }

    /**
     * Only id and index are set here, so title stays null and the counts and times stay 0.
     * CategoryTools builds its built-in category lists this way.
     */
    public CategoryObject(long categoryId, int index) {
        this.id = categoryId;
        this.index = index;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Changing one side without the
     * other shifts every later field.
     */
    protected CategoryObject(Parcel parcel) {
        this.id = parcel.readLong();
        this.title = parcel.readString();
        this.createAt = parcel.readLong();
        this.modifiedAt = parcel.readLong();
        this.conversationCount = parcel.readInt();
        this.type = parcel.readInt();
        this.index = parcel.readInt();
        this.tooLong2Sync = parcel.readInt() == 1;
    }


    /**
     * Returns null for a null model. index is not taken from the model and stays 0, and
     * tooLong2Sync is always false.
     */
    public static CategoryObject fromIDL(CategoryModel categoryModel) {
        if (categoryModel != null) {
            CategoryObject categoryObject = new CategoryObject();
            categoryObject.id = Utils.toLong(categoryModel.id);
            categoryObject.title = categoryModel.title;
            categoryObject.createAt = Utils.toLong(categoryModel.createdAt);
            categoryObject.modifiedAt = Utils.toLong(categoryModel.modifyedAt);
            categoryObject.conversationCount = Utils.toInt(categoryModel.conversationCount);
            categoryObject.type = Utils.toInt(categoryModel.type);

            categoryObject.tooLong2Sync = false;
            return categoryObject;
        } else {
            return null;
        }
    }

    /**
     * Does nothing when newer is null or has a different id, so one category can't overwrite
     * another. id itself is never changed.
     */
    public void reset(CategoryObject newer) {
        if (newer != null && this.id == newer.id) {
            this.title = newer.title;
            this.createAt = newer.createAt;
            this.modifiedAt = newer.modifiedAt;
            this.conversationCount = newer.conversationCount;
            this.type = newer.type;
            this.index = newer.index;
            this.tooLong2Sync = newer.tooLong2Sync;
        }
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeLong(this.id);
        parcel.writeString(this.title);
        parcel.writeLong(this.createAt);
        parcel.writeLong(this.modifiedAt);
        parcel.writeInt(this.conversationCount);
        parcel.writeInt(this.type);
        parcel.writeInt(this.index);
        parcel.writeInt(this.tooLong2Sync ? 1 : 0);
    }

    /**
     * Subtracting the indexes gives ascending order: index 2 against 5 yields -3, so 2 sorts
     * first.
     */
    @Override
    public int compareTo(CategoryObject another) {
        return this.index - another.index;
    }

    @Override
    public String toString() {
        return "CategoryObject id = " + id + " index = " + index;
    }
}
