package com.alibaba.android.dingtalkim.context.model;

import com.alibaba.android.dingtalkim.context.SceneContextType;
import com.alibaba.android.dingtalkim.datasource.local.DataSourceEntity;
import com.alibaba.android.dingtalkim.datasource.local.DataSourceObject;
import com.alibaba.bee.impl.table.DBColumn;
import com.alibaba.bee.impl.table.DBTable;

/**
 * The stored row of a scene context, found by scene_id, scene_type and language.
 */
@DBTable(name = "tb_scene_context")
public class SceneContextEntity extends DataSourceEntity {

    @DBColumn(name = "scene_id", sort = 1, uniqueIndexName = "idx_scene_context:1")
    public String sceneId;

    @DBColumn(name = "scene_type", sort = 2, uniqueIndexName = "idx_scene_context:2")
    public String sceneType;

    @DBColumn(name = "language", sort = 3, uniqueIndexName = "idx_scene_context:3")
    public String language;

    @DBColumn(name = "expire", sort = 4)
    public long expire;

    @DBColumn(name = "version", sort = 5)
    public long version;

    @DBColumn(name = "context_data", sort = 6)
    public String contextData;

    @Override
    public DataSourceObject toObject() {
        SceneContextObject object = new SceneContextObject();
        object.sceneId = sceneId;
        object.sceneType = SceneContextType.getType(sceneType);
        object.language = language;
        object.expire = expire;
        object.version = version;
        object.contextData = contextData;
        return object;
    }
}
