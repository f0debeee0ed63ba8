/*
 * Describes refreshing a set of spaces as a parcelable command that builds a SpaceUpdateTask from
 * the account, the space id list and the byDomain flag. The parcel carries the parent's state,
 * then the list, then the flag as an int.
 */
package com.alibaba.alimei.cspace.task.cmmd;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.alimei.cspace.task.SpaceUpdateTask;
import com.alibaba.alimei.framework.task.AbsTask;
import com.alibaba.alimei.framework.task.AbstractTaskCommand;

import java.util.ArrayList;
import java.util.List;

public class SpaceUpdateCommand extends AbstractTaskCommand {

    private static final String TAG = SpaceUpdateCommand.class.getSimpleName();

    private List<String> spaceIds;
    private boolean byDomain;

    public SpaceUpdateCommand(String accountName, List<String> spaceIds, boolean byDomain) {
        super(accountName);
        this.spaceIds = spaceIds;
        this.byDomain = byDomain;
    }

    @Override
    public AbsTask buildCommandTask(Context context) {
        return new SpaceUpdateTask(mAccountName, spaceIds, byDomain);
    }

    @Override
    public String genBizUUID(Context context) {
        // The ids are joined with no separator, so ["a", "b"] and ["ab"] yield the same text. With
        // byDomain true the result is "SpaceUpdateCommandtrueab", and a null list gives
        // "SpaceUpdateCommandtrue". The account does not enter the id.
        StringBuilder bizId = new StringBuilder();
        if(spaceIds != null) {
            for(String spaceId : spaceIds) {
                bizId.append(spaceId);
            }
        }
        return TAG + byDomain + bizId.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeToParcelParent(dest, flags);
        dest.writeList(spaceIds);
        dest.writeInt(getIntValue(byDomain));
    }

    public SpaceUpdateCommand(Parcel in) {
        buildFromParcel(in);
        // readList fills a fresh ArrayList, so after unparcelling the field is a new list in the
        // written order.
        spaceIds = new ArrayList<String>();
        in.readList(spaceIds, String.class.getClassLoader());
        byDomain = getBooleanValue(in.readInt());
    }

    public static final Parcelable.Creator<SpaceUpdateCommand> CREATOR = new Parcelable.Creator<SpaceUpdateCommand>() {
        public SpaceUpdateCommand createFromParcel(Parcel source) {
            return new SpaceUpdateCommand(source);
        }

        public SpaceUpdateCommand[] newArray(int size) {
            return new SpaceUpdateCommand[size];
        }
    };
}
