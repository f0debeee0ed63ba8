package com.alibaba.android.dingtalk.interactivecard.datacenter.datasource.local.db;

import com.alibaba.android.dingtalk.interactivecard.datacenter.models.InteractiveCardObject;
import com.alibaba.android.dingtalkbase.utils.FastJsonProxy;
import com.alibaba.bee.impl.table.BaseTableEntry;
import com.alibaba.bee.impl.table.DBColumn;
import com.alibaba.bee.impl.table.DBTable;

/**
 * One row of the interactive card table. Its columns are the ones DbDataSourceImpl writes in
 * toContentValues and reads back in readCard; the card's instance id is the unique key.
 */
@DBTable(name = CardInfoEntry.TABLE_NAME)
public class CardInfoEntry extends BaseTableEntry {
    public static final String TABLE_NAME = "tb_interactive_card";

    @DBColumn(sort = 1, name = "instance_id", uniqueIndexName = "idx_interactive_card_instance_id:1", nullable = false)
    public long instanceId;

    @DBColumn(sort = 2, name = "mini_app_id")
    public String miniAppId;

    @DBColumn(sort = 3, name = "data")
    public String data;

    @DBColumn(sort = 4, name = "private_data")
    public String privateData;

    @DBColumn(sort = 5, name = "version", nullable = false)
    public long version;

    @DBColumn(sort = 6, name = "local_version", nullable = false)
    public long localVersion;

    @DBColumn(sort = 7, name = "platform")
    public String platform;

    @DBColumn(sort = 8, name = "platform_biz_id")
    public String platformBizId;

    @DBColumn(sort = 9, name = "widget_name")
    public String widgetName;

    @DBColumn(sort = 10, name = "update_strategy", nullable = false)
    public int updateStrategy;

    @DBColumn(sort = 11, name = "platform_widget_info")
    public String platformWidgetInfo;

    @DBColumn(sort = 12, name = "biz_server")
    public String bizServer;

    @DBColumn(sort = 13, name = "create_time", nullable = false)
    public long createTime;

    @DBColumn(sort = 14, name = "format_data")
    public String formatData;

    @DBColumn(sort = 15, name = "format_status", nullable = false)
    public int formatStatus;

    /** The row of a card, or null for none. */
    public static CardInfoEntry toDatabaseEntry(InteractiveCardObject card) {
        if (card == null) {
            return null;
        }
        CardInfoEntry entry = new CardInfoEntry();
        entry.instanceId = card.cardInstanceId;
        entry.miniAppId = card.miniAppId;
        entry.data = card.cardData;
        entry.privateData = card.privateCardData;
        entry.version = card.version;
        entry.localVersion = card.localVersion;
        entry.platform = card.distPlatform;
        entry.platformBizId = card.platformBizId;
        entry.widgetName = card.widgetName;
        entry.updateStrategy = card.updateStrategy;
        entry.platformWidgetInfo = FastJsonProxy.toJsonString(card.distPlatformWidgetInfo);
        entry.bizServer = card.bizServer;
        entry.createTime = card.createTime;
        entry.formatData = card.formatData;
        entry.formatStatus = card.formatStatus;
        return entry;
    }
}
