/*
 * Builds, once per class load, the single ORM Configuration for the cspace.db database. It names
 * the file and version, maps seven table names to their entry classes, and registers 24 Migration
 * objects. Most migrations add columns to an existing table through MigrationExecutor.addColumn;
 * the sync-info, account and favorite migrations also call DatasourceCenter to clear or rewrite
 * stored rows. Every up ignores its version arguments and wraps its steps in one try block, so a
 * failing step ends that migration early without throwing. Callers read the finished object
 * through the public static field mConfiguration, which the static block fills completely before
 * any outside access to the class completes.
 */
package com.alibaba.alimei.cspace.db;

import android.util.Log;

import com.alibaba.alimei.cspace.db.datasource.DatasourceCenter;
import com.alibaba.alimei.cspace.db.entry.DentryEntry;
import com.alibaba.alimei.cspace.db.entry.DentrySyncEntry;
import com.alibaba.alimei.cspace.db.entry.DentryVersionEntry;
import com.alibaba.alimei.cspace.db.entry.RecentDentryEntry;
import com.alibaba.alimei.cspace.db.entry.RecentOperationEntry;
import com.alibaba.alimei.fav.db.entry.FavoriteEntry;
import com.alibaba.alimei.fav.db.entry.FavoriteSyncEntry;
import com.alibaba.alimei.framework.perf.TraceUtil;
import com.alibaba.alimei.orm.Configuration;
import com.alibaba.alimei.orm.IDatabase;
import com.alibaba.alimei.orm.migration.Migration;
import com.alibaba.alimei.orm.migration.MigrationExecutor;
import com.alibaba.alimei.restfulapi.utils.StringUtils;
import com.alibaba.alimei.sqlite.SQLiteColumn;
import com.alibaba.alimei.sqlite.SQLiteDataType;

/**
 * Holds only static members, so all use goes through the class itself; the work happens in the
 * static initializer below.
 */
public class CSpaceConfigure {
    /**
     * Used only by the TraceUtil.spaceTrace calls in the later migrations; the earlier migrations
     * log through Log.v with their own literal tags instead.
     */
    private static final String TAG = "CSpaceConfigure";
    // 数据库文件名称
    public static final String DATABASE_NAME = "cspace.db";
    // 数据库版本号
    public static final int DATABASE_VERSION = 6;

    // 数据库配置信息，包括表实体和升级迁移
    public static final Configuration mConfiguration;
    static {
        // 获取配置信息实例，同时将数据库名称和版本号信息传递进去
        Log.v("cspaceconfig", "cspaceconfig=cspacedb");
        // The Configuration must exist before any addTableEntry or addMigration call, since all of
        // them act on this one instance. DATABASE_VERSION is fixed at 6 here and is not computed
        // from the 24 migrations registered below.
        mConfiguration = new Configuration(DATABASE_NAME, DATABASE_VERSION);
        // 将数据库表名称和数据库表实体类之间的配置关系添加进去
        mConfiguration.addTableEntry("cspace_dentry", DentryEntry.class);
        // The table names registered here are the same literals the migrations pass to addColumn.
        // cspace_dentry, dentry_sync_info, favorite and rct_dentry are altered below, while
        // dentry_version, fav_sync_info and rct_operation get no migration in this file. Renaming
        // a table here without changing those literals would leave the migrations pointing at the
        // old name.
        mConfiguration.addTableEntry("dentry_version", DentryVersionEntry.class);
        mConfiguration.addTableEntry("dentry_sync_info", DentrySyncEntry.class);
        mConfiguration.addTableEntry("favorite", FavoriteEntry.class);
        mConfiguration.addTableEntry("fav_sync_info", FavoriteSyncEntry.class);
        mConfiguration.addTableEntry("rct_operation", RecentOperationEntry.class);
        mConfiguration.addTableEntry("rct_dentry", RecentDentryEntry.class);

        // 这里配置DentryEntry数据库实体的数据库配置信息
        mConfiguration.addMigration(new Migration() {
            // Adds one Text column, sort_key, to cspace_dentry. Neither currentVersion nor
            // versionTo is read, here or in any other up in this file, so each migration runs the
            // same steps whatever versions are passed.
            @Override
            public void up(IDatabase db, int currentVersion, int versionTo) {
                // Any exception from addColumn is caught. fillInStackTrace only refreshes the
                // exception's stored stack; nothing is printed or rethrown, so up returns
                // normally.
                try {
                    SQLiteColumn column = new SQLiteColumn("sort_key", SQLiteDataType.Text);
                    MigrationExecutor.addColumn(db, column, "cspace_dentry");
                } catch (Exception e) {
                    e.fillInStackTrace();
                }
            }

            // The returned string is this migration's identifier. All 24 strings returned in this
            // file differ from one another, and any new migration added here should keep its
            // string distinct as well.
            @Override
            public String getMigrationUUID() {
                return "dentry add sortKey column";
            }
        });

        // 这里配置DentrySyncEntry数据库实体的数据库配置信息
        mConfiguration.addMigration(new Migration() {
            // Extends dentry_sync_info with space_id and path (Text) and total_dentry (Long), then
            // empties the sync table through its datasource. The steps share one try block, so if
            // any addColumn throws, the later columns are not added and deleteAll is not reached.
            @Override
            public void up(IDatabase db, int currentVersion, int versionTo) {
                try {
                    Log.v("cspaceconfig", "cspaceconfig=migration addcount");
                    SQLiteColumn column = new SQLiteColumn("space_id", SQLiteDataType.Text);
                    MigrationExecutor.addColumn(db, column, "dentry_sync_info");
                    SQLiteColumn column2 = new SQLiteColumn("path", SQLiteDataType.Text);
                    MigrationExecutor.addColumn(db, column2, "dentry_sync_info");
                    // total_dentry is the only column in this file built with the six-argument
                    // SQLiteColumn constructor; the values false, false, 0, false are passed
                    // through exactly as given.
                    SQLiteColumn column3 = new SQLiteColumn("total_dentry", SQLiteDataType.Long, false, false, 0, false);
                    MigrationExecutor.addColumn(db, column3, "dentry_sync_info");
                    // deleteAll runs last, after all three columns were added. It goes through
                    // DatasourceCenter rather than the db handle passed to up, and removes the
                    // rows stored before this migration instead of keeping them with the new
                    // columns empty.
                    DatasourceCenter.getDentrySyncDatasource().deleteAll();
                } catch (Exception e) {
                    // The failure is logged at verbose level under the cspaceconfig tag and is not
                    // rethrown.
                    Log.v("cspaceconfig", "cspaceconfig=migration addcount exception=" + e.toString());
                    e.fillInStackTrace();
                }
            }

            @Override
            public String getMigrationUUID() {
                return "dentry sync add total column";
            }
        });

        // 这里配置DentryEntry数据库实体的数据库配置信息
        mConfiguration.addMigration(new Migration() {
            // Adds a Text column to cspace_dentry; the column created is server_id, whatever the
            // returned identifier mentions.
            @Override
            public void up(IDatabase db, int currentVersion, int versionTo) {
                try {
                    SQLiteColumn column = new SQLiteColumn("server_id", SQLiteDataType.Text);
                    MigrationExecutor.addColumn(db, column, "cspace_dentry");
                } catch (Exception e) {
                    e.fillInStackTrace();
                }
            }

            @Override
            public String getMigrationUUID() {
                return "dentry add dentry_id column";
            }
        });

        // 这里配置DentryEntry数据库实体的account信息升级配置
        mConfiguration.addMigration(new Migration() {
            // Changes no schema and never touches db. It asks the dentry datasource from
            // DatasourceCenter to run updateDirtyDentryAccount, logging at verbose level before
            // the call and again if it throws.
            @Override
            public void up(IDatabase db, int currentVersion, int versionTo) {
                try {
                    Log.v("cspaceupdateaccount", "cspaceupdateaccount=migration updateAccount");
                    DatasourceCenter.getDentryDatasouce().updateDirtyDentryAccount();
                } catch (Exception e) {
                    Log.v("cspaceupdateaccount", "cspaceupdateaccount=migration updateAccount exception=" + e.toString());
                    e.fillInStackTrace();
                }
            }

            @Override
            public String getMigrationUUID() {
                return "dentry dirty update account";
            }
        });

        // 这里配置FavoriteEntry数据库实体的数据库配置信息
        mConfiguration.addMigration(new Migration() {
            // Adds six Text columns to favorite (c_name, nick, alias, real_name, ding_text,
            // type_list), then clears stored favorites and the favorite sync datasource's
            // load-more info. Clearing comes after all six columns, so if any addColumn throws,
            // stored favorites and sync info are left as they were.
            @Override
            public void up(IDatabase db, int currentVersion, int versionTo) {
                try {
                    Log.v("favoritesearchupdate", "favoritesearchupdate migration start");
                    SQLiteColumn column = new SQLiteColumn("c_name", SQLiteDataType.Text);
                    MigrationExecutor.addColumn(db, column, "favorite");
                    SQLiteColumn column1 = new SQLiteColumn("nick", SQLiteDataType.Text);
                    MigrationExecutor.addColumn(db, column1, "favorite");
                    SQLiteColumn column2 = new SQLiteColumn("alias", SQLiteDataType.Text);
                    MigrationExecutor.addColumn(db, column2, "favorite");
                    SQLiteColumn column3 = new SQLiteColumn("real_name", SQLiteDataType.Text);
                    MigrationExecutor.addColumn(db, column3, "favorite");
                    SQLiteColumn column4 = new SQLiteColumn("ding_text", SQLiteDataType.Text);
                    MigrationExecutor.addColumn(db, column4, "favorite");
                    SQLiteColumn column5 = new SQLiteColumn("type_list", SQLiteDataType.Text);
                    MigrationExecutor.addColumn(db, column5, "favorite");
                    // clearData runs before clearLoadMoreSyncInfo. If clearData throws, the
                    // load-more info is not cleared and the end log is skipped; only the exception
                    // log runs.
                    DatasourceCenter.getFavoriteDatasource().clearData();
                    DatasourceCenter.getFavoriteSyncDatasource().clearLoadMoreSyncInfo();
                    Log.v("favoritesearchupdate", "favoritesearchupdate migration end");
                } catch (Exception e) {
                    Log.v("favoritesearchupdate", "favoritesearchupdate migration exception=" + e.toString());
                    e.fillInStackTrace();
                }
            }

            @Override
            public String getMigrationUUID() {
                return "favorite_search_update";
            }
        });

        // 这里升级DentryEntry数据库配置信息，添加过期时间
        mConfiguration.addMigration(new Migration() {
            // Adds expire_time as a Long column to cspace_dentry. Here fillInStackTrace runs
            // before the verbose log, the reverse of the earlier migrations' order, which changes
            // nothing about the logged message.
            @Override
            public void up(IDatabase db, int currentVersion, int versionTo) {
                try {
                    Log.v("cspaceaddexpirecolumn", "cspaceaddexpirecolumn=migration start");
                    SQLiteColumn column = new SQLiteColumn("expire_time", SQLiteDataType.Long);
                    MigrationExecutor.addColumn(db, column, "cspace_dentry");
                } catch (Exception e) {
                    e.fillInStackTrace();
                    Log.v("cspaceaddexpirecolumn", "cspaceaddexpirecolumn exception=" + e.toString());
                }
            }

            @Override
            public String getMigrationUUID() {
                return "cspace_dentry_addd_expire_time_column";
            }
        });

        // 这里升级DentryEntry数据库配置信息，添加统计数字段
        mConfiguration.addMigration(new Migration() {
            // Adds three Long count columns to cspace_dentry: previewCount, downloadCount and
            // transferCount, named in camelCase unlike most other columns. If previewCount fails,
            // the other two are not added.
            @Override
            public void up(IDatabase db, int currentVersion, int versionTo) {
                try {
                    Log.v("cspaceaddstatisticolumn", "cspaceaddstatisticolumn=migration start");
                    SQLiteColumn previewColumn = new SQLiteColumn("previewCount", SQLiteDataType.Long);
                    MigrationExecutor.addColumn(db, previewColumn, "cspace_dentry");
                    SQLiteColumn downloadColumn = new SQLiteColumn("downloadCount", SQLiteDataType.Long);
                    MigrationExecutor.addColumn(db, downloadColumn, "cspace_dentry");
                    SQLiteColumn transferColumn = new SQLiteColumn("transferCount", SQLiteDataType.Long);
                    MigrationExecutor.addColumn(db, transferColumn, "cspace_dentry");
                } catch (Exception e) {
                    e.fillInStackTrace();
                    Log.v("cspaceaddstatisticolumn", "cspaceaddstatisticolumn exception =" + e.toString());
                }
            }

            @Override
            public String getMigrationUUID() {
                return "cspace_dentry_add_statistic_column";
            }
        });

        // 这里升级DentryEntry数据库配置信息，添加加密信息
        mConfiguration.addMigration(new Migration() {
            // Adds six columns to cspace_dentry: crypt and crypt_status as Integer, then app_id,
            // corp_id, proirity and crypt_local_url as Text. The variable orgId holds the corp_id
            // column and priority holds proirity; only the strings given to SQLiteColumn reach the
            // table.
            @Override
            public void up(IDatabase db, int currentVersion, int versionTo) {
                try {
                    Log.v("cspaceaddcryptcolumn", "cspaceaddcryptcolumn=migration start");
                    SQLiteColumn cryptColumn = new SQLiteColumn("crypt", SQLiteDataType.Integer);
                    MigrationExecutor.addColumn(db, cryptColumn, "cspace_dentry");
                    SQLiteColumn cryptStatus = new SQLiteColumn("crypt_status", SQLiteDataType.Integer);
                    MigrationExecutor.addColumn(db, cryptStatus, "cspace_dentry");
                    SQLiteColumn appId = new SQLiteColumn("app_id", SQLiteDataType.Text);
                    MigrationExecutor.addColumn(db, appId, "cspace_dentry");
                    SQLiteColumn orgId = new SQLiteColumn("corp_id", SQLiteDataType.Text);
                    MigrationExecutor.addColumn(db, orgId, "cspace_dentry");
                    SQLiteColumn priority = new SQLiteColumn("proirity", SQLiteDataType.Text);
                    MigrationExecutor.addColumn(db, priority, "cspace_dentry");
                    SQLiteColumn cryptLocalUrl = new SQLiteColumn("crypt_local_url", SQLiteDataType.Text);
                    MigrationExecutor.addColumn(db, cryptLocalUrl, "cspace_dentry");
                } catch (Exception e) {
                    e.fillInStackTrace();
                    Log.v("cspaceaddcryptcolumn", "cspaceaddcryptcolumn exception=" + e.toString());
                }
            }

            @Override
            public String getMigrationUUID() {
                return "cspace_dentry_add_crypt_columns";
            }
        });

        // 这里升级RecentDentryEntry数据库配置信息，添加加密信息
        mConfiguration.addMigration(new Migration() {
            // Adds crypt columns to rct_dentry with names and types that differ from
            // cspace_dentry. The org column here is encrypt_org_id as Long, where cspace_dentry
            // got corp_id as Text, and the priority column is named priority. There is no
            // crypt_status or crypt_local_url column here.
            @Override
            public void up(IDatabase db, int currentVersion, int versionTo) {
                try {
                    Log.v("cspacerecentaddcrypt", "cspacerecentaddcryptcolumn=migration start");
                    SQLiteColumn cryptColumn = new SQLiteColumn("crypt", SQLiteDataType.Integer);
                    MigrationExecutor.addColumn(db, cryptColumn, "rct_dentry");
                    SQLiteColumn appIdColumn = new SQLiteColumn("app_id", SQLiteDataType.Text);
                    MigrationExecutor.addColumn(db, appIdColumn, "rct_dentry");
                    SQLiteColumn orgIdColumn = new SQLiteColumn("encrypt_org_id", SQLiteDataType.Long);
                    MigrationExecutor.addColumn(db, orgIdColumn, "rct_dentry");
                    SQLiteColumn priorityColumn = new SQLiteColumn("priority", SQLiteDataType.Text);
                    MigrationExecutor.addColumn(db, priorityColumn, "rct_dentry");
                } catch (Exception e) {
                    e.fillInStackTrace();
                    Log.v("cspacerecentaddcrypt", "cspacerecentaddcrypt exception=" + e.toString());
                }
            }

            @Override
            public String getMigrationUUID() {
                return "cspace_recent_dentry_add_crypt_columns";
            }
        });

        // 这里升级DentryEntry数据库配置信息，添加评论和点赞数
        mConfiguration.addMigration(new Migration() {
            // Adds last_comment_id as Text, then commnet_count and like_count as Long, to
            // cspace_dentry in that order. An exception stops the sequence at the failing column.
            @Override
            public void up(IDatabase db, int currentVersion, int versionTo) {
                try {
                    Log.v("cspaceaddcomment", "cspacedentryaddcomment=migration start");
                    SQLiteColumn lastComment = new SQLiteColumn("last_comment_id", SQLiteDataType.Text);
                    MigrationExecutor.addColumn(db, lastComment, "cspace_dentry");
                    SQLiteColumn commentCount = new SQLiteColumn("commnet_count", SQLiteDataType.Long);
                    MigrationExecutor.addColumn(db, commentCount, "cspace_dentry");
                    SQLiteColumn likeCount = new SQLiteColumn("like_count", SQLiteDataType.Long);
                    MigrationExecutor.addColumn(db, likeCount, "cspace_dentry");
                } catch (Exception e) {
                    e.fillInStackTrace();
                    Log.v("cspaceaddcomment", "cspacedentryaddcomment exception = " + e.toString());
                }
            }

            @Override
            public String getMigrationUUID() {
                return "cspace_dentry_add_comment_column";
            }
        });

        // 这里升级DentryEntry数据库配置信息，添加父文件夹ID和auth_flag字段
        mConfiguration.addMigration(new Migration() {
            // Adds parent_id and auth_flag, both Text, to cspace_dentry. The variables lastComment
            // and commentCount are reused names that hold these two columns, not comment data.
            @Override
            public void up(IDatabase db, int currentVersion, int versionTo) {
                try {
                    Log.v("cspaceaddauthflag", "cspaceaddparentid=migration start");
                    SQLiteColumn lastComment = new SQLiteColumn("parent_id", SQLiteDataType.Text);
                    MigrationExecutor.addColumn(db, lastComment, "cspace_dentry");
                    SQLiteColumn commentCount = new SQLiteColumn("auth_flag", SQLiteDataType.Text);
                    MigrationExecutor.addColumn(db, commentCount, "cspace_dentry");
                } catch (Exception e) {
                    e.fillInStackTrace();
                    Log.v("cspaceaddauthflag", "cspaceaddparentid exception = " + e.toString());
                }
            }

            @Override
            public String getMigrationUUID() {
                return "cspace_dentry_add_auth_flag_column";
            }
        });

        // 这里升级DentryEntry数据库配置信息，添加媒体信息
        mConfiguration.addMigration(new Migration() {
            // Adds media columns to cspace_dentry: duraion as Long, pic_url as Text, and pic_width
            // and pic_height as Integer. The column names are stored exactly as written, so entry
            // code must use the same spelling.
            @Override
            public void up(IDatabase db, int currentVersion, int versionTo) {
                try {
                    Log.v("spaceAddMeidaInfoColumn", "spaceAddMeidaInfoColumn=migration start");
                    SQLiteColumn duration = new SQLiteColumn("duraion", SQLiteDataType.Long);
                    MigrationExecutor.addColumn(db, duration, "cspace_dentry");
                    SQLiteColumn picUrl = new SQLiteColumn("pic_url", SQLiteDataType.Text);
                    MigrationExecutor.addColumn(db, picUrl, "cspace_dentry");
                    SQLiteColumn picWidth = new SQLiteColumn("pic_width", SQLiteDataType.Integer);
                    MigrationExecutor.addColumn(db, picWidth, "cspace_dentry");
                    SQLiteColumn picHeight = new SQLiteColumn("pic_height", SQLiteDataType.Integer);
                    MigrationExecutor.addColumn(db, picHeight, "cspace_dentry");
                } catch (Exception e) {
                    e.fillInStackTrace();
                    Log.v("spaceAddMeidaInfoColumn", "spaceAddMeidaInfoColumn exception = " + e.toString());
                }
            }

            @Override
            public String getMigrationUUID() {
                return "cspace_dentry_add_media_info_columns";
            }
        });

        // 这里升级DentryEntry数据库配置信息，添加媒体扩展信息
        mConfiguration.addMigration(new Migration() {
            // Adds a second group of picture columns to cspace_dentry: auth_pic_url and
            // auth_pic_code as Text, pic_rotation as Integer, and pic_size as Long.
            @Override
            public void up(IDatabase db, int currentVersion, int versionTo) {
                try {
                    Log.v("spaceAddMeidaExtraInfoColumn", "spaceAddMeidaExtraInfoColumn=migration start");
                    SQLiteColumn authPicUrl = new SQLiteColumn("auth_pic_url", SQLiteDataType.Text);
                    MigrationExecutor.addColumn(db, authPicUrl, "cspace_dentry");
                    SQLiteColumn authPicCode = new SQLiteColumn("auth_pic_code", SQLiteDataType.Text);
                    MigrationExecutor.addColumn(db, authPicCode, "cspace_dentry");
                    SQLiteColumn picRotation = new SQLiteColumn("pic_rotation", SQLiteDataType.Integer);
                    MigrationExecutor.addColumn(db, picRotation, "cspace_dentry");
                    SQLiteColumn picSize = new SQLiteColumn("pic_size", SQLiteDataType.Long);
                    MigrationExecutor.addColumn(db, picSize, "cspace_dentry");
                } catch (Exception e) {
                    e.fillInStackTrace();
                    Log.v("spaceAddMeidaExtraInfoColumn", "spaceAddMeidaExtraInfoColumn exception = " + e.toString());
                }
            }

            @Override
            public String getMigrationUUID() {
                return "cspace_dentry_add_media_extra_info_columns";
            }
        });

        // 这里升级DentryEntry数据库配置信息，添加在线编辑信息
        mConfiguration.addMigration(new Migration() {
            // Adds online-edit columns to cspace_dentry: editor_count as Integer, waiting_edit as
            // the file's only Boolean column, cid as Text and message_id as Long.
            @Override
            public void up(IDatabase db, int currentVersion, int versionTo) {
                try {
                    Log.v("cspaceAddOnlineEdit", "cspaceAddOnlineEdit=migration start");
                    SQLiteColumn editorCount = new SQLiteColumn("editor_count", SQLiteDataType.Integer);
                    MigrationExecutor.addColumn(db, editorCount, "cspace_dentry");
                    SQLiteColumn waitEdit = new SQLiteColumn("waiting_edit", SQLiteDataType.Boolean);
                    MigrationExecutor.addColumn(db, waitEdit, "cspace_dentry");
                    SQLiteColumn cid = new SQLiteColumn("cid", SQLiteDataType.Text);
                    MigrationExecutor.addColumn(db, cid, "cspace_dentry");
                    SQLiteColumn messageId = new SQLiteColumn("message_id", SQLiteDataType.Long);
                    MigrationExecutor.addColumn(db, messageId, "cspace_dentry");
                } catch (Exception e) {
                    e.fillInStackTrace();
                    Log.v("cspaceAddOnlineEdit", "cspaceAddOnlineEdit exception = " + e.toString());
                }
            }

            @Override
            public String getMigrationUUID() {
                return "csapce_dentry_add_online_edit_column";
            }
        });

        // 这里升级DentryEntry数据库配置信息，添加未完成编辑的数量
        mConfiguration.addMigration(new Migration() {
            // Adds un_finish_editor_count as Integer to cspace_dentry. It logs under the same tag,
            // cspaceAddOnlineEdit, as the previous migration, so the two are told apart in logs
            // only by the message text.
            @Override
            public void up(IDatabase db, int currentVersion, int versionTo) {
                try {
                    Log.v("cspaceAddOnlineEdit", "cspaceAddOnlineEditUnFinishEditorCount=migration start");
                    SQLiteColumn unFinishEditorCount = new SQLiteColumn("un_finish_editor_count", SQLiteDataType.Integer);
                    MigrationExecutor.addColumn(db, unFinishEditorCount, "cspace_dentry");
                } catch (Exception e) {
                    e.fillInStackTrace();
                    Log.v("cspaceAddOnlineEdit", "cspaceAddOnlineEditUnFinishEditorCount exception" + e.toString());
                }
            }

            @Override
            public String getMigrationUUID() {
                return "csapce_dentry_add_online_edit_un_finish_editor_count";
            }
        });

        // 这里升级DentryEntry数据库配置信息，添加所属空间类型
        mConfiguration.addMigration(new Migration() {
            // Adds space_type_belong as Text to cspace_dentry. From this migration on, failures
            // are reported through TraceUtil.spaceTrace under TAG instead of Log.v.
            @Override
            public void up(IDatabase db, int currentVersion, int versionTo) {
                try {
                    SQLiteColumn spaceTypeBelongColumn = new SQLiteColumn("space_type_belong", SQLiteDataType.Text);
                    MigrationExecutor.addColumn(db, spaceTypeBelongColumn, "cspace_dentry");
                } catch (Exception e) {
                    e.fillInStackTrace();
                    TraceUtil.spaceTrace(TAG, "cspaceAddSpaceTypeBelong exception" + e.toString());
                }
            }

            @Override
            public String getMigrationUUID() {
                return "cspace_dentry_add_space_type_belong";
            }
        });

        // 这里升级DentryEntry数据库配置信息，添加feature_flag字段
        mConfiguration.addMigration(new Migration() {
            // Adds feature_flag as Integer to cspace_dentry. Like its neighbours, it adds one
            // column, so a failure skips no other step.
            @Override
            public void up(IDatabase db, int currentVersion, int versionTo) {
                try {
                    SQLiteColumn featureFlagColumn = new SQLiteColumn("feature_flag", SQLiteDataType.Integer);
                    MigrationExecutor.addColumn(db, featureFlagColumn, "cspace_dentry");
                } catch (Exception e) {
                    e.fillInStackTrace();
                    TraceUtil.spaceTrace(TAG, "spaceAddFeatureFlagColumn" + e.toString());
                }
            }

            @Override
            public String getMigrationUUID() {
                return "cspace_dentry_add_feature_flag";
            }
        });

        // 这里升级DentryEntry和RecentDentryEntry数据库配置信息，添加is_e_safe_net_encrypt字段
        mConfiguration.addMigration(new Migration() {
            // Adds is_e_safe_net_encrypt as Integer to both cspace_dentry and rct_dentry, building
            // a separate SQLiteColumn for each table. If the cspace_dentry add throws, rct_dentry
            // is left unaltered by this migration.
            @Override
            public void up(IDatabase db, int currentVersion, int versionTo) {
                try {
                    SQLiteColumn isEsafeNetEncryptColumn = new SQLiteColumn("is_e_safe_net_encrypt", SQLiteDataType.Integer);
                    MigrationExecutor.addColumn(db, isEsafeNetEncryptColumn, "cspace_dentry");
                    SQLiteColumn tempColumn = new SQLiteColumn("is_e_safe_net_encrypt", SQLiteDataType.Integer);
                    MigrationExecutor.addColumn(db, tempColumn, "rct_dentry");
                } catch (Exception e) {
                    e.fillInStackTrace();
                    TraceUtil.spaceTrace(TAG, "spaceAddIsESafeNetEncryptColumn" + e.toString());
                }
            }

            @Override
            public String getMigrationUUID() {
                return "spaceAddIsESafeNetEncryptColumn";
            }
        });

        // 这里升级DentryEntry数据库配置信息，支持展示相册链接
        mConfiguration.addMigration(new Migration() {
            // Adds display_album_url as Text to cspace_dentry. From here to the end of the file,
            // the catch blocks only trace the error and no longer call fillInStackTrace.
            @Override
            public void up(IDatabase db, int currentVersion, int versionTo) {
                try {
                    SQLiteColumn tempColumn = new SQLiteColumn("display_album_url", SQLiteDataType.Text);
                    MigrationExecutor.addColumn(db, tempColumn, "cspace_dentry");
                } catch (Exception e) {
                    TraceUtil.spaceTrace(TAG, "spaceAddDisplayAlbumColumn" + e.toString());
                }
            }

            @Override
            public String getMigrationUUID() {
                return "cspace_add_display_album_column";
            }
        });


        // 这里升级DentryEntry数据库配置信息，支持链接文件
        mConfiguration.addMigration(new Migration() {
            // Adds six link columns to cspace_dentry: is_soft as Integer, then target_sapce_id,
            // target_sapce_type, target_space_name, target_dentry_id and target_dentry_path as
            // Text. A failure on an early column leaves all the later ones missing.
            @Override
            public void up(IDatabase db, int currentVersion, int versionTo) {
                try {
                    SQLiteColumn isSoftColumn = new SQLiteColumn("is_soft", SQLiteDataType.Integer);
                    MigrationExecutor.addColumn(db, isSoftColumn, "cspace_dentry");
                    SQLiteColumn targetSpace = new SQLiteColumn("target_sapce_id", SQLiteDataType.Text);
                    MigrationExecutor.addColumn(db, targetSpace, "cspace_dentry");
                    SQLiteColumn targetSpaceType = new SQLiteColumn("target_sapce_type", SQLiteDataType.Text);
                    MigrationExecutor.addColumn(db, targetSpaceType, "cspace_dentry");
                    SQLiteColumn targetSpaceName = new SQLiteColumn("target_space_name", SQLiteDataType.Text);
                    MigrationExecutor.addColumn(db, targetSpaceName, "cspace_dentry");
                    SQLiteColumn targetDentryId = new SQLiteColumn("target_dentry_id", SQLiteDataType.Text);
                    MigrationExecutor.addColumn(db, targetDentryId, "cspace_dentry");
                    SQLiteColumn targetDentryPath = new SQLiteColumn("target_dentry_path", SQLiteDataType.Text);
                    MigrationExecutor.addColumn(db, targetDentryPath, "cspace_dentry");
                } catch (Exception e) {
                    TraceUtil.spaceTrace(TAG, "spaceAddDentryLinkColumn" + e.toString());
                }
            }

            // The identifier names only is_soft, though this migration adds six columns.
            @Override
            public String getMigrationUUID() {
                return "cspace_add_is_soft_column";
            }
        });

        // 这里升级DentryEntry数据库配置信息，支持orgid字段
        mConfiguration.addMigration(new Migration() {
            // Adds org_id as Long to cspace_dentry. That table now holds both corp_id (Text, from
            // the crypt migration) and org_id; the variable isSoftColumn is reused and holds
            // org_id.
            @Override
            public void up(IDatabase db, int currentVersion, int versionTo) {
                try {
                    SQLiteColumn isSoftColumn = new SQLiteColumn("org_id", SQLiteDataType.Long);
                    MigrationExecutor.addColumn(db, isSoftColumn, "cspace_dentry");
                } catch (Exception e) {
                    TraceUtil.spaceTrace(TAG, "cspace_add_org_id_column" + e.toString());
                }
            }

            @Override
            public String getMigrationUUID() {
                return "cspace_add_org_id_column";
            }
        });

        // 这里升级DentryEntry数据库配置信息，支持用户暂停字段
        mConfiguration.addMigration(new Migration() {
            // Adds user_paused as Integer to cspace_dentry; isSoftColumn is again a reused
            // variable name for an unrelated column.
            @Override
            public void up(IDatabase db, int currentVersion, int versionTo) {
                try {
                    SQLiteColumn isSoftColumn = new SQLiteColumn("user_paused", SQLiteDataType.Integer);
                    MigrationExecutor.addColumn(db, isSoftColumn, "cspace_dentry");
                } catch (Exception e) {
                    TraceUtil.spaceTrace(TAG, "cspace_add_user_paused_column" + e.toString());
                }
            }

            @Override
            public String getMigrationUUID() {
                return "cspace_add_user_paused_column";
            }
        });

        // 这里升级DentryEntry数据库配置信息，支持图片处理状态字段
        mConfiguration.addMigration(new Migration() {
            // Adds pic_status as Integer to cspace_dentry, alongside the earlier pic_* columns
            // from the media migrations.
            @Override
            public void up(IDatabase db, int currentVersion, int versionTo) {
                try {
                    SQLiteColumn isSoftColumn = new SQLiteColumn("pic_status", SQLiteDataType.Integer);
                    MigrationExecutor.addColumn(db, isSoftColumn, "cspace_dentry");
                } catch (Exception e) {
                    TraceUtil.spaceTrace(TAG, "cspace_add_pic_status_column" + e.toString());
                }
            }

            @Override
            public String getMigrationUUID() {
                return "cspace_add_pic_status_column";
            }
        });


        // 这里升级DentryEntry数据库配置信息，添加属性和操作字段
        mConfiguration.addMigration(new Migration() {
            // Adds attributes, actions and menu_actions, all Text, to cspace_dentry. On failure,
            // the trace message is built with StringUtils.getAppendString rather than string
            // concatenation as in the other migrations.
            @Override
            public void up(IDatabase db, int currentVersion, int versionTo) {
                try {
                    SQLiteColumn isSoftColumn = new SQLiteColumn("attributes", SQLiteDataType.Text);
                    MigrationExecutor.addColumn(db, isSoftColumn, "cspace_dentry");
                    SQLiteColumn acitons = new SQLiteColumn("actions", SQLiteDataType.Text);
                    MigrationExecutor.addColumn(db, acitons, "cspace_dentry");
                    SQLiteColumn menuActions = new SQLiteColumn("menu_actions", SQLiteDataType.Text);
                    MigrationExecutor.addColumn(db, menuActions, "cspace_dentry");
                } catch (Exception e) {
                    TraceUtil.spaceTrace(TAG, StringUtils.getAppendString("cspace_add_attribute_actions_column", e.toString()));
                }
            }

            @Override
            public String getMigrationUUID() {
                return "cspace_add_attribute_actions_column";
            }
        });
    }
}
