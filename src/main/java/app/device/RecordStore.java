/*
 * Storage contract for OrderedItem records: insert and delete report success, findAll returns
 * every record, and close ends use of the store.
 */
package app.device;

import java.util.List;

/**
 * 数据管理接口规范
 */
public interface RecordStore {

    /**
     * 写入数据
     */
    boolean insert(OrderedItem item);

    /**
     * 读取全部
     */
    List<OrderedItem> findAll();

    /**
     * 删除数据
     */
    boolean delete(OrderedItem item);

    void close();
}
