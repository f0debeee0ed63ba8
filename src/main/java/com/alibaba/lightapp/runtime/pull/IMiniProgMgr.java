/*
 * Declares a single list of MiniProgramObject items with two listener channels. The home pair of
 * methods serves the head list returned by getHomeList, and the plain pair serves the full list
 * returned by getList. Both getters answer through a callback rather than a return value. add and
 * remove change the underlying data source, and remove reports through its boolean result.
 */
package com.alibaba.lightapp.runtime.pull;

import com.alibaba.android.tangle.sdk.widgets.OnDataChangedListener;

import java.util.List;

public interface IMiniProgMgr {

    /**
     * 添加注册成员数据变化
     */
    void registerOnHomeDataChangedListener(OnDataChangedListener<List<MiniProgramObject>> onDataChangedListener);

    /**
     * 移除注册成员数据变化
     */
    void unregisterOnHomeDataChangedListener(OnDataChangedListener<List<MiniProgramObject>> onDataChangedListener);

    /**
     * Attaches an arbitrary caller object that getTag returns unchanged.
     */
    void setTag(Object tag);

    Object getTag();

    /**
     * 只返回头部列表
     *
     * @param onDataChangedListener 回调
     */
    void getHomeList(OnDataChangedListener<List<MiniProgramObject>> onDataChangedListener);
    /**
     * 添加注册成员数据变化
     */
    void registerOnDataChangedListener(OnDataChangedListener<List<MiniProgramObject>> onDataChangedListener);

    /**
     * 移除注册成员数据变化
     */
    void unregisterOnDataChangedListener(OnDataChangedListener<List<MiniProgramObject>> onDataChangedListener);

    /**
     * 加入到list数据源中
     */
    void add(MiniProgramObject obj);

    /**
     * 移除list数据源中的item
     */
    boolean remove(MiniProgramObject item);

    /**
     * 获取全量列表
     *
     * @param onDataChangedListener 回调
     */
    void getList(OnDataChangedListener<List<MiniProgramObject>> onDataChangedListener);

}
