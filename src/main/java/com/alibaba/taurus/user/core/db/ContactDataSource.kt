/*
 * Implements ContactDao over the Contact table through the inherited mDBManager, always against
 * the database named by getDingTalkDatabaseNameV2. Each reader queries with ContactEntity's full
 * column list, then walks the cursor and fills a fresh ContactEntity per row with fillWithCursor.
 * cursor?.use closes the cursor even on an early return. The list lookups fall back to the
 * single-row lookups when given one key, and otherwise build an IN clause of placeholders. Writers
 * compile the statement from getReplaceStatement, bind each entity, execute it and close the
 * statement in finally.
 */
package com.alibaba.taurus.user.core.db

import android.database.Cursor
import com.alibaba.android.dingtalkbase.db.AbsDataSource
import com.alibaba.bee.DatabaseUtils
import com.alibaba.bee.SQLiteStatement
import com.alibaba.doraemon.performance.DDStringBuilder
import com.alibaba.doraemon.performance.DDStringBuilderProxy
import com.alibaba.taurus.user.core.utils.UserLogUtils
import java.util.concurrent.atomic.AtomicInteger

class ContactDataSource : AbsDataSource(), ContactDao {

    /**
     * Returns LOG_TAG, so the data source's name and its log tag are the same string.
     */
    override fun getDataSourceName(): String {
        return LOG_TAG
    }

    /**
     * Returns the first row whose uid matches, or null when the cursor is null or empty; uid is
     * indexed but not unique in ContactEntity, so any further matching rows are ignored.
     */
    override fun findByUid(uid: String): ContactEntity? {
        val cursor: Cursor? = mDBManager.query(
            getDingTalkDatabaseNameV2(), ContactEntity::class.java,
            ContactEntity.TABLE_NAME, ContactEntity.getAllColumns(),
            "uid = ?", arrayOf(uid), null, null
        )
        cursor?.use {
            if (it.moveToFirst()) {
                val contact = ContactEntity()
                contact.fillWithCursor(it)
                return contact
            }
        }
        return null
    }

    /**
     * Same shape as findByUid, but filtered on the contactId column; only the first matching row
     * is returned.
     */
    override fun findByContactId(contactId: String): ContactEntity? {
        val cursor: Cursor? = mDBManager.query(
            getDingTalkDatabaseNameV2(), ContactEntity::class.java,
            ContactEntity.TABLE_NAME, ContactEntity.getAllColumns(),
            "${ContactEntity.COLUMN_CONTACT_ID} = ?", arrayOf(contactId), null, null
        )
        cursor?.use {
            if (it.moveToFirst()) {
                val contact = ContactEntity()
                contact.fillWithCursor(it)
                return contact
            }
        }
        return null
    }

    /**
     * Selects every column with no filter and no ordering argument, and passes limit as the
     * query's limit string; for example, a limit of 20 yields at most 20 rows. Returns an empty
     * list when the table has no rows, and null only when the query gives no cursor.
     */
    override fun queryWithLimit(limit: Int): List<ContactEntity>? {
        val cursor: Cursor? = mDBManager.query(
            getDingTalkDatabaseNameV2(), ContactEntity::class.java,
            ContactEntity.TABLE_NAME, ContactEntity.getAllColumns(),
            null, null, null, limit.toString()
        )
        cursor?.use {
            // Presizes the list to the cursor's row count.
            val contacts: MutableList<ContactEntity> = ArrayList(it.count)
            while (it.moveToNext()) {
                val contact = ContactEntity()
                contact.fillWithCursor(cursor)
                contacts.add(contact)
            }
            return contacts
        }
        return null
    }

    override fun findByUids(uids: List<String>): List<ContactEntity>? {
        // A single uid reuses findByUid, so this path returns null rather than an empty list when
        // nothing matches; larger inputs return a list, which may be empty.
        if (uids.size == 1){
            findByUid(uids[0])?.let {
                return listOf(it)
            }
            return null
        }
        val parameters: Array<String?> = arrayOfNulls(uids.size)
        val stringBuilder: DDStringBuilder = DDStringBuilderProxy.getDDStringBuilder()
        // For uids [a, b, c] this builds "uid in (?,?,?) " with parameters [a, b, c]; the values
        // are bound as arguments, never spliced into the SQL text.
        stringBuilder.append("uid").append(" in ").append("(")
        for ((index, uid) in uids.withIndex()) {
            stringBuilder.append("?")
            parameters[index] = uid
            // The last placeholder closes the parenthesis instead of adding a comma.
            if (index != uids.size - 1) {
                stringBuilder.append(",")
            } else {
                stringBuilder.append(") ")
            }
        }
        val cursor: Cursor? = mDBManager.query(
            getDingTalkDatabaseNameV2(), ContactEntity::class.java,
            ContactEntity.TABLE_NAME, ContactEntity.getAllColumns(),
            stringBuilder.toString(), parameters, null, null
        )
        cursor?.use {
            val contacts: MutableList<ContactEntity> = ArrayList(it.count)
            while (it.moveToNext()) {
                val contact = ContactEntity()
                contact.fillWithCursor(cursor)
                contacts.add(contact)
            }
            return contacts
        }
        return null
    }

    override fun findByContactIds(contactIds: List<String>): List<ContactEntity>? {
        // Mirrors findByUids, keyed on the contactId column and reusing findByContactId for a
        // single id.
        if (contactIds.size == 1) {
            findByContactId(contactIds[0])?.let {
                return listOf(it)
            }
            return null
        }

        val parameters = arrayOfNulls<String>(contactIds.size)
        val stringBuilder = DDStringBuilderProxy.getDDStringBuilder()
        stringBuilder.append(ContactEntity.COLUMN_CONTACT_ID).append(" in ").append("(")
        for ((index, contactId) in contactIds.withIndex()) {
            stringBuilder.append("?")
            parameters[index] = contactId
            if (index != contactIds.size - 1) {
                stringBuilder.append(",")
            } else {
                stringBuilder.append(") ")
            }
        }

        val cursor = mDBManager.query(
            getDingTalkDatabaseNameV2(), ContactEntity::class.java,
            ContactEntity.TABLE_NAME, ContactEntity.getAllColumns(),
            stringBuilder.toString(), parameters, null, null
        )
        cursor?.use {
            val contacts = ArrayList<ContactEntity>(it.count)
            while (it.moveToNext()) {
                val contact = ContactEntity()
                contact.fillWithCursor(cursor)
                contacts.add(contact)
            }
            return contacts
        }
        return null
    }

    /**
     * Returns 1 after the statement executes, or 0 after logging any exception; the statement is
     * closed in finally on both paths.
     */
    override fun save(contact: ContactEntity): Int {
        var sqLiteStatement: SQLiteStatement? = null

        try {
            sqLiteStatement = mDBManager.compileStatement(
                getDingTalkDatabaseNameV2(), ContactEntity::class.java,
                DatabaseUtils.getReplaceStatement(ContactEntity::class.java, ContactEntity.TABLE_NAME)
            )
            contact.bindArgs(sqLiteStatement)
            sqLiteStatement.execute()
            sqLiteStatement.clearBindings()
        } catch (e: Exception) {
            UserLogUtils.logException(LOG_TAG, "insertContactEntity: ", e)
            return 0
        } finally {
            closeSQLiteStatement(sqLiteStatement)
        }

        return 1
    }

    /**
     * Writes all contacts through one compiled statement inside execInTransaction and returns how
     * many executed before any exception. For example, if the third of five throws, the loop
     * stops, the error is logged and 2 is returned.
     */
    override fun saveAll(contacts: List<ContactEntity>): Int {
        // An AtomicInteger lets the Runnable raise a count that this method reads after
        // execInTransaction returns.
        val c = AtomicInteger()
        mDBManager.execInTransaction(getDingTalkDatabaseNameV2(), Runnable {
            var sqLiteStatement: SQLiteStatement? = null
            try {
                sqLiteStatement = mDBManager.compileStatement(
                    getDingTalkDatabaseNameV2(), ContactEntity::class.java,
                    DatabaseUtils.getReplaceStatement(ContactEntity::class.java, ContactEntity.TABLE_NAME)
                )
                for (contact in contacts) {
                    contact.bindArgs(sqLiteStatement)
                    sqLiteStatement.execute()
                    sqLiteStatement.clearBindings()
                    c.getAndIncrement()
                }
            } catch (e: Exception) {
                UserLogUtils.logException(LOG_TAG, "insertContactEntity: ", e)
            } finally {
                closeSQLiteStatement(sqLiteStatement)
            }
        }, null)
        return c.get()
    }

    companion object {
        const val LOG_TAG = "ContactDataSource"
    }
}
