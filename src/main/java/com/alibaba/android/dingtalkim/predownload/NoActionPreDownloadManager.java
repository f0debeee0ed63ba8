/*
 * IPreDownloadManager whose methods all do nothing, except accept, which casts its argument and
 * forwards it to the empty preDownloadTasks.
 */
package com.alibaba.android.dingtalkim.predownload;

import com.alibaba.android.dingtalkim.predownload.db.TaskEntity;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

import java.util.List;

public class NoActionPreDownloadManager implements IPreDownloadManager {
    @Override
    public void accept(Object obj) {
        // The cast still runs, so an argument that is not a List throws ClassCastException even
        // though nothing is done with it.
        preDownloadTasks((List<TaskEntity>) obj);
    }

    @Override
    public void flush() {

    }

    @Override
    public void preDownloadTasks(List<TaskEntity> taskEntities) {

    }

    @Override
    public void updateLastAccessTime(Conversation conversation) {

    }

    @Override
    public void recordStatistics(String type, Message message) {

    }

    @Override
    public void onReceive(List<Message> messages) {

    }

    @Override
    public void release() {

    }
}
