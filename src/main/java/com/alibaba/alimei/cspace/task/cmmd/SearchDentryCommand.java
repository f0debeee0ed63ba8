/*
 * Describes a paged search for key across a list of space ids as a parcelable command that builds
 * a SearchDentryTask. offset and pageSize pass unchanged to the task. The parcel holds the
 * parent's state, then the id list, the key and the two ints.
 */
package com.alibaba.alimei.cspace.task.cmmd;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.alimei.cspace.task.SearchDentryTask;
import com.alibaba.alimei.framework.task.AbsTask;
import com.alibaba.alimei.framework.task.AbstractTaskCommand;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SearchDentryCommand extends AbstractTaskCommand {

    private static final String TAG = SearchDentryCommand.class.getSimpleName();
    private List<String> spaceIds;
    private String key;
    private int offset;
    private int pageSize;

    public SearchDentryCommand(String accountName, List<String> spaceIds, String key, int offset, int pageSize) {
        super(accountName);
        this.spaceIds = spaceIds;
        this.key = key;
        this.offset = offset;
        this.pageSize = pageSize;
    }

    @Override
    public AbsTask buildCommandTask(Context context) {
        return new SearchDentryTask(mAccountName, spaceIds, key, offset, pageSize);
    }

    @Override
    public String genBizUUID(Context context) {
        // Appending the current time in milliseconds makes the id differ between calls unless they
        // fall in the same millisecond. For example, account "a" and key "k" at time 1000 give
        // "SearchDentryCommandak1000".
        StringBuilder bizId = new StringBuilder(TAG);
        bizId.append(mAccountName).append(key).append(new Date().getTime());
        return bizId.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeToParcelParent(dest, flags);
        // writeList stores each String with a type tag so that readList can restore it.
        dest.writeList(spaceIds);
        dest.writeString(key);
        dest.writeInt(offset);
        dest.writeInt(pageSize);
    }

    public SearchDentryCommand(Parcel in) {
        buildFromParcel(in);
        // Reading fills a fresh list, using the String class loader, in the written order.
        spaceIds = new ArrayList<String>();
        in.readList(spaceIds, String.class.getClassLoader());
        key = in.readString();
        offset = in.readInt();
        pageSize = in.readInt();
    }

    public static final Parcelable.Creator<SearchDentryCommand> CREATOR = new Parcelable.Creator<SearchDentryCommand>() {
        public SearchDentryCommand createFromParcel(Parcel source) {
            return new SearchDentryCommand(source);
        }

        public SearchDentryCommand[] newArray(int size) {
            return new SearchDentryCommand[size];
        }
    };
}
