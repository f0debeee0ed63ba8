/*
 * Holder for one transmitted payload: an int type tag and its raw bytes, both public and
 * unchecked.
 */
package com.alibaba.wukong.push;

public class CustomData {
    public int type;
    public byte[] data;
    
    /**
     * 获取当前传输数据的类型
     * 
     * @return 当前传输数据的类型
     */
    public int getType(){
        return type;
    }
    
    /**
     * 获取传输的二进制数据
     * 
     * @return 当前传输的二进制数据
     */
    public byte[] getData(){
        return data;
    }
}
