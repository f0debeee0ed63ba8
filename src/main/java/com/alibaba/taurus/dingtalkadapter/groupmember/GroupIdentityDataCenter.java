/*
 * Process-wide map from conversation id to identity data, which TaurusMemberPreload fills with
 * each conversation's uid-to-role map once a preload reaches its last page. The single instance is
 * created on the first getInstance call through the holder class. put replaces any earlier value
 * for the same id, and get returns null for an unknown id.
 */
package com.alibaba.taurus.dingtalkadapter.groupmember;

import java.util.HashMap;

public class GroupIdentityDataCenter<V> {
    private HashMap<String, V> dataMap = new HashMap<>();

    private GroupIdentityDataCenter() {
    }

    /**
     * 单例
     */
    public static final GroupIdentityDataCenter getInstance(){
        return SingletonHolder.instance;
    }
    
    static class SingletonHolder {
        private static final GroupIdentityDataCenter instance = new GroupIdentityDataCenter();

        private SingletonHolder(){
            
        }
    }
    
    /**
     * 检查是否有数据
     * @param conversationId
     */
    public boolean contains(String conversationId){
        return dataMap.containsKey(conversationId);
    }

    /**
     * 添加对应会话的身份信息
     * @param conversationId
     * @param value
     */
    public void put(String conversationId,V value){
        dataMap.put(conversationId,value);
    }

    /**
     * 获取该会话身份信息
     * @param conversationId
     */
    public V get(String conversationId){
        return dataMap.get(conversationId);
    }

    /**
     * 删除对应会话的身份信息
     * @param conversationId
     */
    public void remove(String conversationId){
        dataMap.remove(conversationId);
    }

    /**
     * 清空
     */
    public void clear(){
        dataMap.clear();
    }
}
