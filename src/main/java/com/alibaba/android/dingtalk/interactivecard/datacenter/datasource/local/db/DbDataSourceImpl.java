/*
 * Stores interactive card objects in the per-account SQLite table tb_interactive_card through the
 * DBManager singleton, covering insert, lookup, conditional query, update, delete and existence
 * checks. Insert and batch-update paths first pass each card through checkValidCard, which accepts
 * a card whose instance id has no row yet, or whose stored row and new value satisfy the injected
 * strategy; with no strategy set, such existing rows are left alone. Batch writes open a
 * transaction, mark it successful and end it in finally, all on the database named by getDbName,
 * which is recomputed from the current account's open id on each call. Reads turn cursor rows back
 * into card objects through readCard, using a per-instance column-index cache. Most failures are
 * caught, counted to CardMonitor under "200" or "401" and logged, and the method returns 0, null
 * or an empty collection; deleteById, deleteByConditions and deleteAll have no catch and let
 * exceptions through.
 */
package com.alibaba.android.dingtalk.interactivecard.datacenter.datasource.local.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.interactivecard.datacenter.datasource.IDataStrategy;
import com.alibaba.android.dingtalk.interactivecard.datacenter.datasource.local.ILocalDataSource;
import com.alibaba.android.dingtalk.interactivecard.datacenter.models.InteractiveCardObject;
import com.alibaba.android.dingtalk.interactivecard.datacenter.models.RenderTemplateObject;
import com.alibaba.android.dingtalk.interactivecard.utils.CardGrayUtil;
import com.alibaba.android.dingtalk.interactivecard.utils.CardMonitor;
import com.alibaba.android.dingtalk.interactivecard.utils.CardTraceUtil;
import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;
import com.alibaba.android.dingtalkbase.utils.FastJsonProxy;
import com.alibaba.android.dingtalkbase.utils.Lists;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.bee.DBManager;
import com.alibaba.bee.DatabaseUtils;
import com.alibaba.bee.SQLiteStatement;
import com.alibaba.bee.impl.table.TableEntry;
import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;
import com.alibaba.wukong.auth.AuthService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * One instance holds the update strategy and the column-index cache. No database name is kept as
 * state: each database call resolves it again, so the same instance follows whichever account is
 * current.
 */
public class DbDataSourceImpl implements ILocalDataSource {
    private static final String TAG = "DbDataSourceImpl";
    /**
     * ContentValues默认初始大小
     */
    private static final int DEFAULT_CAPACITY = 16;
    /**
     * where条件
     */
    private static final String WHERE_INSTANCE_ID = "instance_id=?";
    /**
     * 消息总数
     */
    private static final String SQL_COUNT = "SELECT count(*) FROM tb_interactive_card";
    /**
     * 查询版本号
     */
    private static final String SQL_MAX_VERSION = "SELECT max(version) FROM tb_interactive_card";

    /**
     * Taken once from the singleton in the constructor. Every call on it passes the database name
     * and CardInfoEntry.class alongside the table name.
     */
    private final DBManager dbManager;
    /**
     * 对应的数据格式校验策略
     */
    private IDataStrategy<InteractiveCardObject> strategy;
    /**
     * 缓存columnIndex
     */
    private final Map<String, Integer> columnIndexCache = new HashMap<>();

    public DbDataSourceImpl() {
        dbManager = DBManager.getInstance();
    }

    /**
     * 插入记录到数据库
     */
    @Override
    public long insert(Object object) {
        // The cast is unchecked, so an argument that is not an InteractiveCardObject throws
        // ClassCastException here instead of returning 0.
        return insertCard((InteractiveCardObject) object);
    }

    /**
     * 根据id查询card
     *
     * @param mid id
     * @return InteractiveCardObject
     */
    @Override
    public Object findById(long mid) {
        // Reads the database. Ids of 0 or below return null without a query.
        return queryByUniqueId(mid);
    }

    /**
     * 按id从内存获取，数据库实现不支持，返回null
     *
     * @param id id
     * @return object
     */
    @Override
    public Object getById(long id) {
        // Always null in this implementation: queryMemoryByUniqueId only logs and returns null.
        return queryMemoryByUniqueId(id);
    }

    @Override
    public Collection queryByConditions(Map param) {
        // A null or empty map yields an empty list rather than every row; reading every row goes
        // through findAll, which passes a null SQLParam.
        if (param == null || param.size() == 0) {
            CardTraceUtil.logCard(TAG, "query(Map), param is null.");
            return Collections.emptyList();
        }
        // SQLParam.fromMap supplies the selection and selectionArgs that queryCards hands to the
        // query.
        return queryCards(SQLParam.fromMap(param));
    }

    /**
     * 查询消息列表
     *
     * @param columnName column
     * @param values     values
     * @return cards
     */
    @Override
    public Collection<InteractiveCardObject> query(String columnName, String... values) {
        // A null column, a null varargs array or zero values short-circuit to an empty list
        // without touching the database.
        if (columnName == null || values == null || values.length == 0) {
            CardTraceUtil.logCard(TAG, "query(String, String...), param is null.");
            return Collections.emptyList();
        }
        return queryCards(SQLParam.fromColumnValues(columnName, values));
    }

    @Override
    public long getVersion(String columnName) {
        // The column name only gates the query. An empty name, or one that SQLParam.getColumnName
        // maps to nothing, returns 0. Any other name runs the fixed SQL_MAX_VERSION statement.
        if (TextUtils.isEmpty(columnName)) {
            CardTraceUtil.logCard(TAG, "max(String), param is null.");
            return 0;
        }
        if (TextUtils.isEmpty(SQLParam.getColumnName(columnName))) {
            CardTraceUtil.logCard(TAG, "max(String), param is illegal, the column is null, param:"
                    , columnName);
            return 0;
        }
        Cursor cursor = null;
        try {
            // Raw query with no bind arguments; it returns at most one aggregate row.
            cursor = dbManager.queryRaw(getDbName(), CardInfoEntry.class, SQL_MAX_VERSION, null);
            if (cursor == null) {
                CardTraceUtil.logCard(TAG, "max(String) cursor return null.");
                return 0;
            }

            // When no row comes back, control falls through to the final return 0 after finally
            // closes the cursor.
            if (cursor.moveToFirst()) {
                long result = cursor.getLong(0);
                CardMonitor.getInstance().commitSuccessRate("200", 1);
                return result;
            }
        } catch (Throwable e) {
            // Exceptions are swallowed: the "401" count is raised, the message logged, and 0
            // returned, so callers cannot tell a failure from a genuine zero.
            CardMonitor.getInstance().commitSuccessRate("401", 1);
            CardTraceUtil.logCard(TAG, "max() error: ", e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return 0;
    }

    /**
     * 根据ID查询对应的card的消息
     * 说明：DB操作
     *
     * @param id id
     * @return card
     */
    public InteractiveCardObject queryByUniqueId(long id) {
        // Non-positive ids are rejected up front. checkValidCard and updateVersions depend on this
        // method, and a null result there means "not stored".
        if (id <= 0) {
            CardTraceUtil.logCard(TAG, "queryByUniqueId(long), id is illegal:", String.valueOf
                    (id));
            return null;
        }
        Cursor cursor = null;
        try {
            // Selects every mapped CardInfoEntry column for the row whose instance_id equals id.
            // The column order is the same one queryCards uses, which keeps the shared
            // column-index cache valid.
            cursor = dbManager.query(getDbName(), CardInfoEntry.class, "tb_interactive_card"
                    , DatabaseUtils.getColumnNames(CardInfoEntry.class), WHERE_INSTANCE_ID,
                    new String[]{String.valueOf(id)}, null, "1");
            if (cursor == null) {
                CardTraceUtil.logCard(TAG, "queryByUniqueId(long) cursor return null, id ",
                        String.valueOf(id));
                return null;
            }

            // Only the first row is read. A missing row, like an exception, ends in the null
            // return below.
            if (cursor.moveToFirst()) {
                InteractiveCardObject card = readCard(cursor);
                CardMonitor.getInstance().commitSuccessRate("200", 1);
                return card;
            }
        } catch (Throwable e) {
            CardMonitor.getInstance().commitSuccessRate("401", 1);
            CardTraceUtil.logCard(TAG, "queryByUniqueId occur error, id:", String.valueOf(id)
                    , ", error: ", e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Null covers no match, a null cursor and a caught error alike. checkValidCard treats null
        // as "not in the database", so a failed lookup makes a card count as new.
        return null;
    }

    /**
     * 数据库实现不支持内存查询，返回null
     *
     * @param id key
     * @return 消息对象
     */
    public InteractiveCardObject queryMemoryByUniqueId(long id) {
        // Logged as an illegal call because this source keeps no in-memory copy.
        CardTraceUtil.logCard(TAG, "queryMemoryByUniqueId(long) illegal method call!");
        return null;
    }

    /**
     * 查询所有卡片
     * 说明：DB操作
     *
     * @return 消息对象的集合
     */
    @Override
    public Collection<InteractiveCardObject> findAll() {
        // A null SQLParam leaves selection and selectionArgs null, so queryCards reads every row
        // of the table.
        return queryCards((SQLParam) null);
    }

    /**
     * 获取card的总量
     *
     * @return 总数
     */
    @Override
    public int count() {
        Cursor cursor = null;
        try {
            // Same pattern as getVersion: one aggregate row, cursor closed in finally, 0 on null
            // cursor, empty result or error.
            cursor = dbManager.queryRaw(getDbName(), CardInfoEntry.class, SQL_COUNT, null);
            if (cursor == null) {
                CardTraceUtil.logCard(TAG, "getRecordAmount() cursor return null.");
                return 0;
            }

            if (cursor.moveToFirst()) {
                // SQL count(*) always produces one row, so on success this value is the table
                // size, e.g. 0 for an empty table.
                int count = cursor.getInt(0);
                CardMonitor.getInstance().commitSuccessRate("200", 1);
                return count;
            }
        } catch (Throwable e) {
            CardMonitor.getInstance().commitSuccessRate("401", 1);
            CardTraceUtil.logCard(TAG, "queryAllRecommends() error: ", e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return 0;
    }

    /**
     * 插入InteractiveCardObject对象到数据库
     * 自动覆盖存在的数据
     *
     * @param model 带插入数据
     * @return 新增一行为0或1
     */
    public long insertCard(InteractiveCardObject model) {
        // The path is: reject null, run checkValidCard (a database lookup), convert to
        // CardInfoEntry, bind, execute the replace, and close the statement in finally. The result
        // is 1 when a row was written and 0 in every other case.
        if (model == null) {
            CardTraceUtil.logCard(TAG, "insert(InteractiveCardObject), param is null.");
            return 0L;
        }
        // For an instance id already stored, the strategy must match the stored card and this one;
        // otherwise the write is skipped and 0 returned.
        InteractiveCardObject validCard = checkValidCard(model);
        if (validCard == null) {
            CardTraceUtil.logCard(TAG, "not exist valid object, card ", model.toString());
            return 0L;
        }
        SQLiteStatement statement = null;
        try {
            // A fresh replace statement is compiled for every call and closed by closeStatement in
            // finally, including on the early returns below.
            statement = dbManager.compileStatement(getDbName(), CardInfoEntry.class,
                    DatabaseUtils.getReplaceStatement(CardInfoEntry.class,
                            "tb_interactive_card"));
            CardInfoEntry infoEntry = CardInfoEntry.toDatabaseEntry(validCard);
            if (infoEntry == null) {
                CardTraceUtil.logCard(TAG, "db insert warning, entry is null!");
                return 0L;
            }

            // The entry binds its own column values into the compiled statement; the statement is
            // executed right after.
            infoEntry.bindArgs(statement);
            long ret = statement.executeInsert();
            // executeInsert yields the new row id, or -1 on failure. It is folded to a count, e.g.
            // row id 57 gives 1 and -1 gives 0.
            long rowAffect = ret != -1 ? 1L : 0L;
            statement.clearBindings();
            // A failed execute still reports under "200", but with a count of 0.
            CardMonitor.getInstance().commitSuccessRate("200", (int) rowAffect);
            return rowAffect;
        } catch (Throwable e) {
            // Errors raise "401", send alarm 2251 carrying the exception message, and log the card
            // before falling through to return 0.
            CardMonitor.getInstance().commitSuccessRate("401", 1);
            Map<String, String> args = new HashMap<>(2);
            args.put("error", e.getMessage());
            CardMonitor.getInstance().reportAlarm(args,
                    2251, "推送新数据saveDB失败");

            CardTraceUtil.logCard(TAG, StringUtils.concat(new String[]{"insert() ", validCard.toString()
                    , ", error: ", e.getMessage()}));
        } finally {
            closeStatement(statement);
        }
        return 0L;
    }


    /**
     * 将一堆对象集合存储到表中
     * 自动覆盖存在的数据
     *
     * @param objects card集合
     * @return 插入成功的数目
     */
    @Override
    public long insertAll(Collection objects) {
        // Returns how many cards were written. Null or empty input returns 0 before any
        // transaction is opened.
        if (Lists.isEmpty(objects)) {
            CardTraceUtil.logCard(TAG, "insert(Collection), param is null.");
            return 0;
        }

        // Validation runs one lookup per card before the transaction begins. The result is a
        // HashSet, so insertion order is not the input order and objects equal by equals are
        // written once.
        Collection<InteractiveCardObject> validCards = filterValidCards(objects);
        if (Lists.isEmpty(validCards)) {
            CardTraceUtil.logCard(TAG, "not exist valid object.");
            return 0L;
        }
        // startName and successName record the database name when the transaction began and when
        // it was marked successful. In the alarm, a null shows which step was never reached.
        String successName = null;
        String startName = null;
        SQLiteStatement statement = null;

        try {
            startName = getDbName();
            // One transaction wraps all inserts. The single compiled statement is reused for every
            // card and cleared after each execute.
            dbManager.beginTransaction(getDbName());
            statement = dbManager.compileStatement(getDbName(), CardInfoEntry.class,
                    DatabaseUtils.getReplaceStatement(CardInfoEntry.class,
                            "tb_interactive_card"));

            long rowAffect = 0L;
            for (InteractiveCardObject cardInfoModel : validCards) {

                if (cardInfoModel == null) {
                    continue;
                }

                // Cards that produce no entry are skipped with a log line and do not count.
                CardInfoEntry infoEntry = CardInfoEntry.toDatabaseEntry(cardInfoModel);
                if (infoEntry == null) {
                    CardTraceUtil.logCard(TAG, "db insert warning, entry is null!, card ",
                            cardInfoModel.toString());
                    continue;
                }

                infoEntry.bindArgs(statement);

                long ret = statement.executeInsert();
                // Each successful execute adds 1. For example, 3 cards with one execute returning
                // -1 give 2.
                rowAffect += ret != -1 ? 1 : 0;
                statement.clearBindings();
            }
            successName = getDbName();
            // Marked successful only after the loop completes. An exception inside the loop skips
            // this line, and endTransaction in finally runs either way.
            dbManager.setTransactionSuccessful(getDbName());
            CardMonitor.getInstance().commitSuccessRate("200", (int) rowAffect);
            return rowAffect;
        } catch (Throwable e) {
            // On error every validated card is counted as failed, regardless of how many executes
            // had succeeded.
            CardMonitor.getInstance().commitSuccessRate("401", validCards.size());
            Map<String, String> args = new HashMap<>(8);
            args.put("error", e.getMessage());
            args.put("startName", startName);
            args.put("successName", successName);
            CardMonitor.getInstance().reportAlarm(args,
                    2251, "批量推送新数据saveDB失败");

            CardTraceUtil.logCard(TAG, StringUtils.concat(new String[]{"insert() error: ", e.getMessage()}));
        } finally {
            closeStatement(statement);
            // Ending the transaction has its own try so that its failure becomes alarm 2251 with
            // endName instead of escaping finally. A return value already computed in try is still
            // delivered.
            String endName = null;
            try {
                endName = getDbName();
                dbManager.endTransaction(getDbName());
            } catch (Throwable e) {
                Map<String, String> args = new HashMap<>(8);
                args.put("error", e.getMessage());
                args.put("startName", startName);
                args.put("successName", successName);
                args.put("endName", endName);
                CardMonitor.getInstance().reportAlarm(args,
                        2251, "批量推送新数据关闭事务失败");
            }
        }
        return 0;
    }

    /**
     * 更新数据库数据
     *
     * @param updateCards 待更新的card集合
     * @return 更新成功数目
     */
    @Override
    public long updateAll(Collection updateCards) {

        // Null or empty input returns 0 before validation or any transaction.
        if (Lists.isEmpty(updateCards)) {
            CardTraceUtil.logCard(TAG, "update(), param is null.");
            return 0;
        }

        // Cards already stored pass only if the strategy matches. Cards not stored pass too, but
        // the update below then matches no row and adds 0.
        Collection<InteractiveCardObject> objects = filterValidCards(updateCards);
        // Every non-null card becomes ContentValues holding 13 columns. biz_server and create_time
        // are not among them, so updates leave those stored values unchanged.
        Collection<ContentValues> valuesList = toContentValuesList(objects);

        String successName = null;
        String startName = null;
        try {
            startName = getDbName();
            dbManager.beginTransaction(getDbName());
            long rowAffect = 0L;
            for (ContentValues values : valuesList) {
                if (values == null) {
                    continue;
                }
                // Always present, because toContentValues puts instance_id first for every card.
                long instanceId = values.getAsLong("instance_id");
                // dbManager.update returns the rows changed for this instance id, normally 0 or 1,
                // and the counts are summed.
                rowAffect += dbManager.update(getDbName(), CardInfoEntry.class,
                        "tb_interactive_card", values, WHERE_INSTANCE_ID, new String[]{
                                String.valueOf(instanceId)});

                // The logged figure is the running total so far, not the count for this card
                // alone.
                CardTraceUtil.logCard(TAG, "card update data:", String.valueOf(rowAffect)
                        , " id ", String.valueOf(instanceId));
            }
            successName = getDbName();
            dbManager.setTransactionSuccessful(getDbName());
            CardMonitor.getInstance().commitSuccessRate("200", (int) rowAffect);
            return rowAffect;
        } catch (Throwable e) {
            // The failure count is the size of the validated set, not the number of updates that
            // had been attempted.
            CardMonitor.getInstance().commitSuccessRate("401", objects.size());
            CardTraceUtil.logCard(TAG, StringUtils.concat(new String[]{"update() error: ", e.getMessage()}));
            Map<String, String> args = new HashMap<>(8);
            args.put("error", e.getMessage());
            args.put("startName", startName);
            args.put("successName", successName);
            CardMonitor.getInstance().reportAlarm(args,
                    2252, "批量更新新数据saveDB失败");

        } finally {
            // As in insertAll, ending the transaction is guarded so that its failure becomes alarm
            // 2252 rather than an exception.
            String endName = null;
            try {
                endName = getDbName();
                dbManager.endTransaction(getDbName());
            } catch (Throwable e) {
                Map<String, String> args = new HashMap<>(8);
                args.put("error", e.getMessage());
                args.put("startName", startName);
                args.put("successName", successName);
                args.put("endName", endName);
                CardMonitor.getInstance().reportAlarm(args,
                        2252, "批量更新新数据关闭事务失败");
            }
        }
        return 0L;
    }

    /**
     * 按instanceId更新指定字段
     *
     * @param instanceId 卡片id
     * @param updateMap  列名到值的映射
     * @return 更新的行数
     */
    @Override
    public long update(long instanceId, Map updateMap) {

        // Keys pass through SQLParam.getColumnName and unmapped keys are dropped. A null map gives
        // null values, and the method returns 0 without a query.
        final ContentValues values = mapToContentValues(updateMap);
        if (values != null) {
            int ret;
            // Errors are caught here and 0 is returned. Inside updateVersions a failed update
            // therefore doesn't abort or roll back the surrounding transaction.
            try {
                ret = dbManager.update(getDbName(), CardInfoEntry.class,
                        "tb_interactive_card", values, WHERE_INSTANCE_ID,
                        new String[] {
                                String.valueOf(instanceId)
                        });

                // The row count from dbManager.update is both reported and returned, e.g. 1 when
                // instance_id matched one row.
                CardMonitor.getInstance().commitSuccessRate("200", ret);
                return ret;
            } catch (Throwable e) {
                CardMonitor.getInstance().commitSuccessRate("401", 1);
                CardTraceUtil.logCard(TAG, StringUtils.concat(new String[]{"update() ", String.valueOf(instanceId),
                        " error: ", e.getMessage()}));
            }
        }
        return 0;
    }

    /**
     * 更新卡片版本号
     *
     * @param objects card
     * @return 更新成功数目
     */
    @Override
    public long updateVersions(Collection objects) {
        // Returns the total number of rows inserted or version-updated. Null or empty input
        // returns 0.
        if (Lists.isEmpty(objects)) {
            CardTraceUtil.logCard(TAG, "updateVersions(), param is null.");
            return 0;
        }

        String successName = null;
        String startName = null;

        try {
            startName = getDbName();
            dbManager.beginTransaction(getDbName());
            long rowAffect = 0L;
            Map<String, String> updateMap = null;
            for (Object input : objects) {

                // Unchecked cast: a non-card element throws, which the catch below turns into a
                // "401" report for the whole collection.
                InteractiveCardObject model = (InteractiveCardObject) input;
                if (model == null) {
                    continue;
                }

                // The stored copy is read inside the transaction and is needed both for the
                // missing-row branch and for the strategy check.
                InteractiveCardObject maskedCard = queryByUniqueId(model.cardInstanceId);
                // 数据库不存在对应消息，需要插入
                if (maskedCard == null) {
                    CardTraceUtil.logCard(TAG, "update card ",
                            String.valueOf(model.cardInstanceId),
                            ", version but insert.：", String.valueOf(rowAffect));
                    // Whether a missing card is inserted depends on
                    // CardGrayUtil.isUpdateNotExistEnabled. When it is off, the card is skipped
                    // and adds nothing. insertCard runs its own validation and statement inside
                    // this open transaction.
                    if (CardGrayUtil.isUpdateNotExistEnabled()) {
                        rowAffect += insertCard(model);
                    }
                    continue;
                }

                // The field is read once into a local, so the null check and the matches call see
                // the same strategy.
                IDataStrategy<InteractiveCardObject> dataStrategy = strategy;
                // With no strategy, or when it rejects the pair, the stored card is left
                // unchanged.
                if (dataStrategy != null && dataStrategy.matches(maskedCard, model)) {
                    CardTraceUtil.logCard(TAG, "before update card ", maskedCard.toString());
                    // One map is created lazily and reused. Only the "version" key is ever set, so
                    // each iteration overwrites the previous value.
                    if (updateMap == null) {
                        updateMap = new HashMap<>(2);
                    }

                    updateMap.put("version", String.valueOf(model.version));

                    // Example: card 1001 carrying version 7 sends {"version":"7"} to update, which
                    // changes instance_id=1001 and adds 1. A failed update returns 0 and does not
                    // abort the loop.
                    rowAffect += update(model.cardInstanceId, updateMap);

                    CardTraceUtil.logCard(TAG, "update card ",
                            String.valueOf(model.cardInstanceId),
                            " version success.：", String.valueOf(rowAffect));
                }
            }

            successName = getDbName();
            dbManager.setTransactionSuccessful(getDbName());
            CardMonitor.getInstance().commitSuccessRate("200", (int) rowAffect);
            return rowAffect;
        } catch (Throwable e) {
            // On error every input element is counted as failed. The alarm code 2252 is shared
            // with updateAll.
            CardMonitor.getInstance().commitSuccessRate("401", objects.size());
            Map<String, String> args = new HashMap<>(8);
            args.put("error", e.getMessage());
            args.put("startName", startName);
            args.put("successName", successName);
            CardMonitor.getInstance().reportAlarm(args,
                    2252, "推送更新version saveDB失败");
            CardTraceUtil.logCard(TAG, StringUtils.concat(new String[]{"update() error: ", e.getMessage()}));
        } finally {
            String endName = null;
            try {
                endName = getDbName();
                dbManager.endTransaction(getDbName());
            } catch (Throwable e) {
                Map<String, String> args = new HashMap<>(8);
                args.put("error", e.getMessage());
                args.put("startName", startName);
                args.put("successName", successName);
                args.put("endName", endName);
                CardMonitor.getInstance().reportAlarm(args,
                        2252, "推送更新version关闭事务失败");
            }
        }
        return 0;
    }

    /**
     * 根据ID删除
     *
     * @param instanceId id
     * @return 删除的数目
     */
    @Override
    public int deleteById(long instanceId) {
        // There is no try/catch here: database errors propagate to the caller. The return value is
        // the deleted row count.
        return dbManager.delete(getDbName(), CardInfoEntry.class, "tb_interactive_card",
                WHERE_INSTANCE_ID, new String[]{String.valueOf(instanceId)});
    }

    /**
     * 根据多个条件删除
     * 见query(Map)
     *
     * @param param 删除条件
     * @return 删除成功数目
     */
    @Override
    public long deleteByConditions(Map param) {
        // Only null is rejected. An empty map still goes through SQLParam.fromMap, unlike
        // queryByConditions, which refuses it.
        if (param == null) {
            CardTraceUtil.logCard(TAG, "delete(Map), param is null.");
            return 0;
        }

        // The result of fromMap is dereferenced directly for its selection and selectionArgs.
        SQLParam sqlParam = SQLParam.fromMap(param);
        return dbManager.delete(getDbName(), CardInfoEntry.class, "tb_interactive_card"
                , sqlParam.selection, sqlParam.selectionArgs);
    }

    /**
     * 根据多个条件删除
     * 见query(Map)
     *
     * @param params 删除条件List
     * @return 删除成功数目
     */
    @Override
    public long batchUpdate(Collection params) {
        // Despite its name, this method deletes: each SQLParam built from the collection removes
        // its matching rows, all inside one transaction, and the return is the sum of deleted
        // rows.
        if (Lists.isEmpty(params)) {
            CardTraceUtil.logCard(TAG, "delete(Collection), param is null.");
            return 0;
        }

        Collection<SQLParam> sqlParams = SQLParam.fromCollection(params);
        if (Lists.isEmpty(sqlParams)) {
            CardTraceUtil.logCard(TAG, "delete(Collection), sql params is null.");
            return 0;
        }
        try {
            // There are no startName or successName trackers here, and no alarm is sent; a failure
            // only counts "401" for every condition and logs.
            dbManager.beginTransaction(getDbName());
            long rowAffect = 0L;
            for (SQLParam sqlParam : sqlParams) {
                if (sqlParam == null) {
                    continue;
                }

                rowAffect += dbManager.delete(getDbName(), CardInfoEntry.class,
                        "tb_interactive_card", sqlParam.selection, sqlParam.selectionArgs);
            }
            dbManager.setTransactionSuccessful(getDbName());
            CardMonitor.getInstance().commitSuccessRate("200", (int) rowAffect);
            return rowAffect;
        } catch (Throwable e) {
            CardMonitor.getInstance().commitSuccessRate("401", sqlParams.size());
            CardTraceUtil.logCard(TAG, StringUtils.concat(new String[]{"delete() error: ", e.getMessage()}));
        } finally {
            // Unlike the other batch methods, endTransaction is not guarded, so an exception from
            // it propagates out of finally.
            dbManager.endTransaction(getDbName());
        }
        return 0;
    }

    /**
     * 删除所有卡片
     *
     * @param withIndex true时不删除任何数据，false时清空卡片表
     * @return 删除的数目
     */
    @Override
    public long deleteAll(boolean withIndex) {
        // true returns 0 without touching the database; only false clears the table.
        if (withIndex) {
            return 0;
        } else {
            // A null where clause and null arguments match every row, so the whole card table is
            // emptied and its row count returned.
            long ret = dbManager.delete(getDbName(), CardInfoEntry.class,
                    "tb_interactive_card", null, null);
            CardTraceUtil.logCard(TAG, "deleteAll(boolean) clear db data, size:", String.valueOf(ret));
            return ret;
        }
    }

    /**
     * 校验对应key字段是否在表中存在
     *
     * @param columnName key
     * @param values     val
     * @return map
     */
    @Override
    public Map<String, Boolean> checkExists(String columnName, String... values) {
        // Returns, for each non-empty value, whether at least one row has that value in the mapped
        // column.
        if (TextUtils.isEmpty(columnName) || values == null || values.length == 0) {
            CardTraceUtil.logCard(TAG, "hasRecord(String, String...) param is null.");
            return Collections.emptyMap();
        }

        // The public key is mapped to a real column name. An unmapped key returns an empty map,
        // just as empty input does.
        final String cArgName = SQLParam.getColumnName(columnName);
        if (TextUtils.isEmpty(cArgName)) {
            return Collections.emptyMap();
        }

        // Builds a single-placeholder condition, e.g. a mapped column c gives "c=?", reused for
        // every value.
        final String selection = StringUtils.concat(new String[]{cArgName, "=?"});
        final Map<String, Boolean> dataMap = new HashMap<>(values.length);
        try {
            // The per-value lookups run inside one transaction.
            dbManager.beginTransaction(getDbName());

            for (String value : values) {
                // Empty values are skipped and so are absent from the result. A repeated value
                // simply rewrites its own key.
                if (TextUtils.isEmpty(value)) {
                    continue;
                }
                dataMap.put(value, existsInTable(CardInfoEntry.class, "tb_interactive_card",
                        selection, new String[]{value}));
            }
            dbManager.setTransactionSuccessful(getDbName());
            // The success count is the full varargs length, including skipped empty values.
            CardMonitor.getInstance().commitSuccessRate("200", values.length);
        } catch (Throwable e) {
            CardMonitor.getInstance().commitSuccessRate("401", 1);
            CardTraceUtil.logCard(TAG, "has record error: ", e.getMessage());
        } finally {
            dbManager.endTransaction(getDbName());
        }
        // Returned after finally even on error, so a failure partway leaves a partial map with
        // only the values checked so far.
        return dataMap;
    }

    /**
     * 外部设置策略，一般用于数据插入更新策略
     *
     * @param strategy 策略
     */
    @Override
    public void setStrategy(IDataStrategy strategy) {
        // The strategy decides both checkValidCard acceptance and the version updates in
        // updateVersions. Leaving it null blocks writes to cards that are already stored.
        this.strategy = strategy;
    }

    /**
     * query方法
     *
     * @param param sql params
     * @return card list
     */
    private Collection<InteractiveCardObject> queryCards(SQLParam param) {
        // With a null param both stay null, which selects every row.
        String selection = null;
        String[] selectionArgs = null;
        if (param != null) {
            selection = param.selection;
            selectionArgs = param.selectionArgs;
        }
        Cursor cursor = null;
        try {
            // Same column list as queryByUniqueId. Both readCard paths depend on this for the
            // cached column indexes to be right.
            cursor = dbManager.query(getDbName(), CardInfoEntry.class, "tb_interactive_card"
                    , DatabaseUtils.getColumnNames(CardInfoEntry.class), selection,
                    selectionArgs, null, null);
            if (cursor == null) {
                return Collections.emptyList();
            }

            Collection<InteractiveCardObject> ret = new ArrayList<>();
            // The cursor starts before the first row, so moveToNext visits every row exactly once.
            while (cursor.moveToNext()) {
                InteractiveCardObject card = readCard(cursor);
                if (card != null) {
                    ret.add(card);
                }
            }
            // One "200" is counted per query, not per card read.
            CardMonitor.getInstance().commitSuccessRate("200", 1);
            return ret;
        } catch (Throwable e) {
            CardMonitor.getInstance().commitSuccessRate("401", 1);
            CardTraceUtil.logCard(TAG, "query method error: ", e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Reached only after an exception. A null cursor returns earlier, also with an empty list.
        return Collections.emptyList();
    }

    /**
     * 卡片对象转换成contentValue
     *
     * @param cardObject 卡片对象
     * @return contentValues
     */
    private ContentValues toContentValues(InteractiveCardObject cardObject) {
        // Null input gives null. toContentValuesList drops null cards before calling this method.
        if (cardObject == null) {
            return null;
        }
        // 13 columns are put, so a capacity of 16 holds them without growing.
        ContentValues values = new ContentValues(DEFAULT_CAPACITY);
        values.put("instance_id", cardObject.cardInstanceId);
        values.put("mini_app_id", cardObject.miniAppId);
        values.put("data", cardObject.cardData);
        values.put("private_data", cardObject.privateCardData);
        values.put("version", cardObject.version);
        values.put("local_version", cardObject.localVersion);
        values.put("platform", cardObject.distPlatform);
        values.put("platform_biz_id", cardObject.platformBizId);
        values.put("widget_name", cardObject.widgetName);
        values.put("update_strategy", cardObject.updateStrategy);
        // The widget info list is stored as a JSON string. readCard parses it back as a list of
        // RenderTemplateObject.
        values.put("platform_widget_info", FastJsonProxy.toJsonString
                (cardObject.distPlatformWidgetInfo));
        values.put("format_data", cardObject.formatData);
        values.put("format_status", cardObject.formatStatus);
        return values;
    }

    /**
     * The collection itself must be non-null. updateAll always passes the set produced by
     * filterValidCards.
     */
    private Collection<ContentValues> toContentValuesList(Collection<InteractiveCardObject> objects) {
        Collection<ContentValues> ret = new ArrayList<>();
        for(InteractiveCardObject cardObject : objects) {
            if (cardObject == null) {
                continue;
            }
            ret.add(toContentValues(cardObject));
        }
        return ret;
    }

    /**
     * Each element costs one database lookup through checkValidCard. Rejected and null elements
     * are left out.
     */
    private Collection<InteractiveCardObject> filterValidCards(Collection<InteractiveCardObject> objects) {
        Collection<InteractiveCardObject> ret = new HashSet<>();
        for (InteractiveCardObject object : objects) {
            if (checkValidCard(object) != null) {
                ret.add(object);
            }
        }
        return ret;
    }
    /**
     * 当前卡片是否有效
     * 数据库中不存在时有效；已存在时需指定strategy且匹配才有效，
     * 插入卡片时使用
     *
     * @param cardObject 卡片数据
     * @return 有效时返回该卡片，否则null
     */
    private InteractiveCardObject checkValidCard(InteractiveCardObject cardObject) {
        // Example: id 0 is rejected here. id 1001 with no stored row is returned as-is. A stored
        // 1001 is returned only if the strategy exists and matches the stored and new cards.
        if (cardObject == null || cardObject.cardInstanceId <= 0) {
            CardTraceUtil.logCard(TAG, "getValidCardObjects object is null");
            return null;
        }

        InteractiveCardObject dbCard = queryByUniqueId(cardObject.cardInstanceId);
        if (dbCard == null) {
            return cardObject;
        }

        IDataStrategy<InteractiveCardObject> dataStrategy = strategy;
        if (dataStrategy == null || !dataStrategy.matches(dbCard, cardObject)) {
            return null;
        }
        return cardObject;
    }

    /**
     * map to content values
     *
     * @param updateMap input map
     * @return contentValues
     */
    private ContentValues mapToContentValues(Map<String, String> updateMap) {
        // Values are stored as strings, whatever the target column's type.
        if (updateMap == null) {
            CardTraceUtil.logCard(TAG, "getContentValuesFromMap(Map) param is null.");
            return null;
        }

        final ContentValues values = new ContentValues();
        for (String key : updateMap.keySet()) {
            if (TextUtils.isEmpty(key)) {
                continue;
            }

            // Keys that SQLParam.getColumnName does not map to a column are silently dropped.
            String cArgName = SQLParam.getColumnName(key);
            if (TextUtils.isEmpty(cArgName)) {
                continue;
            }
            values.put(cArgName, updateMap.get(key));
        }
        return values;
    }

    /**
     * 获取cursor的column index，缓存
     *
     * @param cursor     cursor
     * @param columnName column
     * @return index
     */
    private int getColumnIndex(Cursor cursor, String columnName) {
        // The cache is keyed by column name only and filled from the first cursor that asks. That
        // works because every cursor read here selects the same column list in the same order. A
        // name the cursor lacks caches -1.
        if (cursor == null || columnName == null) {
            CardTraceUtil.logCard(TAG, "getColumnIndex() cursor or column is null.");
            return -1;
        }

        Integer idx = columnIndexCache.get(columnName);
        if (idx == null) {
            idx = cursor.getColumnIndex(columnName);
            columnIndexCache.put(columnName, idx);
        }
        return ConvertVoUtil.toInt(idx);
    }

    /**
     * 从游标读取card
     *
     * @param cursor 游标
     * @return 消息对象
     */
    private InteractiveCardObject readCard(Cursor cursor) {
        if (cursor == null) {
            return null;
        }

        // Reads biz_server and create_time as well, although toContentValues never writes those
        // two columns.
        InteractiveCardObject cardObject = new InteractiveCardObject();
        cardObject.cardInstanceId = cursor.
                getLong(getColumnIndex(cursor, "instance_id"));
        cardObject.miniAppId = cursor.
                getString(getColumnIndex(cursor, "mini_app_id"));
        cardObject.cardData = cursor.
                getString(getColumnIndex(cursor, "data"));
        cardObject.privateCardData =
                cursor.getString(getColumnIndex(cursor, "private_data"));
        cardObject.version =
                cursor.getLong(getColumnIndex(cursor, "version"));
        cardObject.localVersion =
                cursor.getLong(getColumnIndex(cursor, "local_version"));
        cardObject.distPlatform =
                cursor.getString(getColumnIndex(cursor, "platform"));
        cardObject.platformBizId =
                cursor.getString(getColumnIndex(cursor, "platform_biz_id"));
        cardObject.widgetName =
                cursor.getString(getColumnIndex(cursor, "widget_name"));
        cardObject.updateStrategy =
                cursor.getInt(getColumnIndex(cursor, "update_strategy"));
        // The JSON text written by toContentValues is parsed back into a list of
        // RenderTemplateObject.
        cardObject.distPlatformWidgetInfo = FastJsonProxy.parseArrayOf(cursor.getString(
                getColumnIndex(cursor, "platform_widget_info")),
                RenderTemplateObject.class);
        cardObject.bizServer =
                cursor.getString(getColumnIndex(cursor, "biz_server"));
        cardObject.createTime =
                cursor.getLong(getColumnIndex(cursor, "create_time"));
        cardObject.formatData =
                cursor.getString(getColumnIndex(cursor, "format_data"));
        cardObject.formatStatus =
                cursor.getInt(getColumnIndex(cursor, "format_status"));
        return cardObject;
    }

    /**
     * get dbName
     *
     * @return 数据库名
     */
    protected String getDbName() {
        // Joins the account open id with ".db", e.g. open id 12345 gives "12345.db". Callers
        // invoke it at every step, so each step targets the account current at that moment.
        return StringUtils.concat(new String[]{String.valueOf(AuthService.getInstance().getOpenId()), ".db"});
    }

    /**
     * 关闭statement
     *
     * @param statement statement
     */
    private void closeStatement(SQLiteStatement statement) {
        // Called from finally, where the statement may still be null if compileStatement threw or
        // was never reached.
        if (statement != null) {
            statement.close();
        }
    }

    /**
     * 校验select where 条件的数据是否存在
     *
     * @param clazz     clazz
     * @param tableName tableName
     * @param selection column
     * @param args      args
     * @return true is exist
     */
    private boolean existsInTable(Class<? extends TableEntry> clazz, String tableName
            , String selection, String[] args) {
        // Builds, for example, "SELECT _ID FROM tb_interactive_card WHERE c=? LIMIT 0,1"; LIMIT
        // 0,1 means offset 0 and at most one row, enough to test for existence.
        final DDStringBuilder ddStringBuilder = DDStringBuilderProxy.getDDStringBuilder();
        ddStringBuilder.append("SELECT _ID FROM ");
        ddStringBuilder.append(tableName).append(" WHERE ");
        ddStringBuilder.append(selection);
        ddStringBuilder.append(" LIMIT 0,1");

        boolean hasRecord = false;
        Cursor cursor = dbManager.queryRaw(getDbName(), clazz,
                ddStringBuilder.toString(), args);
        // A null cursor counts as not found. Otherwise the first moveToNext tells whether any row
        // matched, and the cursor is closed right after.
        if (cursor != null) {
            hasRecord = cursor.moveToNext();
            cursor.close();
        }
        return hasRecord;
    }
}
